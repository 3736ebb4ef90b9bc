package com.classroomsdk.tools;

import android.content.res.Resources;

/** Stand-in for the whiteboard SDK's screen scale (not served): the screen's size, from the display. */
public class ScreenScale {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
