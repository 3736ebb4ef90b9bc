package com.zalnotra.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class Tools {

    public static boolean phoneIsSony(Context context) {
        return "sony".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** What a dialog's button does; it gets the dialog to close it. */
    public interface OnDialogClick {
        void dialog_ok(Dialog dialog);
    }

    /** A tablet: a large or extra-large screen. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A dialog with a title, a message and one button that hands the dialog to onClick. */
    public static void showDialogOneButton(Context context, int title, String message, final OnDialogClick onClick) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (d, which) -> {
            if (onClick != null) {
                onClick.dialog_ok(dialog);
            }
        });
        dialog.show();
    }
}
