/*
 * Static holder for screen metrics, filled by init and read by the rest of the classroom. Every
 * getter returns 0 until init has run, so init must come first. The scale helpers multiply design
 * values from the 1024 x 768 layout by this screen's landscape width or height ratio. scaleView
 * walks a whole view tree and applies the width scale to each view once.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen size, read once at start-up; the classroom scales its views against it.
 * The classroom is laid out for a 1024 x 768 screen: a value "by width" is a length on that
 * screen carried over to this one (46 on 1024 px is 46 px, on 2048 px it is 92 px).
 */
public class ScreenScale {

    private static final float BASE_WIDTH = 1024f;
    private static final float BASE_HEIGHT = 768f;

    private static int screenWidth;
    private static int screenHeight;
    private static float density;
    private static int statusBarHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Kept in landscape order: the classroom lays out against the long side.
        screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Example: a 1080 x 1920 portrait screen is stored as width 1920 and height 1080.
        screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        density = metrics.density;
        Resources resources = context.getResources();
        // Looks up the platform's status bar dimension by name; if the resource is missing the id
        // is 0, and the height stays 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    /** This screen's width over the layout width, e.g. 2.0 on a 2048 px wide screen. */
    public static float getWidthScale() {
        // Returns 0 before init, which would shrink everything scaled with it to 0.
        return screenWidth / BASE_WIDTH;
    }

    public static int getScaleValueByWidth(int value) {
        // Example: 46 on a 1920 px screen is 46 * 1.875 = 86.25, which rounds to 86.
        return Math.round(value * getWidthScale());
    }

    public static int getScaleValueByHeight(int value) {
        // value * screenHeight is an int product and is divided as a float afterwards; example: 20
        // on a 1080 px height gives 21600 / 768 = 28.125, which rounds to 28.
        return Math.round(value * screenHeight / BASE_HEIGHT);
    }

    public static int getdptopx(int dp) {
        // Example: 10 dp at density 2.0 gives 20 px.
        return Math.round(dp * density);
    }

    public static void scaleView(View view) {
        scaleView(view, null);
    }

    /**
     * Scales the view and everything in it by the width scale: sizes, margins, paddings and text
     * sizes. Each call scales again, so a view must be passed once. The tag only names the caller.
     */
    public static void scaleView(View view, String tag) {
        if (view == null) {
            return;
        }
        float scale = getWidthScale();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only fixed sizes are scaled; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative
            // and stay as they are.
            if (params.width > 0) {
                params.width = Math.round(params.width * scale);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * scale);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(Math.round(margins.leftMargin * scale), Math.round(margins.topMargin * scale),
                        Math.round(margins.rightMargin * scale), Math.round(margins.bottomMargin * scale));
            }
            // Setting the params again makes the view lay itself out with the new sizes.
            view.setLayoutParams(params);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the new size is set in pixels too; 14 px at scale 2.0
            // becomes 28 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are scaled depth-first with the same scale, so calling this on an
                // already scaled parent scales all its children again.
                scaleView(group.getChildAt(i), tag);
            }
        }
    }

}
