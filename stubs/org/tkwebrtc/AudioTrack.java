package org.tkwebrtc;

/** Stand-in for the WebRTC fork's AudioTrack (not served): keeps its volume and whether it plays; no sound comes here. */
public class AudioTrack {

    private double volume = 1;
    private boolean enabled = true;

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
