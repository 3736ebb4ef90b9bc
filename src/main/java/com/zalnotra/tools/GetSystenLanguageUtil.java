/*
 * Builds a language tag such as "zh-TW" or "en-US" from the device's primary locale, turning the
 * Hant and Hans scripts into TW and CN.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * 获取当前系统的语言
 */
public class GetSystenLanguageUtil {

    private static Locale locale;

    public static String getSysytemLanguage(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // From Android 7.0 the configuration holds a locale list; the first entry is the
            // user's top choice.
            locale = context.getResources().getConfiguration().getLocales().get(0);//7.0有多语言设置获取顶部的语言
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return getLocale(locale);
    }

    private static String getLocale(Locale locale) {
        // getScript exists from API 21. A locale without a script returns an empty string, which
        // falls through to the country branch, e.g. en_US gives "en-US".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && locale.getScript() != null) {
            String tw = locale.getScript();
            if (tw.equals("Hant")) {
                tw = "TW";
            } else if (tw.equals("Hans")) {
                tw = "CN";
            } else {
                tw = locale.getCountry();
            }
            return locale.getLanguage() + "-" + tw;
        } else {
            return locale.getLanguage() + "-" + locale.getCountry();
        }
    }
}
