/*
 * Keeps one popup that lists room users through a LiveUserListAdapter given the list passed in, so
 * changes the room makes to that list appear after a notify call. The popup is built on the first
 * show and kept. Each show sets its size, refreshes the title count and rows, and places it at the
 * window's right edge, level with parent's top. Every dismissal, by the close button or otherwise,
 * reaches the CloseMemberListWindow listener. notyfyMemberListAdapter and setTiteNumber do nothing
 * until the first show has built the views.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.adapter.LiveUserListAdapter;

import java.util.ArrayList;

/**
 * The member list at the right of the room, under its title-bar button: the other users with the teacher's
 * controls for each (LiveUserListAdapter) and their number in the title. Closing it tells the screen.
 */
public class MemberListPopupWindowUtils {

    public interface CloseMemberListWindow {
        void close_member_list_window();
    }

    private final Activity activity;
    /**
     * Handed to the adapter and read for the title count. This class never changes it.
     */
    private final ArrayList<RoomUser> memberList;
    private final boolean isLargeClass;
    private PopupWindow popupWindow;
    private LiveUserListAdapter adapter;
    private TextView title;
    /**
     * Told on every dismissal; it may stay null.
     */
    private CloseMemberListWindow closeMemberListWindow;

    /** memberList: RoomSession.memberList, which the room keeps current; isLargeClass: a large class's list. */
    public MemberListPopupWindowUtils(Activity activity, ArrayList<RoomUser> memberList, boolean isLargeClass) {
        this.activity = activity;
        this.memberList = memberList;
        this.isLargeClass = isLargeClass;
    }

    public void setPopupWindowClick(CloseMemberListWindow closeMemberListWindow) {
        this.closeMemberListWindow = closeMemberListWindow;
    }

    /** Shows the list width by height at the right of parent, level with the button (anchor). */
    public void showMemberListPopupWindow(View parent, View anchor, int width, int height) {
        // Skipped while the activity is finishing or parent is not attached to a window.
        if (activity.isFinishing() || parent.getWindowToken() == null) {
            return;
        }
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_member_list, null);
            title = contentView.findViewById(R.id.txt_member_list_title);
            RecyclerView list = contentView.findViewById(R.id.rv_member_list);
            list.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter is given memberList itself, the same object the title count reads.
            adapter = new LiveUserListAdapter(activity, memberList, R.layout.tk_item_live_user);
            list.setAdapter(adapter);
            // The close button only dismisses; the dismiss listener then tells the screen.
            contentView.findViewById(R.id.img_member_list_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
            popupWindow = new PopupWindow(contentView, width, height);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Runs for every dismissal, including dismissPopupWindow calls made by the screen
            // itself.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (closeMemberListWindow != null) {
                        closeMemberListWindow.close_member_list_window();
                    }
                }
            });
        }
        // The size is set on every call, so the values from the latest show are the ones used.
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // Passing 0 makes the title count the members now in the list.
        setTiteNumber(0);
        adapter.notifyDataSetChanged();
        if (!popupWindow.isShowing()) {
            int[] location = new int[2];
            parent.getLocationInWindow(location);
            // END | TOP with x 0 docks the list to the right edge. y is parent's top within the
            // window.
            popupWindow.showAtLocation(parent, Gravity.END | Gravity.TOP, 0, location[1]);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPopupWindow() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** The list shows the members as they are now. */
    public void notyfyMemberListAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The number in the title: number, or the members listed when 0. */
    public void setTiteNumber(int number) {
        if (title != null) {
            // Example: with 20 members listed, setTiteNumber(35) shows 35 and setTiteNumber(0)
            // shows 20. A negative number also falls back to the list size.
            title.setText(activity.getString(R.string.member_list_title, number > 0 ? number : memberList.size()));
        }
    }
}
