/*
 * Detects display cutouts through manufacturer-specific checks and reads the status bar height.
 * hasNotchInScreen picks a check by Build.MANUFACTURER, compared without regard to case. It
 * returns false for unknown makers, an empty value or any exception. Each check reaches a vendor
 * class, system property or package feature that exists only on that maker's builds.
 */
package com.zalnotra.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class NotchUtils {

    /**
     * 是否有刘海屏 true是有false不是
     */
    public static boolean hasNotchInScreen(Activity activity) {
        try {
            String brand = Build.MANUFACTURER;
            if (TextUtils.isEmpty(brand))
                return false;
            if (brand.equalsIgnoreCase("HUAWEI")) {
                return hasNotchHw(activity);
            } else if (brand.equalsIgnoreCase("xiaomi")) {
                return hasNotchXiaoMi(activity);
            } else if (brand.equalsIgnoreCase("oppo")) {
                return hasNotchOPPO(activity);
            } else if (brand.equalsIgnoreCase("vivo")) {
                return hasNotchVIVO(activity);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断vivo是否有刘海屏
     */
    private static boolean hasNotchVIVO(Activity activity) {
        boolean ret = false;
        try {
            @SuppressLint("PrivateApi")
            Class<?> FtFeature =  Class.forName("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (Boolean) get.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }


    /**
     * 判断oppo是否有刘海屏
     */
    private static boolean hasNotchOPPO(Activity activity) {
        // Relies only on the package manager's feature flag, so no reflection is involved.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断xiaomi是否有刘海屏
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        int result = 0;
        try {
            @SuppressLint("PrivateApi")
            Class<?> SystemProperties =  Class.forName("android.os.SystemProperties");
            Method m = SystemProperties.getMethod("getInt", String.class, int.class);
            // Reads the system property with a default of 0; only a value of exactly 1 counts as a
            // notch.
            result = (Integer) m.invoke(SystemProperties, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result == 1;
    }

    /**
     * 判断华为是否有刘海屏。
     */
    private static boolean hasNotchHw(Activity activity) {
        try {
            ClassLoader cl = activity.getClassLoader();
            // The class is loaded through the activity's class loader; if the class or its method
            // is absent, the exception makes the result false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    // 获取状态栏高度：
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 19) {
            Resources resources = activity.getResources();
            // Looks up the platform's own dimension by name; below API 19 the method returns 0
            // without looking.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            result = resources.getDimensionPixelOffset(resourceId);
        }
        return result;
    }

}
