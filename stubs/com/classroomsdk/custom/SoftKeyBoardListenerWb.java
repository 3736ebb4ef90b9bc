package com.classroomsdk.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Stand-in for the whiteboard SDK's SoftKeyBoardListenerWb (not served): whether the soft keyboard covers the window. */
public class SoftKeyBoardListenerWb {

    /** True when more than a quarter of the window is hidden below the visible frame, which is what a keyboard does. */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int windowHeight = decorView.getHeight();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        return windowHeight - visible.bottom > windowHeight / 4;
    }
}
