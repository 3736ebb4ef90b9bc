/*
 * Keeps one shared colour-picker popup. Every caller of getInstance gets the same window.
 */
package com.zalnotra.customcolor;

import android.widget.PopupWindow;

/**
 * The custom colour picker of the board's tools: one for the classroom, closed with the tools.
 */
public class CustomPickerPopupWindow extends PopupWindow {

    private static CustomPickerPopupWindow instance;

    /**
     * Synchronized, so two threads calling at once still create only one window; it is built on
     * the first call.
     */
    public static synchronized CustomPickerPopupWindow getInstance() {
        if (instance == null) {
            instance = new CustomPickerPopupWindow();
        }
        return instance;
    }
}
