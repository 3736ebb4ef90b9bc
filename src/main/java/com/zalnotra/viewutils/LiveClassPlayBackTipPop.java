/*
 * Shows one reusable text popup just below an anchor view and closes it on request. Calling again
 * while it is up only changes its text.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * A short tip under a view (where the playbacks are).
 */
public class LiveClassPlayBackTipPop {

    private final Activity activity;
    private PopupWindow popupWindow;

    public LiveClassPlayBackTipPop(Activity activity) {
        this.activity = activity;
    }

    public void ShowTipPop(View anchor, String text) {
        // Skipped when the activity is finishing or the anchor is not attached to a window.
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // The popup and its TextView are made once. tk_popup_tip's root must be a TextView for the
        // casts here to work.
        if (popupWindow == null) {
            TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tk_popup_tip, null);
            popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        ((TextView) popupWindow.getContentView()).setText(text);
        // If the tip is already showing, the new text appears in place and the popup stays at its
        // first anchor.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void closeTipPop() {
        // Does nothing if the tip was never shown or is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
