/*
 * Shows a full-screen popup listing randomly formed student groups and drives group discussion
 * from it: regroup, start or continue, end, exit, and minimize. setPopVisibility stores the
 * activity, anchor view, group list, group count, message payload and discussion flag. When
 * showing, it calls initPopupWindow, which inflates the layout and binds views, then initData,
 * which fills the list and title-bar label, then initClick, which wires the listeners. Button
 * actions either act at once or go through showExceptionRemind, whose confirm callback publishes
 * or deletes room messages through TKRoomManager. minThisPop passes the current state to
 * MinimizeGroupingPopupWindow, plays an exit animation, then dismisses the popup and clears the
 * singleton. The list object, the static title-bar views and
 * ManualGroupDataHoldingUtil.randomButtonState are shared with other classes.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.adapter.RandomGroupingDetailsAdapter;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.LotteryVideoView;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.utils.ManualGroupDataHoldingUtil;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.viewutils.VideoCollectionUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton that also receives callbacks: view clicks, results from
 * AgainGroupingPopupWindow (randomJsonContent, close) and per-group button presses from the
 * adapter (operationItem).
 */
public class RandomGroupingDetailsPopupWindow implements View.OnClickListener, AgainGroupingPopupWindow.sendJsonData, RandomGroupingDetailsAdapter.clickItem {

    /**
     * Anchor view: its height becomes the top margin of the panel, it is the parent for
     * showAtLocation, and it is passed on to the regroup and minimize popups.
     */
    private View mRootView;
    private View contentView;
    private View view_random_top, view_random_fold,view_random_mantle;
    private View cl_random_bg;
    private TextView tv_random_people_num, view_random_title, tv_random_exit, tv_random_grouping_nums;
    private TextView tv_random_group_again, tv_random_start_discussion, tv_random_end_discussion,tv_random_synchronize_teacher;
    private RecyclerView rv_random_grouping;
    private CheckBox cb_random_synchronize_teacher;
    private RandomGroupingDetailsAdapter randomGroupingDetailsAdapter;
    private PopupWindow popupWindow;

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built object to
     * another thread.
     */
    private static volatile RandomGroupingDetailsPopupWindow instance;

    /**
     * Set true in showPopupWindow and false in dismiss.
     */
    private boolean isShow = false;
    /**
     * Chooses which bottom buttons are visible. It gates the synchronize checkbox and is passed to
     * the minimized popup.
     */
    private boolean isDiscussioning = false;
    /**
     * Set in initData when the list holds the "unGrouped" entry. That entry takes a list position,
     * so the displayed group number is the raw index instead of index + 1.
     */
    private boolean containUnGrouped = false;
    /**
     * Index of the last group whose participate or sidelines state is 1, or -1 when no group is
     * active.
     */
    private int groupNumber = -1;
    /**
     * Turned on by operationItem when a group is switched to sidelines. minThisPop then passes
     * false for the synchronize flag instead of the checkbox state.
     */
    private boolean buttomState = false;
    private View cl_random_parent;
    /**
     * Exit animation, loaded once and reused. Each minThisPop call replaces its listener.
     */
    private Animation animation;

    private Activity mActivity;
    private List<RandomGroupingDetailsBean> mDetailsBeans;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Group count text, shown after the "number of groups" label.
     */
    private String mGroupNum;
    /**
     * Payload for the DivideIntoGroup message. It is rebuilt when discussion starts, and converted
     * with changeSendData when discussion ends.
     */
    private String sendData;

