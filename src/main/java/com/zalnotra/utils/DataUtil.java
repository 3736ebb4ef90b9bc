/*
 * Formats time stamps for display and guesses their unit: a number below 100000000000 is taken as
 * seconds and multiplied by 1000.
 */
package com.zalnotra.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of questions, answers and red packets as the lists show them.
 */
public class DataUtil {

    /** A time stamp (seconds or milliseconds) as "yyyy-MM-dd HH:mm". */
    public static String formatDate(long time) {
        return onFormatDate("yyyy-MM-dd HH:mm", String.valueOf(time));
    }

    /**
     * A time stamp given as text, in seconds or milliseconds, in the pattern; text that is no
     * number is shown as it is.
     */
    public static String onFormatDate(String pattern, String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        // For example, 1700000000 is below the limit and becomes 1700000000000 ms, while a
        // 13-digit value passes unchanged.
        if (value < 100000000000L) {
            value *= 1000;
        }
        // A new formatter is made on each call, in the device's locale and default time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(value));
    }
}
