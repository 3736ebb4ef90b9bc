/*
 * A lazily created singleton that turns a click into a statistics event. The label goes into a
 * one-entry map under "name" and is sent with the event id through the plug-in manager's
 * statistics API.
 */
package com.zalnotra;

import com.obnovex.functiondomain.TKPluginsManager;

import java.util.HashMap;

/**
 * The classroom's clicks on the video tools and the member list, handed to the statistics plug-in as events with
 * their label.
 */
public class TkStatisticsManager {
    private static TkStatisticsManager instance;

    public static synchronized TkStatisticsManager getInstance() {
        if (instance == null) {
            instance = new TkStatisticsManager();
        }
        return instance;
    }

    public void onEventUserListClick(String eventId, String label) {
        // User list clicks are reported exactly like video list clicks.
        onEventVideoListClick(eventId, label);
    }

    public void onEventVideoListClick(String eventId, String label) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", label);
        TKPluginsManager.getInstance().getStatisticsApi().onEventObject(eventId, map);
    }
}
