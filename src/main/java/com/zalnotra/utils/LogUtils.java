/*
 * Writes error-level lines to the Android log, always under the "classroom" tag.
 */
package com.zalnotra.utils;

import android.util.Log;

/**
 * Log lines under the classroom's tag.
 */
public class LogUtils {
    private static final String TAG = "classroom";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
