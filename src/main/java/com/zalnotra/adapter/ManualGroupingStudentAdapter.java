/*
 * Shows a selectable list of students for manual grouping, one row per ManualGroupingStudentBean
 * with a nickname and a selection icon. Each bean carries two flags: isChecked picks the selected
 * or default icon, and isTag decides whether the row can be picked at all. Tapping a selectable
 * row hands the position and the opposite of its checked state to the registered
 * ManualGroupingStudentAdapterClick; the adapter never changes the bean itself. Tapping an
 * unselectable row looks the student up in RoomSession.memberList by peer id and may show a toast
 * chosen from the member's version and device properties.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.velmeren.room.entity.RoomUser;

import java.util.List;

public class ManualGroupingStudentAdapter extends RecyclerView.Adapter<ManualGroupingStudentAdapter.MyRecyclerHolder> {

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View view;
    private Context mContent;
    private List<ManualGroupingStudentBean> mList;

    public ManualGroupingStudentAdapter(Context mcontent, List<ManualGroupingStudentBean> mlist) {
        mContent = mcontent;
        mList = mlist;
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        view = LayoutInflater.from(mContent).inflate(R.layout.manual_grouping_student_adapter,
                parent, false);
        MyRecyclerHolder myRecyclerHolder = new MyRecyclerHolder(view);
        return myRecyclerHolder;
    }

    @Override
    public void onBindViewHolder(ManualGroupingStudentAdapter.MyRecyclerHolder holder, final int position) {
        final MyRecyclerHolder myRecyclerHolder = holder;
        myRecyclerHolder.tv_manual_grouping_student.setText(mList.get(position).getNickName());
        if (mList.get(position).isChecked()) {
            myRecyclerHolder.iv_manual_grouping_student.setImageResource(R.drawable.tk_manual_grouping_selected);
        } else {
            myRecyclerHolder.iv_manual_grouping_student.setImageResource(R.drawable.tk_manual_grouping_default);
        }

        //不可选时，显示不可选中的状态
        if (!mList.get(position).isTag()) {
            // This runs after the checked icon is set, so an unselectable row shows the
            // unclickable icon even when it is checked.
            myRecyclerHolder.iv_manual_grouping_student.setImageResource(R.drawable.tk_manual_grouping_unclick);
        }

        myRecyclerHolder.cl_manual_grouping_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可选时点击切换选中，否则提示原因
                if (mList.get(position).isTag()) {
                    // The listener must be set through setManualGroupingStudentAdapterClick before
                    // a selectable row is tapped. The adapter only reports the wanted new state
                    // and leaves updating the bean and redrawing to the listener.
                    manualGroupingStudentAdapterClick.itemClick(position, !mList.get(position).isChecked());
                } else {
                    toastTip(mList.get(position).getPeerId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_manual_grouping_student;
        private final TextView tv_manual_grouping_student;
        private final ConstraintLayout cl_manual_grouping_student;

        public MyRecyclerHolder(View view) {
            super(view);
            iv_manual_grouping_student = view.findViewById(R.id.iv_manual_grouping_student);
            tv_manual_grouping_student = view.findViewById(R.id.tv_manual_grouping_student);
            cl_manual_grouping_student = view.findViewById(R.id.cl_manual_grouping_student);
        }
    }

    /**
     * itemClick receives the tapped position and the checked value the row should take, the
     * inverse of its current one.
     */
    public interface ManualGroupingStudentAdapterClick {
        void itemClick(int position, boolean b);
    }

    public void setManualGroupingStudentAdapterClick(ManualGroupingStudentAdapterClick ManualGroupingStudentAdapterClick) {
        manualGroupingStudentAdapterClick = ManualGroupingStudentAdapterClick;
    }

    private ManualGroupingStudentAdapterClick manualGroupingStudentAdapterClick;

    /**
     * Scans every member for a matching peer id and picks at most one toast, in priority order:
     * tkVersion below 9, then tk_lowConsume equal to 0, then devicetype MobileBrowser. A present
     * tk_lowConsume that is not 0 ends the checks with no toast, and a peer id missing from
     * memberList gets none either.
     */
    private void toastTip(String curPeerid) {
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser user = RoomSession.memberList.get(i);
            if (curPeerid.equals(RoomSession.memberList.get(i).getPeerId())) {
                // tkVersion must parse as an integer; a null or non-numeric value throws
                // NumberFormatException here.
                if (Integer.parseInt(user.getTkVersion()) < 9) {
                    TKToast.showToast(mContent.getApplicationContext(), mContent.getString(R.string.group_version_tip));
                } else if (user.getProperties().containsKey("tk_lowConsume")) {
                    boolean isLowEquip;
                    if (user.getProperties().get("tk_lowConsume") instanceof Integer) {
                        // An Integer is compared through its text form, so Integer 0 and String
                        // "0" both mark low equipment; a value of any other type fails the String
                        // cast below.
                        isLowEquip = "0".equals(String.valueOf(user.getProperties().get("tk_lowConsume"))) ? true : false;
                    } else {
                        isLowEquip = "0".equals((String) user.getProperties().get("tk_lowConsume")) ? true : false;
                    }
                    if (isLowEquip) {
                        TKToast.showToast(mContent.getApplicationContext(), mContent.getString(R.string.group_low_equipment_tip));
                    }
                } else if (user.getProperties().containsKey("devicetype")) {
                    boolean isPhoneBrowser = false;
                    if (user.getProperties().get("devicetype") instanceof String) {
                        // Only a String devicetype equal to MobileBrowser triggers the browser
                        // toast; any other value or type leaves isPhoneBrowser false.
                        isPhoneBrowser = "MobileBrowser".equals((String) user.getProperties().get("devicetype")) ? true : false;
                    }

                    if (isPhoneBrowser) {
                        TKToast.showToast(mContent.getApplicationContext(), mContent.getString(R.string.group_phone_browser_tip));
                    }
                }
            }
        }
    }
}
