/*
 * Writes the same title text to two static TextViews held elsewhere, skipping either one when it
 * is null. In a group, the text is the group string and the index; otherwise it is the discussing
 * string.
 */
package com.zalnotra.utils;

import android.app.Activity;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.view.ClassRoomTitleBarView;

/**
 * The title bar's mark of a group discussion: the group the user is in ("Group 2"), or, without one, that groups are
 * discussing. The playback bar has the same mark for a playback viewer.
 */
public class GroupTitleUtil {

    public static void setTitle(Activity activity, boolean inGroup, String index) {
        if (ClassRoomTitleBarView.tv_group_discussing != null) {
            ClassRoomTitleBarView.tv_group_discussing.setText(title(activity, inGroup, index));
        }
    }

    public static void setPlayBackTitle(Activity activity, boolean inGroup, String index) {
        // Only a user whose role is -1 gets the playback title; any other role leaves the playback
        // bar as it is.
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1 && TKBaseRootHolder.play_back_tv_group_discussing != null) {
            TKBaseRootHolder.play_back_tv_group_discussing.setText(title(activity, inGroup, index));
        }
    }

    private static String title(Activity activity, boolean inGroup, String index) {
        // For example, inGroup with index "2" gives the group string, a space and "2"; when not in
        // a group, the index is ignored.
        return inGroup ? activity.getString(R.string.group) + " " + index : activity.getString(R.string.group_discussing);
    }
}
