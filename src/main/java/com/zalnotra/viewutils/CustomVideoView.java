/*
 * A VideoView that reports its own start() and pause() calls to a single listener, after the
 * player has acted on them.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A video view that tells its listener when playing starts and stops.
 */
public class CustomVideoView extends VideoView {

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }

    /**
     * Null until it is set. With no listener, start and pause behave as in VideoView and report
     * nothing.
     */
    private PlayPauseListener playPauseListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    @Override
    public void start() {
        // The listener hears only about calls made through these two methods, and only after
        // VideoView has handled them.
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }
}
