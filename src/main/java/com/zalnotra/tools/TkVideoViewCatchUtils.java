/*
 * Keeps a process-wide pool of WebRTC SurfaceViewRenderer views, each mapped in a HashMap to the
 * peer id it currently shows, so a peer's video view can be reused instead of recreated.
 * getRenderer and onPutPerrid store the local user's id as "main", and an empty string marks a
 * renderer that is free for any peer. The getRenderer overloads and getTeaRenderer detach a
 * matched view from its old parent and make it visible before returning it, or else create and
 * register a new one. onClearSurfaceViewPeerid and onClearAllSurfaceViewPeerid return views to the
 * pool or drop them, and onSetRadius adds optional rounded clipping.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.tkwebrtc.EglBase;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

public class TkVideoViewCatchUtils {

    private static TkVideoViewCatchUtils mInstance;

    /**
     * Lazily creates the single instance; every call takes the class lock, even after the instance
     * exists.
     */
    public static TkVideoViewCatchUtils getmInstance() {
        synchronized (TkVideoViewCatchUtils.class) {
            if(mInstance == null){
                mInstance = new TkVideoViewCatchUtils();
            }
            return mInstance;
        }
    }

    /**
     * Pool keyed by renderer, with the bound peer id as the value and "" meaning free. HashMap
     * iteration order is unspecified, so when several renderers match, which one is returned is
     * not fixed.
     */
    private HashMap<SurfaceViewRenderer,String> rendererArrayList = new HashMap<>();

    /**
     * Synchronized on the instance. Returns the first renderer found that is free or already bound
     * to peerid, rebinding it to peerid; otherwise it creates one. Example: with {A:"", B:"p2"}, a
     * request for "p2" may return A, now bound to "p2", if A is visited first.
     */
    public SurfaceViewRenderer getRenderer(Context context, String peerid) {
        synchronized (this) {
            // Maps the local user's own peer id to the fixed key "main".
            if (peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) peerid = "main";
            if (rendererArrayList.size() > 0) {
                for (SurfaceViewRenderer view : rendererArrayList.keySet()) {
                    if(view == null) continue;
                    if (TextUtils.isEmpty(rendererArrayList.get(view))
                            || peerid.equals(rendererArrayList.get(view))){
                        rendererArrayList.put(view,peerid);
                        // Detached from any previous parent so the caller can add it to a new
                        // layout.
                        removeSelfFromParent(view);
                        if(view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
                        return view;
                    }
                }
                // No free or matching renderer was found, so a new one is created and bound.
                SurfaceViewRenderer surfaceView = onCreateSurfaceView(context);
                rendererArrayList.put(surfaceView, peerid);
                if(surfaceView.getVisibility() != View.VISIBLE) surfaceView.setVisibility(View.VISIBLE);
                return surfaceView;
            } else {
                SurfaceViewRenderer surfaceView = onCreateSurfaceView(context);
                rendererArrayList.put(surfaceView, peerid);
                if(surfaceView.getVisibility() != View.VISIBLE) surfaceView.setVisibility(View.VISIBLE);
                return surfaceView;
            }
        }
    }
    /**
     * 只复用已绑定该 peerid 的渲染视图，否则新建
     */
    public SurfaceViewRenderer getTeaRenderer(Context context ,String peerid,float radius){
        // Unlike getRenderer, free ("") renderers are not taken, the local id is not mapped to
        // "main", and the method does not synchronize on the instance.
        if(rendererArrayList.size() > 0){
            for (SurfaceViewRenderer view:rendererArrayList.keySet()){
                if(view == null) continue;
                if(peerid.equals(rendererArrayList.get(view))) {
                    rendererArrayList.put(view,peerid);
                    removeSelfFromParent(view);
                    if(view.getVisibility() != View.VISIBLE) {
                        view.setVisibility(View.VISIBLE);
                    }
                    // Rounded clipping is applied again on every return, replacing any earlier
                    // outline provider.
                    onSetRadius(view,radius);
                    return view;
                }
            }
            SurfaceViewRenderer surfaceView = onCreateSurfaceView(context);
            rendererArrayList.put(surfaceView, peerid);
            if(surfaceView.getVisibility() != View.VISIBLE) surfaceView.setVisibility(View.VISIBLE);
            onSetRadius(surfaceView,radius);
            return surfaceView;
        }else {
            SurfaceViewRenderer surfaceView = onCreateSurfaceView(context);
            rendererArrayList.put(surfaceView, peerid);
            if(surfaceView.getVisibility() != View.VISIBLE) surfaceView.setVisibility(View.VISIBLE);
            onSetRadius(surfaceView,radius);
            return surfaceView;
        }

    }

    /**
     * Same matching as the two-argument getRenderer, plus rounded clipping with radius on
     * whichever renderer is returned.
     */
    public SurfaceViewRenderer getRenderer(Context context, String peerid, final float radius) {
        synchronized (this) {
            if (peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) peerid = "main";
            if (rendererArrayList.size() > 0) {
                for (SurfaceViewRenderer view : rendererArrayList.keySet()) {
                    if(view == null) continue;
                    if (TextUtils.isEmpty(rendererArrayList.get(view))
                            || peerid.equals(rendererArrayList.get(view))){
                        rendererArrayList.put(view,peerid);
                        removeSelfFromParent(view);
                        if(view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
                        onSetRadius(view,radius);
                        return view;
                    }
                }
                SurfaceViewRenderer surfaceView = onCreateSurfaceView(context);
                rendererArrayList.put(surfaceView, peerid);
                if(surfaceView.getVisibility() != View.VISIBLE) surfaceView.setVisibility(View.VISIBLE);
                onSetRadius(surfaceView,radius);
                return surfaceView;
            } else {
                SurfaceViewRenderer surfaceView = onCreateSurfaceView(context);
                rendererArrayList.put(surfaceView, peerid);
                if(surfaceView.getVisibility() != View.VISIBLE) surfaceView.setVisibility(View.VISIBLE);
                onSetRadius(surfaceView,radius);
                return surfaceView;
            }
        }
    }

    /**
     * Clips the view to a rounded rectangle sized from its global visible rectangle and anchored
     * at the view's own top-left. Example: a visible rect from (100,200) to (500,500) gives an
     * outline of (0,0,400,300) with corners of radius, so a view partly off screen is clipped to
     * its visible width and height.
     */
    public void onSetRadius(View v, final float radius){
        v.setClipToOutline(true);
        v.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // Both margins are zero, so the rectangle starts at the view's origin.
                int leftMargin = 0;
                int topMargin = 0;
                Rect selfRect = new Rect(leftMargin, topMargin,
                        rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                outline.setRoundRect(selfRect, radius);
            }
        });
    }

    /**
     * Binds an existing renderer to a peer and replaces any earlier binding; the local user's id
     * is stored as "main", as in getRenderer.
     */
    public void onPutPerrid(SurfaceViewRenderer surfaceViewRenderer,String peerid) {
        if (peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) peerid = "main";

        rendererArrayList.put(surfaceViewRenderer,peerid);
    }

    /**
     * Resets clipping, media-overlay z-order and outline for any non-null renderer. Renderers
     * bound to "main" or "teacher-video" stay bound and attached. Others are dropped from the pool
     * while the video view pager is open, or else marked free with "" and detached. The renderer
     * is expected to be a pool key, since its bound id is read and compared directly.
     */
    public void onClearSurfaceViewPeerid(SurfaceViewRenderer surfaceViewRenderer) {
        if(surfaceViewRenderer!=null){
            surfaceViewRenderer.setClipToOutline(false);
            surfaceViewRenderer.setZOrderMediaOverlay(false);
            surfaceViewRenderer.setOutlineProvider(null);
            if(!rendererArrayList.get(surfaceViewRenderer).equals("main")
                    && !rendererArrayList.get(surfaceViewRenderer).equals("teacher-video")){
                if(VideoViewPagerManager.getInstance().isOpenViewPager()) {
                    rendererArrayList.remove(surfaceViewRenderer);
                    return;
                }
                rendererArrayList.put(surfaceViewRenderer,"");
                if(surfaceViewRenderer.getParent() != null){
                    removeSelfFromParent(surfaceViewRenderer);
                }
            }
        }
    }

    /**
     * Detaches v from its parent; a null v or a view with no parent is left unchanged.
     */
    public void removeSelfFromParent(View v){
        if(v != null){
            ViewGroup vg = (ViewGroup) v.getParent();
            if(vg != null && vg instanceof ViewGroup){
                vg.removeView(v);
            }
        }
    }

    public void onClearAllSurfaceViewPeerid() {
        // 遍历副本，onClearSurfaceViewPeerid 可能从 map 中移除条目
        for (SurfaceViewRenderer surfaceViewRenderer : new ArrayList<>(rendererArrayList.keySet())
                ) {
            onClearSurfaceViewPeerid(surfaceViewRenderer);
        }
    }

    /**
     * Builds a renderer on the application context rather than the passed one, with its own new
     * EglBase context and aspect-fit scaling. A RuntimeException from init or setScalingType is
     * printed and the renderer is still returned.
     */
    private SurfaceViewRenderer onCreateSurfaceView(Context context){
        SurfaceViewRenderer surfaceView = new SurfaceViewRenderer(context.getApplicationContext());
        try{
            surfaceView.init(EglBase.create().getEglBaseContext(), null);
            surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }catch (RuntimeException e){
            e.printStackTrace();
        }
        return surfaceView;
    }


}
