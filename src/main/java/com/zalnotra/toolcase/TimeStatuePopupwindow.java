/*
 * Keeps one PopupWindow for the class-time tip, made lazily by getInstance. recycle closes it if
 * it is open and drops the instance, so the next getInstance builds a fresh one.
 */
package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/**
 * The class-time state tip: one for the classroom, let go when the classroom closes.
 */
public class TimeStatuePopupwindow extends PopupWindow {

    private static TimeStatuePopupwindow instance;

    public static synchronized TimeStatuePopupwindow getInstance() {
        if (instance == null) {
            instance = new TimeStatuePopupwindow();
        }
        return instance;
    }

    /** Closes the tip and lets the classroom's one go. */
    public void recycle() {
        if (isShowing()) {
            dismiss();
        }
        synchronized (TimeStatuePopupwindow.class) {
            instance = null;
        }
    }
}
