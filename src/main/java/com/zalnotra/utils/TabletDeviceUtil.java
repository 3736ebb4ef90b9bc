/*
 * Reports a tablet when the screen layout size class is large or extra-large, since extra-large is
 * the larger masked value.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 *@function 通过屏幕大小来判断是否为平板设备的类
 */
public class TabletDeviceUtil {

    public static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
