/*
 * Parses day strings into Date values at midnight in the device's default time zone.
 */
package com.online.course.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormat {

    /**
     * Reads a day written as "yyyy-MM-dd".
     */
    public static Date dayString2Date(String day) {
        try {
            // Makes a new formatter on each call, because one SimpleDateFormat must not be used by
            // several threads at once.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyy-MM-dd day: " + day, e);
        }
    }
}
