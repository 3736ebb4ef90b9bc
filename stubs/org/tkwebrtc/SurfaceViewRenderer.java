package org.tkwebrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the WebRTC fork's SurfaceViewRenderer (not served): a video view. No video engine
 * feeds it, so it shows nothing; it keeps the settings it is given.
 */
public class SurfaceViewRenderer extends SurfaceView {

    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Here init only keeps its arguments, whereas WebRTC's init also creates the EGL context and
     * render thread that draw frames.
     */
    public void init(EglBase.Context eglContext, RendererCommon.RendererEvents rendererEvents) {
        this.eglContext = eglContext;
        this.rendererEvents = rendererEvents;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /** Drops the last frame; none was drawn. */
    public void clearImage() {
    }

    public void release() {
        eglContext = null;
        rendererEvents = null;
    }
}
