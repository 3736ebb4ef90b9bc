/*
 * Wraps the Umeng share SDK as a lazily created singleton for WEIXIN sharing. initShare registers
 * the app credentials. onShare builds a web card and opens a bottom share board limited to WEIXIN
 * and WEIXIN_CIRCLE, and a tap on that board starts the actual share. The context given to onShare
 * is kept in shareContext so that onUmengActivityResult can forward results and onRelease can free
 * the SDK; both do nothing until a share has run. Each path that ends the share UI calls the
 * caller's CallBack.dismiss.
 */
package com.obnovex.functiondomain.Share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.obnovex.functiondomain.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class TkShareDomain {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile TkShareDomain mInstance;
    /**
     * Set only by onShare and cleared only by onRelease.
     */
    private Context shareContext;

    private TkShareDomain() {
        //防止反射
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static TkShareDomain getInstance() {
        if (mInstance == null) {
            synchronized (TkShareDomain.class) {
                if (mInstance == null) {
                    mInstance = new TkShareDomain();
                }
            }
        }
        return mInstance;
    }

    public void initShare() {
        // Falls back to fixed credential strings when the caller has none.
        initShare("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    public void initShare(String appId, String appSecret) {
        PlatformConfig.setWeixin(appId, appSecret);
    }

    public boolean isShowShareButton(Context context) {
        return getInstallApp(context, SHARE_MEDIA.WEIXIN);
    }

    public void onShare(final Context context, String webUrl, String title, String imageUrl, String content, final TkShareApi.CallBack callBack) {
        // Nothing happens unless both webUrl and title pass isBlank, so a share with a blank title
        // is dropped without a callback.
        if (!isBlank(webUrl) && !isBlank(title)) {
            shareContext = context;
            UMWeb web = new UMWeb(webUrl);
            web.setTitle(title);
            if (!isBlank(imageUrl)) {
                UMImage thumb = new UMImage(context, imageUrl);
                web.setThumb(thumb);
            } else {
                // With no image URL the bundled drawable is used, so the card always has a
                // thumbnail.
                UMImage thumb = new UMImage(context, R.drawable.tk_umshare_img);
                web.setThumb(thumb);
            }
            if (!isBlank(content)) {
                web.setDescription(content);
            }

            ShareBoardConfig config = new ShareBoardConfig();
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setCancelButtonVisibility(true);
            config.setIndicatorVisibility(false);
            config.setTitleVisibility(false);
            config.setCancelButtonText(context.getString(R.string.cancel_sharing));
            // Fires when the board closes, so the caller hears of it even when no platform is
            // chosen.
            config.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (callBack != null) {
                        callBack.dismiss();
                    }
                }
            });
            // The board opens only when WEIXIN is installed. Otherwise the method returns without
            // opening it and without calling the callback.
            if (getInstallApp(context, SHARE_MEDIA.WEIXIN)) {
                // The context must be an Activity here and in getInstallApp, since both cast it.
                new ShareAction((Activity) context).withText("hello")
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // A second ShareAction sends the card to the platform tapped on
                                // the board; the first one only drives the board.
                                new ShareAction((Activity) context)
                                        .setPlatform(share_media)
                                        .setCallback(new UMShareListener() {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {
                                                // Result, error and cancel all end in dismiss, so
                                                // the caller cannot tell them apart.
                                                if (callBack != null) {
                                                    callBack.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                                if (callBack != null) {
                                                    callBack.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {
                                                if (callBack != null) {
                                                    callBack.dismiss();
                                                }
                                            }
                                        }).withMedia(web)
                                        .share();
                            }
                        })
                        .open(config);
            }
        }
    }

    public void onUmengActivityResult(int requestCode, int resultCode, Intent data) {
        // Guarded because shareContext is null before the first onShare and after onRelease.
        if (shareContext != null) {
            UMShareAPI.get(shareContext).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRelease() {
        if (shareContext != null) {
            UMShareAPI.get(shareContext).release();
            // Cleared so that later activity results and releases are ignored until the next
            // share.
            shareContext = null;
        }
    }

    public static boolean getInstallApp(Context context, SHARE_MEDIA shareMediaType) {
        return UMShareAPI.get(context).isInstall((Activity) context, shareMediaType);
    }

    public boolean isBlank(Object object) {
        // Treats null, whitespace-only text and the exact string "null" as blank. For example, "
        // null" trims to length 4 and is not equal to "null", so it is not blank.
        return object == null || object.toString().trim().length() == 0 || "null".equals(object);
    }

}
