/*
 * Decides, at most once per classroom screen, whether to offer speed mode, and shows a centered
 * prompt for it. check sums packet totals and losses over RoomSession.downListData. It stops there
 * when the user was already asked, when the title bar's speed-mode switch is on, or when
 * SpeedModeUtil.shouldSkipSpeedPop says to skip; otherwise it marks the user as asked and posts
 * the prompt onto the parent's queue. Accepting stores the speedmode preference and checks the
 * switch, while declining notifies the CloseSpeedModeWindow callback. setPopupWindowClick installs
 * that callback and clears asked.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.entity.DownNetWorkBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.SpeedModeUtil;

/**
 * Speed mode (others' videos off when the network or the device is slow): once a classroom screen, a busy device or
 * streams losing packets bring the prompt; taking speed mode turns the title bar's switch on (and is remembered), the
 * screen hears when the prompt closes without it.
 */
public class SpeedModePopupWindow {

    public interface CloseSpeedModeWindow {
        void close_speed_mode_window();
    }

    private static SpeedModePopupWindow instance;
    private CloseSpeedModeWindow closeSpeedModeWindow;
    private PopupWindow popupWindow;
    /**
     * Set before the prompt is posted, so further checks do nothing while it is pending or shown;
     * only setPopupWindowClick clears it.
     */
    private boolean asked;

    public static synchronized SpeedModePopupWindow getInstance() {
        if (instance == null) {
            instance = new SpeedModePopupWindow();
        }
        return instance;
    }

    /** A classroom screen: it has not been asked yet. */
    public void setPopupWindowClick(CloseSpeedModeWindow closeSpeedModeWindow) {
        this.closeSpeedModeWindow = closeSpeedModeWindow;
        asked = false;
    }

    /**
     * Another video to play: unless asked already or in speed mode, the prompt shows over parent (once it is in the
     * window) when the device is busy or the played streams lose packets (RoomSession.downListData).
     */
    public void check(final Activity activity, final View parent) {
        // Summed as longs over every stream: streams of 1000 and 500 packets that lost 30 and 20
        // give 1500 and 50.
        long totalPackets = 0;
        long packetsLost = 0;
        for (DownNetWorkBean stream : RoomSession.downListData) {
            totalPackets += stream.getTotalPackets();
            packetsLost += stream.getPacketsLost();
        }
        if (asked || ClassRoomTitleBarView.cb_speed_mode.isChecked() || SpeedModeUtil.shouldSkipSpeedPop(activity, totalPackets, packetsLost)) {
            return;
        }
        asked = true;
        // View.post runs the show later on the UI thread, held until the parent is attached if it
        // is not yet. The finishing check skips an activity that closed in the meantime.
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    showPopupWindow(activity, parent);
                }
            }
        });
    }

    private void showPopupWindow(final Activity activity, View parent) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_speed_mode, null);
        contentView.findViewById(R.id.txt_speed_mode_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved as the speedmode preference before the title bar's switch is
                // checked.
                SharePreferenceUtil.putBoolean(activity, "speedmode", true);
                popupWindow.dismiss();
                ClassRoomTitleBarView.cb_speed_mode.setChecked(true);
            }
        });
        contentView.findViewById(R.id.txt_speed_mode_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining saves nothing; asked stays true, so this screen is not asked again.
                popupWindow.dismiss();
                if (closeSpeedModeWindow != null) {
                    closeSpeedModeWindow.close_speed_mode_window();
                }
            }
        });
        // Created without focus, unlike the settings popup, so back presses go to the activity
        // instead of closing the prompt.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
