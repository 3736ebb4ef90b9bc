/*
 * Forwards analytics calls to the Umeng domain singleton only while the static
 * STATISTICS_PLUGIN_TYPE equals the Umeng constant; any other value makes each method do nothing.
 * The key and channel from the constructor reach only the two setup methods.
 */
package com.obnovex.functiondomain.Statistics;

import android.content.Context;
import android.text.TextUtils;

import com.obnovex.functiondomain.TKPluginsConstants;

import java.util.HashMap;

public class TkStatisticsApiImp implements TkStatisticsApi {
    /**
     * Public and static, rewritten by TKPluginsManager.setPluginStatisticsType and read on every
     * call, so it governs all instances at once.
     */
    public static int STATISTICS_PLUGIN_TYPE = TKPluginsConstants.PLUGIN_STATISTICS_UMENG;
    private String appId;
    private String channel;

    public TkStatisticsApiImp(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    @Override
    public void onEventObject(String eventName, HashMap<String, Object> map) {
        if (STATISTICS_PLUGIN_TYPE == TKPluginsConstants.PLUGIN_STATISTICS_UMENG) {
            TkStatisticsUmengDomain.getInstance().onEventObject(eventName, map);
        }
    }

    @Override
    public void initStatistics(Context context) {
        if (STATISTICS_PLUGIN_TYPE == TKPluginsConstants.PLUGIN_STATISTICS_UMENG) {
            // Key and channel are used only as a pair: if either is null or empty, the domain's
            // defaults replace both. preInitStatistics follows the same rule.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
                TkStatisticsUmengDomain.getInstance().initStatistics(context, appId, channel);
            } else {
                TkStatisticsUmengDomain.getInstance().initStatistics(context);
            }
        }
    }

    @Override
    public void preInitStatistics(Context context) {
        if (STATISTICS_PLUGIN_TYPE == TKPluginsConstants.PLUGIN_STATISTICS_UMENG) {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
                TkStatisticsUmengDomain.getInstance().preInitStatistics(context, appId, channel);
            } else {
                TkStatisticsUmengDomain.getInstance().preInitStatistics(context);
            }
        }
    }
}
