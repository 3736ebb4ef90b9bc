/*
 * Wraps one private preferences file: every method opens it by name through sp, and each write is
 * applied in memory at once and stored to disk in the background. Callers choose the keys freely,
 * such as a user's peer id, beside the two fixed live-room keys.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The classroom's stored settings: first-run guides, chat ban and blacklist state, speed mode,
 * the live room's sign-in and questionnaire version.
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "zalnotra_settings";
    private static final String LIVE_ROOM_SIGN_IN = "liveRoomSignIn";
    private static final String LIVE_ROOM_WEB_FORM_VERSION = "liveRoomWebFormVersion";

    private static SharedPreferences sp(Context context) {
        // With MODE_PRIVATE, only this app can read the file.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply returns before the disk write ends, yet a read right after it still sees the new
        // value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /** Forgets every stored setting. */
    public static void clear(Context context) {
        // Removes every key, including the live-room keys and any peer-id keys set by the
        // blacklist.
        sp(context).edit().clear().apply();
    }

    /** Whether a sign-in of the live room is still waiting for this user. */
    public static boolean isLiveRoomSignInInfo(Context context) {
        return getBoolean(context, LIVE_ROOM_SIGN_IN, false);
    }

    /**
     * Stores a plain flag; it stays false until some caller saves true.
     */
    public static void saveLiveRoomSignInInfo(Context context, boolean signIn) {
        putBoolean(context, LIVE_ROOM_SIGN_IN, signIn);
    }

    /** The version of the questionnaire pages last loaded; before the first, the pages' first version. */
    public static String getLiveRoomWebFormVersion(Context context) {
        return sp(context).getString(LIVE_ROOM_WEB_FORM_VERSION, "frame_form_1.0.0.11");
    }

    public static void saveLiveRoomWebFormVersion(Context context, String version) {
        putString(context, LIVE_ROOM_WEB_FORM_VERSION, version);
    }
}
