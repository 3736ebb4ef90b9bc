/*
 * Adds or removes one full-screen coloured overlay window through the WindowManager, and asks the
 * user for the overlay permission that adding it needs. The single overlay view lives in a static
 * field shared by every caller, so openSuspensionWindow works as a toggle: a second open while one
 * is shown does nothing, and a close removes whichever view was added. showDialog sends the user
 * to this app's overlay setting, and the calling activity gets the result under request code 100.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;

/**
 * Eye protection: a warm, see-through layer over the whole screen, above the apps (it needs leave to draw over
 * other apps).
 */
public class EyeProtectionUtil {

    /**
     * The overlay's ARGB colour, partly transparent so the screen shows through.
     */
    private static final int EYE_COLOR = 0x33FFB000;

    /**
     * The one overlay now on screen, or null. It is static so a view added from one activity can
     * be removed from another.
     */
    private static View filterView;

    /** Lays the layer over the screen (open) or takes it away. */
    public static void openSuspensionWindow(Activity activity, boolean open) {
        // Uses the application context's window manager, so the overlay is not tied to the
        // activity that opened it.
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (!open) {
            if (filterView != null) {
                // removeViewImmediate takes the view off at once, and clearing the field lets a
                // later open add a fresh one.
                windowManager.removeViewImmediate(filterView);
                filterView = null;
            }
            return;
        }
        if (filterView != null) {
            return;
        }
        // The overlay window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android
        // O on, TYPE_PHONE before that. FLAG_NOT_TOUCHABLE passes every touch to the apps below,
        // FLAG_NOT_FOCUSABLE leaves key input to them, and FLAG_LAYOUT_IN_SCREEN lets the overlay
        // cover the whole screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        filterView = new View(activity.getApplicationContext());
        filterView.setBackgroundColor(EYE_COLOR);
        windowManager.addView(filterView, params);
    }

    /** Asks for leave to draw over other apps; OK opens that setting of this app (its answer comes back as request 100). */
    public static void showDialog(final Activity activity) {
        Tools.showDialog(activity, R.string.remind, activity.getString(R.string.eye_protection_permission),
                new Tools.OnDialogClick() {
                    @Override
                    public void dialog_ok(Dialog dialog) {
                        dialog.dismiss();
                        // The package: URI opens the overlay setting for this app alone.
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())), 100);
                    }
                });
    }
}