    /**
     * Private, and throws if an instance already exists, so only getInstance creates objects while
     * the singleton is set. resetInstance clears it so a fresh object can be built.
     */
    private RandomGroupingDetailsPopupWindow() {
        if (null != instance) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock on the common path, and the
     * second check inside the lock stops two threads both constructing.
     */
    public static RandomGroupingDetailsPopupWindow getInstance() {
        if (null == instance) {
            synchronized (RandomGroupingDetailsPopupWindow.class) {
                if (null == instance) {
                    instance = new RandomGroupingDetailsPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false after dismiss, because dismiss sets popupWindow to null.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Touches the bound checkbox, so setPopVisibility must have shown the popup first.
     */
    public void changeAVButton(boolean isChecked) {
        cb_random_synchronize_teacher.setChecked(isChecked);
    }

    /**
     * Sets the sidelines state (viewDV "view") or the participate state (anything else) of the
     * group whose id equals groupNum, then refreshes the list. Deselecting only writes 0;
     * selecting also updates the title-bar label. The playback label is updated only when the
     * local user's role is -1.
     */
    public void changeDVButton(String groupNum, String viewDV, boolean isSelected) {
        // The first pass only finds out whether any entry is "unGrouped". That entry shifts every
        // real group by one position.
        boolean hidePosition = false;
        for (int i = 0; i < mDetailsBeans.size(); i++) {
            if (mDetailsBeans.get(i).getGroupId().equals("unGrouped")) {
                hidePosition = true;
            }
        }
        for (int i = 0; i < mDetailsBeans.size(); i++) {
            if (mDetailsBeans.get(i).getGroupId().equals(groupNum)) {
                if ("view".equals(viewDV)) {
                    if (isSelected) {
                        mDetailsBeans.get(i).setSidelinesState(1);
                        if (hidePosition) {
                            // With the "unGrouped" entry present, index i is shown as is. For
                            // [unGrouped, A, B] with groupNum B, i = 2 and the label reads 2.
                            // Without it, the else branch shows i + 1, so B in [A, B] reads 1 + 1
                            // = 2.
                            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + i + mActivity.getString(R.string.group) + ")");
                            ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
                            if(TKRoomManager.getInstance().getMySelf().getRole() == -1){
                                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + i + mActivity.getString(R.string.group) + ")");
                                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (i + 1) + mActivity.getString(R.string.group) + ")");
                            ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
                            if(TKRoomManager.getInstance().getMySelf().getRole() == -1){
                                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (i + 1) + mActivity.getString(R.string.group) + ")");
                                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                            }

                        }

                    } else {
                        mDetailsBeans.get(i).setSidelinesState(0);
                    }
                } else {
                    if (isSelected) {
                        mDetailsBeans.get(i).setParticipateDiscussionState(1);
                        if (hidePosition) {
                            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + i + mActivity.getString(R.string.group) + ")");
                            ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
                            if(TKRoomManager.getInstance().getMySelf().getRole() == -1){
                                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + i + mActivity.getString(R.string.group) + ")");
                                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (i + 1) + mActivity.getString(R.string.group) + ")");
                            ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
                            if(TKRoomManager.getInstance().getMySelf().getRole() == -1){
                                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (i + 1) + mActivity.getString(R.string.group) + ")");
                                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        mDetailsBeans.get(i).setParticipateDiscussionState(0);
                    }
                }
            }
        }

        // The adapter exists only after initData has run. The state changes above are made on the
        // list either way.
        if (randomGroupingDetailsAdapter != null)
            randomGroupingDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Stores every argument before branching, because initPopupWindow and initData read these
     * fields. Showing re-inflates the content each time. Hiding goes through dismiss, and update()
     * applies the touchable flag to a popup that is still present.
     */
    public void setPopVisibility(Activity activity, View mRootView, boolean isShow, String groupNum, List<RandomGroupingDetailsBean> detailsBeans, boolean discussioning, String sendData) {
        this.mRootView = mRootView;
        mActivity = activity;
        this.mGroupNum = groupNum;
        mDetailsBeans = detailsBeans;
        this.sendData = sendData;
        this.isDiscussioning = discussioning;
        if (!isShow) {
            dismiss();
            // dismiss() releases the popup, so it may be gone here
            if (popupWindow != null) {
                popupWindow.setTouchable(false);
            }
        } else {
            initPopupWindow();
            showPopupWindow(this.mRootView);
            popupWindow.setTouchable(true);
        }
        if (popupWindow != null) {
            popupWindow.update();
        }
    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow() {
        // Tablets and phones get different layouts. Both must define every id looked up below.
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_random_grouping_details, null);
        } else {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_random_grouping_details_phone, null);
        }
        // A 0 measure spec means UNSPECIFIED, so the content is measured at its natural size.
        contentView.measure(0, 0);
        // The PopupWindow is kept until dismiss sets it to null. Repeated shows only swap in the
        // new content view.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(contentView);
        // The translucent colour dims whatever lies behind the panel.
        popupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.color_99000000)));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.tk_group_in);
        cl_random_bg = contentView.findViewById(R.id.cl_random_bg);
        ConstraintLayout.LayoutParams top_layoutParams = (ConstraintLayout.LayoutParams) cl_random_bg.getLayoutParams();
        // Pushes the panel down by the anchor's height so it starts below the anchor. If the
        // anchor has not been laid out yet, its height and so the margin are 0.
        top_layoutParams.topMargin = mRootView.getHeight();
        cl_random_bg.setLayoutParams(top_layoutParams);
        tv_random_people_num = contentView.findViewById(R.id.tv_random_people_num);
        view_random_top = contentView.findViewById(R.id.view_random_top);
        view_random_title = contentView.findViewById(R.id.view_random_title);
        view_random_fold = contentView.findViewById(R.id.view_random_fold);
        tv_random_exit = contentView.findViewById(R.id.tv_random_exit);
        tv_random_grouping_nums = contentView.findViewById(R.id.tv_random_grouping_nums);
        rv_random_grouping = contentView.findViewById(R.id.rv_random_grouping);
        tv_random_group_again = contentView.findViewById(R.id.tv_random_group_again);
        cb_random_synchronize_teacher = contentView.findViewById(R.id.cb_random_synchronize_teacher);
        tv_random_synchronize_teacher = contentView.findViewById(R.id.tv_random_synchronize_teacher);
        tv_random_start_discussion = contentView.findViewById(R.id.tv_random_start_discussion);
        tv_random_end_discussion = contentView.findViewById(R.id.tv_random_end_discussion);
        view_random_mantle = contentView.findViewById(R.id.view_random_mantle);
        cl_random_parent = contentView.findViewById(R.id.cl_random_parent);
        //相关数据设置
        initData();
    }

    private void initData() {
        // Head count excludes auditors. For example, 30 members and 2 auditors gives "28" plus the
        // people string.
        tv_random_people_num.setText((RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()) + mActivity.getResources().getString(R.string.people));
        // A new layout manager is made for every freshly inflated RecyclerView, because a layout
        // manager cannot be attached to two RecyclerViews.
        if (linearLayoutManager != null) {
            linearLayoutManager = null;
        }
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter gets this list object plus the checkbox and its label, so the rows can
        // change the checkbox state.
        randomGroupingDetailsAdapter = new RandomGroupingDetailsAdapter(mActivity, mDetailsBeans, cb_random_synchronize_teacher,tv_random_synchronize_teacher);
        rv_random_grouping.setLayoutManager(linearLayoutManager);
        rv_random_grouping.setAdapter(randomGroupingDetailsAdapter);
        randomGroupingDetailsAdapter.setClick(this);
        tv_random_grouping_nums.setText(mActivity.getString(R.string.number_of_groups) + mGroupNum);
        if (mDetailsBeans != null) {
            // If several groups are flagged, the later index wins, so groupNumber ends as the last
            // flagged position.
            for (int i = 0; i < mDetailsBeans.size(); i++) {
                if (mDetailsBeans.get(i).getGroupId().equals("unGrouped")) {
                    containUnGrouped = true; //未分组的人数组 占用了原有的 position
                }
                if (1 == mDetailsBeans.get(i).getParticipateDiscussionState() || 1 == mDetailsBeans.get(i).getSidelinesState()) {
                    groupNumber = i;
                }
            }
            if (-1 != groupNumber) {
                // Same numbering rule as changeDVButton. With [unGrouped, A, B] and B active,
                // groupNumber = 2 shows 2 in the title bar. With [A, B] and B active, groupNumber
                // = 1 shows 1 + 1 = 2.
                if (containUnGrouped) {
                    ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + groupNumber + mActivity.getString(R.string.group) + ")");
                    if(TKRoomManager.getInstance().getMySelf().getRole() == -1){
                        TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (groupNumber+2) + mActivity.getString(R.string.group) + ")");
                        TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                    }
                } else {
                    ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (groupNumber + 1) + mActivity.getString(R.string.group) + ")");
                    if(TKRoomManager.getInstance().getMySelf().getRole() == -1){
                        TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (groupNumber+1) + mActivity.getString(R.string.group) + ")");
                        TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                    }
                }
                ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
            }
        }
        // During discussion only "end" is offered, and the title-bar tool and control buttons are
        // greyed and disabled. Otherwise start, regroup and exit are shown and the tools are
        // re-enabled.
        if (isDiscussioning) {
            tv_random_end_discussion.setVisibility(View.VISIBLE);
            tv_random_start_discussion.setVisibility(View.GONE);
            tv_random_group_again.setVisibility(View.GONE);
            tv_random_exit.setVisibility(View.GONE);
            setToolsBg(false);
        } else {
            tv_random_end_discussion.setVisibility(View.GONE);
            tv_random_start_discussion.setVisibility(View.VISIBLE);
            tv_random_group_again.setVisibility(View.VISIBLE);
            tv_random_exit.setVisibility(View.VISIBLE);
            setToolsBg(true);
        }
        // The static flag outlives this popup, so a rebuilt panel keeps offering "continue" after
        // a discussion was ended. onClick compares this text to decide whether to start at once or
        // ask first.
        if(ManualGroupDataHoldingUtil.randomButtonState){
            tv_random_start_discussion.setText(mActivity.getString(R.string.start_discussion));
        }else{
            tv_random_start_discussion.setText(mActivity.getString(R.string.continue_discussion));
        }
        initClick();
    }

    private void initClick() {
        tv_random_exit.setOnClickListener(this);
        tv_random_group_again.setOnClickListener(this);
        tv_random_start_discussion.setOnClickListener(this);
        tv_random_end_discussion.setOnClickListener(this);
        view_random_fold.setOnClickListener(this);
        // Lifting or cancelling a touch on the top strip or title minimizes the panel. Returning
        // true consumes every event, so nothing beneath receives them.
        view_random_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP | event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minThisPop();
                }
                return true;
            }
        });
        view_random_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP | event.getAction() == MotionEvent.ACTION_CANCEL) {
                    minThisPop();
                }
                return true;
            }
        });
        // The box only publishes anything during a discussion: checked publishes
        // SynchronizeTeacherAV with {"synchronize": true} to "__all", unchecked deletes it, and
        // either way the panel minimizes. Outside a discussion, the checked state is only read
        // later when discussion starts or the panel minimizes.
        cb_random_synchronize_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolean ischange = cb.isChecked();
                if (isDiscussioning) {
                    if (ischange) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("synchronize", ischange);
                            TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV",
                                    "__all", jsonObject.toString(), true, "ClassBegin", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", null);
                    }
                    minThisPop();
                }
            }
        });
    }

    /**
     * 显示popupWindow
     */
    private void showPopupWindow(View view) {
        // Builds the content on demand, and returns early if already visible so the popup is not
        // shown twice.
        isShow = true;
        if (contentView == null) {
            initPopupWindow();
        }
        if (popupWindow.isShowing()) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        int popupWidth = popupWindow.getWidth();
        int popupHeight = popupWindow.getHeight();
        // Shows only for a live activity, whose window the anchor belongs to. It then closes
        // GroupingPopupWindow so the two grouping panels are not on screen together.
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            GroupingPopupWindow.getInstance().dismiss();
        }
    }

    /**
     * Clears the singleton so the next getInstance builds a new object with fresh fields.
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * Sets popupWindow to null, so the next initPopupWindow creates a new PopupWindow and
     * isShowing reports false.
     */
    public void dismiss() {
        isShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Fold minimizes. Exit asks first (flag 1). Regroup opens AgainGroupingPopupWindow. Start
        // acts immediately when labelled "start", else asks (flag 2). End asks (flag 3).
        if (v.getId() == R.id.view_random_fold) {
            //缩小
            minThisPop();
        } else if (v.getId() == R.id.tv_random_exit) {
            //弹出提示信息，是否退出小组讨论
            showExceptionRemind(R.string.quit_group, mActivity.getString(R.string.quit_group_tip), mActivity.getString(R.string.no), mActivity.getString(R.string.exit), 1, null);
        } else if (v.getId() == R.id.tv_random_group_again) {
            //重新分组
            GroupingNumsUtil.initData();
            // GroupingNumsUtil is reset before the regroup popup opens. The mantle covers this
            // panel until randomJsonContent or close hides it, and registering this object routes
            // those callbacks back here.
            AgainGroupingPopupWindow.getInstance().setPopVisibility(mActivity, mRootView, true, true);
            view_random_mantle.setVisibility(View.VISIBLE);
            AgainGroupingPopupWindow.getInstance().setSendJsonData(this);
        } else if (v.getId() == R.id.tv_random_start_discussion) {
            //开始分组讨论
            if (OneToManyActivity.isBigClass) {
                TKToast.showToast(mActivity, R.string.big_class_tip);
                return;
            }
            // Only the "start" label acts without confirmation. The "continue" label leads to the
            // same steps through the flag 2 dialog.
            if(tv_random_start_discussion.getText().equals(mActivity.getString(R.string.start_discussion))){
                isDiscussioning = true;
                tv_random_end_discussion.setVisibility(View.VISIBLE);
                tv_random_start_discussion.setVisibility(View.GONE);
                tv_random_group_again.setVisibility(View.GONE);
                tv_random_exit.setVisibility(View.GONE);
                // Every group gets its action buttons, and all participate and sidelines states
                // are cleared so no group is active when discussion begins.
                for (int i = 0; i < mDetailsBeans.size(); i++) {
                    mDetailsBeans.get(i).setShowButton(true);
                    mDetailsBeans.get(i).setParticipateDiscussionState(0);
                    mDetailsBeans.get(i).setSidelinesState(0);
                }
                randomGroupingDetailsAdapter.notifyDataSetChanged();
                this.setToolsBg(false);
                // Classroom tools are closed before DivideIntoGroup goes out, and the teacher-sync
                // message is published only when the box is already checked.
                sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans, "1");
                closeToolsCase(mDetailsBeans);
                TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup",
                        "__all", sendData, true, "ClassBegin", null);
                if (cb_random_synchronize_teacher.isChecked()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("synchronize", true);
                        TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV",
                                "__all", jsonObject.toString(), true, "ClassBegin", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                showExceptionRemind(R.string.note,mActivity.getString(R.string.sure_to_continue_the_group_discussion),mActivity.getString(R.string.not_yet),mActivity.getString(R.string.yes),2,mActivity.getDrawable(R.drawable.bg_3997f8_26));
            }
        } else if (v.getId() == R.id.tv_random_end_discussion) {
            //弹出提示信息，结束分组讨论
            showExceptionRemind(R.string.note,mActivity.getString(R.string.sure_end_the_group_discussion),mActivity.getString(R.string.not_yet),mActivity.getString(R.string.end_discussion),3,mActivity.getDrawable(R.drawable.bg_eb4e3d_26));
        }
    }

    /**
     * Shows a confirm dialog built by Tools.showDialog. flag picks the OK action: 1 exits
     * grouping, 2 continues discussion, 3 ends it. Cancel only closes the dialog.
     */
    private void showExceptionRemind(int titangle , String infomation, String cancelword, String okword, int flag, Drawable drawable) {
        Tools.showDialog(mActivity, titangle, infomation, cancelword, okword, drawable ,new Tools.OnDialogClickListener() {
            @Override
            public void dialog_ok(Dialog dialog) {
                if (1 == flag) {
                    // Exit resets the stored label to "start", closes this panel, re-enables the
                    // title-bar tools and deletes the DivideIntoGroup and DiscussionOrView
                    // messages for "__all" and AddIntoGroup for "__allSuperUsers".
                    ManualGroupDataHoldingUtil.randomButtonState = true;
                    dialog.dismiss();
                    RandomGroupingDetailsPopupWindow.this.dismiss();
                    RandomGroupingDetailsPopupWindow.this.setToolsBg(true);
                    TKRoomManager.getInstance().delMsg("DivideIntoGroup", "DivideIntoGroup", "__all", null);
                    TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", "__all", null);
                    TKRoomManager.getInstance().delMsg("AddIntoGroup", "AddIntoGroup", "__allSuperUsers", null);
                } else if (2 == flag) {
                    // Mirrors the immediate start path in onClick. Keep the two in step when
                    // changing either.
                    isDiscussioning = true;
                    tv_random_end_discussion.setVisibility(View.VISIBLE);
                    tv_random_start_discussion.setVisibility(View.GONE);
                    tv_random_group_again.setVisibility(View.GONE);
                    tv_random_exit.setVisibility(View.GONE);
                    for (int i = 0; i < mDetailsBeans.size(); i++) {
                        mDetailsBeans.get(i).setShowButton(true);
                        mDetailsBeans.get(i).setParticipateDiscussionState(0);
                        mDetailsBeans.get(i).setSidelinesState(0);
                    }
                    randomGroupingDetailsAdapter.notifyDataSetChanged();
                    RandomGroupingDetailsPopupWindow.this.setToolsBg(false);
                    sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans, "1");
                    closeToolsCase(mDetailsBeans);
                    TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup",
                            "__all", sendData, true, "ClassBegin", null);
                    if (cb_random_synchronize_teacher.isChecked()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("synchronize", true);
                            TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV",
                                    "__all", jsonObject.toString(), true, "ClassBegin", null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (3 == flag) {
                    // Ending restores the pre-discussion buttons with the "continue" label, hides
                    // the row buttons, clears states and re-enables tools. It republishes the
                    // converted payload (skipped when sendData is empty) and deletes the
                    // DiscussionOrView and SynchronizeTeacherAV messages.
                    isDiscussioning = false;
                    tv_random_end_discussion.setVisibility(View.GONE);
                    tv_random_start_discussion.setVisibility(View.VISIBLE);
                    tv_random_group_again.setVisibility(View.VISIBLE);
                    tv_random_exit.setVisibility(View.VISIBLE);
                    tv_random_start_discussion.setText(mActivity.getString(R.string.continue_discussion));
                    for (int i = 0; i < mDetailsBeans.size(); i++) {
                        mDetailsBeans.get(i).setSidelinesState(0);
                        mDetailsBeans.get(i).setParticipateDiscussionState(0);
                        mDetailsBeans.get(i).setShowButton(false);
                    }
                    randomGroupingDetailsAdapter.notifyDataSetChanged();
                    RandomGroupingDetailsPopupWindow.this.setToolsBg(true);
                    if (!TextUtils.isEmpty(sendData))
                        TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup",
                                "__all", StartGroupingDataUtil.changeSendData(sendData), true, "ClassBegin", null);
                    TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", "__all", null);
                    TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", null);
                }
            }
            @Override
            public void dialog_cancle(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 小组讨论最小化
     */
    public void minThisPop() {
        // Hands the full state to the minimized popup before this one goes away. The last argument
        // is false once a group was put on sidelines, otherwise the checkbox state.
        MinimizeGroupingPopupWindow.getInstance().setPopVisibility(this.mActivity, mRootView, true, mDetailsBeans, mGroupNum, isDiscussioning, true,sendData,buttomState ? false:cb_random_synchronize_teacher.isChecked());
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.group_out_animationset);
        }
        // Dismissing and clearing the singleton wait for the animation end, so the panel stays on
        // screen while it slides out.
        cl_random_parent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RandomGroupingDetailsPopupWindow.this.dismiss();
                RandomGroupingDetailsPopupWindow.this.resetInstance();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Saves whether the start button read "start", so a panel rebuilt later shows the same
        // label.
        if(tv_random_start_discussion.getText().equals(mActivity.getString(R.string.start_discussion))){
            ManualGroupDataHoldingUtil.randomButtonState = true;
        }else {
            ManualGroupDataHoldingUtil.randomButtonState = false;
        }
    }

    /**
     * Only random regrouping results are handled here, so the manual callback has no body.
     */
    @Override
    public void manualJsonContent() {
    }

    @Override
    public void randomJsonContent(List<RandomGroupingDetailsBean> detailsBeans, String groupNum) {
        mDetailsBeans.clear();
        mDetailsBeans.addAll(detailsBeans);
        this.mGroupNum = groupNum;
        //关闭遮罩
        view_random_mantle.setVisibility(View.GONE);
        randomGroupingDetailsAdapter.notifyDataSetChanged();
        tv_random_grouping_nums.setText(mActivity.getString(R.string.number_of_groups) + groupNum);
    }

    @Override
    public void close() {
        view_random_mantle.setVisibility(View.GONE);
    }

    @Override
    public void operationItem(int position, int item, boolean state, String group) {
        ((TKBaseActivity) mActivity).showLoading();
        for (int i = 0; i < mDetailsBeans.size(); i++) {
            mDetailsBeans.get(i).setShowButton(true);
            mDetailsBeans.get(i).setParticipateDiscussionState(0);
            mDetailsBeans.get(i).setSidelinesState(0);
            if (position == i) {
                if (item == 0) {//参与讨论
                    if (state) {
                        mDetailsBeans.get(position).setParticipateDiscussionState(1);
                    } else {
                        mDetailsBeans.get(position).setParticipateDiscussionState(0);
                    }
                } else {//查看旁听
                    if (state) {
                        mDetailsBeans.get(position).setSidelinesState(1);
                    } else {
                        mDetailsBeans.get(position).setSidelinesState(0);
                    }
                }
            }
        }
        randomGroupingDetailsAdapter.notifyDataSetChanged();

        if (state) {
            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + group + ")");
            if(TKRoomManager.getInstance().getMySelf().getRole() == -1){
                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + group + ")");
                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
            }
        } else {
            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing));
            if(TKRoomManager.getInstance().getMySelf().getRole() == -1){
                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing));
                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
            }
        }
        ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
        // Only switching sidelines on sets the flag. Nothing here sets it back to false.
        if(1 == item && state)  {
            buttomState = true;
        }
        minThisPop();
    }

    /**
     * 设置工具的背景状态
     */
    private void setToolsBg(boolean bool) {
        if (bool) {
            if (SkinUtil.getInstance().isDeepColorMode()) {//根据不同皮肤加载不同的selector
                ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case);
                ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control);
            } else {
                ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case_black);
                ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control_black);
            }
        } else {
            if (SkinUtil.getInstance().isDeepColorMode()) {//加载灰色
                Drawable tools_grey = mActivity.getDrawable(R.drawable.tk_tools_unselect_undeep);
                ClassRoomTitleBarView.cb_tool_case.setBackground(tools_grey);
                ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_control_unselect_undeep);
            } else {
                //加载灰色
                Drawable tools_grey = mActivity.getDrawable(R.drawable.tk_tools_unselect_deep);
                ClassRoomTitleBarView.cb_tool_case.setBackground(tools_grey);
                ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_control_unselect_deep);
            }
        }
        ClassRoomTitleBarView.cb_tool_case.setEnabled(bool);
        ClassRoomTitleBarView.cb_control.setEnabled(bool);
    }

    /**
     * Runs just before discussion starts. It removes the room messages of every tool whose popup
     * is showing, then the speaker control, teacher page-turn and co-editor state. It strips
     * drawing, upload and share rights from members with role 2, and sets publishstate 0 for each
     * student in a real group.
     */
    private void closeToolsCase(List<RandomGroupingDetailsBean> dataList) {
        //答题器
        if (AnswerPopupWindow.getInstance().isShowing()) {
            AnswerPopupWindow.getInstance().dismiss();
            // The question message id is built from the room's "serial" property, so it must match
            // the id used when the question was published.
            String serial = TKRoomManager.getInstance().getRoomProperties().optString("serial");
            TKRoomManager.getInstance().delMsg("Question", "Question_" + serial, "__allExceptAuditor", new HashMap<>());
            TKRoomManager.getInstance().delMsg("PublishResult", "PublishResult", "__allExceptAuditor", "");
        }
        if (SmallWhiteBoardPopupWindow.isShowing()) {
            Map<String, Object> map = new HashMap<>();
            TKRoomManager.getInstance().delMsg("BlackBoard_new", "BlackBoard_new", TKRoomManager.getInstance().getMySelf().getPeerId(), new JSONObject(map).toString());
            TKRoomManager.getInstance().delMsg("tellall", "MiniBlackBoard_upload", TKRoomManager.getInstance().getMySelf().getPeerId(), "");

        }

        if (TimerPopupWindw.getInstance().isShowing()) {
            TKRoomManager.getInstance().delMsg("timer", "timerMesg", "__allExceptAuditor", new HashMap<>());
        }


        if (ResponderPopupWindow.getInstance().isShowing()) {
            TKRoomManager.getInstance().delMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", new HashMap<>());
        }

        if (LotteryVideoView.isShowing()) {
            TKRoomManager.getInstance().delMsg("videoDisk", "videoDisk", "__all", new HashMap<>());
        }
        if (LotteryPopupWindow.getInstance().isShowing()) {
            TKRoomManager.getInstance().delMsg("dial", "dialMesg", "__allExceptAuditor", new HashMap<>());
        }

        VideoCollectionUtil.getInstance().delMsg();

        TKRoomManager.getInstance().delMsg("ControlStudentSpeakers", "ControlStudentSpeakers", "__allExceptAuditor", "");
        //将学生的画笔权限和画笔都关闭
        RoomSession.getInstance().getMemberList();
        // Only members with role 2 lose their rights. Other roles are left unchanged.
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser roomUser = RoomSession.memberList.get(i);
            if (roomUser.getRole() == 2) {
                Map<String, Object> modifyAttrs = new HashMap<>();
                modifyAttrs.put("totalauthority", false);
                modifyAttrs.put("candraw", false);
                modifyAttrs.put("canupload", false);
                modifyAttrs.put("canshare", false);
                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", modifyAttrs);
            }
        }
        try {
            TKRoomManager.getInstance().pubMsg("allTurnPage", "allTurnPage", "__all",
                    new JSONObject().put("allTurnPage", false).toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The co-editor message is deleted only when the activity is a TKBaseActivity whose sync
        // edit view is currently shown.
        if (mActivity != null && mActivity instanceof TKBaseActivity && ((TKBaseActivity)mActivity).syncEditView.isShow()) {
            TKRoomManager.getInstance().delMsg("CoopEditor", "CoopEditor", "__all", new HashMap<>());
        }

        for (int i = 0; i < dataList.size(); i++) {
            // Students in the "unGrouped" entry are skipped, so their publishstate is not changed.
            if (!dataList.get(i).getGroupId().equals("unGrouped")) {
                for (int j = 0; j < dataList.get(i).getStudentData().size(); j++) {
                    String id = dataList.get(i).getStudentData().get(j).getUserId();
                    TKRoomManager.getInstance().changeUserProperty(id, "__all", "publishstate", 0);
                }
            }
        }
    }
}
