package com.classroomsdk.utils;

import android.util.Log;

/** Stand-in for the whiteboard SDK's TKLog (not served): debug lines to the Android log. */
public class TKLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
