/*
 * Keeps a single lazily created PopupWindow for the raised-hand tip; the synchronized getInstance
 * hands every caller that same window.
 */
package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/**
 * The tip that a hand is up: one for the classroom, closed when the hands are down.
 */
public class RaseHandTipPopWindow extends PopupWindow {

    private static RaseHandTipPopWindow instance;

    public static synchronized RaseHandTipPopWindow getInstance() {
        if (instance == null) {
            instance = new RaseHandTipPopWindow();
        }
        return instance;
    }
}
