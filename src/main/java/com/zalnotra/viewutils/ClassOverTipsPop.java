/*
 * Shows a reusable popup under an anchor with the over-time text and an optional end button.
 * Pressing the button closes the popup, deletes the room's "ClassBegin" message for everyone with
 * recordchat set, then calls RoomClient.onClassDismiss. The popup and its click handler are made
 * once and reused, so later calls only change the text and the button's visibility.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the teacher that the class time is over, and lets the teacher end the class now.
 */
public class ClassOverTipsPop {

    private final Activity activity;
    private PopupWindow popupWindow;

    public ClassOverTipsPop(Activity activity) {
        this.activity = activity;
    }

    /** Shows the tip under the anchor; canEnd gives it an end-class button; minutes: how long ago time was up. */
    public void showDownPopwindow(View anchor, boolean canEnd, String minutes) {
        // If the anchor has no window token or the screen is finishing, nothing is made or shown.
        if (activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_class_over, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            contentView.findViewById(R.id.txt_class_over_end).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the room calls, so it is already gone if they throw.
                    dismissDownPopwindow();
                    try {
                        TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all",
                                new JSONObject().put("recordchat", true).toString());
                    } catch (JSONException e) {
                        // JSONObject.put fails only on a null key, which this fixed key never is,
                        // so the checked exception is turned unchecked.
                        throw new IllegalStateException(e);
                    }
                    RoomClient.getInstance().onClassDismiss();
                }
            });
        }
        View contentView = popupWindow.getContentView();
        ((TextView) contentView.findViewById(R.id.txt_class_over_tip)).setText(activity.getString(R.string.class_over_tip, minutes));
        // Set on every show, so a later call without canEnd hides a button that was shown before.
        contentView.findViewById(R.id.txt_class_over_end).setVisibility(canEnd ? View.VISIBLE : View.GONE);
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismissDownPopwindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
