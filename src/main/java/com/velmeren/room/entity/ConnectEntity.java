/*
 * A plain mutable bean of three flags, all false on construction. A new entry therefore means a
 * large stream with video and audio unmuted.
 */
package com.velmeren.room.entity;

/**
 * a playing stream's size (small or large) and mute flags, kept by {@link PlayingStream}.
 */
public class ConnectEntity {

    /**
     * False means the large size.
     */
    private boolean small;
    private boolean muteVideo;
    private boolean muteAudio;

    public boolean isSmall() {
        return small;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public boolean isMuteVideo() {
        return muteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        this.muteVideo = muteVideo;
    }

    public boolean isMuteAudio() {
        return muteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }
}
