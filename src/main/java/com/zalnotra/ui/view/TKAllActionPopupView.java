/*
 * Wraps a focusable PopupWindow holding four action items. Any item tap is passed to the listener
 * as that item's view, and then the popup closes. The caller tells the actions apart by the view's
 * id, can watch for closing through setOnDismissListener, and opens the popup under an anchor with
 * show.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnotra.R;

/**
 * The teacher's whole-class actions under the title bar's control button: everyone's microphone off or on, a gift to
 * everyone, every video back to its place.
 */
public class TKAllActionPopupView {

    public interface OnTKAllActionItemClickListener {
        /** item: the view of the action (tk_all_mute, tk_all_talk, tk_all_gift, tk_all_recovery). */
        void onAllActionItemClick(View item);
    }

    private final PopupWindow popupWindow;
    private OnTKAllActionItemClickListener listener;

    public TKAllActionPopupView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tk_popup_all_action, null);
        // The last argument makes the popup focusable, so it takes key input such as back while it
        // is open.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background set, touches outside close the popup; the transparent color adds no
        // visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAllActionItemClick(v);
                }
                // Closes after every item, with or without a listener, so a dismiss listener fires
                // each time.
                dismiss();
            }
        };
        view.findViewById(R.id.tk_all_mute).setOnClickListener(click);
        view.findViewById(R.id.tk_all_talk).setOnClickListener(click);
        view.findViewById(R.id.tk_all_gift).setOnClickListener(click);
        view.findViewById(R.id.tk_all_recovery).setOnClickListener(click);
    }

    public void setTKAllActionItemClickListener(OnTKAllActionItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void show(View anchor) {
        // Opens below the anchor, aligned with its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
