/*
 * Moves the classroom's tool popups and reads a chronometer's text as seconds. A popup can be
 * placed by fractions of the free room inside a root view, or put back at absolute screen
 * coordinates. Both moves do nothing unless the window is showing, and the class keeps no state
 * between calls.
 */
package com.zalnotra.tools;

import android.view.View;
import android.widget.Chronometer;
import android.widget.PopupWindow;

/**
 * Places the tool windows and reads their timers.
 */
public class PopupWindowTools {

    /**
     * Puts the window where another user dragged it: the fractions are of the room that the
     * screen leaves around the window (0 left/top, 1 right/bottom). The root's place on the
     * screen already leaves out a notch.
     */
    public static void movePopupWindow(PopupWindow popupWindow, View root, double percentX, double percentY,
                                       boolean isHaiping) {
        if (popupWindow == null || root == null || !popupWindow.isShowing()) {
            return;
        }
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        View content = popupWindow.getContentView();
        // A width that is not positive, such as WRAP_CONTENT (-2), falls back to the content's
        // measured width, so the content must already be measured.
        int width = popupWindow.getWidth() > 0 ? popupWindow.getWidth() : content.getMeasuredWidth();
        int height = popupWindow.getHeight() > 0 ? popupWindow.getHeight() : content.getMeasuredHeight();
        // Example: root at x 100 and 1000 px wide, window 200 px wide, percentX 0.5: 100 + (800 *
        // 0.5) = 500.
        int x = location[0] + (int) ((root.getWidth() - width) * percentX);
        int y = location[1] + (int) ((root.getHeight() - height) * percentY);
        // Passing -1 for the size keeps the window's current width and height.
        popupWindow.update(x, y, -1, -1);
    }

    /** Puts the window back where the user dragged it to. */
    public static void movePopupWindow(PopupWindow popupWindow, int x, int y) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.update(x, y, -1, -1);
        }
    }

    /** The time a chronometer shows ("MM:SS" or "HH:MM:SS") in seconds. */
    public static int getChronometerSeconds(Chronometer chronometer) {
        String[] parts = chronometer.getText().toString().trim().split(":");
        int seconds = 0;
        for (String part : parts) {
            try {
                // Each part shifts the earlier total by 60, so "01:02:03" gives (1 * 60 + 2) * 60
                // + 3 = 3723; any part that is not a number makes the whole result 0.
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds;
    }
}
