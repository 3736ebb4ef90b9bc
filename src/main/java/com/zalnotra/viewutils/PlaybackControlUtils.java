/*
 * Hides the playback controls a fixed delay after they show. startHideTimer posts one Runnable on
 * a main-looper Handler. Both startHideTimer and every touch on the controls remove that Runnable
 * and post it again, so the delay counts from the latest event. When it runs, isShowing turns
 * false, and the listener dismisses the window unless the activity is finishing.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Hides the playback controls a while after they show.
 */
public class PlaybackControlUtils {

    public interface DismissPopupWindowListener {
        void dismissPopupWindow();
    }

    /**
     * Delay in milliseconds, the unit postDelayed takes.
     */
    private static final long HIDE_AFTER = 5000;

    /** Whether the controls are up. */
    public boolean isShowing;

    private final Activity activity;
    private final DismissPopupWindowListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            isShowing = false;
            if (!activity.isFinishing()) {
                listener.dismissPopupWindow();
            }
        }
    };

    public PlaybackControlUtils(Activity activity, DismissPopupWindowListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The controls (view) are up: they go again after a while, each touch of them starting the while anew. */
    public void startHideTimer(View controls) {
        isShowing = true;
        // Removing first keeps a single pending hide. A second call 4 s after the first moves the
        // hide from 5 s to 9 s instead of leaving both queued.
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, HIDE_AFTER);
        if (controls != null) {
            controls.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    handler.removeCallbacks(hide);
                    handler.postDelayed(hide, HIDE_AFTER);
                    // Returning false leaves the touch unconsumed, so the controls' own click and
                    // touch handling still runs.
                    return false;
                }
            });
        }
    }
}
