/*
 * Opens a share board for a classroom share link and keeps a checkbox in step with it.
 * onShowShareDialog builds a web share item from a CheckRoomBean.ShareBean and sets up a board at
 * the bottom of the screen. Only when UShareInstallAppUtil.getInstallApp returns true for
 * SHARE_MEDIA.WEIXIN does it show the WEIXIN and WEIXIN_CIRCLE targets. Picking a target starts a
 * second ShareAction that sends the item. The checkbox passed in is unchecked when the board is
 * dismissed and when a share ends in success, error or cancel.
 */
package com.online.course.util;

import android.app.Activity;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.zalnotra.entity.CheckRoomBean;
import com.online.course.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class UMengShareUtil {

    public static void onShowShareDialog(Activity activity, CheckRoomBean.ShareBean share, CheckBox playShare) {
        // Nothing is shown and the checkbox is left unchanged when the bean, its link or its title
        // is null or empty.
        if (share == null || share.getShare_link() == null || share.getShare_link().isEmpty() || share.getShare_title() == null || share.getShare_title().isEmpty()) { //未获取到数据
            return;
        }

        UMWeb web = new UMWeb(share.getShare_link());
        web.setTitle(share.getShare_title());
        // Without a picture URL, the bundled tk_umshare_img drawable becomes the thumbnail.
        if (share.getShare_pic() == null || share.getShare_pic().isEmpty()) { //未获取到分享图标
            web.setThumb(new UMImage(activity, R.drawable.tk_umshare_img));
        } else {
            web.setThumb(new UMImage(activity, share.getShare_pic()));
        }
        // The description is set only when it is non-empty; otherwise setDescription is never
        // called.
        if (share.getShare_description() == null || share.getShare_description().isEmpty()) { //未获取到分享描述
        } else {
            web.setDescription(share.getShare_description());
        }
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(true);
        config.setIndicatorVisibility(false);
        config.setTitleVisibility(false);
        config.setCancelButtonText(activity.getString(R.string.cancel_sharing));
        // Closing the board unchecks the checkbox, so it does not stay checked after the board
        // goes away without a share.
        config.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() { //dismiss回调
                playShare.setChecked(false);
            }
        });
        // When this check returns false, no board opens and the checkbox keeps its current state.
        if (UShareInstallAppUtil.getInstallApp(activity, SHARE_MEDIA.WEIXIN)) {

            // This outer action supplies the two-platform list and the click callback; each click
            // builds a new ShareAction for the chosen platform and shares the web item through it.
            new ShareAction(activity).withText("hello").setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            new ShareAction(activity)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) { //开始分享
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) { //成功回调
                                            // Success, error and cancel all clear the checkbox, so
                                            // it ends unchecked however a share finishes; onStart
                                            // leaves it as it is.
                                            playShare.setChecked(false);
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) { //失败回调
                                            playShare.setChecked(false);
                                            // Only errors are logged, under the tag Umeng, with
                                            // the throwable's message.
                                            Log.e("Umeng", "onError:" + throwable.getMessage());
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) { //取消回调
                                            playShare.setChecked(false);
                                        }

                                    })
                                    .withMedia(web)
                                    .share();
                        }
                    }).open(config);
        }


    }
}
