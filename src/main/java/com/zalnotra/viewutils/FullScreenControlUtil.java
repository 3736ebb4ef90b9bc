/*
 * Shows one room user's camera stream over a full-screen container, or hides it, and keeps in a
 * static field the peer whose video is playing there. Each call first stops the video it last
 * started, so at most one peer is played full screen at a time. It then either hides the
 * container, or plays the new peer and sets the camera-off and in-background overlays from that
 * user's state.
 */
package com.zalnotra.viewutils;

import android.view.View;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.tools.Tools;

import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

/**
 * The room's full-screen video (rel_fullscreen_videoitem with fullscreen_sf_video, the camera-off picture
 * fullscreen_bg_video_back / fullscreen_img_video_back and the in-background note fullscreen_inback): a user's
 * camera over the whole room, or none.
 */
public class FullScreenControlUtil {

    /**
     * Peer id now played in the full-screen renderer, or null. All calls share it.
     */
    private static String fullScreenPeerId;

    /** Shows the user's camera full screen (full), or takes the full-screen video away. */
    public static void changeFullSreenSate(View container, RoomUser user, boolean full) {
        SurfaceViewRenderer video = container.findViewById(R.id.fullscreen_sf_video);
        // This runs before anything else, so calling again for the same user stops the stream and
        // starts it again.
        if (fullScreenPeerId != null) {
            TKRoomManager.getInstance().unPlayVideo(fullScreenPeerId);
            fullScreenPeerId = null;
        }
        // A null user is treated like full = false, and the container is simply hidden.
        if (!full || user == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        video.setVisibility(View.VISIBLE);
        fullScreenPeerId = user.getPeerId();
        TKRoomManager.getInstance().playVideo(fullScreenPeerId, video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        // Any publish state other than 2 or 3, or video disabled for the user, shows the
        // camera-off picture over the renderer.
        boolean cameraOff = user.getPublishState() != 2 && user.getPublishState() != 3 || user.isDisableVideo();
        container.findViewById(R.id.fullscreen_bg_video_back).setVisibility(cameraOff ? View.VISIBLE : View.GONE);
        container.findViewById(R.id.fullscreen_img_video_back).setVisibility(cameraOff ? View.VISIBLE : View.GONE);
        // The note shows when Tools.isTure reads the user's isInBackGround property as true.
        container.findViewById(R.id.fullscreen_inback).setVisibility(
                Tools.isTure(user.getProperties().get("isInBackGround")) ? View.VISIBLE : View.GONE);
    }
}
