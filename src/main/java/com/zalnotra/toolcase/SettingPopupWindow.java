/*
 * Shows a settings popup with a front-camera switch at the top-right of the room, just below the
 * title bar's right part. The switch starts from the remembered frontCamera choice, and each
 * change updates that field and tells TKRoomManager which camera to use. Every show builds a new
 * popup after closing the previous one, and each dismissal is passed to the OnDisMissListener.
 * Because the instance from getInstance is shared, the camera choice outlives each popup.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;

/**
 * The classroom's settings under the title bar's settings button: which camera films this user.
 */
public class SettingPopupWindow {

    public interface OnDisMissListener {
        void onDisMiss();
    }

    private static SettingPopupWindow instance;
    private PopupWindow popupWindow;
    private OnDisMissListener onDisMissListener;
    /**
     * Defaults to the front camera; kept on the shared instance, so a new popup shows the last
     * choice.
     */
    private boolean frontCamera = true;

    public static synchronized SettingPopupWindow getInstance() {
        if (instance == null) {
            instance = new SettingPopupWindow();
        }
        return instance;
    }

    public void setOnDisMissListener(OnDisMissListener onDisMissListener) {
        this.onDisMissListener = onDisMissListener;
    }

    /** Shows the settings at the right of the room (parent), under the title bar's right part (topRight). */
    public void showPopupWindow(Activity activity, View parent, CompoundButton button, View topRight, boolean isHaiping) {
        // A finishing activity or a parent with no window token cannot host the popup, so nothing
        // is built or shown.
        if (activity.isFinishing() || parent.getWindowToken() == null) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_setting, null);
        CompoundButton camera = contentView.findViewById(R.id.cb_front_camera);
        camera.setChecked(frontCamera);
        camera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                frontCamera = isChecked;
                TKRoomManager.getInstance().selectCameraPosition(isChecked);
            }
        });
        // Closes any earlier popup before the field is replaced, so at most one is on screen; that
        // old popup still reports its dismissal to the listener.
        dissmis();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDisMissListener != null) {
                    onDisMissListener.onDisMiss();
                }
            }
        });
        int[] location = new int[2];
        topRight.getLocationInWindow(location);
        // Pinned to the parent's top end, with y at the bottom edge of topRight in window
        // coordinates: topRight at y 40 and 56 px high gives 96.
        popupWindow.showAtLocation(parent, Gravity.END | Gravity.TOP, 0, location[1] + topRight.getHeight());
    }

    /**
     * Does nothing when no popup was made or it is already closed.
     */
    public void dissmis() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
