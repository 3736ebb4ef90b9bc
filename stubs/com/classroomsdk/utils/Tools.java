package com.classroomsdk.utils;

import java.util.Locale;

/** Stand-in for the whiteboard SDK's Tools (not served): a time span as text. */
public class Tools {

    /** Milliseconds as HH:MM:SS, e.g. 75000 as "00:01:15". */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
