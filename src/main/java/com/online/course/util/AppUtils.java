/*
 * Small helpers for screen sizes, picture addresses, price text and version checks; none of them
 * keeps state.
 */
package com.online.course.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.online.course.network.Constants;

public class AppUtils {

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPhoneW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The address of a picture the server names by its path on the course server; a full address stays as it is,
     * none gives "".
     */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // The system property "course.base.host", when set, replaces Constants.BASE_HOST. One
        // leading "/" is dropped, so "/a.png" and "a.png" give the same address.
        return System.getProperty("course.base.host", Constants.BASE_HOST) + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * The text with its first character (the currency sign) drawn at the given size in pixels.
     */
    public static CharSequence getFirstCharScale(String text, float size) {
        SpannableString spannable = new SpannableString(text);
        if (text.length() > 0) {
            // Empty text gets no span. The size is cut to whole pixels, so 12.8 becomes 12.
            spannable.setSpan(new AbsoluteSizeSpan((int) size), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Whether the version code the server names is newer than this app's.
     */
    public static boolean isNewVersion(Context context, Integer code) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // A null code, or a package lookup that fails, counts as not newer.
            return code != null && code > versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
