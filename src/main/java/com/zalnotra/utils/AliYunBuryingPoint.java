/*
 * Sends the named event to the statistics plug-in with an empty parameter map, so only the event
 * name carries data.
 */
package com.zalnotra.utils;

import com.obnovex.functiondomain.TKPluginsManager;

import java.util.HashMap;

/**
 * Marks where the classroom was used (a button, a tool): handed as an event to the statistics
 * plug-in.
 */
public class AliYunBuryingPoint {

    public static void BuryingPointEvent(String event) {
        TKPluginsManager.getInstance().getStatisticsApi().onEventObject(event, new HashMap<String, Object>());
    }
}
