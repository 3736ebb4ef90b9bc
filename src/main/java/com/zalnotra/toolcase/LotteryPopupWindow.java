/*
 * Keeps a single lazily created PopupWindow for the lottery tool; the synchronized getInstance
 * hands every caller that same window.
 */
package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/**
 * The lottery tool (a name drawn among the students): one for the classroom; the grouping windows close it when a discussion begins.
 */
public class LotteryPopupWindow extends PopupWindow {

    private static LotteryPopupWindow instance;

    public static synchronized LotteryPopupWindow getInstance() {
        if (instance == null) {
            instance = new LotteryPopupWindow();
        }
        return instance;
    }
}
