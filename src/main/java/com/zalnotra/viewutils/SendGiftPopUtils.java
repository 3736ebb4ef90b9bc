/*
 * Shows the room's trophies in a grid inside a PopupWindow centred on an anchor, and sends the
 * picked trophy to a map of users through RoomOperation. The trophy list always comes from
 * RoomInfo's instance, so preLoadImage warms Glide's cache for the same images the picker later
 * loads. deleteImage dismisses the picker and clears Glide's memory cache. The single popupWindow
 * field holds the latest picker, and showing a new one dismisses the old one first.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.entity.Trophy;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;

import java.util.HashMap;

/**
 * Giving gifts: the room's trophies to pick from, and the gift sent to the chosen users.
 */
public class SendGiftPopUtils {

    private final Activity activity;
    private PopupWindow popupWindow;

    public SendGiftPopUtils(Activity activity) {
        this.activity = activity;
    }

    /** Loads the trophies' pictures ahead, so the picker shows them at once. */
    public void preLoadImage() {
        for (Trophy trophy : RoomInfo.getInstance().getTrophyList()) {
            Glide.with(activity).load(trophy.getTrophyimg()).preload();
        }
    }

    /** Sends the trophy to the users. */
    public void sendGift(Trophy trophy, HashMap<String, RoomUser> users) {
        RoomOperation.getInstance().sendGift(users, trophy, activity);
    }

    /**
     * Shows the trophies width by height over the middle of the anchor; picking one sends it to the users (as the
     * reward of everyone on stage when rewardAll). offsetY moves the picker down (a notch's height when isHaiping).
     */
    public void showSendGiftPop(int width, int height, View anchor, final HashMap<String, RoomUser> users,
                                boolean isHaiping, int offsetY, final boolean rewardAll) {
        // An anchor without a window token is not attached to a window, so there is nothing to
        // show the popup over and the method returns.
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_send_gift, null);
        GridLayout grid = contentView.findViewById(R.id.grid_trophy);
        for (final Trophy trophy : RoomInfo.getInstance().getTrophyList()) {
            View item = LayoutInflater.from(activity).inflate(R.layout.tk_item_trophy, grid, false);
            Glide.with(activity).load(trophy.getTrophyimg()).into((ImageView) item.findViewById(R.id.img_trophy));
            ((TextView) item.findViewById(R.id.txt_trophy_name)).setText(trophy.getTrophyname());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rewardAll) {
                        RoomOperation.getInstance().sendGiftrewardAll(users, trophy, activity);
                    } else {
                        sendGift(trophy, users);
                    }
                    // Item clicks read the field, which then holds the popup this grid belongs to,
                    // because a newer picker would already have dismissed this one.
                    popupWindow.dismiss();
                }
            });
            grid.addView(item);
        }
        contentView.findViewById(R.id.img_send_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A measure spec of 0 is UNSPECIFIED, so the content reports its full height at exactly
        // the given width.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        // The picker is never taller than height: with height 500 and content measuring 620 it
        // gets 500, and with content measuring 300 it gets 300.
        popupWindow.setHeight(Math.min(height, contentView.getMeasuredHeight()));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // getLocationInWindow gives window coordinates. Example: an anchor at (100, 50) sized 600
        // by 800, with a picker 400 wide and 500 high, puts the picker at x = 100 + 100 = 200 and
        // y = 50 + 150 = 200. offsetY is added only when isHaiping.
        popupWindow.showAtLocation(anchor, android.view.Gravity.START | android.view.Gravity.TOP,
                location[0] + (anchor.getWidth() - width) / 2,
                location[1] + (anchor.getHeight() - popupWindow.getHeight()) / 2 + (isHaiping ? offsetY : 0));
    }

    /** Leaving: the picker goes, and the trophies' pictures are let go. */
    public void deleteImage(Activity activity) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Glide.get returns the app-wide Glide instance, so this clears its whole memory cache,
        // not only the trophy images.
        Glide.get(activity).clearMemory();
    }
}
