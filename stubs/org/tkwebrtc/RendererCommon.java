package org.tkwebrtc;

/** Stand-in for the WebRTC fork's RendererCommon (not served): how a video fits its view, and the renderer's event listener type. */
public class RendererCommon {

    /**
     * WebRTC's ScalingType also has SCALE_ASPECT_FILL.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_BALANCED
    }

    public interface RendererEvents {
    }
}
