package com.zalnotra.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, read once at start-up; the classroom scales its views against it.
 */
public class ScreenScale {

    private static int screenWidth;
    private static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Kept in landscape order: the classroom lays out against the long side.
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
