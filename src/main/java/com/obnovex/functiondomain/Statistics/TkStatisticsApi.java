/*
 * Contract for an analytics backend: pre-initialise it, initialise it, and record named events
 * with a map of attributes.
 */
package com.obnovex.functiondomain.Statistics;

import android.content.Context;

import java.util.HashMap;

public interface TkStatisticsApi {

    void onEventObject(String eventName, HashMap<String, Object> map);

    void initStatistics(Context context);

    void preInitStatistics(Context context);
}
