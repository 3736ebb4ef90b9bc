/*
 * Singleton entry point that gathers a context, credentials and backend choices through chained
 * setters, then hands out share and statistics APIs. getShareApi and getStatisticsApi build and
 * cache one implementation each: the SDK-backed one when a context is set, or a do-nothing one
 * when it is not. init and preInit also build any missing implementation but return early without
 * a context. The credential setters must run before the first API is built, because the values are
 * copied into it at that point.
 */
package com.obnovex.functiondomain;

import android.content.Context;
import android.content.Intent;

import com.obnovex.functiondomain.Share.TkShareApi;
import com.obnovex.functiondomain.Share.TkShareApiImp;
import com.obnovex.functiondomain.Statistics.TkStatisticsApi;
import com.obnovex.functiondomain.Statistics.TkStatisticsApiImp;

import java.util.HashMap;

/**
 * 插件管理
 * 1.实例化TKPluginsManager
 * 2.setContext 设置上下文
 * 3.设置类型
 * 4.设置数据
 * 5.获取分享、统计api
 */
public class TKPluginsManager {
    private Context mContext;
    private String shareAppId;
    private String shareAppSecret;
    private String statisticsAppKey;
    private String statisticsChannel;
    private TkShareApi shareApi;
    private TkStatisticsApi statisticsApi;

    private TKPluginsManager() {
        //防止反射
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    private static volatile TKPluginsManager mInstance;

    public static TKPluginsManager getInstance() {
        if (mInstance == null) {
            synchronized (TKPluginsManager.class) {
                if (mInstance == null) {
                    mInstance = new TKPluginsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置上下文：
     * 1.在getShareApi getStatisticsApi后面调用无效，立刻设置
     * 2.若未设置上下文则不会生成api，api均为一个空实现，不产生问题
     */
    public TKPluginsManager setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * 分享类型，详情 TKPluginsConstants PLUGIN_SHARE_TYPE_XXX
     */
    public TKPluginsManager setPluginShareType(int shareType) {
        // Writes the static field directly, so it also affects an API built before this call.
        TkShareApiImp.SHARE_PLUGIN_TYPE = shareType;
        return this;
    }

    /**
     * 统计类型，详情 TKPluginsConstants PLUGIN_STATISTICS_TYPE_XXX
     */
    public TKPluginsManager setPluginStatisticsType(int statisticsType) {
        TkStatisticsApiImp.STATISTICS_PLUGIN_TYPE = statisticsType;
        return this;
    }

    /**
     * 若采取用户自己的分享方式，需设置改api
     */
    public TKPluginsManager setShareApi(TkShareApi shareApi) {
        // The getters return a supplied API as is and never call its initShare; init does call it.
        this.shareApi = shareApi;
        return this;
    }

    /**
     * 若采取用户自己的统计方式，需设置改api
     */
    public TKPluginsManager setStatisticsApi(TkStatisticsApi statisticsApi) {
        this.statisticsApi = statisticsApi;
        return this;
    }

    /**
     * 友盟统计数据
     */
    public TKPluginsManager setStatisticsData(String statisticsAppKey, String statisticsChannel) {
        this.statisticsAppKey = statisticsAppKey;
        this.statisticsChannel = statisticsChannel;
        return this;
    }

    /**
     * 友盟微信分享数据
     */
    public TKPluginsManager setShareData(String shareAppId, String shareAppSecret) {
        this.shareAppId = shareAppId;
        this.shareAppSecret = shareAppSecret;
        return this;
    }

    /**
     * 获取分享API
     */
    public TkShareApi getShareApi() {
        if (shareApi == null) {
            if (mContext == null) {
                // This stub is cached in shareApi, so it stays in use for the life of the
                // singleton unless setShareApi replaces it.
                shareApi = new TkShareApi() {
                    @Override
                    public void initShare(Context context) {

                    }

                    @Override
                    public boolean isShowShareButton(Context context) {
                        return false;
                    }

                    @Override
                    public void onShare(Context context, String url, String title, String imageUrl, String content, TkShareApi.CallBack callBack) {

                    }

                    @Override
                    public void onUmengActivityResult(int requestCode, int resultCode, Intent data) {

                    }

                    @Override
                    public void onRelease() {

                    }
                };
            } else {
                // Built with the current credentials and initialised once here; later getShareApi
                // calls return the same object.
                shareApi = new TkShareApiImp(shareAppId, shareAppSecret);
                shareApi.initShare(mContext);
            }
        }
        return shareApi;
    }

    /**
     * 获取统计API
     */
    public TkStatisticsApi getStatisticsApi() {
        if (statisticsApi == null) {
            if (mContext == null) {
                statisticsApi = new TkStatisticsApi() {
                    @Override
                    public void onEventObject(String eventName, HashMap map) {

                    }

                    @Override
                    public void initStatistics(Context context) {

                    }

                    @Override
                    public void preInitStatistics(Context context) {

                    }
                };
            } else {
                // Same caching as getShareApi; the stored key and channel are read at this moment.
                statisticsApi = new TkStatisticsApiImp(statisticsAppKey, statisticsChannel);
                statisticsApi.initStatistics(mContext);
            }
        }
        return statisticsApi;
    }

    /**
     * 初始化
     */
    public void init() {
        if (mContext == null) {
            // Returns before anything is built, so a later getter called while the context is
            // still missing hands out stubs.
            return;
        }

        if (shareApi == null) {
            shareApi = new TkShareApiImp(shareAppId, shareAppSecret);
        }
        // Runs on every init call, even when getShareApi already initialised the same object or
        // the API came from setShareApi, so initShare may run more than once.
        shareApi.initShare(mContext);

        if (statisticsApi == null) {
            statisticsApi = new TkStatisticsApiImp(statisticsAppKey, statisticsChannel);
        }
        statisticsApi.initStatistics(mContext);
    }

    /**
     * 预初始化，不采集数据
     */
    public void preInit() {
        if (mContext == null) {
            return;
        }

        // Only statistics are set up here; the share API is left unbuilt.
        if (statisticsApi == null) {
            statisticsApi = new TkStatisticsApiImp(statisticsAppKey, statisticsChannel);
        }
        statisticsApi.preInitStatistics(mContext);
    }
}
