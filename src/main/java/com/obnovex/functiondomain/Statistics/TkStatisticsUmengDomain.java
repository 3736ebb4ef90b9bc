/*
 * Holds the Umeng analytics setup as a singleton. preInitStatistics turns on SDK logging and only
 * pre-initialises; initStatistics performs the full init and turns on automatic page collection;
 * onEventObject sends events. Both setup paths store the context that onEventObject later passes
 * to MobclickAgent, so events rely on one of them having run first.
 */
package com.obnovex.functiondomain.Statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class TkStatisticsUmengDomain {
    private Context mContext;
    private HashMap map;
    private static volatile TkStatisticsUmengDomain mInstance;

    private TkStatisticsUmengDomain() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static TkStatisticsUmengDomain getInstance() {
        if (mInstance == null) {
            synchronized (TkStatisticsUmengDomain.class) {
                if (mInstance == null) {
                    mInstance = new TkStatisticsUmengDomain();
                }
            }
        }
        return mInstance;
    }

    public void initStatistics(Context context) {
        // Defaults used when the caller supplies no complete key and channel pair.
        initStatistics(context, "YOUR_UMENG_APP_KEY", "Umeng_Android");
    }

    public void initStatistics(Context context, String appId, String channel) {
        mContext = context;
        // The SDK receives the application context, while mContext keeps the context exactly as
        // given.
        UMConfigure.init(mContext.getApplicationContext(), appId, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void preInitStatistics(Context context) {
        preInitStatistics(context, "YOUR_UMENG_APP_KEY", "Umeng_Android");
    }

    public void preInitStatistics(Context context, String appId, String channel) {
        mContext = context;
        // Logging is switched on before preInit, so SDK output covers the pre-initialisation
        // itself.
        UMConfigure.setLogEnabled(true);
        UMConfigure.preInit(mContext.getApplicationContext(), appId, channel);
    }

    public void onEventObject(String eventName, HashMap<String, Object> map) {
        MobclickAgent.onEventObject(mContext, eventName, map);
    }
}
