package com.zalnotra.utils;

import android.content.Context;

/**
 * Flags kept on the device (the app's "agree" to its terms, …).
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "zalnotra_settings";

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
