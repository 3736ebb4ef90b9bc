/*
 * Holds app-wide display and behaviour settings in one lazily created singleton: the host sets
 * values through the setters, and other classes, such as the monitor notification, read them back
 * through the getters. Most values live only in memory. The device-testing and guide flags are
 * instead written straight to the "RoomNuberAndNick" preferences file. The logo and name getters
 * substitute built-in resources while their stored id is still 0.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.R;

// 设置项管理类
public class FunctionSetManage {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile FunctionSetManage mInstance; // 单例

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static FunctionSetManage getInstance() {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops two racing threads from both constructing one.
        if (mInstance == null) {
            synchronized (FunctionSetManage.class) {
                if (mInstance == null) {
                    mInstance = new FunctionSetManage();
                }
            }
        }
        return mInstance;
    }

    /**
     * app logo，为0时使用默认logo
     **/
    private int appLogo;
    /**
     * app name，为0时使用默认名称
     **/
    private int appName;
    /**
     * 崩溃时使用的企业标识
     **/
    private String carshEnterprise;
    /**
     * 是否跳过崩溃处理框
     **/
    private boolean isSkip;
    /**
     * 加载界面的gif动态图片
     **/
    private int gifSrc;
    /**
     * 是否开启友盟分享
     **/
    private boolean isOpenUmengShare;
    /**
     * 是否隐藏直播大房间的回放按钮
     **/
    private boolean isHide;
    /**
     * 最大音量百分比
     **/
    private float maxVolume = 0.5f;
    /**
     * 是否隐藏ViewFlipper
     **/
    private boolean isHideViewFlipper;

    private FunctionSetManage() {
        // Throws if a singleton already exists, so construction succeeds only while mInstance is
        // still null.
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public void setAppLogo(int resId) {
        this.appLogo = resId;
    }

    public void setAppName(int resId) {
        this.appName = resId;
    }

    public void setCarshEnterprise(String enterprise) {
        // Removes every character except letters, digits and parentheses. It then falls back to
        // "talk" when nothing is left, and otherwise keeps the first 10 characters; e.g.
        // "ab_cd-ef" becomes "abcdef", and "abcdefghijkl" becomes "abcdefghij". A null argument
        // throws here.
        enterprise = enterprise.replaceAll("[^(A-Za-z0-9)]", "");
        if (TextUtils.isEmpty(enterprise)) {
            enterprise = "talk";
        } else if (enterprise.length() > 10) {
            enterprise = enterprise.substring(0, 10);
        }
        carshEnterprise = enterprise;
    }

    public void setIsSkipDeviceTesting(Context context, boolean isSkip) {
        SharedPreferences prefs = context.getSharedPreferences("RoomNuberAndNick",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored inverted: skipping device testing writes isPreview as false.
        editor.putBoolean("isPreview", !isSkip);
        // commit writes synchronously, so the value is stored by the time this returns.
        editor.commit();
    }

    public void setIsGuide(Context context, boolean isGuide) {
        SharedPreferences prefs = context.getSharedPreferences("RoomNuberAndNick",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isGuide", isGuide);
        editor.commit();
    }

    public void setIsSkipCrashHandleDialog(boolean isSkip) {
        this.isSkip = isSkip;
    }

    public void setLoaddingGifImgSrc(int resId) {
        this.gifSrc = resId;
    }

    public void setOpenUmengShare(boolean isOpenUmengShare) {
        this.isOpenUmengShare = isOpenUmengShare;
    }

    public void setHideLiveBigRoomPlayBackButton(boolean isHide) {
        this.isHide = isHide;
    }

    public void setMaxVolume(float maxVolume) {
        this.maxVolume = maxVolume;
    }

    public boolean isHideViewFlipper() {
        return isHideViewFlipper;
    }

    public void setHideViewFlipper(boolean hideViewFlipper) {
        isHideViewFlipper = hideViewFlipper;
    }

    public float getMaxVolume() {
        return maxVolume;
    }

    public boolean isHideLiveBigRoomPlayBackButton() {
        return isHide;
    }

    public int getAppLogo() {
        // A stored id of 0 means unset, so the built-in logo is returned; getAppName does the same
        // with the built-in name.
        return appLogo == 0 ? R.drawable.tk_logo : appLogo;
    }

    public int getAppName() {
        return appName == 0 ? R.string.tk_name : appName;
    }

    public String getCarshEnterprise() {
        return carshEnterprise;
    }

    public boolean isSkip() {
        return isSkip;
    }

    public int getGifSrc() {
        return gifSrc;
    }

    public boolean isOpenUmengShare() {
        return isOpenUmengShare;
    }
}
