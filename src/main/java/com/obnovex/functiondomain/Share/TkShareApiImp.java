/*
 * Routes each share call to the TkShareDomain singleton only while the static SHARE_PLUGIN_TYPE
 * equals the Umeng constant. With any other value every method does nothing and isShowShareButton
 * returns false. Only initShare uses the credentials given to the constructor.
 */
package com.obnovex.functiondomain.Share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obnovex.functiondomain.TKPluginsConstants;

public class TkShareApiImp implements TkShareApi {
    /**
     * Public and static, so every instance reads the current value on each call.
     * TKPluginsManager.setPluginShareType rewrites it, which also changes the behaviour of
     * instances already built.
     */
    public static int SHARE_PLUGIN_TYPE = TKPluginsConstants.PLUGIN_SHARE_TYPE_UMENG;
    private String appId;
    private String appSecret;

    public TkShareApiImp(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    @Override
    public void initShare(Context context) {
        if (SHARE_PLUGIN_TYPE == TKPluginsConstants.PLUGIN_SHARE_TYPE_UMENG) {
            // Both values must be non-empty to be used. If either is null or empty (for example
            // appId set and appSecret ""), the domain's no-argument initShare supplies its own
            // pair.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)) {
                TkShareDomain.getInstance().initShare(appId, appSecret);
            } else {
                TkShareDomain.getInstance().initShare();
            }
        }
    }

    @Override
    public boolean isShowShareButton(Context context) {
        if (SHARE_PLUGIN_TYPE == TKPluginsConstants.PLUGIN_SHARE_TYPE_UMENG) {
            return TkShareDomain.getInstance().isShowShareButton(context);
        }
        return false;
    }

    @Override
    public void onShare(Context context, String webUrl, String title, String imageUrl, String content, TkShareApi.CallBack callBack) {
        if (SHARE_PLUGIN_TYPE == TKPluginsConstants.PLUGIN_SHARE_TYPE_UMENG) {
            TkShareDomain.getInstance().onShare(context, webUrl, title, imageUrl, content, callBack);
        }
    }

    @Override
    public void onUmengActivityResult(int requestCode, int resultCode, Intent data) {
        if (SHARE_PLUGIN_TYPE == TKPluginsConstants.PLUGIN_SHARE_TYPE_UMENG) {
            TkShareDomain.getInstance().onUmengActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRelease() {
        if (SHARE_PLUGIN_TYPE == TKPluginsConstants.PLUGIN_SHARE_TYPE_UMENG) {
            TkShareDomain.getInstance().onRelease();
        }
    }
}
