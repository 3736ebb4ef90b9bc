/*
 * Maps the stored "language" value to a Locale and applies it to a context's resources. localeOf
 * is the only mapping: any value other than "zh" or "en", "" included, counts as nothing stored.
 */
package com.online.course.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.online.course.application.MyApplication;

import java.util.Locale;

/**
 * The app's language, stored under "language": "zh" (Simplified Chinese) or "en" (English); with nothing stored the
 * app follows the system.
 */
public class LanguageUtils {

    /**
     * Gives the context the stored language (used by each screen before it is created); with no language stored the
     * context is returned as it is.
     */
    public static Context initAppLanguage(Context context, String language) {
        Locale locale = localeOf(language);
        if (context == null || locale == null) {
            return context;
        }
        // Copies the current configuration, so only the locale changes.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // Updates the given context's resources in place and also returns a context built from the
        // new configuration, so both carry the locale.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    /**
     * The language the app shows: the stored one, else the system's when it is Chinese, else English.
     */
    public static Locale getCurrentAppLocale() {
        Locale chosen = localeOf(SharedPreferencesUtil.getValue(MyApplication.getInstance(), "language"));
        if (chosen != null) {
            return chosen;
        }
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        // Any Chinese system locale, whatever its region, maps to Simplified Chinese; every other
        // language falls back to English.
        return "zh".equals(system.getLanguage()) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
    }

    private static Locale localeOf(String language) {
        if ("zh".equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("en".equals(language)) {
            return Locale.ENGLISH;
        }
        return null;
    }
}
