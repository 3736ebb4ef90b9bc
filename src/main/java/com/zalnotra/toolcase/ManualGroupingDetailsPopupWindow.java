/*
 * Runs a full-screen popup where students are placed into groups by hand and a group discussion is
 * then started, continued or ended. The right list holds ungrouped students as
 * ManualGroupingStudentBean items. The left list holds groups as ManualGroupingStudentDetailsBean
 * items. Starting a discussion turns both into RandomGroupingDetailsBean rows shown in a third
 * list. All of this state is read from and written back to static fields of
 * ManualGroupDataHoldingUtil, so the singleton can be dismissed and rebuilt without losing the
 * grouping. Room messages such as DivideIntoGroup and SynchronizeTeacherAV are published or
 * deleted through TKRoomManager at each step, and setPopVisibility must run first because it sets
 * the activity and anchor view that every other method uses.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.adapter.ManualGroupingStudentAdapter;
import com.zalnotra.adapter.ManualGroupingStudentDetailsAdapter;
import com.zalnotra.adapter.RandomGroupingDetailsAdapter;
import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.tools.GetSystenLanguageUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, as the callback target of
 * AgainGroupingPopupWindow, and as the item listener of all three adapters. Because dismiss clears
 * the static instance, the next getInstance call after any dismiss returns a new object whose
 * fields start empty.
 */
