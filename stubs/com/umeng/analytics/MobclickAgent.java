package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Umeng's statistics SDK (not served): events are kept in memory, nothing is sent. */
public class MobclickAgent {
    public enum PageMode {AUTO, MANUAL}

    public static PageMode pageMode;
    public static final List<String> events = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        // Only the mode is stored. Umeng uses it to pick automatic or manual page collection, but
        // no page is ever tracked here.
        pageMode = mode;
    }

    public static void onEventObject(Context context, String eventName, Map<String, Object> map) {
        events.add(eventName + (map == null ? "" : map.toString()));
    }
}
