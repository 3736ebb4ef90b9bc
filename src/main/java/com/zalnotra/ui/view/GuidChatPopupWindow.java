/*
 * Wraps a PopupWindow holding the inflated guide. It shows at the screen's bottom left, shifted
 * right by left, and a tap on it or outside it closes it.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnotra.R;

/** The first-run guide of the chat, at the bottom of the screen over the chat (left: where the chat begins). */
public class GuidChatPopupWindow {

    private final PopupWindow popupWindow;
    private final int left;

    public GuidChatPopupWindow(Context context, int left) {
        this.left = left;
        View view = LayoutInflater.from(context).inflate(R.layout.tk_popup_guide_chat, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable lets touches outside dismiss the popup; the transparent
        // color keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtScreenBottom(View parent) {
        // left is the x offset from the left edge, and y 0 keeps the popup flush with the bottom.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, left, 0);
    }

    public void dismiss() {
        // Skips the call when the popup is not showing, so repeated calls do nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
