/*
 * Asks the Umeng share API whether a platform's app is present on the device.
 */
package com.online.course.util;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

class UShareInstallAppUtil {

    /**
     * Whether the app of the share platform (WeChat, …) is installed.
     */
    public static boolean getInstallApp(Activity activity, SHARE_MEDIA media) {
        // The same activity is used to get the API and to run the check.
        return UMShareAPI.get(activity).isInstall(activity, media);
    }
}
