/*
 * Keeps one app-wide popup listing the users whose hand is up, fed by MemberRaiseHandutil. The
 * popup and its adapter are built once per activity and then reused. The adapter holds the hands
 * list itself, so notifyList refills that same list in place and then tells the adapter. Showing
 * again while the popup is open only refreshes the list.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.adapter.TeacherRaseHandAdapter;
import com.zalnotra.utils.MemberRaiseHandutil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's list of the users with a hand up, beside the hand counter, with stage, pen and audio controls for
 * each (TeacherRaseHandAdapter).
 */
public class TeacherRaseHandPopWindowUtil {

    private static TeacherRaseHandPopWindowUtil instance;
    private final List<RoomUser> hands = new ArrayList<>();
    private PopupWindow popupWindow;
    private TeacherRaseHandAdapter adapter;
    /**
     * Weak, so the singleton does not keep a finished activity alive; a cleared reference also
     * forces a rebuild on the next show.
     */
    private WeakReference<Activity> owner;

    public static synchronized TeacherRaseHandPopWindowUtil getInstance() {
        if (instance == null) {
            instance = new TeacherRaseHandPopWindowUtil();
        }
        return instance;
    }

    public void showPopupWindow(Activity activity, View anchor) {
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        // Rebuilt on first use or when a different activity shows it, so the list's views and
        // adapter belong to the current activity's context.
        if (popupWindow == null || owner == null || owner.get() != activity) {
            owner = new WeakReference<>(activity);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_teacher_rase_hand, null);
            RecyclerView list = contentView.findViewById(R.id.rv_rase_hand);
            list.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new TeacherRaseHandAdapter(activity, hands, R.layout.tk_item_teacher_rase_hand);
            list.setAdapter(adapter);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setOutsideTouchable(true);
        }
        notifyList();
        if (!popupWindow.isShowing()) {
            // measure(0, 0) is UNSPECIFIED both ways, which gives the natural width used for the
            // horizontal offset.
            popupWindow.getContentView().measure(0, 0);
            // showAsDropDown places the popup's top-left at the anchor's bottom-left. The offsets
            // shift it left by its own width and up by the anchor's height. A 300-wide popup
            // beside a 48-high anchor gets (-300, -48), putting its right edge on the anchor's
            // left edge and its top level with the anchor's top.
            popupWindow.showAsDropDown(anchor, -popupWindow.getContentView().getMeasuredWidth(), -anchor.getHeight());
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** The list shows who has a hand up now. */
    public void notifyList() {
        // Uses clear and addAll rather than a new list, because the adapter keeps a reference to
        // this one.
        hands.clear();
        hands.addAll(MemberRaiseHandutil.getAllRaseHandList());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
