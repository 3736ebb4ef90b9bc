/*
 * Shows a fixed tip about ungrouped students in a small popup under an anchor and lets the
 * subclass react each time it closes. The tip is inflated once, in the constructor. Showing is
 * skipped while the popup is open or before the anchor has a window, and every close goes through
 * the popup's dismiss listener.
 */
package com.zalnotra.toolcase;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * Why some students are in no group, under the question mark of the ungrouped row; its owner hears it close.
 */
public abstract class UnGroupedPopupWindow {

    private final PopupWindow popupWindow;

    public UnGroupedPopupWindow(Context context) {
        TextView tip = (TextView) LayoutInflater.from(context).inflate(R.layout.tk_popup_tip, null);
        tip.setText(R.string.ungrouped_tip);
        popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs for every dismissal, whether it comes from closePop or from a touch
                // outside.
                dismissListener();
            }
        });
    }

    public abstract void dismissListener();

    public void showUnGroupedPopupWindow(View anchor) {
        if (anchor.getWindowToken() != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void closePop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
