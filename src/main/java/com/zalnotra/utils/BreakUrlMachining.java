/*
 * Strips the duration and curTime parameters from the query and keeps the other pairs in their
 * order. Null becomes empty, and an address without '?' is returned as it is.
 */
package com.zalnotra.utils;

/**
 * The address that a playback's progress is reported to: the playing time and the length are
 * sent as parameters of each report, so any that the address already carries are taken off.
 */
public class BreakUrlMachining {

    public static String machiningUrl(String breakUrl) {
        if (breakUrl == null) {
            return "";
        }
        int start = breakUrl.indexOf('?');
        if (start < 0) {
            return breakUrl;
        }
        StringBuilder url = new StringBuilder(breakUrl.substring(0, start));
        String[] pairs = breakUrl.substring(start + 1).split("&");
        boolean first = true;
        for (String pair : pairs) {
            String name = pair.split("=", 2)[0];
            // Empty pairs from "&&" or a trailing '&' are dropped too: "a?x=1&curTime=5&&y=2"
            // becomes "a?x=1&y=2". When every pair goes, the address ends with no '?'.
            if (pair.isEmpty() || "duration".equals(name) || "curTime".equals(name)) {
                continue;
            }
            url.append(first ? '?' : '&').append(pair);
            first = false;
        }
        return url.toString();
    }
}
