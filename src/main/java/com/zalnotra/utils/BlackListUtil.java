/*
 * Keeps this user's blacklist flag in two places: the static ISBLACKLISTT for quick reads, and the
 * stored settings keyed by the user's own peer id, so it outlasts a rejoin. setBlackList sets both
 * and updates the chat views; clearBlackListSp drops both.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.viewutils.InputWindowPop;
import com.velmeren.room.TKRoomManager;

/**
 * Whether this user is on the room's blacklist (may not chat). The flag is kept by peer id, so a user who comes
 * back to the class stays on it, until the class ends.
 */
public class BlackListUtil {

    /**
     * Held in memory only; setBlackList and clearBlackListSp keep it in step with the stored
     * value.
     */
    public static boolean ISBLACKLISTT = false;

    /** Puts this user on the blacklist or takes it off: the chat input says so, and closes when on it. */
    public static void setBlackList(Context context, boolean inBlackList, TextView inputView, InputWindowPop inputWindowPop) {
        ISBLACKLISTT = inBlackList;
        SharePreferenceUtil.putBoolean(context, TKRoomManager.getInstance().getMySelf().getPeerId(), inBlackList);
        if (inputView != null) {
            inputView.setText(context.getString(inBlackList ? R.string.no_say_something : R.string.say_something));
        }
        // Only when the user is put on the list do both chat windows close; a null window is
        // skipped, as a null input view is above.
        if (inBlackList && inputWindowPop != null) {
            inputWindowPop.dismissPopupWindow();
            inputWindowPop.dismissInputPopupWindow();
        }
    }

    /** The class is over: this user's kept blacklist flag goes. */
    public static void clearBlackListSp(Context context) {
        ISBLACKLISTT = false;
        SharePreferenceUtil.remove(context, TKRoomManager.getInstance().getMySelf().getPeerId());
    }
}
