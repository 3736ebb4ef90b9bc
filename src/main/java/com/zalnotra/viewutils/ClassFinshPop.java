/*
 * Shows a one-line popup under an anchor view, with either fixed text or a per-second countdown,
 * and closes it when the count reaches zero. setData must be called first, since without a screen
 * and an anchor show does nothing. One PopupWindow and one TextView are made on the first show and
 * reused, and at most one timer runs, because a new countdown cancels the old one.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * The teacher's reminder under the class clock that the class is ending; the last one counts the seconds down.
 */
public class ClassFinshPop {

    private Activity activity;
    private View anchor;
    private int textId;
    private PopupWindow popupWindow;
    private TextView textView;
    private CountDownTimer countDownTimer;

    /** The screen, the view to show under, and the reminder's text. */
    public void setData(Activity activity, View anchor, int textId) {
        this.activity = activity;
        this.anchor = anchor;
        this.textId = textId;
    }

    public void showDownPopwindow() {
        show(activity.getString(textId));
    }

    /** Shows the reminder counting seconds down from seconds (the text takes the number), and closes at 0. */
    public void showDownPopwindow(int seconds) {
        show(activity.getString(textId, seconds));
        // show returns early without making views when the screen is finishing or the anchor is
        // not attached, and then no timer starts.
        if (textView == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every second until seconds*1000 ms have passed; the 1000L keeps the product in
        // long.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining milliseconds up: 4200 ms shows 5 and 1 ms shows 1, so 0 is
                // never shown before onFinish closes the popup.
                textView.setText(activity.getString(textId, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                dismissDownPopwindow();
            }
        }.start();
    }

    private void show(String text) {
        // A missing window token means the anchor is not attached to a window, and showing a popup
        // there would fail.
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (popupWindow == null) {
            textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tk_popup_tip, null);
            popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        textView.setText(text);
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismissDownPopwindow() {
        // Stopping the timer first keeps a later tick from writing to a closed popup.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
