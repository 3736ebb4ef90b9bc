/*
 * Binds one row per group bean: a title, a student count, a flexbox of student nicknames and two
 * toggle buttons, one to join a group's discussion and one to view it. onBindViewHolder runs
 * visibility, then data, then click wiring for each row. When any bean has group id "unGrouped",
 * position 0 is treated as the ungrouped row, with its own label and a popup checkbox, and the
 * groups after it are numbered from 1 by position; otherwise a row is numbered position + 1.
 * Button taps report to the clickItem listener and publish or delete "DiscussionOrView" room
 * messages through TKRoomManager. The two synchronize-teacher views passed in belong to the host
 * screen and are shown only while no group is in view state.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.toolcase.UnGroupedPopupWindow;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.KeyBoardUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.velmeren.room.TKRoomManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RandomGroupingDetailsAdapter extends RecyclerView.Adapter<RandomGroupingDetailsAdapter.MyRecyclerHolder> {

    private List<RandomGroupingDetailsBean> list;
    private Context mContent;
    private View view;
    /**
     * Set to true on the first bind that finds an "unGrouped" bean and never set back to false, so
     * the numbering scheme it selects holds for later binds too.
     */
    private boolean isContainUnGrouped = false;
    /**
     * Shared by every row; each bind recomputes their visibility from the whole list, not just the
     * bound row.
     */
    private CheckBox cb_synchronize_teacher;
    private TextView tv_synchronize_teacher;
    /**
     * Both button handlers call this without a null check, so setClick must run before any button
     * can be tapped.
     */
    private clickItem click = null;
    /**
     * Number of groups whose sidelinesState is not 1, recomputed on every bind.
     */
    private int showSynchronizeButton = 0;

    /**
     * whichButton is 0 for the discussion button and 1 for the view button; state is true when the
     * tap starts the action (bean state was 0) and false when it ends it; groupName is the title
     * text currently shown in the row.
     */
    public interface clickItem {
        void operationItem(int position, int whichButton, boolean state,
                           String groupName);
    }

    public void setClick(clickItem click) {
        this.click = click;
    }

    public RandomGroupingDetailsAdapter(Context mContent, List<RandomGroupingDetailsBean> list, CheckBox cb_synchronize_teacher, TextView tv_synchronize_teacher) {
        this.mContent = mContent;
        this.list = list;
        this.cb_synchronize_teacher = cb_synchronize_teacher;
        this.tv_synchronize_teacher = tv_synchronize_teacher;

    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps only the most recently inflated row; each holder keeps its own views.
        view = LayoutInflater.from(mContent).inflate(R.layout.random_grouping_details_adapter, parent, false);
        MyRecyclerHolder recyclerHolder = new MyRecyclerHolder(view);
        return recyclerHolder;
    }

    @Override
    public void onBindViewHolder(MyRecyclerHolder holder, int position) {
        initVisibility(holder, position);
        initData(holder, position);
        initOnClick(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void initVisibility(MyRecyclerHolder holder, int position) {
        // Scans the whole list on every bind to find the ungrouped bean.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGroupId().equals("unGrouped")) isContainUnGrouped = true;
        }
        // If the language string is empty, the title and count are left untouched, so a recycled
        // row keeps whatever text it last showed.
        String sysytemLanguage = GetSystenLanguageUtil.getSysytemLanguage(mContent);
        if (isContainUnGrouped) {
            if (!TextUtils.isEmpty(sysytemLanguage)) {
                // With an ungrouped row, the position itself is the group number: position 2 shows
                // "2" followed by the group string for zh-CN or zh-TW, and the group string, a
                // space and "2" otherwise.
                if (position == 0) {
                    holder.group_name_item.setText(mContent.getString(R.string.ungrouped));
                    holder.group_name_item_num.setText("(" + list.get(position).getStudentData().size() + ")");
                } else {
                    if (sysytemLanguage.contains("zh-CN") || sysytemLanguage.contains("zh-TW")) {
                        holder.group_name_item.setText(position + mContent.getString(R.string.group));
                        holder.group_name_item_num.setText("(" + list.get(position).getStudentData().size() + ")");
                    } else {
                        holder.group_name_item.setText(mContent.getString(R.string.group) + " " + position);
                        holder.group_name_item_num.setText("(" + list.get(position).getStudentData().size() + ")");
                    }
                }
            }

            // The ungrouped row shows only the question checkbox; its two buttons stay hidden
            // whatever isShowButton says.
            if (position == 0) {
                holder.cb_random_group_question.setVisibility(View.VISIBLE);
                holder.group_view_item.setVisibility(View.GONE);
                holder.group_join_discussion_item.setVisibility(View.GONE);
            } else {
                holder.cb_random_group_question.setVisibility(View.GONE);
                if (list.get(position).isShowButton()) {
                    holder.group_view_item.setVisibility(View.VISIBLE);
                    holder.group_join_discussion_item.setVisibility(View.VISIBLE);
                } else {
                    holder.group_view_item.setVisibility(View.GONE);
                    holder.group_join_discussion_item.setVisibility(View.GONE);
                }
            }
        } else {
            if (!TextUtils.isEmpty(sysytemLanguage)) {
                if (sysytemLanguage.contains("zh-CN") || sysytemLanguage.contains("zh-TW")) {
                    // Without an ungrouped row, numbering starts at 1, so position 0 is shown as
                    // group 1.
                    holder.group_name_item.setText((position + 1) + mContent.getString(R.string.group));
                    holder.group_name_item_num.setText("(" + list.get(position).getStudentData().size() + ")");
                } else {
                    holder.group_name_item.setText(mContent.getString(R.string.group) + " " + (position + 1));
                    holder.group_name_item_num.setText("(" + list.get(position).getStudentData().size() + ")");
                }
            }

            if (list.get(position).isShowButton()) {
                holder.group_view_item.setVisibility(View.VISIBLE);
                holder.group_join_discussion_item.setVisibility(View.VISIBLE);
            } else {
                holder.group_view_item.setVisibility(View.GONE);
                holder.group_join_discussion_item.setVisibility(View.GONE);
            }
        }

    }

    private void initData(MyRecyclerHolder holder, int position) {
        // Recycled holders still hold the previous group's nickname views, so they are cleared
        // before new ones are added.
        holder.fl_group_student_name_item.removeAllViews();
        // A state of 0 gives the blue "join" styling; any other value gives the red "exit"
        // styling.
        if (list.get(position).getParticipateDiscussionState() == 0) {
            holder.group_join_discussion_item.setText(mContent.getString(R.string.join_discussion));
            holder.group_join_discussion_item.setTextColor(mContent.getColor(R.color.color_3997F8));
            holder.group_join_discussion_item.setBackground(mContent.getDrawable(R.drawable.bg_e4f2ff_26));
        } else {
            holder.group_join_discussion_item.setText(mContent.getString(R.string.exit_discussion));
            holder.group_join_discussion_item.setTextColor(mContent.getColor(R.color.white));
            holder.group_join_discussion_item.setBackground(mContent.getDrawable(R.drawable.bg_eb4e3d_26));
        }

        // Same scheme for viewing: sidelinesState 0 shows "view", anything else shows "exit view".
        if (list.get(position).getSidelinesState() == 0) {
            holder.group_view_item.setText(mContent.getString(R.string.view));
            holder.group_view_item.setTextColor(mContent.getColor(R.color.color_3997F8));
            holder.group_view_item.setBackground(mContent.getDrawable(R.drawable.bg_e4f2ff_26));
        } else {
            holder.group_view_item.setText(mContent.getString(R.string.exit_view));
            holder.group_view_item.setTextColor(mContent.getColor(R.color.white));
            holder.group_view_item.setBackground(mContent.getDrawable(R.drawable.bg_eb4e3d_26));
        }

        // Starts at the list size and subtracts one per bean with sidelinesState 1, so the sync
        // views show only when no group is viewed; e.g. with 4 groups and one viewed the count is
        // 3, not 4, and both views are hidden.
        showSynchronizeButton = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSidelinesState() == 1) {
                showSynchronizeButton -= 1;
            }
        }

        cb_synchronize_teacher.setVisibility(showSynchronizeButton == list.size() ? View.VISIBLE : View.GONE);
        tv_synchronize_teacher.setVisibility(showSynchronizeButton == list.size() ? View.VISIBLE : View.GONE);

        // Adds one TextView per student, each wrapped in a vertical LinearLayout; the 15dp left
        // margin goes through dp2px while the other margins and the padding are raw pixels.
        for (int i = 0; i < list.get(position).getStudentData().size(); i++) {
            TextView textView = new TextView(mContent);
            textView.setPadding(10, 10, 10, 10);
            textView.setText(list.get(position).getStudentData().get(i).getNickName());
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(KeyBoardUtil.dp2px(mContent, 15), 10, 0, 10);
            textView.setLayoutParams(params);
            LinearLayout linearLayout = new LinearLayout(mContent);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(textView);
            holder.fl_group_student_name_item.addView(linearLayout);
        }
    }

    private void initOnClick(MyRecyclerHolder holder, int position) {
        holder.cb_random_group_question.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Created lazily on the first check; a new listener is attached on each bind, so a
            // rebound row starts with no popup.
            private UnGroupedPopupWindow unGroupedPopupWindow;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (unGroupedPopupWindow == null) {
                        // Dismissing the popup unchecks the box, which calls back into
                        // onCheckedChanged with false and then closePop.
                        unGroupedPopupWindow = new UnGroupedPopupWindow(mContent) {
                            @Override
                            public void dismissListener() {
                                holder.cb_random_group_question.setChecked(false);
                            }
                        };
                    }
                    unGroupedPopupWindow.showUnGroupedPopupWindow(holder.cb_random_group_question);
                } else {
                    if (unGroupedPopupWindow != null) {
                        unGroupedPopupWindow.closePop();
                    }
                }
            }
        });
        holder.group_join_discussion_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from the bean at tap time, while position is the one captured
                // at bind time; this handler does not change the bean, so the button styling
                // changes only when a later bind sees a new state.
                int participateDiscussionState = list.get(position).getParticipateDiscussionState();
                String groupId = list.get(position).getGroupId();
                JSONObject jsonObject = new JSONObject();
                // A failed put is only printed; the message is still sent with whatever fields
                // were added.
                try {
                    jsonObject.put("type", "discussion");
                    jsonObject.put("groupid", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (participateDiscussionState == 0) {
                    click.operationItem(position, 0, true, holder.group_name_item.getText().toString());
                    // Starting publishes the group-id payload to "__all" tied to "ClassBegin";
                    // stopping deletes the message by the same name without a payload.
                    TKRoomManager.getInstance().pubMsg("DiscussionOrView", "DiscussionOrView", "__all", jsonObject.toString(), true, "ClassBegin", null);
                } else {
                    click.operationItem(position, 0, false, holder.group_name_item.getText().toString());
                    TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", "__all", null);
                }
            }
        });

        holder.group_view_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sidelinesState = list.get(position).getSidelinesState();
                String groupId = list.get(position).getGroupId();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "view");
                    jsonObject.put("groupid", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (sidelinesState == 0) {
                    click.operationItem(position, 1, true, holder.group_name_item.getText().toString());
                    TKRoomManager.getInstance().pubMsg("DiscussionOrView", "DiscussionOrView", "__all", jsonObject.toString(), true, "ClassBegin", null);
                    // Starting to view a group also deletes the "SynchronizeTeacherAV" message.
                    TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", null);
                } else {
                    click.operationItem(position, 1, false, holder.group_name_item.getText().toString());
                    TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", "__all", null);
                }
            }
        });
    }

    /**
     * Looks up each child view once when the row is inflated, so binding never calls findViewById.
     */
    public class MyRecyclerHolder extends RecyclerView.ViewHolder {
        private final TextView group_name_item;
        private final TextView group_name_item_num;
        private final TextView group_view_item;
        private final TextView group_join_discussion_item;
        private final FlexboxLayout fl_group_student_name_item;
        private final CheckBox cb_random_group_question;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            group_name_item = itemView.findViewById(R.id.group_name_item);
            group_name_item_num = itemView.findViewById(R.id.group_name_item_num);
            group_view_item = itemView.findViewById(R.id.group_view_item);
            group_join_discussion_item = itemView.findViewById(R.id.group_join_discussion_item);
            fl_group_student_name_item = itemView.findViewById(R.id.fl_group_student_name_item);
            cb_random_group_question = itemView.findViewById(R.id.cb_random_group_question);
        }
    }
}