public class ManualGroupingDetailsPopupWindow implements View.OnClickListener, AgainGroupingPopupWindow.sendJsonData, RandomGroupingDetailsAdapter.clickItem , ManualGroupingStudentAdapter.ManualGroupingStudentAdapterClick, ManualGroupingStudentDetailsAdapter.OnClickItem {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object;
     * resetInstance sets it back to null.
     */
    private static volatile ManualGroupingDetailsPopupWindow instance = null;
    private View mRootView,contentView;
    private boolean isShow = false;
    private Activity mActivity;
    private PopupWindow popupWindow;
    private View view_manual_top,view_manual_fold,view_manual_mantle;
    private TextView tv_manual_tittle,tv_manual_exit,tv_manual_group_again,tv_manual_synchronize_teacher,
            tv_manual_start_discussion,tv_manual_end_discussion,tv_manual_people_num,tv_manual_ungrouping_stu_num,tv_manual_no_student,
    tv_manual_grouping_mode,tv_manual_grouping_nums;
    private CheckBox cb_manual_synchronize_teacher;
    private LinearLayoutManager linearLayoutManager,manualDetailsLinearLayoutManager;
    private RecyclerView rv_manual_ungrouping,rv_manual_grouping_details,rv_manual_grouping_discussing_details;
    private ConstraintLayout cl_manual_parent,cl_manual_bg,cl_manual_ungrouping;
    private Animation animation;
    private ManualGroupingStudentAdapter manualGroupingStudentAdapter;
    private ManualGroupingStudentDetailsAdapter manualGroupingStudentDetailsAdapter;
    /**
     * DivideIntoGroup payload built by StartGroupingDataUtil.getManualSendGroupMsgData. It is
     * restored from the holder, published when a discussion starts or continues, and passed
     * through changeSendData when it ends.
     */
    private String sendData;
    /**
     * True while the discussion list is shown. It decides whether checkbox clicks publish or
     * delete SynchronizeTeacherAV, and it is passed on to the minimized window.
     */
    private boolean isDiscussioning = false;
    /**
     * Net count of check minus uncheck events from itemClick; the start button is enabled only
     * while it is above zero. It begins at 0 for each new instance.
     */
    private int checkStudents = 0;
    /**
     * Rows of the running discussion; setPopVisibility replaces this list with the holder's list,
     * which may be null.
     */
    private List<RandomGroupingDetailsBean> mDetailsBeans = new ArrayList<>();
    private RandomGroupingDetailsAdapter randomGroupingDetailsAdapter;
    /**
     * Ungrouped students shown on the right; it may hold checked entries that are also already
     * listed inside a group.
     */
    private List<ManualGroupingStudentBean> studentGroupList;
    /**
     * Groups shown on the left; by construction the last element is an add-button entry whose list
     * is null.
     */
    private List<ManualGroupingStudentDetailsBean> manualGroupingStudentDetailsBeanList;
    /**
     * mType 0 means the participate state and any other value the sidelines state; mPosition is
     * the index of the group row that state applies to.
     */
    private int mType = 0,mPosition = 0;
    /**
     * buttomState becomes true once a sidelines option is checked, and from then on minThisPop
     * passes false as the synchronize flag.
     */
    private boolean mChecked = false,buttomState=false;
    /**
     * Guards against a second instance being made through reflection while one already exists.
     */
    private ManualGroupingDetailsPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * Double-checked locking: the outer check avoids locking on the common path, and the inner
     * check stops two threads from each creating an instance.
     */
    public static ManualGroupingDetailsPopupWindow getInstance() {
        if (instance == null) {
            synchronized (ManualGroupingDetailsPopupWindow.class) {
                if (instance == null) {
                    instance = new ManualGroupingDetailsPopupWindow();
                }
            }
        }
        return instance;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Only valid after initPopupWindow, since the checkbox field is null until the layout is
     * inflated.
     */
    public void changeAVButton(boolean isApartPublish){
        cb_manual_synchronize_teacher.setChecked(isApartPublish);
    }
    /**
     * Applies a view or discussion toggle that arrives for a group id. It updates that row's
     * sidelines or participate state and shows the group number in the title bar.
     */
    public void changeDVButton(String groupId,String menuType,boolean isChecked){
        // Offset for the displayed group number. With an unGrouped row present it is 0, so the row
        // at index 2 shows 2; without one it is 1, so the same row shows 3.
        int hasUnGroup = 1;
        for(int i = 0;i < mDetailsBeans.size();i++){
            if (mDetailsBeans.get(i).getGroupId().equals("unGrouped")) {
                hasUnGroup = 0;
            }
        }
        for(int i = 0;i < mDetailsBeans.size();i++){
            if(mDetailsBeans.get(i).getGroupId().equals(groupId)){
                // A menuType of "view" drives the sidelines state; any other value drives the
                // participate state.
                if("view".equals(menuType)){
                    if(isChecked){
                        mDetailsBeans.get(i).setSidelinesState(1);
                        ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (i+hasUnGroup) + mActivity.getString(R.string.group) + ")");
                        ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
                        // Stored so that a later setPopVisibility restores mPosition to this
                        // group.
                        ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData = i;
                        // For a user whose role is -1, the play_back_ title views in
                        // TKBaseRootHolder get the same text and visibility.
                        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                            TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (i+hasUnGroup) + mActivity.getString(R.string.group) + ")");
                            TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mDetailsBeans.get(i).setSidelinesState(0);
                    }
                }else {
                    if(isChecked){
                        mDetailsBeans.get(i).setParticipateDiscussionState(1);
                        ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (i+hasUnGroup) + mActivity.getString(R.string.group) + ")");
                        ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
                        ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData = i;
                        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                            TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + (i+hasUnGroup) + mActivity.getString(R.string.group) + ")");
                            TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mDetailsBeans.get(i).setParticipateDiscussionState(0);;
                    }
                }
            }
        }
        // The adapter is null until initDiscussingRVData has run, so before the first discussion
        // only the beans change.
        if(randomGroupingDetailsAdapter != null){
            randomGroupingDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param context        上下文
     * @param view           依赖控件
     * @param b              true 弹出 false隐藏
     */
    public void setPopVisibility(Activity context, View view, boolean b,boolean isGroupDiscussion, int type, boolean checked, int position) {
        // Copies shared state from ManualGroupDataHoldingUtil before deciding to show or hide. The
        // type, checked and position arguments are ignored in favour of the holder's values. The
        // lists are assigned by reference, so edits made here also change the holder's lists.
        mRootView = view;
        mActivity = context;
        mType = ManualGroupDataHoldingUtil.ManualGroupDiscussioningMTypeData;
        mChecked = ManualGroupDataHoldingUtil.ManualGroupDiscussioningMCheckedServiceData;
        mPosition = ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData;
        isDiscussioning = isGroupDiscussion;
        studentGroupList = ManualGroupDataHoldingUtil.manualGroupingRightDataList;
        manualGroupingStudentDetailsBeanList = ManualGroupDataHoldingUtil.manualGroupingLeftDataList;
        sendData = ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData;
        mDetailsBeans = ManualGroupDataHoldingUtil.ManualGroupDiscussioningData;
        // Hiding goes through dismiss, which also drops the PopupWindow and the singleton.
        if(!b){
            dismiss();
            return;
        }else{
            initPopupWindow();
            showPopupWindow(mRootView);
        }
    }
    /**
     * Inflates a new content view on every call, using the pad or the phone layout. It reuses the
     * existing PopupWindow if there is one, binds all views, then picks the discussion or editing
     * layout before filling both student lists. The views must be found first, because
     * initDiscussingRVData and the list setup write to them.
     */
    private void initPopupWindow() {
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_manual_grouping_details, null);
        } else {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_manual_grouping_details_phone, null);
        }
        // Measures with unspecified size specs so the inflated view has measured sizes before it
        // is attached.
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        popupWindow.setContentView(contentView);
        // The window fills the screen and this colour resource paints the area around the panel.
        popupWindow.setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.color_99000000)));
        // 外部不可触摸
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.tk_group_in);
        cl_manual_bg = contentView.findViewById(R.id.cl_manual_bg);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_manual_bg.getLayoutParams();
        // Pushes the panel below the anchor view by that view's current height. If the anchor has
        // not been laid out yet, the margin is 0.
        layoutParams.topMargin = mRootView.getHeight();
        cl_manual_bg.setLayoutParams(layoutParams);
        tv_manual_people_num = contentView.findViewById(R.id.tv_manual_people_num);
        view_manual_top = contentView.findViewById(R.id.view_manual_top);
        tv_manual_tittle = contentView.findViewById(R.id.tv_manual_tittle);
        view_manual_fold = contentView.findViewById(R.id.view_manual_fold);
        tv_manual_exit = contentView.findViewById(R.id.tv_manual_exit);
        rv_manual_ungrouping = contentView.findViewById(R.id.rv_manual_ungrouping);
        rv_manual_grouping_details = contentView.findViewById(R.id.rv_manual_grouping_details);
        rv_manual_grouping_discussing_details = contentView.findViewById(R.id.rv_manual_grouping_discussing_details);
        tv_manual_group_again = contentView.findViewById(R.id.tv_manual_group_again);
        cb_manual_synchronize_teacher = contentView.findViewById(R.id.cb_manual_synchronize_teacher);
        tv_manual_synchronize_teacher = contentView.findViewById(R.id.tv_manual_synchronize_teacher);
        tv_manual_start_discussion = contentView.findViewById(R.id.tv_manual_start_discussion);
        tv_manual_end_discussion = contentView.findViewById(R.id.tv_manual_end_discussion);
        view_manual_mantle = contentView.findViewById(R.id.view_manual_mantle);
        cl_manual_parent = contentView.findViewById(R.id.cl_manual_parent);
        tv_manual_ungrouping_stu_num = contentView.findViewById(R.id.tv_manual_ungrouping_stu_num);
        cl_manual_ungrouping = contentView.findViewById(R.id.cl_manual_ungrouping);
        tv_manual_grouping_mode = contentView.findViewById(R.id.tv_manual_grouping_mode);
        tv_manual_grouping_nums = contentView.findViewById(R.id.tv_manual_grouping_nums);
        tv_manual_no_student = contentView.findViewById(R.id.tv_manual_no_student);
        // During a discussion the exit button is hidden. The discussion list is only built when
        // there are rows, so with none the editing lists stay visible.
        if(isDiscussioning){
            tv_manual_exit.setVisibility(View.GONE);
            if(mDetailsBeans != null && mDetailsBeans.size()>0){
                initDiscussingRVData(mDetailsBeans);
            }
        }else{
            // Outside a discussion the title bar tool and control buttons are enabled again.
            setToolsBg(true);
            tv_manual_exit.setVisibility(View.VISIBLE);
        }
        // The button text itself carries the start-or-continue state: onClick and minThisPop
        // compare the text to decide what to do.
        if(ManualGroupDataHoldingUtil.ManualButtonState){
            tv_manual_start_discussion.setText(mActivity.getString(R.string.start_discussion));
        }else {
            tv_manual_start_discussion.setText(mActivity.getString(R.string.continue_discussion));
        }
        // The right list is filled before the left list, and initLeftRVData then sets the enabled
        // state of the start button from the groups.
        initRightRVData();
        initLeftRVData();
        initClick();
    }

    /**
     * Builds the ungrouped list adapter over studentGroupList, or over a fresh list from room
     * users when it is null. That fresh list is also stored in the field, so the size reads below
     * see it.
     */
    private void initRightRVData(){
        // A new manager replaces the old one each time, because a LinearLayoutManager can be
        // attached to only one RecyclerView at a time.
        if(linearLayoutManager != null){
            linearLayoutManager = null;
        }
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        manualGroupingStudentAdapter = new ManualGroupingStudentAdapter(mActivity, studentGroupList==null?initManualGroupingStudentList():studentGroupList);
        rv_manual_ungrouping.setLayoutManager(linearLayoutManager);
        rv_manual_ungrouping.setAdapter(manualGroupingStudentAdapter);
        manualGroupingStudentAdapter.setManualGroupingStudentAdapterClick(this);
        // Eligible head count is memberList size minus auditStudentList size. For example, 10
        // members with 2 auditors shows 8.
        tv_manual_people_num.setText((RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()) + mActivity.getResources().getString(R.string.people));

        // Shown as ungrouped over eligible; with 5 ungrouped of those 8 it reads "5/8".
        tv_manual_ungrouping_stu_num.setText(studentGroupList.size()+"/"+(RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));
        // An empty list swaps the RecyclerView for the no-student placeholder.
        if(studentGroupList.size() == 0){
            rv_manual_ungrouping.setVisibility(View.GONE);
            tv_manual_no_student.setVisibility(View.VISIBLE);
        }else{
            rv_manual_ungrouping.setVisibility(View.VISIBLE);
            tv_manual_no_student.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the group list adapter over manualGroupingStudentDetailsBeanList, or over two empty
     * default groups plus the add entry when it is null. The list is stored in the field before
     * the scroll listener and the loop below read it.
     */
    private void initLeftRVData(){
        if(manualDetailsLinearLayoutManager != null){
            manualDetailsLinearLayoutManager = null;
        }
        manualDetailsLinearLayoutManager = new LinearLayoutManager(mActivity);
        manualDetailsLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        manualGroupingStudentDetailsAdapter = new ManualGroupingStudentDetailsAdapter(mActivity, manualGroupingStudentDetailsBeanList==null?initManualGroupingStudentDetailsList():manualGroupingStudentDetailsBeanList);
        rv_manual_grouping_details.setLayoutManager(manualDetailsLinearLayoutManager);
        rv_manual_grouping_details.setAdapter(manualGroupingStudentDetailsAdapter);
        manualGroupingStudentDetailsAdapter.setOnClickItem(this);
        // Any scroll closes every per-group popup menu, so a menu never stays open detached from
        // its scrolled row.
        rv_manual_grouping_details.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                for(int i = 0;i < manualGroupingStudentDetailsBeanList.size();i++){
                    manualGroupingStudentDetailsBeanList.get(i).setShowPop(false);
                }
                manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
            }
        });
        // The start button is enabled only if at least one group holds a student; the add entry
        // has a null list and never counts.
        boolean isGrouped = false;
        if(manualGroupingStudentDetailsBeanList != null && manualGroupingStudentDetailsBeanList.size()>0){
            for(int i = 0; i < manualGroupingStudentDetailsBeanList.size();i++){
                if(manualGroupingStudentDetailsBeanList.get(i).getList() != null && manualGroupingStudentDetailsBeanList.get(i).getList().size()>0){
                    isGrouped = true;
                }
            }
        }
        if(isGrouped){
            tv_manual_start_discussion.setEnabled(true);
            tv_manual_start_discussion.setBackground(mActivity.getDrawable(R.drawable.bg_3997f8_26));
            tv_manual_start_discussion.setTextColor(mActivity.getColor(R.color.white));
        }else{
            tv_manual_start_discussion.setEnabled(false);
            tv_manual_start_discussion.setBackground(mActivity.getDrawable(R.drawable.bg_803997f8_26));
            tv_manual_start_discussion.setTextColor(mActivity.getColor(R.color.color_80ffffff));
        }
    }

    /**
     * Switches the panel into discussion mode. It shows the group rows and the end button, and
     * hides the editing lists, the start, regroup and exit buttons, and the tool buttons. It then
     * restores the saved participate or sidelines choice and updates the ungrouped and group
     * counts.
     */
    private void initDiscussingRVData(List<RandomGroupingDetailsBean> mBeans) {
        mDetailsBeans = mBeans;
        // The ungrouped list keeps the manager it was given earlier, because RecyclerView holds
        // its own reference; only the field is reassigned here.
        if(linearLayoutManager != null){
            linearLayoutManager = null;
        }
        linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        randomGroupingDetailsAdapter = new RandomGroupingDetailsAdapter(mActivity, mBeans, cb_manual_synchronize_teacher,tv_manual_synchronize_teacher);
        rv_manual_grouping_discussing_details.setLayoutManager(linearLayoutManager);
        rv_manual_grouping_discussing_details.setAdapter(randomGroupingDetailsAdapter);
        randomGroupingDetailsAdapter.setClick(this);
        isDiscussioning = true;
        setToolsBg(false);
        rv_manual_grouping_discussing_details.setVisibility(View.VISIBLE);
        tv_manual_end_discussion.setVisibility(View.VISIBLE);
        tv_manual_start_discussion.setVisibility(View.GONE);
        tv_manual_group_again.setVisibility(View.GONE);
        tv_manual_exit.setVisibility(View.GONE);
        // Only the row at mPosition keeps a state, and only while mChecked is true. For example,
        // with mPosition 1, mChecked true and mType 1, row 1 gets sidelines 1, and every other row
        // has both states at 0.
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.get(i).setShowButton(true);
            if(mPosition == i && mChecked){
                if(mType == 0){
                    mBeans.get(i).setParticipateDiscussionState(1);
                    mBeans.get(i).setSidelinesState(0);
                }else{
                    mBeans.get(i).setParticipateDiscussionState(0);
                    mBeans.get(i).setSidelinesState(1);
                }
            }else{
                mBeans.get(i).setParticipateDiscussionState(0);
                mBeans.get(i).setSidelinesState(0);
            }
        }
        rv_manual_grouping_details.setVisibility(View.GONE);
        cl_manual_ungrouping.setVisibility(View.GONE);
        tv_manual_grouping_mode.setVisibility(View.VISIBLE);
        tv_manual_grouping_nums.setVisibility(View.VISIBLE);
        // Students checked into groups are still in the right list until now; removing them leaves
        // only those not placed in any group.
        List<ManualGroupingStudentBean> checkStudent = new ArrayList<>();
        for (int i = 0; i < studentGroupList.size(); i++) {
            if(studentGroupList.get(i).isChecked()){
                checkStudent.add(studentGroupList.get(i));
            }
        }
        if(checkStudent.size()>0){
            studentGroupList.removeAll(checkStudent);
        }
        if(manualGroupingStudentAdapter != null){
            manualGroupingStudentAdapter.notifyDataSetChanged();
        }
        tv_manual_ungrouping_stu_num.setText(studentGroupList.size()+"/"+(RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));
        if(studentGroupList.size() == 0){
            rv_manual_ungrouping.setVisibility(View.GONE);
            tv_manual_no_student.setVisibility(View.VISIBLE);
        }else{
            rv_manual_ungrouping.setVisibility(View.VISIBLE);
            tv_manual_no_student.setVisibility(View.GONE);
        }
        // The unGrouped row is not a real group. Rows with ids unGrouped, g1 and g2 give a count
        // of 2.
        int groupCount = 0;
        for (int i = 0; i < mBeans.size(); i++) {
            if (!mBeans.get(i).getGroupId().equals("unGrouped")) {
                groupCount += 1;
            }
        }
        tv_manual_grouping_nums.setText(mActivity.getString(R.string.number_of_groups)+ groupCount);
    }
    /**
     * Default layout: two empty groups with the first one selected, followed by the add-button
     * entry with a null list. Loops that stop at size minus 1 and addGroup both rely on that last
     * entry.
     */
    private List<ManualGroupingStudentDetailsBean> initManualGroupingStudentDetailsList(){
        manualGroupingStudentDetailsBeanList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = new ManualGroupingStudentDetailsBean();
            manualGroupingStudentDetailsBean.setAddButton(false);
            if(i==0){
                manualGroupingStudentDetailsBean.setCheckGroup(true);
            }else{
                manualGroupingStudentDetailsBean.setCheckGroup(false);
            }
            manualGroupingStudentDetailsBean.setShowPop(false);
            manualGroupingStudentDetailsBean.setList(new ArrayList<>());
            manualGroupingStudentDetailsBeanList.add(manualGroupingStudentDetailsBean);
        }
        ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = new ManualGroupingStudentDetailsBean();
        manualGroupingStudentDetailsBean.setAddButton(true);
        manualGroupingStudentDetailsBean.setCheckGroup(false);
        manualGroupingStudentDetailsBean.setShowPop(false);
        manualGroupingStudentDetailsBean.setList(null);
        manualGroupingStudentDetailsBeanList.add(manualGroupingStudentDetailsBean);
        return manualGroupingStudentDetailsBeanList;
    }

    /**
     * Eligible students come first and are tagged true, then the students from
     * notCanGroupingStudentList follow, tagged false. All start unchecked.
     */
    private List<ManualGroupingStudentBean> initManualGroupingStudentList(){
        List<RoomUser> roomUserList = GroupingNumsUtil.canGroupingStudentLists();
        List<RoomUser> auditorList = GroupingNumsUtil.notCanGroupingStudentList();
        studentGroupList = new ArrayList<>();
        for (int i = 0; i < roomUserList.size(); i++) {
            ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
            manualGroupingStudentBean.setChecked(false);
            manualGroupingStudentBean.setNickName(roomUserList.get(i).getNickName());
            manualGroupingStudentBean.setPeerId(roomUserList.get(i).getPeerId());
            manualGroupingStudentBean.setTag(true);
            studentGroupList.add(manualGroupingStudentBean);
        }
        for (int i = 0; i < auditorList.size(); i++) {
            ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
            manualGroupingStudentBean.setChecked(false);
            manualGroupingStudentBean.setNickName(auditorList.get(i).getNickName());
            manualGroupingStudentBean.setPeerId(auditorList.get(i).getPeerId());
            manualGroupingStudentBean.setTag(false);
            studentGroupList.add(manualGroupingStudentBean);
        }
        return studentGroupList;
    }
    /**
     * Wires the buttons to onClick. A release or cancel on the top strip or on the title minimizes
     * the popup, and returning true consumes every touch event on those two views.
     */
    private void initClick(){
        tv_manual_exit.setOnClickListener(this);
        tv_manual_group_again.setOnClickListener(this);
        tv_manual_start_discussion.setOnClickListener(this);
        tv_manual_end_discussion.setOnClickListener(this);
        view_manual_fold.setOnClickListener(this);
        view_manual_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    minThisPop();
                }
                return true;
            }
        });
        tv_manual_tittle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    minThisPop();
                }
                return true;
            }
        });
        cb_manual_synchronize_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                boolean isApartPublish = checkBox.isChecked();
                // Outside a discussion the checkbox state is only read later, when a discussion
                // starts.
                if(isDiscussioning){
                    if(isApartPublish){
                        JSONObject pubMsg = new JSONObject();
                        try {
                            pubMsg.put("synchronize", isApartPublish);
                            // Checking during a discussion publishes synchronize true to everyone
                            // with the same arguments the start path uses.
                            TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", pubMsg.toString(), true, "ClassBegin",null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Unchecking removes the message rather than publishing false.
                        TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", null);
                    }
                    // Each toggle during a discussion also minimizes the popup, which saves state
                    // and passes the checkbox value on.
                    minThisPop();
                }
            }
        });
    }

    /**
     * Marks the popup as shown and rebuilds the content if there is none. It returns early when
     * the window is already showing. The window is only shown while the activity is not finishing,
     * and it is placed at the bottom of the anchor's window with zero offsets.
     */
    private void showPopupWindow(View anchor) {
        isShow = true;
        if(contentView == null){
            initPopupWindow();
        }
        if (popupWindow.isShowing()) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getMeasuredHeight();
        int windowWidth = popupWindow.getWidth();
        int windowHeight = popupWindow.getHeight();
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM ,0,0);
            // The plain grouping popup is closed so the two never show together.
            GroupingPopupWindow.getInstance().dismiss();
        }
    }
    /**
     * After this, getInstance builds a new object; this one keeps its fields but is no longer
     * handed out.
     */
    public void resetInstance(){
        instance = null;
    }
    /**
     * Closes the window if it is showing and drops it, so the next initPopupWindow creates a new
     * one. Both dismiss and resetInstance clear the singleton.
     */
    public void dismiss() {
        isShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        resetInstance();
    }
    @Override
    public void onClick(View v) {
        // Fold minimizes; the other ids open a confirmation dialog whose type code is handled in
        // showExceptionRemind.
        if(v.getId() == R.id.view_manual_fold){
            minThisPop();
        }else if(v.getId() == R.id.tv_manual_exit){
            // Type 1 asks whether to leave grouping entirely.
            showExceptionRemind(R.string.quit_group, mActivity.getString(R.string.quit_group_tip),mActivity.getString(R.string.no),mActivity.getString(R.string.exit), 1, null);
        }else if(v.getId() == R.id.tv_manual_group_again){
            // Regrouping resets GroupingNumsUtil and opens AgainGroupingPopupWindow. The mantle
            // covers this panel until manualJsonContent or close hides it.
            GroupingNumsUtil.initData();
            AgainGroupingPopupWindow.getInstance().setPopVisibility(mActivity,mRootView, true, false);
            view_manual_mantle.setVisibility(View.VISIBLE);
            AgainGroupingPopupWindow.getInstance().setSendJsonData(this);
        }else if(v.getId() == R.id.tv_manual_start_discussion){
            // In a big class, starting or continuing a discussion is refused with a toast.
            if(OneToManyActivity.isBigClass){
                TKToast.showToast(mActivity, R.string.big_class_tip);
                return;
            }
            // The text decides the path: the start text starts a new discussion, and anything else
            // runs the continue path.
            if(tv_manual_start_discussion.getText().equals(mActivity.getString(R.string.start_discussion))){
                String lang = GetSystenLanguageUtil.getSysytemLanguage(mActivity);
                String groupingExist = "";
                List<RandomGroupingDetailsBean> mBeans = new ArrayList<>();
                // Every group except the trailing add entry is checked. If the groups at indices 1
                // and 2 are empty, Chinese locales build "【2" + group + "】【3" + group + "】" and
                // other locales build group + "2," + group + "3,".
                for (int i = 0; i < manualGroupingStudentDetailsBeanList.size() - 1; i++) {
                    if(manualGroupingStudentDetailsBeanList.get(i).getList() == null || manualGroupingStudentDetailsBeanList.get(i).getList().size()==0){
                        if(lang.contains("zh-CN")||lang.contains("zh-TW")){
                            groupingExist += "【" + (i + 1) + mActivity.getString(R.string.group) + "】";

                        }else{
                            groupingExist += mActivity.getString(R.string.group) + (i + 1) + ",";

                        }
                    }
                }
                // Empty groups open warning type 2. Its cancel button, labelled yes, starts
                // anyway; its ok button, labelled continue grouping, only closes so editing can go
                // on.
                if(!TextUtils.isEmpty(groupingExist)){
                    if(lang.contains("zh-CN")||lang.contains("zh-TW")){
                        showExceptionRemind(R.string.note, groupingExist + mActivity.getString(R.string.empty_group_tip), mActivity.getString(R.string.yes),mActivity.getString(R.string.continue_grouping), 2, mActivity.getDrawable(R.drawable.bg_3997f8_26));
                    }else{
                        showExceptionRemind(R.string.note, mActivity.getString(R.string.empty_group_tip1) + groupingExist + mActivity.getString(R.string.empty_group_tip2), mActivity.getString(R.string.yes),mActivity.getString(R.string.continue_grouping), 2, mActivity.getDrawable(R.drawable.bg_3997f8_26));
                    }
                    return;
                }else{
                    // Turns the groups and the remaining ungrouped students into discussion rows.
                    mBeans = StartGroupingDataUtil.getManualGroupList(manualGroupingStudentDetailsBeanList,studentGroupList);
                }
                // The layout switches only when there are rows; the state is still saved and
                // published below.
                if(mBeans != null && mBeans.size()>0){
                    initDiscussingRVData(mBeans);
                }
                sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mBeans,"0");
                // The holder is updated before tools are closed and the message is sent, so a
                // later reopen sees the running discussion.
                ManualGroupDataHoldingUtil.manualGroupingLeftDataList = manualGroupingStudentDetailsBeanList;
                ManualGroupDataHoldingUtil.manualGroupingRightDataList = studentGroupList;
                ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = mDetailsBeans = mBeans;
                ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
                // Open classroom tools and student permissions are cleared before the group
                // division is published.
                closeToolsCase(mDetailsBeans);
                TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", "__all", sendData, true, "ClassBegin",null);
                // Teacher synchronization is published only when the box was checked before
                // starting.
                if(cb_manual_synchronize_teacher.isChecked()){
                    JSONObject pubMsg = new JSONObject();
                    try {
                        pubMsg.put("synchronize", true);
                        TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", pubMsg.toString(), true, "ClassBegin",null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Continue path: the same empty-group check opens type 6, which is handled like
                // type 2; with no empty groups, type 4 asks for confirmation.
                String lang = GetSystenLanguageUtil.getSysytemLanguage(mActivity);
                String groupingExist = "";
                for (int i = 0; i < manualGroupingStudentDetailsBeanList.size() - 1; i++) {
                    if(manualGroupingStudentDetailsBeanList.get(i).getList() == null || manualGroupingStudentDetailsBeanList.get(i).getList().size()==0){
                        if(lang.contains("zh-CN")||lang.contains("zh-TW")){
                            groupingExist += "【" + (i + 1) + mActivity.getString(R.string.group) + "】";

                        }else{
                            groupingExist += mActivity.getString(R.string.group) + (i + 1) + ",";

                        }
                    }
                }
                if(!TextUtils.isEmpty(groupingExist)){
                    if(lang.contains("zh-CN")||lang.contains("zh-TW")){
                        showExceptionRemind(R.string.note, groupingExist + mActivity.getString(R.string.empty_group_tip), mActivity.getString(R.string.yes),mActivity.getString(R.string.continue_grouping), 6, mActivity.getDrawable(R.drawable.bg_3997f8_26));
                    }else{
                        showExceptionRemind(R.string.note, mActivity.getString(R.string.empty_group_tip1) + groupingExist + mActivity.getString(R.string.empty_group_tip2), mActivity.getString(R.string.yes),mActivity.getString(R.string.continue_grouping), 6, mActivity.getDrawable(R.drawable.bg_3997f8_26));
                    }
                }else{
                    showExceptionRemind(R.string.note, mActivity.getString(R.string.sure_to_continue_the_group_discussion), mActivity.getString(R.string.not_yet),mActivity.getString(R.string.yes), 4, mActivity.getDrawable(R.drawable.bg_3997f8_26));
                }
            }
        }else if(v.getId() == R.id.tv_manual_end_discussion){
            // Type 5 confirms ending the discussion.
            showExceptionRemind(R.string.note, mActivity.getString(R.string.sure_end_the_group_discussion),mActivity.getString(R.string.not_yet),mActivity.getString(R.string.end_discussion), 5, mActivity.getDrawable(R.drawable.bg_eb4e3d_26));
        }
    }
    /**
     * Shows a two-button dialog and acts on the type code when a button is pressed. The codes are:
     * 1 leave grouping, 2 and 6 empty-group warning, 3 capacity notice, 4 continue discussion, 5
     * end discussion. For types 2 and 6 the cancel button is the one that proceeds.
     */
    private void showExceptionRemind(int title,String tips,String cancle,String ok,int type,Drawable drawable){
        Tools.showDialog(mActivity, title, tips,
                cancle,
                ok,
                drawable,
                new Tools.OnDialogClickListener() {
                    @Override
                    public void dialog_ok(Dialog mDialog) {
                        // Leaving grouping closes the dialog and the popup and re-enables the
                        // tools. It clears every holder field so the next open starts from room
                        // users, and deletes the grouping, discussion and AddIntoGroup messages.
                        if(1 == type){
                            mDialog.dismiss();
                            dismiss();
                            setToolsBg(true);
                            // Set so the next open shows the start text again.
                            ManualGroupDataHoldingUtil.ManualButtonState = true;
                            ManualGroupDataHoldingUtil.manualGroupingLeftDataList = null;
                            ManualGroupDataHoldingUtil.manualGroupingRightDataList = null;
                            ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = null;
                            ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = null;
                            TKRoomManager.getInstance().delMsg("DivideIntoGroup", "DivideIntoGroup", "__all", null);
                            TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", "__all", null);
                            TKRoomManager.getInstance().delMsg("AddIntoGroup", "AddIntoGroup", "__allSuperUsers", null);
                        }else if(2 == type) {
                            mDialog.dismiss();
                        }else if(3 == type){
                            mDialog.dismiss();
                        }else if(4 == type){
                            // Continuing rebuilds the rows from the current lists, clears every
                            // row's state, then saves, closes tools and publishes just as the
                            // start path does.
                            mDetailsBeans = StartGroupingDataUtil.getManualGroupList(manualGroupingStudentDetailsBeanList,studentGroupList);
                            if(mDetailsBeans != null && mDetailsBeans.size()>0){
                                for (int i = 0; i < mDetailsBeans.size(); i++) {
                                    mDetailsBeans.get(i).setParticipateDiscussionState(0);
                                    mDetailsBeans.get(i).setSidelinesState(0);
                                }
                                initDiscussingRVData(mDetailsBeans);
                            }
                            sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans,"0");
                            // 修改数据
                            ManualGroupDataHoldingUtil.manualGroupingLeftDataList = manualGroupingStudentDetailsBeanList;
                            ManualGroupDataHoldingUtil.manualGroupingRightDataList = studentGroupList;
                            ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = mDetailsBeans;
                            ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
                            closeToolsCase(mDetailsBeans);
                            TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", "__all", sendData, true, "ClassBegin",null);
                            if(cb_manual_synchronize_teacher.isChecked()){
                                JSONObject pubMsg = new JSONObject();
                                try {
                                    pubMsg.put("synchronize", true);
                                    TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", pubMsg.toString(), true, "ClassBegin",null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else if(5 == type){
                            //初始化数据
                            ManualGroupDataHoldingUtil.manualGroupingLeftDataList = null;
                            // Ending clears the holder but keeps this object's lists. It restores
                            // the editing layout with the continue text and re-enables the tools.
                            // It then republishes DivideIntoGroup via changeSendData and deletes
                            // the DiscussionOrView and SynchronizeTeacherAV messages.
                            ManualGroupDataHoldingUtil.manualGroupingRightDataList = null;
                            ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = null;
                            ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = null;
                            isDiscussioning = false;
                            rv_manual_grouping_discussing_details.setVisibility(View.GONE);
                            tv_manual_end_discussion.setVisibility(View.GONE);
                            tv_manual_grouping_mode.setVisibility(View.GONE);
                            tv_manual_grouping_nums.setVisibility(View.GONE);
                            tv_manual_start_discussion.setVisibility(View.VISIBLE);
                            // With this text, the next press takes the continue branch instead of
                            // building a brand new discussion.
                            tv_manual_start_discussion.setText(mActivity.getString(R.string.continue_discussion));
                            tv_manual_group_again.setVisibility(View.VISIBLE);
                            rv_manual_grouping_details.setVisibility(View.VISIBLE);
                            cl_manual_ungrouping.setVisibility(View.VISIBLE);
                            tv_manual_exit.setVisibility(View.VISIBLE);
                            setToolsBg(true);
                            for (int i = 0; i < mDetailsBeans.size(); i++) {
                                mDetailsBeans.get(i).setParticipateDiscussionState(0);
                                mDetailsBeans.get(i).setSidelinesState(0);
                            }
                            mChecked = false;
                            // If no payload was ever built, there is nothing to republish.
                            if(!TextUtils.isEmpty(sendData)){
                                TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", "__all", StartGroupingDataUtil.changeSendData(sendData), true, "ClassBegin",null);
                            }
                            TKRoomManager.getInstance().delMsg("DiscussionOrView", "DiscussionOrView", "__all", null);
                            TKRoomManager.getInstance().delMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", null);
                        }else if(6 == type){
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void dialog_cancle(Dialog mDialog) {
                        // For an empty-group warning, cancel means proceed, so the same save,
                        // close-tools and publish sequence as the start path runs here.
                        if(2 == type || 6 == type){ // 空组
                            mDetailsBeans = StartGroupingDataUtil.getManualGroupList(manualGroupingStudentDetailsBeanList,studentGroupList);
                            if(mDetailsBeans != null && mDetailsBeans.size()>0){
                                initDiscussingRVData(mDetailsBeans);
                            }
                            sendData = StartGroupingDataUtil.getManualSendGroupMsgData(mDetailsBeans,"0");
                            // 修改数据
                            ManualGroupDataHoldingUtil.manualGroupingLeftDataList = manualGroupingStudentDetailsBeanList;
                            ManualGroupDataHoldingUtil.manualGroupingRightDataList = studentGroupList;
                            ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = mDetailsBeans;
                            ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
                            closeToolsCase(mDetailsBeans);
                            TKRoomManager.getInstance().pubMsg("DivideIntoGroup", "DivideIntoGroup", "__all", sendData, true, "ClassBegin",null);
                            if(cb_manual_synchronize_teacher.isChecked()){
                                JSONObject pubMsg = new JSONObject();
                                try {
                                    pubMsg.put("synchronize", true);
                                    TKRoomManager.getInstance().pubMsg("SynchronizeTeacherAV", "SynchronizeTeacherAV", "__all", pubMsg.toString(), true, "ClassBegin",null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Every cancel closes the dialog, including the proceeding types 2 and 6.
                        mDialog.dismiss();
                    }
                });
    }
    /**
     * 最小化当前pop
     */
    public void minThisPop(){
        // Saves both lists, the rows, the payload and the start-or-continue state into the holder.
        // It opens the minimized window with the discussion and synchronize state, then plays the
        // exit animation and dismisses when it ends. The synchronize flag is false whenever
        // buttomState is set, and otherwise it follows the checkbox.
        ManualGroupDataHoldingUtil.manualGroupingLeftDataList = manualGroupingStudentDetailsBeanList;
        ManualGroupDataHoldingUtil.manualGroupingRightDataList = studentGroupList;
        ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = mDetailsBeans;
        ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
        if(tv_manual_start_discussion.getText().equals(mActivity.getString(R.string.start_discussion))){
            ManualGroupDataHoldingUtil.ManualButtonState = true;
        }else{
            ManualGroupDataHoldingUtil.ManualButtonState = false;
        }
        MinimizeGroupingPopupWindow.getInstance().setPopVisibility(mActivity,mRootView, true,isDiscussioning, false, mType, mChecked, mPosition,buttomState?false:cb_manual_synchronize_teacher.isChecked());
        // The animation is loaded once per instance; its listener is replaced on each call, and
        // that listener dismisses the popup when the animation finishes.
        if(animation == null){
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.group_out_animationset);
        }
        cl_manual_parent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
                resetInstance();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void randomJsonContent(List<RandomGroupingDetailsBean> mBeans, String sData) {

    }

    @Override
    public void manualJsonContent() {
        // Manual regrouping clears both lists, so the rebuild starts from current room users with
        // two empty groups.
        view_manual_mantle.setVisibility(View.GONE);
        studentGroupList = null;
        manualGroupingStudentDetailsBeanList = null;
        initRightRVData();
        initLeftRVData();
    }

    @Override
    public void close() {
        // The regrouping popup was closed without a result, so only the mantle is removed.
        view_manual_mantle.setVisibility(View.GONE);
    }

    /**
     * Removes from the right list every student whose peer id sits in any group. This runs after
     * the selected group changes or a group is added, so students checked into the previous group
     * leave the right list. Example: if g1 holds A and the right list is A, B, C, it becomes B, C.
     */
    private void rightGroupRemoveOperation(){
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            if(manualGroupingStudentDetailsBeanList.get(i) != null && manualGroupingStudentDetailsBeanList.get(i).getList() != null && manualGroupingStudentDetailsBeanList.get(i).getList().size() != 0){
                for (int j = 0; j < manualGroupingStudentDetailsBeanList.get(i).getList().size(); j++) {
                    String peerId = manualGroupingStudentDetailsBeanList.get(i).getList().get(j).getPeerIdDetails();
                    for (int k = 0; k < studentGroupList.size(); k++) {
                        if(peerId.equals(studentGroupList.get(k).getPeerId())){
                            studentGroupList.remove(k);
                        }
                    }
                }
            }
        }
        // Recounts and toggles the placeholder the same way initRightRVData does.
        manualGroupingStudentAdapter.notifyDataSetChanged();
        tv_manual_ungrouping_stu_num.setText(studentGroupList.size()+"/"+(RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));
        if(studentGroupList.size() == 0){
            rv_manual_ungrouping.setVisibility(View.GONE);
            tv_manual_no_student.setVisibility(View.VISIBLE);
        }else{
            rv_manual_ungrouping.setVisibility(View.VISIBLE);
            tv_manual_no_student.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the check on one ungrouped student and mirrors it in the selected group. Checking
     * appends the student to that group, and unchecking removes entries with the same peer id. A
     * position outside the list leaves name and peer id as empty strings.
     */
    @Override
    public void itemClick(int position, boolean checked) {
        String name = "";
        String peerId = "";
        for (int i = 0; i < studentGroupList.size(); i++) {
            if(position == i){
                studentGroupList.get(position).setChecked(checked);
                name = studentGroupList.get(position).getNickName();
                peerId = studentGroupList.get(position).getPeerId();
            }
        }
        manualGroupingStudentAdapter.notifyDataSetChanged();
        // Only a group with isCheckGroup set takes the change; after detailsItemClick, addGroup or
        // delGroup exactly one group is selected.
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            if(manualGroupingStudentDetailsBeanList.get(i).isCheckGroup()){
                if(checked){
                    ManualGroupingStudentDetailsBean.StudentAttr studentAttr = new ManualGroupingStudentDetailsBean.StudentAttr();
                    studentAttr.setNickNameDetails(name);
                    studentAttr.setPeerIdDetails(peerId);
                    manualGroupingStudentDetailsBeanList.get(i).getList().add(studentAttr);
                    // The student is added first and then checked against the cap. The cap shown
                    // is 12, or maxVideo if that is lower. For example, with maxVideo 6, adding a
                    // 7th student shows 6; with maxVideo 20, adding a 13th shows 12.
                    if(manualGroupingStudentDetailsBeanList.get(i).getList().size()>12 || manualGroupingStudentDetailsBeanList.get(i).getList().size()>RoomInfo.getInstance().getMaxVideo()){
                        if(RoomInfo.getInstance().getMaxVideo()>12){
                            showExceptionRemind(R.string.note, mActivity.getString(R.string.max_video_tip1) + 12 + mActivity.getString(R.string.max_video_tip2), null,mActivity.getString(R.string.got_it), 3, mActivity.getDrawable(R.drawable.bg_3997f8_26));
                        }else{
                            showExceptionRemind(R.string.note, mActivity.getString(R.string.max_video_tip1) + RoomInfo.getInstance().getMaxVideo() + mActivity.getString(R.string.max_video_tip2), null,mActivity.getString(R.string.got_it), 3, mActivity.getDrawable(R.drawable.bg_3997f8_26));
                        }
                    }
                }else{
                    // Every entry with the same peer id is removed from the selected group.
                    for (int j = 0; j < manualGroupingStudentDetailsBeanList.get(i).getList().size(); j++) {
                        if(peerId.equals(manualGroupingStudentDetailsBeanList.get(i).getList().get(j).getPeerIdDetails())){
                            manualGroupingStudentDetailsBeanList.get(i).getList().remove(j);
                        }
                    }
                }
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        // The counter only tracks toggles, so a student returned by delGroup or clearGroup does
        // not lower it.
        if(checked){
            checkStudents++;
        }else{
            checkStudents--;
        }
        if(checkStudents>0){
            tv_manual_start_discussion.setEnabled(true);
            tv_manual_start_discussion.setBackground(mActivity.getDrawable(R.drawable.bg_3997f8_26));
            tv_manual_start_discussion.setTextColor(mActivity.getColor(R.color.white));
        }else{
            tv_manual_start_discussion.setEnabled(false);
            tv_manual_start_discussion.setBackground(mActivity.getDrawable(R.drawable.bg_803997f8_26));
            tv_manual_start_discussion.setTextColor(mActivity.getColor(R.color.color_80ffffff));
        }
    }

    @Override
    public void detailsItemClick(int position) {
        // Selects exactly one group, then removes already grouped students from the right list.
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            manualGroupingStudentDetailsBeanList.get(i).setCheckGroup(false);
            if(position == i){
                manualGroupingStudentDetailsBeanList.get(position).setCheckGroup(true);
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        rightGroupRemoveOperation();
    }

    @Override
    public void addGroup() {
        // The new group is selected and inserted before the add-button entry. [g1, g2, add]
        // becomes [g1, g2, g3, add].
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            manualGroupingStudentDetailsBeanList.get(i).setCheckGroup(false);
        }
        ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = new ManualGroupingStudentDetailsBean();
        manualGroupingStudentDetailsBean.setAddButton(false);
        manualGroupingStudentDetailsBean.setCheckGroup(true);
        manualGroupingStudentDetailsBean.setShowPop(false);
        manualGroupingStudentDetailsBean.setList(new ArrayList<>());
        manualGroupingStudentDetailsBeanList.add(manualGroupingStudentDetailsBeanList.size()-1,manualGroupingStudentDetailsBean);
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        rightGroupRemoveOperation();
    }

    @Override
    public void showPop(int position, boolean isShow) {
        // At most one group's popup menu is open; the one at position follows isShow.
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            manualGroupingStudentDetailsBeanList.get(i).setShowPop(false);
            if(position == i){
                manualGroupingStudentDetailsBeanList.get(position).setShowPop(isShow);
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void delGroup(int position) {
        // Removes the group at position and selects the first remaining entry. It then returns the
        // removed group's students to the top of the right list, unchecked. An out-of-range
        // position removes nothing and only resets the selection.
        ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = null;
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            if(position == i){
                manualGroupingStudentDetailsBean = manualGroupingStudentDetailsBeanList.get(i);
                manualGroupingStudentDetailsBeanList.remove(position);
            }
        }
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            manualGroupingStudentDetailsBeanList.get(i).setCheckGroup(false);
        }
        manualGroupingStudentDetailsBeanList.get(0).setCheckGroup(true);
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        if(manualGroupingStudentDetailsBean != null && manualGroupingStudentDetailsBean.getList()!=null){
            // Checked right-list entries belong to some group, so they are dropped before the
            // returned students are added.
            List<ManualGroupingStudentBean> checkStudent = new ArrayList<>();
            for (int i = 0; i < studentGroupList.size(); i++) {
                if(studentGroupList.get(i).isChecked()){
                    checkStudent.add(studentGroupList.get(i));
                }
            }
            if(checkStudent.size()>0){
                studentGroupList.removeAll(checkStudent);
            }
            for (int i = 0; i < manualGroupingStudentDetailsBean.getList().size(); i++) {
                ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
                manualGroupingStudentBean.setNickName(manualGroupingStudentDetailsBean.getList().get(i).getNickNameDetails());
                manualGroupingStudentBean.setPeerId(manualGroupingStudentDetailsBean.getList().get(i).getPeerIdDetails());
                manualGroupingStudentBean.setTag(true);
                manualGroupingStudentBean.setChecked(false);
                // Inserting each at index 0 reverses the order: a group of A, B ends up as B, A at
                // the top.
                studentGroupList.add(0,manualGroupingStudentBean);
            }
            manualGroupingStudentAdapter.notifyDataSetChanged();
            tv_manual_ungrouping_stu_num.setText(studentGroupList.size()+"/"+(RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));
            if(studentGroupList.size() == 0){
                rv_manual_ungrouping.setVisibility(View.GONE);
                tv_manual_no_student.setVisibility(View.VISIBLE);
            }else{
                rv_manual_ungrouping.setVisibility(View.VISIBLE);
                tv_manual_no_student.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clearGroup(int position) {
        // Empties the group at position and returns its students to the top of the right list in
        // their original order. A group of A, B, C is collected as C, B, A, and inserting each of
        // those at index 0 gives A, B, C.
        List<ManualGroupingStudentDetailsBean.StudentAttr> studentAttrList = new ArrayList<>();
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            if(position == i){
                // The position must point at a real group, since the add entry's list is null.
                for (int j = 0; j < manualGroupingStudentDetailsBeanList.get(i).getList().size(); j++) {
                    studentAttrList.add(0,manualGroupingStudentDetailsBeanList.get(i).getList().get(j));
                }
                manualGroupingStudentDetailsBeanList.get(position).getList().clear();
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
        if(studentAttrList.size()>0){
            List<ManualGroupingStudentBean> checkStudent = new ArrayList<>();
            for (int i = 0; i < studentGroupList.size(); i++) {
                if(studentGroupList.get(i).isChecked()){
                    checkStudent.add(studentGroupList.get(i));
                }
            }
            if(checkStudent.size()>0){
                studentGroupList.removeAll(checkStudent);
            }
            for (int i = 0; i < studentAttrList.size(); i++) {
                ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
                manualGroupingStudentBean.setNickName(studentAttrList.get(i).getNickNameDetails());
                manualGroupingStudentBean.setPeerId(studentAttrList.get(i).getPeerIdDetails());
                manualGroupingStudentBean.setTag(true);
                manualGroupingStudentBean.setChecked(false);
                studentGroupList.add(0,manualGroupingStudentBean);
            }
            manualGroupingStudentAdapter.notifyDataSetChanged();
            tv_manual_ungrouping_stu_num.setText(studentGroupList.size()+"/"+(RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));
            if(studentGroupList.size() == 0){
                rv_manual_ungrouping.setVisibility(View.GONE);
                tv_manual_no_student.setVisibility(View.VISIBLE);
            }else{
                rv_manual_ungrouping.setVisibility(View.VISIBLE);
                tv_manual_no_student.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void delGroupStudent(int position) {
        // Removes the student at position from the selected group. Any right-list entry with the
        // same peer id, which is the checked copy, is replaced by a fresh unchecked entry at the
        // top.
        for (int i = 0; i < manualGroupingStudentDetailsBeanList.size(); i++) {
            if(manualGroupingStudentDetailsBeanList.get(i) != null && manualGroupingStudentDetailsBeanList.get(i).isCheckGroup() && manualGroupingStudentDetailsBeanList.get(i).getList() != null && manualGroupingStudentDetailsBeanList.get(i).getList().size() != 0){
                for (int j = 0; j < manualGroupingStudentDetailsBeanList.get(i).getList().size(); j++) {
                    if(position == j){
                        ManualGroupingStudentBean manualGroupingStudentBean = null;
                        if(studentGroupList != null){
                            for (int k = 0; k < studentGroupList.size(); k++) {
                                if(manualGroupingStudentDetailsBeanList.get(i).getList().get(j).getPeerIdDetails().equals(studentGroupList.get(k).getPeerId())){
                                    manualGroupingStudentBean = studentGroupList.get(k);
                                }
                            }
                        }
                        // Removing the checked copy first keeps the right list free of duplicates
                        // for this peer id.
                        if(manualGroupingStudentBean != null){
                            studentGroupList.remove(manualGroupingStudentBean);
                        }
                        String peerId = manualGroupingStudentDetailsBeanList.get(i).getList().get(j).getPeerIdDetails();
                        String nickName = manualGroupingStudentDetailsBeanList.get(i).getList().get(j).getNickNameDetails();
                        ManualGroupingStudentBean manualGroupingStudentBean1 = new ManualGroupingStudentBean();
                        manualGroupingStudentBean1.setChecked(false);
                        manualGroupingStudentBean1.setTag(true);
                        manualGroupingStudentBean1.setPeerId(peerId);
                        manualGroupingStudentBean1.setNickName(nickName);
                        studentGroupList.add(0,manualGroupingStudentBean1);
                        tv_manual_ungrouping_stu_num.setText(studentGroupList.size()+"/"+(RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()));
                        if(studentGroupList.size() == 0){
                            rv_manual_ungrouping.setVisibility(View.GONE);
                            tv_manual_no_student.setVisibility(View.VISIBLE);
                        }else{
                            rv_manual_ungrouping.setVisibility(View.VISIBLE);
                            tv_manual_no_student.setVisibility(View.GONE);
                        }
                        manualGroupingStudentAdapter.notifyDataSetChanged();
                        // Removal happens after the peer id and nickname have been read from the
                        // entry.
                        manualGroupingStudentDetailsBeanList.get(i).getList().remove(j);
                    }
                }
            }
        }
        manualGroupingStudentDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void operationItem(int position, int type, boolean checked, String num) {
        // Records the participate or sidelines choice for one row and clears both states on all
        // other rows. It updates the title bar with num, or with the plain label when unchecked,
        // then minimizes, which saves the choice to the holder.
        mChecked = checked;
        mType = type;
        mPosition = position;
        for (int i = 0; i < mDetailsBeans.size(); i++) {
            mDetailsBeans.get(i).setShowButton(true);
            mDetailsBeans.get(i).setParticipateDiscussionState(0);
            mDetailsBeans.get(i).setSidelinesState(0);
            if(position == i){
                if(type == 0){
                    if(checked){
                        mDetailsBeans.get(position).setParticipateDiscussionState(1);
                    }else{
                        mDetailsBeans.get(position).setParticipateDiscussionState(0);
                    }
                }else{
                    if(checked){
                        mDetailsBeans.get(position).setSidelinesState(1);
                    }else{
                        mDetailsBeans.get(position).setSidelinesState(0);
                    }
                }
            }
        }
        randomGroupingDetailsAdapter.notifyDataSetChanged();
        if(checked){
            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + num + ")");
            GetSystenLanguageUtil.getSysytemLanguage(mActivity);
            // Stored so that reopening restores mPosition to this row.
            ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData = position;
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing) + "(" + num + ")");
            }
        }else{
            ClassRoomTitleBarView.tv_group_discussing.setText(mActivity.getString(R.string.group_discussing));

            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                TKBaseRootHolder.play_back_tv_group_discussing.setText(mActivity.getString(R.string.group_discussing));
            }
        }
        // The discussing label stays visible whether the option was checked or unchecked.
        ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
        }
        // Checking sidelines makes every later minimize in this instance send false as the
        // synchronize flag.
        if(1 == type && checked){
            buttomState = true;
        }
        minThisPop();
    }

    /**
     * 恢复工具条背景需要条状态
     */
    private void setToolsBg(boolean isEnable){
        // When enabled, the tool case and control buttons get their selector drawables; when
        // disabled, they get the unselect drawables. In both cases the drawables are picked by
        // skin mode, and the enabled flag follows isEnable.
        if(isEnable){
            if (SkinUtil.getInstance().isDeepColorMode()) {
                ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case);
                ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control);
            }else {
                ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case_black);
                ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control_black);
            }
        }else{
            if (SkinUtil.getInstance().isDeepColorMode()) {
                ClassRoomTitleBarView.cb_tool_case.setBackground(mActivity.getDrawable(R.drawable.tk_tools_unselect_undeep));
                ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_control_unselect_undeep);
            }else {
                ClassRoomTitleBarView.cb_tool_case.setBackground(mActivity.getDrawable(R.drawable.tk_tools_unselect_deep));
                ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_control_unselect_deep);
            }
        }
        ClassRoomTitleBarView.cb_tool_case.setEnabled(isEnable);
        ClassRoomTitleBarView.cb_control.setEnabled(isEnable);
    }


    /**
     * 开始分组讨论时需要关闭的工具
     */
    private void closeToolsCase(List<RandomGroupingDetailsBean> details) {
        // Deletes the question and result messages only if the answer popup is open.
        if (AnswerPopupWindow.getInstance().isShowing()) {
            AnswerPopupWindow.getInstance().dismiss();
            JSONObject roomjson = TKRoomManager.getInstance().getRoomProperties();
            String serial = roomjson.optString("serial");
            TKRoomManager.getInstance().delMsg("Question", "Question_" + serial, "__allExceptAuditor", new HashMap<String,Object>()); // 删除问答器的问题
            TKRoomManager.getInstance().delMsg("PublishResult", "PublishResult", "__allExceptAuditor", ""); // 删除问答器的结果
        }

        // For the small whiteboard, the stroke and upload messages are deleted using this user's
        // own peer id.
        if (SmallWhiteBoardPopupWindow.isShowing()) { // 小黑板
            Map<String,Object> attrs = new HashMap<String,Object>();

            TKRoomManager.getInstance().delMsg("BlackBoard_new",
                    "BlackBoard_new", TKRoomManager.getInstance().getMySelf().getPeerId(),new JSONObject(attrs).toString()); // 删除小黑板笔迹信息
            TKRoomManager.getInstance().delMsg("tellall",
                    "MiniBlackBoard_upload", TKRoomManager.getInstance().getMySelf().getPeerId(),""); // 删除小黑板图片信息
        }

        if (TimerPopupWindw.getInstance().isShowing()) { // 计时器
            TKRoomManager.getInstance().delMsg("timer", "timerMesg", "__allExceptAuditor", new HashMap<String,Object>()); // 删除计时器
        }

        if (ResponderPopupWindow.getInstance().isShowing()) { // 抢答器
            TKRoomManager.getInstance().delMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", new HashMap<String,Object>()); // 删除抢答器
        }
        if (LotteryVideoView.isShowing()) { // 多桌抽奖器
            TKRoomManager.getInstance().delMsg("videoDisk", "videoDisk", "__all", new HashMap<String,Object>()); // 删除多桌抽奖器
        }
        if (LotteryPopupWindow.getInstance().isShowing()) { // 抽奖器
            TKRoomManager.getInstance().delMsg("dial", "dialMesg", "__allExceptAuditor", new HashMap<String,Object>()); // 删除抽奖器
        }
        //关闭视频采集器
        VideoCollectionUtil.getInstance().delMsg();

        TKRoomManager.getInstance().delMsg("ControlStudentSpeakers", "ControlStudentSpeakers",
                "__allExceptAuditor", "");
        // Each user with role 2 gets all four authority properties set to false for everyone.
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser tkUser = RoomSession.memberList.get(i);
            if (tkUser.getRole() == 2) {
                HashMap<String, Object> tempHashMap = new HashMap<>();

                tempHashMap.put("totalauthority", false);
                tempHashMap.put("candraw", false);
                tempHashMap.put("canupload", false);
                tempHashMap.put("canshare", false);
                TKRoomManager.getInstance().changeUserProperty(tkUser.getPeerId(), "__all", tempHashMap);
            }
        }
        try {
            // Page turning for everyone is switched off.
            TKRoomManager.getInstance().pubMsg("allTurnPage", "allTurnPage", "__all", new JSONObject().put("allTurnPage", false).toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The collaborative editor message is deleted only when the activity is a TKBaseActivity
        // whose edit view is showing.
        if (null != mActivity && mActivity instanceof TKBaseActivity) {
            if (((TKBaseActivity) mActivity).syncEditView.isShow()) {
                TKRoomManager.getInstance().delMsg("CoopEditor", "CoopEditor", "__all", new HashMap<String, Object>());
            }
        }

        // Every student in a real group, meaning every row except unGrouped, gets publishstate 0.
        for (int i = 0; i < details.size(); i++) {
            if (!details.get(i).getGroupId().equals("unGrouped")) {
                for (int j = 0; j < details.get(i).getStudentData().size(); j++) {
                    String userId = details.get(i).getStudentData().get(j).getUserId();
                    TKRoomManager.getInstance().changeUserProperty(userId, "__all",
                            "publishstate", 0);
                }
            }
        }
    }
}
