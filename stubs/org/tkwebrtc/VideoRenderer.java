package org.tkwebrtc;

/** Stand-in for the WebRTC fork's VideoRenderer (not served): hands a stream's frames to its callbacks; no stream sends frames here. */
public class VideoRenderer {

    private Callbacks callbacks;

    public VideoRenderer(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void dispose() {
        callbacks = null;
    }

    /**
     * WebRTC's Callbacks declares renderFrame(I420Frame); this one declares nothing.
     */
    public interface Callbacks {
    }

    /** A video frame in I420 layout. */
    public static class I420Frame {
    }
}
