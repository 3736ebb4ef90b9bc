/*
 * Keeps the board size and the corner-video state in fields, so callers may set them at any time,
 * with or without a view. Each setter stores its value and calls the matching apply method, which
 * does nothing while getView() is null. applyAll, called by subclasses from onViewCreated, readies
 * the corner renderer and replays everything stored; onDestroyView stops the corner's video and
 * frees its renderer.
 */
package com.zalnotra.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;

import org.tkwebrtc.EglBase;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

/**
 * What the shared video and shared file fragments have in common: they take the board's size, and while the room is
 * in full screen the teacher's video shows in a corner over the shared stream.
 */
abstract class ShareStreamFragment extends Fragment {

    /**
     * Only its width and height are used; they are copied onto the root view's own params.
     */
    private ViewGroup.LayoutParams whiteBoardParam;
    /**
     * Its width, height, right and bottom margins are copied into new params anchored to the
     * bottom-right.
     */
    private RelativeLayout.LayoutParams fullscreenVideoParam;
    /** The teacher shown in the corner, and whether the corner is up. */
    private String fullscreenPeerId;
    private boolean fullscreenShow;
    private boolean fullscreenHasVideo;

    public void setWhiteBroadparam(ViewGroup.LayoutParams param) {
        whiteBoardParam = param;
        applyWhiteBoardParam();
    }

    public void onChangeWhiteBorad(ViewGroup.LayoutParams param) {
        setWhiteBroadparam(param);
    }

    /**
     * Only stored: it takes effect on the next setFullscreenShow, setFullscreenHide or applyAll.
     */
    public void setFullscreen_video_param(RelativeLayout.LayoutParams param) {
        fullscreenVideoParam = param;
    }

    public void setFullscreenShow(String peerId) {
        setFullscreenShow(peerId, true);
    }

    /** Shows the teacher in the corner: the video when it has one, otherwise its placeholder. */
    public void setFullscreenShow(String peerId, boolean hasVideo) {
        fullscreenPeerId = peerId;
        fullscreenShow = true;
        fullscreenHasVideo = hasVideo;
        applyFullscreen();
    }

    /**
     * The peer id is kept, so onDestroyView still stops that teacher's video after a hide.
     */
    public void setFullscreenHide() {
        fullscreenShow = false;
        applyFullscreen();
    }

    /** Readies a video view of the fragment's layout. */
    static void initRenderer(SurfaceViewRenderer renderer) {
        try {
            // Each call makes its own EglBase context; a RuntimeException from init is printed and
            // swallowed, so the view still comes up without that renderer ready.
            renderer.init(EglBase.create().getEglBaseContext(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Call from onViewCreated, once the layout with the corner video is made. */
    void applyAll() {
        // getView() must already be set, so this works only from onViewCreated on; the corner
        // renderer is inited before applyFullscreen may play into it.
        initRenderer((SurfaceViewRenderer) getView().findViewById(R.id.sf_fullscreen_stream_video));
        applyWhiteBoardParam();
        applyFullscreen();
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        if (root != null) {
            SurfaceViewRenderer renderer = root.findViewById(R.id.sf_fullscreen_stream_video);
            if (fullscreenPeerId != null) {
                TKRoomManager.getInstance().unPlayVideo(fullscreenPeerId);
            }
            renderer.release();
        }
        super.onDestroyView();
    }

    private void applyWhiteBoardParam() {
        View root = getView();
        if (root != null && whiteBoardParam != null) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            // The params are null until the root has a parent, and then nothing is applied; e.g. a
            // board param of 800x450 makes the root 800x450 and leaves its other layout fields as
            // they are.
            if (lp != null) {
                lp.width = whiteBoardParam.width;
                lp.height = whiteBoardParam.height;
                root.setLayoutParams(lp);
            }
        }
    }

    private void applyFullscreen() {
        View root = getView();
        if (root == null) {
            return;
        }
        View corner = root.findViewById(R.id.rel_fullscreen_stream_video);
        SurfaceViewRenderer renderer = root.findViewById(R.id.sf_fullscreen_stream_video);
        ImageView back = root.findViewById(R.id.img_fullscreen_stream_back);
        if (fullscreenShow && fullscreenPeerId != null) {
            if (fullscreenVideoParam != null) {
                // Fresh params each time, so no old rule carries over; e.g. 320x180 with margins
                // 20 and 20 puts the corner 20px in from the right and bottom edges.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(fullscreenVideoParam.width, fullscreenVideoParam.height);
                lp.rightMargin = fullscreenVideoParam.rightMargin;
                lp.bottomMargin = fullscreenVideoParam.bottomMargin;
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                corner.setLayoutParams(lp);
            }
            corner.setVisibility(View.VISIBLE);
            renderer.setVisibility(fullscreenHasVideo ? View.VISIBLE : View.INVISIBLE);
            back.setVisibility(fullscreenHasVideo ? View.GONE : View.VISIBLE);
            if (fullscreenHasVideo) {
                // Runs on every apply while shown with video, so each setFullscreenShow and each
                // new view starts playback again.
                TKRoomManager.getInstance().playVideo(fullscreenPeerId, renderer, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            }
        } else {
            if (corner.getVisibility() == View.VISIBLE && fullscreenPeerId != null) {
                // Drops the last drawn frame before hiding, but only when the corner was up with a
                // teacher.
                renderer.clearImage();
            }
            corner.setVisibility(View.GONE);
        }
    }
}
