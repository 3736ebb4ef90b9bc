/*
 * Each check is true only when Build.MANUFACTURER matches one maker's name, ignoring case, and
 * NotchUtils.hasNotchInScreen also reports a notch; on any other maker it returns false without
 * asking NotchUtils.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.os.Build;

/**
 * Whether the screen has a notch, one check per maker; NotchUtils does the check for the maker of this device.
 */
public class FullScreenTools {

    /** Huawei. */
    public static boolean hasNotchInScreen(Activity activity) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && NotchUtils.hasNotchInScreen(activity);
    }

    public static boolean hasNotchInOppo(Activity activity) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) && NotchUtils.hasNotchInScreen(activity);
    }

    public static boolean hasNotchInScreenAtVoio(Activity activity) {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) && NotchUtils.hasNotchInScreen(activity);
    }

    public static boolean hasNotchForXiaoMi(Activity activity) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && NotchUtils.hasNotchInScreen(activity);
    }
}
