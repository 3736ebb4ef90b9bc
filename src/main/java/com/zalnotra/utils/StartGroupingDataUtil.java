/*
 * Builds, converts and applies the grouping data behind classroom group discussions. On the
 * sending side, getGroupList (random) and getManualGroupList (manual) build a StratGroupingBean as
 * JSON, parse it straight back and turn it into RandomGroupingDetailsBean rows;
 * getManualSendGroupMsgData flattens those rows into one SendGroupMsgDataBean entry per student
 * with state "opened", and changeSendData switches that state to "closed". On receipt,
 * remoteGroupingPubMsg stores the parsed message in the static mSendGroupMsgDataBean and list1,
 * then acts by role: it opens popups, sets the "group" user property and plays or stops audio and
 * video. Later calls such as discussionOrView, synchronizeTeacherAV, meIsPlayStudentVideo and the
 * group-id lookups read those statics together with teacherId, teacherInGroupId and
 * teacherSynchronize, so they rely on a grouping message having been handled first. All state is
 * static and is shared by every caller in the process.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.classroomsdk.common.RoomControler;
import com.zalnotra.R;
import com.zalnotra.entity.AddIntoGroupBean;
import com.zalnotra.entity.DiscussionOrViewBean;
import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.entity.SendGroupMsgDataBean;
import com.zalnotra.entity.StratGroupingBean;
import com.zalnotra.entity.SynchronizeTeacherAVBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.ManualGroupingDetailsPopupWindow;
import com.zalnotra.toolcase.RandomGroupingDetailsPopupWindow;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.google.gson.Gson;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds only static members, so all grouping state lives at class level and every caller reads and
 * changes the same values.
 */
public class StartGroupingDataUtil {
    /**
     * Written by getGroupJson and read afterwards by getGroupsList, which divides by it, so it
     * must be set before getGroupsList runs.
     */
    private static int groupNums;
    //分组弹框（老师端）使用
    private static List<RandomGroupingDetailsBean> list1;
    //手动分组同步音视频按钮开关状态（老师端）使用
    private static boolean synchronizeState;
    //加入****分组使用（学生端）
    private static AddIntoGroupBean addIntoGroupBean = new AddIntoGroupBean();
    /**
     * Set only when a discussion (non-"view") opens in discussionOrView. It is cleared by every
     * grouping open or close message and when a discussion closes. synchronizeTeacherAV compares
     * the receiver's own group against it.
     */
    public static String teacherInGroupId = "";//老师加入讨论的组id
    /**
     * Written only by synchronizeTeacherAV. With it true, meIsPlayStudentVideo lets role 2 see
     * role 0, and discussionOrView keeps the role 0 audio and video playing.
     */
    public static boolean teacherSynchronize = false;//老师是否同步
    /**
     * Switched on by an "opened" message and off by a "closed" one. While it is false,
     * meIsPlayStudentVideo returns true for every user and setShowStudentTitle hides the title.
     */
    public static boolean isDiscussioning = false;//是否在讨论状态
    /**
     * Starts as "0". remoteGroupingPubMsg sets it to "1" on an opened message and to "2" on a
     * closed one.
     */
    public static String onlyLinsterTeacherAudio = "0";//分组讨论设置三方音频播放
    /**
     * Last parsed grouping message. remoteGroupingPubMsg replaces it and delGroupingPubMsg sets it
     * to null. Most readers check it for null first; getDiscussioningStus needs it set.
     */
    public static SendGroupMsgDataBean mSendGroupMsgDataBean = null;//存储发送的组管理的信息
    /**
     * Group id from the last open message in discussionOrView, stored for both "view" and
     * discussion, unlike teacherInGroupId. getUserGroupId and meIsPlayStudentVideo use it as the
     * group of any role 0 user.
     */
    private static String teacherId = "";//老师在哪个组并且分组讨论
    /**
     * Holds "view", "discussioning" or empty. When it is "view", meIsPlayStudentVideo tells a role
     * 0 receiver not to play its own video.
     */
    private static String teacherViewOrDiscussioning = "";//老师在讨论还是查看
    /**
     * Set and cleared together with isDiscussioning in remoteGroupingPubMsg; nothing else here
     * changes it.
     */
    public static boolean isDiscussioningUseZhanWei = false;//是否在讨论状态(占位使用)

    /**
     * Returns null unless groupNum parses to at least 2 and GroupingNumsUtil reports at least two
     * groupable students. A non-integer string throws NumberFormatException. Each random group
     * gets a fresh UUID id. Students that cannot be grouped go into a group with id "unGrouped",
     * which is always placed first when present.
     */
    private static String getGroupJson(String groupNum) {
        // Assigning the static field here is what getGroupsList later divides by, so this line
        // must come before the getGroupsList call.
        groupNums = Integer.parseInt(groupNum);
        if (groupNums >= 2 && GroupingNumsUtil.canGroupingStudentNum() >= 2) {
            // The local name shadows the static list1, which this method leaves untouched.
            List<List<RoomUser>> list1 = getGroupsList();
            StratGroupingBean startGroupingBean = new StratGroupingBean();
            List<StratGroupingBean.GroupsBean> list2 = new ArrayList<>();
            for (int mm = 0; mm < list1.size(); mm++) {
                List<RoomUser> temp = list1.get(mm);
                StratGroupingBean.GroupsBean groupsBean = new StratGroupingBean.GroupsBean();
                List<StratGroupingBean.GroupsBean.StudentsBean> studentsBeans = new ArrayList<>();
                for (int nn = 0; nn < temp.size(); nn++) {
                    RoomUser stu = temp.get(nn);
                    StratGroupingBean.GroupsBean.StudentsBean studentsBean = new StratGroupingBean.GroupsBean.StudentsBean();
                    studentsBean.setNickName(stu.getNickName());
                    studentsBean.setPeerId(stu.getPeerId());
                    studentsBeans.add(studentsBean);
                }
                groupsBean.setStudents(studentsBeans);
                // A new UUID per group keeps ids distinct between groups and between grouping
                // runs.
                groupsBean.setGroupId(UUID.randomUUID().toString());
                list2.add(groupsBean);
            }
            List<RoomUser> list3 = GroupingNumsUtil.notCanGroupingStudentList();
            // The "unGrouped" group is added only when at least one student cannot be grouped, so
            // an empty placeholder group never appears.
            if (list3 != null && list3.size() != 0) {
                //存放不能分组的人员
                StratGroupingBean.GroupsBean groupsBean = new StratGroupingBean.GroupsBean();
                List<StratGroupingBean.GroupsBean.StudentsBean> studentsBeans = new ArrayList<>();
                for (int nn = 0; nn < list3.size(); nn++) {
                    RoomUser stu = list3.get(nn);
                    StratGroupingBean.GroupsBean.StudentsBean studentsBean = new StratGroupingBean.GroupsBean.StudentsBean();
                    studentsBean.setNickName(stu.getNickName());
                    studentsBean.setPeerId(stu.getPeerId());
                    studentsBeans.add(studentsBean);
                }
                groupsBean.setStudents(studentsBeans);
                groupsBean.setGroupId("unGrouped");
                // Inserting at index 0 puts "unGrouped" ahead of the random groups, the order that
                // the manual JSON also uses.
                list2.add(0, groupsBean);
            }
            startGroupingBean.setGroups(list2);
            // getGroupList parses this JSON straight back, so the field names Gson writes here
            // must match StratGroupingBean on both sides.
            return new Gson().toJson(startGroupingBean);
        }
        return null;
    }

    /**
     * 生成分组列表数据（老师端使用）
     *
     * @param groupNum 传入分组组数（需要分多少组）
     * @return
     */
    public static List<RandomGroupingDetailsBean> getGroupList(String groupNum) {
        // groupNum must be at least 2 and at least two students must be groupable. Otherwise
        // getGroupJson returns null, fromJson on null gives null, and the getGroups call below has
        // no bean to read.
        StratGroupingBean stratGroupingBean = new Gson().fromJson(getGroupJson(groupNum), StratGroupingBean.class);
        List<RandomGroupingDetailsBean> list = new ArrayList<>();
        // Each JSON group becomes one row in the same order, so "unGrouped", when present, stays
        // at row 0.
        for (int i = 0; i < stratGroupingBean.getGroups().size(); i++) {
            RandomGroupingDetailsBean randomGroupingDetailsBean = new RandomGroupingDetailsBean();
            List<RandomGroupingDetailsBean.StudentData> studentData1 = new ArrayList<>();
            for (int j = 0; j < stratGroupingBean.getGroups().get(i).getStudents().size(); j++) {
                RandomGroupingDetailsBean.StudentData studentData = new RandomGroupingDetailsBean.StudentData();
                studentData.setUserId(stratGroupingBean.getGroups().get(i).getStudents().get(j).getPeerId());
                studentData.setNickName(stratGroupingBean.getGroups().get(i).getStudents().get(j).getNickName());
                studentData1.add(studentData);
            }
            randomGroupingDetailsBean.setGroupId(stratGroupingBean.getGroups().get(i).getGroupId());
            // Every freshly generated row starts with its button hidden;
            // toRandomGroupingDetailsBean is what turns buttons on after a message arrives.
            randomGroupingDetailsBean.setShowButton(false);
            randomGroupingDetailsBean.setStudentData(studentData1);
            list.add(randomGroupingDetailsBean);
        }
        return list;
    }

    /**
     * 生成分组信息 传递给学生端使用
     *
     * @return
     */
    private static List<List<RoomUser>> getGroupsList() {
        // Copies the first canGroupingStudentNum entries of the groupable list so that the
        // removals below do not touch GroupingNumsUtil's list.
        List<RoomUser> list1 = new ArrayList<RoomUser>();
        List<List<RoomUser>> list2 = new ArrayList<>();
        for (int i = 0; i < GroupingNumsUtil.canGroupingStudentNum(); i++) {
            list1.add(GroupingNumsUtil.canGroupingStudentLists().get(i));
        }
        // The shuffle and the random pick below both randomize; each student is still used exactly
        // once because every pick removes its entry.
        Collections.shuffle(list1);
        // Integer division. For example, 7 students in 3 groups gives 2 per group from the loop,
        // leaving 1 student that the tail loop adds to group 0, for sizes 3, 2, 2.
        int average = GroupingNumsUtil.canGroupingStudentNum() / groupNums;
        for (int j = 0; j < groupNums; j++) {
            List<RoomUser> list3 = new ArrayList<>();
            for (int k = 0; k < average; k++) {
                // list1 never runs empty inside this loop, because average times groupNums picks
                // is at most the student count, so getRandom always receives a positive length.
                int random = getRandom(list1.size());
                list3.add(list1.get(random));
                list1.remove(random);
            }
            list2.add(list3);
        }
        // At most groupNums minus one students remain, so index o always lands on an existing
        // group. Leftovers go one each to the first groups in order.
        for (int o = 0; o < list1.size(); o++) {
            list2.get(o).add(list1.get(o));
        }
        return list2;
    }

    /**
     * Returns a uniform index in [0, length), using a new Random on each call. length must be
     * positive or nextInt throws IllegalArgumentException.
     */
    private static int getRandom(int length) {
        Random random = new Random();
        return random.nextInt(length);
    }


    /**
     * 手动分组创建分组（老师端使用）
     *
     * @param manualGroupingLeftDataList
     * @param manualGroupingRightDataList
     * @return
     */
    private static String getManualGroupJson(List<ManualGroupingStudentDetailsBean> manualGroupingLeftDataList, List<ManualGroupingStudentBean> manualGroupingRightDataList) {
        // Builds the manual grouping JSON. The right-hand list becomes an "unGrouped" group placed
        // first, and each left-hand entry becomes a group with a new UUID. Either list may be null
        // or empty. Groups left without students are dropped, but only when the left list is
        // non-empty.
        StratGroupingBean startGroupingBean = new StratGroupingBean();
        List<StratGroupingBean.GroupsBean> list2 = new ArrayList<>();
        // The "unGrouped" group is created only when the right list has entries, so it never
        // exists empty.
        if (manualGroupingRightDataList != null && manualGroupingRightDataList.size() > 0) {
            //添加一个不能分组的组
            StratGroupingBean.GroupsBean groupsBean = new StratGroupingBean.GroupsBean();
            groupsBean.setGroupId("unGrouped");
            List<StratGroupingBean.GroupsBean.StudentsBean> studentsBeans = new ArrayList<>();
            for (int jj = 0; jj < manualGroupingRightDataList.size(); jj++) {
                StratGroupingBean.GroupsBean.StudentsBean studentsBean = new StratGroupingBean.GroupsBean.StudentsBean();
                studentsBean.setPeerId(manualGroupingRightDataList.get(jj).getPeerId());
                studentsBean.setNickName(manualGroupingRightDataList.get(jj).getNickName());
                studentsBeans.add(studentsBean);
            }
            groupsBean.setStudents(studentsBeans);
            list2.add(groupsBean);
        }
        if (manualGroupingLeftDataList != null && manualGroupingLeftDataList.size() > 0) {
            for (int i = 0; i < manualGroupingLeftDataList.size(); i++) {
                StratGroupingBean.GroupsBean groupsBean = new StratGroupingBean.GroupsBean();
                List<StratGroupingBean.GroupsBean.StudentsBean> studentsBeans = new ArrayList<>();
                // A null entry or an entry with a null or empty list leaves students unset, which
                // the filter below treats as empty and removes.
                if (manualGroupingLeftDataList.get(i) != null && manualGroupingLeftDataList.get(i).getList() != null && manualGroupingLeftDataList.get(i).getList().size() > 0) {
                    for (int j = 0; j < manualGroupingLeftDataList.get(i).getList().size(); j++) {
                        ManualGroupingStudentDetailsBean.StudentAttr studentAttr = manualGroupingLeftDataList.get(i).getList().get(j);
                        StratGroupingBean.GroupsBean.StudentsBean studentsBean = new StratGroupingBean.GroupsBean.StudentsBean();
                        studentsBean.setPeerId(studentAttr.getPeerIdDetails());
                        studentsBean.setNickName(studentAttr.getNickNameDetails());
                        studentsBeans.add(studentsBean);
                    }
                    groupsBean.setStudents(studentsBeans);
                }
                groupsBean.setGroupId(UUID.randomUUID().toString());
                list2.add(groupsBean);
            }
            // Empty groups are collected first and removed in one removeAll, so the indexed loop
            // never runs over a list that is shrinking. For example, left groups [2 students,
            // none, 1 student] yield two UUID groups.
            List<StratGroupingBean.GroupsBean> list3 = new ArrayList<>();
            for (int n = 0; n < list2.size(); n++) {
                if (list2.get(n).getStudents() == null || list2.get(n).getStudents().size() < 1) {
                    list3.add(list2.get(n));
                }
            }
            list2.removeAll(list3);
        }
        startGroupingBean.setGroups(list2);
        String json = new Gson().toJson(startGroupingBean);
        return json;
    }

    /**
     * 生成分组列表数据（老师端使用）
     *
     * @param manualGroupingLeftDataList
     * @param manualGroupingRightDataList
     * @return
     */
    public static List<RandomGroupingDetailsBean> getManualGroupList(List<ManualGroupingStudentDetailsBean> manualGroupingLeftDataList, List<ManualGroupingStudentBean> manualGroupingRightDataList) {
        // Checked students are removed from the caller's right-hand list in place, so they are
        // left out of "unGrouped". The caller sees its list shrink. The right list must be
        // non-null here, although getManualGroupJson accepts null.
        List<ManualGroupingStudentBean> temp = new ArrayList<>();
        for (int i = 0; i < manualGroupingRightDataList.size(); i++) {
            if (manualGroupingRightDataList.get(i).isChecked()) {
                temp.add(manualGroupingRightDataList.get(i));
            }
        }
        if (temp.size() > 0) {
            manualGroupingRightDataList.removeAll(temp);
        }
        // Uses the same JSON round trip and row conversion as getGroupList. getManualGroupJson
        // never returns null, so stratGroupingBean always has a groups list, possibly empty.
        StratGroupingBean stratGroupingBean = new Gson().fromJson(getManualGroupJson(manualGroupingLeftDataList, manualGroupingRightDataList), StratGroupingBean.class);
        List<RandomGroupingDetailsBean> list = new ArrayList<>();
        for (int i = 0; i < stratGroupingBean.getGroups().size(); i++) {
            RandomGroupingDetailsBean randomGroupingDetailsBean = new RandomGroupingDetailsBean();
            List<RandomGroupingDetailsBean.StudentData> studentData1 = new ArrayList<>();
            for (int j = 0; j < stratGroupingBean.getGroups().get(i).getStudents().size(); j++) {
                RandomGroupingDetailsBean.StudentData studentData = new RandomGroupingDetailsBean.StudentData();
                studentData.setNickName(stratGroupingBean.getGroups().get(i).getStudents().get(j).getNickName());
                studentData.setUserId(stratGroupingBean.getGroups().get(i).getStudents().get(j).getPeerId());
                studentData1.add(studentData);
            }
            randomGroupingDetailsBean.setGroupId(stratGroupingBean.getGroups().get(i).getGroupId());
            // Rows start with buttons hidden, as in the random path.
            randomGroupingDetailsBean.setShowButton(false);
            randomGroupingDetailsBean.setStudentData(studentData1);
            list.add(randomGroupingDetailsBean);
        }
        return list;
    }

    /**
     * 手动分组创建分组发出告知消息
     *
     * @param list
     * @param groupingMode
     * @return
     */
    public static String getManualSendGroupMsgData(List<RandomGroupingDetailsBean> list, String groupingMode) {
        // This local shadows the static mSendGroupMsgDataBean, which is left unchanged; only the
        // returned JSON carries the result.
        SendGroupMsgDataBean mSendGroupMsgDataBean = new SendGroupMsgDataBean();
        List<SendGroupMsgDataBean.GroupsBean> mList = new ArrayList<>();
        // Flattens rows into one entry per student, each holding a one-element group list. For
        // rows A{s1,s2} and B{s3}, the entries are s1[A], s2[A], s3[B]. Members of a group stay
        // adjacent, which toRandomGroupingDetailsBean depends on when it rebuilds rows.
        for (int i = 0; i < list.size(); i++) {
            String groupId = list.get(i).getGroupId();
            for (int j = 0; j < list.get(i).getStudentData().size(); j++) {
                SendGroupMsgDataBean.GroupsBean groupsBean = new SendGroupMsgDataBean.GroupsBean();
                String studentName = list.get(i).getStudentData().get(j).getNickName();
                String peerId = list.get(i).getStudentData().get(j).getUserId();
                groupsBean.setNickName(studentName);
                groupsBean.setUserId(peerId);
                ArrayList<String> g = new ArrayList<>();
                g.add(groupId);
                groupsBean.setGroup(g);
                mList.add(groupsBean);
            }
        }
        mSendGroupMsgDataBean.setGroups(mList);
        // A fresh message is always "opened"; changeSendData produces the matching "closed" form
        // from the same JSON.
        mSendGroupMsgDataBean.setState("opened");
        mSendGroupMsgDataBean.setGroupMode(groupingMode);
        return new Gson().toJson(mSendGroupMsgDataBean);
    }

    /**
     * 切换状态时只改变SendData的state属性并返回
     *
     * @param sendData
     * @return
     */
    public static String changeSendData(String sendData) {
        // Keeps groups and groupMode as they are and changes only state to "closed". sendData must
        // be non-null valid JSON, because fromJson on null gives null and setState then has no
        // bean.
        Gson gson = new Gson();
        SendGroupMsgDataBean mSendGroupMsgDataBean = gson.fromJson(sendData, SendGroupMsgDataBean.class);
        mSendGroupMsgDataBean.setState("closed");
        return gson.toJson(mSendGroupMsgDataBean);
    }

    /**
     * 学生端收到发出分组的消息（学生端使用）
     */
    public static void remoteGroupingPubMsg(String sendData, final OneToManyActivity oneToManyActivity, View v, boolean visShow, TKRoomManagerObserver.GroupExitListener groupExitListener) {
        // Both fields are reset on every grouping message, so a view or discussion target from an
        // earlier session does not carry into the new one.
        teacherId = "";
        teacherViewOrDiscussioning = "";
        String peerId = TKRoomManager.getInstance().getMySelf().getPeerId();
        // The parsed message becomes shared state that many later lookups read. Its state must be
        // non-null for the equals calls below. A state other than "opened" or "closed" only stores
        // the bean and resets the two fields.
        mSendGroupMsgDataBean = new Gson().fromJson(sendData, SendGroupMsgDataBean.class);
        if (mSendGroupMsgDataBean.getState().equals("opened")) {
            onlyLinsterTeacherAudio = "1";
            // The full-screen button stays disabled while a discussion runs and is enabled again
            // in the "closed" branch.
            if (RoomControler.isFullScreenVideo()) {
                oneToManyActivity.pagesViewTemp.iv_full.setEnabled(false);
            }
            ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.VISIBLE);
            ClassRoomTitleBarView.tv_group_discussing.setText(oneToManyActivity.getString(R.string.group_discussing));
            // Role -1 receivers also get the playback copy of the discussing label.
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                TKBaseRootHolder.play_back_tv_group_discussing.setText(oneToManyActivity.getString(R.string.group_discussing));
                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.VISIBLE);
            }
            Log.e("chenke11", "open");
            isDiscussioning = true;
            isDiscussioningUseZhanWei = true;
            teacherInGroupId = "";
            // list1 is rebuilt with buttons shown on real groups ("unGrouped" rows keep theirs
            // hidden). Many later calls read it.
            list1 = toRandomGroupingDetailsBean(mSendGroupMsgDataBean, true);
            // Only role 0 with visShow opens a popup. groupMode "0" opens the manual popup and "1"
            // the random one. A popup that is already showing is not reopened or refreshed.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && visShow) {
                if ("0".equals(mSendGroupMsgDataBean.getGroupMode())) {
                    if (!ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
                        List<ManualGroupingStudentDetailsBean> list = getManualLeftList(mSendGroupMsgDataBean, true);
                        List<ManualGroupingStudentBean> list2 = getManualRightList(mSendGroupMsgDataBean, true);
                        // list3 is the same object as list1, not a copy, so later changes to list1
                        // such as clear or reverse also show up through
                        // ManualGroupDataHoldingUtil.
                        List<RandomGroupingDetailsBean> list3 = list1;
                        // The converted lists and the raw message are stored before
                        // setPopVisibility is called.
                        ManualGroupDataHoldingUtil.manualGroupingLeftDataList = list;
                        ManualGroupDataHoldingUtil.manualGroupingRightDataList = list2;
                        ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = list3;
                        ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
                        ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(oneToManyActivity, v, true, true, 0, false, 0);
                        ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
                    }
                } else if ("1".equals(mSendGroupMsgDataBean.getGroupMode())) {
                    if (!RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
                        // The number of rows, including any "unGrouped" row, is passed as a string
                        // count.
                        RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(oneToManyActivity, v, true, list1.size() + "", list1, true, "");
                        RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
                        // Every member that has no "group" property is put into the currently
                        // smallest real group. Each assigned member is added to the list, so the
                        // smallest group is chosen afresh for each member.
                        List<RandomGroupingDetailsBean> groupDetails = toRandomGroupingDetailsBean(mSendGroupMsgDataBean, true);
                        for (int i = 0; i < RoomSession.memberList.size(); i++) {
                            RoomUser userTemp = RoomSession.memberList.get(i);
                            if (!userTemp.getProperties().containsKey("group")) {
                                // joinGroup is called again for each unassigned member after the
                                // previous one was added, which spreads them out. For example,
                                // sizes 2, 2, 3 receive two members as 3, 3, 3.
                                String[] groups = joinGroup(groupDetails);
                                for (RandomGroupingDetailsBean groupDetail : groupDetails) {
                                    if (groupDetail.getGroupId().equals(groups[0])) {
                                        RandomGroupingDetailsBean.StudentData studentData = new RandomGroupingDetailsBean.StudentData();
                                        studentData.setUserId(userTemp.getPeerId());
                                        studentData.setNickName(userTemp.getNickName());
                                        groupDetail.getStudentData().add(studentData);
                                    }
                                }
                                // The property value is a one-element array holding the chosen
                                // group id, the same shape the role 2 branch below writes for
                                // itself.
                                TKRoomManager.getInstance().changeUserProperty(userTemp.getPeerId(), userTemp.getPeerId(), "group", groups);
                                DoubleShotUtils.getInstance().pushNewState(userTemp, "__group:" + groups[0], 3);
                            }
                        }
                    }
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                // For the receiver's own entry, if it is in a real group (not "default" or
                // "unGrouped"): stop role 0 audio and video, write its own "group" property, and
                // push the "__group:" state. Then play audio of same-group peers when both
                // isolation flags are on, and after that stop audio of every non-role-0 member
                // whose publish state is non-zero.
                for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                    if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
                        if (!mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals("default") && !mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals("unGrouped")) {
                            teacherPlayState(oneToManyActivity, false);
                            String[] groups = new String[1];
                            groups[0] = mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
                            TKRoomManager.getInstance().changeUserProperty(peerId, peerId, "group", groups);
                            DoubleShotUtils.getInstance().pushNewState(TKRoomManager.getInstance().getUser(peerId), "__group:" + mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0), 3);
                            for (int x = 0; x < mSendGroupMsgDataBean.getGroups().size(); x++) {
                                // Entries are compared by their first group id, so every entry in
                                // the receiver's group, including its own, is matched.
                                if (mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(mSendGroupMsgDataBean.getGroups().get(x).getGroup().get(0))) {
                                    if (oneToManyActivity.isAudioIsolation && com.zalnotra.room.RoomControler.isAudioIsolation()) {
                                        TKRoomManager.getInstance().playAudio(mSendGroupMsgDataBean.getGroups().get(x).getUserId());
                                    }
                                }
                            }
                            // The return value is discarded; RoomSession.memberList is read right
                            // after the call.
                            RoomSession.getInstance().getMemberList();
                            for (int m = 0; m < RoomSession.memberList.size(); m++) {
                                RoomUser roomUser = RoomSession.memberList.get(m);
                                if (roomUser.getRole() != 0) {
                                    if (roomUser.getPublishState() != 0) {
                                        oneToManyActivity.doUnPlayAudio(roomUser.getPeerId(), true);
                                    }
                                }
                            }
                        }
                    }
                }
                //分组学生操作悔改
                HashMap<String, Object> mm = new HashMap<>();
                mm.put("totalauthority", false);
                mm.put("candraw", false);
                mm.put("canupload", false);
                mm.put("canshare", false);
                TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), TKRoomManager.getInstance().getMySelf().getPeerId(), mm);
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                // Role -1 receivers keep role 0 audio and video playing instead of switching to
                // any group.
                teacherPlayState(oneToManyActivity, true);
            }
        } else if (mSendGroupMsgDataBean.getState().equals("closed")) {
            // Closing clears the manual-grouping holder data first, so the manual popup reopened
            // below is filled from the freshly converted lists.
            ManualGroupDataHoldingUtil.clearManualGroup();
            onlyLinsterTeacherAudio = "2";
            if (RoomControler.isFullScreenVideo()) {
                oneToManyActivity.pagesViewTemp.iv_full.setEnabled(true);
            }
            isDiscussioning = false;
            isDiscussioningUseZhanWei = false;
            ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.GONE);
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.GONE);
            }
            Log.e("chenke11", "close");
            teacherInGroupId = "";
            // Rebuilt with all buttons hidden, because the popups shown below are for a closed
            // session.
            list1 = toRandomGroupingDetailsBean(mSendGroupMsgDataBean, false);
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && visShow) {
                if ("0".equals(mSendGroupMsgDataBean.getGroupMode())) {
                    if (!ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
                        List<ManualGroupingStudentDetailsBean> list = getManualLeftList(mSendGroupMsgDataBean, false);
                        List<ManualGroupingStudentBean> list2 = getManualRightList(mSendGroupMsgDataBean, false);
                        List<RandomGroupingDetailsBean> list3 = list1;
                        ManualGroupDataHoldingUtil.manualGroupingLeftDataList = list;
                        ManualGroupDataHoldingUtil.manualGroupingRightDataList = list2;
                        ManualGroupDataHoldingUtil.ManualGroupDiscussioningData = list3;
                        ManualGroupDataHoldingUtil.ManualGroupDiscussioningSendServiceData = sendData;
                        ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(oneToManyActivity, v, true, false, 0, false, 0);
                        ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
                    }
                } else if ("1".equals(mSendGroupMsgDataBean.getGroupMode())) {
                    if (!RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
                        list1 = null;
                        list1 = toRandomGroupingDetailsBean(mSendGroupMsgDataBean, false);
                        RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(oneToManyActivity, v, true, list1.size() + "", list1, false, "");
                        RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(synchronizeState);
                    }
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                // Role 2 receivers resume role 0 audio and video first. A receiver that was in a
                // real group then leaves it through groupExitListener, has its "group" cleared to
                // an empty array, and has publishstate 0 set for "__all".
                teacherPlayState(oneToManyActivity, true);
                for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                    if (peerId.equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
                        // Unlike the opened branch, this checks for a null or empty group list
                        // before reading its first element.
                        if (mSendGroupMsgDataBean.getGroups().get(i).getGroup() != null && mSendGroupMsgDataBean.getGroups().get(i).getGroup().size() > 0) {
                            if (!mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals("default") && !mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals("unGrouped")) {

                                String[] groups = new String[0];
                                TKRoomManager.getInstance().exitGroup(groupExitListener);
                                TKRoomManager.getInstance().changeUserProperty(peerId, peerId, "group", groups);
                                TKRoomManager.getInstance().changeUserProperty(peerId, "__all", "publishstate", 0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 学生端收到删除分组的消息（学生端使用）
     */
    public static void delGroupingPubMsg() {
        // list1 must already be set by a grouping message, or clear has no list to act on.
        // Clearing empties the same object the manual path stored in
        // ManualGroupDataHoldingUtil.ManualGroupDiscussioningData.
        list1.clear();
        mSendGroupMsgDataBean = null;
        ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.GONE);
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            TKBaseRootHolder.play_back_ll_group_discussing.setVisibility(View.GONE);
        }
        Log.e("chenke11", "del");
    }

    /**
     * 学生端收到加入分组的消息（学生端使用）
     */
    public static void remoteAddIntoGroupPubMsg(String sendData, boolean isMySelf) {
        // Only a non-null message addressed to this user is handled; anything else returns with
        // the state unchanged.
        if (sendData == null || !isMySelf) {
            return;
        }
        // The static bean is replaced with a new empty one on each handled message.
        addIntoGroupBean = null;
        addIntoGroupBean = new AddIntoGroupBean();
        AddIntoGroupBean groupBean = new Gson().fromJson(sendData, AddIntoGroupBean.class);
        ArrayList<AddIntoGroupBean.DataBean> list = new ArrayList<>();
        if (groupBean.getData() != null) {
            for (int i = 0; i < groupBean.getData().size(); i++) {
                AddIntoGroupBean.DataBean dataBean = new AddIntoGroupBean.DataBean();
                dataBean.setUserId(groupBean.getData().get(i).getUserId());
                dataBean.setNickName(groupBean.getData().get(i).getNickName());
                dataBean.setGroups(groupBean.getData().get(i).getGroups());
                list.add(dataBean);
            }
            groupBean.setData(list);
        }
    }

    /**
     * 学生端收到删除分组的消息（学生端使用）
     */
    public static void remoteAddIntoGroupDelMsg() {
        // After this the field stays null until the next handled remoteAddIntoGroupPubMsg creates
        // a new bean.
        if (addIntoGroupBean != null) {
            addIntoGroupBean = null;
        }
    }

    /**
     * 数据格式转换（普通数据格式转成分组数据格式）
     *
     * @return
     */
    private static List<RandomGroupingDetailsBean> toRandomGroupingDetailsBean(SendGroupMsgDataBean sendGroupMsgDataBean, boolean showButton) {
        // Merges adjacent entries that share a first group id into one row. A new row starts
        // whenever the id differs from the previous entry's, so [A, A, B, A] gives rows A(2),
        // B(1), A(1). Every entry must have a non-empty group list. Null input returns null.
        if (sendGroupMsgDataBean != null) {
            List<RandomGroupingDetailsBean> list = new ArrayList<>();
            String agroup = "";
            List<RandomGroupingDetailsBean.StudentData> studentDataList = null;
            for (int i = 0; i < sendGroupMsgDataBean.getGroups().size(); i++) {
                if (agroup.equals(sendGroupMsgDataBean.getGroups().get(i).getGroup().get(0))) {
                    RandomGroupingDetailsBean.StudentData studentData = new RandomGroupingDetailsBean.StudentData();
                    studentData.setUserId(sendGroupMsgDataBean.getGroups().get(i).getUserId());
                    studentData.setNickName(sendGroupMsgDataBean.getGroups().get(i).getNickName());
                    studentDataList.add(studentData);
                } else {
                    agroup = sendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
                    RandomGroupingDetailsBean randomGroupingDetailsBean = new RandomGroupingDetailsBean();
                    studentDataList = new ArrayList<>();
                    randomGroupingDetailsBean.setGroupId(agroup);
                    randomGroupingDetailsBean.setStudentData(studentDataList);
                    // "unGrouped" rows always keep their button hidden; all other rows follow
                    // showButton.
                    if ("unGrouped".equals(agroup)) {
                        randomGroupingDetailsBean.setShowButton(false);
                    } else {
                        randomGroupingDetailsBean.setShowButton(showButton);
                    }
                    list.add(randomGroupingDetailsBean);
                    RandomGroupingDetailsBean.StudentData studentData = new RandomGroupingDetailsBean.StudentData();
                    studentData.setUserId(sendGroupMsgDataBean.getGroups().get(i).getUserId());
                    studentData.setNickName(sendGroupMsgDataBean.getGroups().get(i).getNickName());
                    studentDataList.add(studentData);
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * 数据格式转换（普通数据格式转成手动分组左边的数据格式）
     *
     * @return
     */
    private static List<ManualGroupingStudentDetailsBean> getManualLeftList(SendGroupMsgDataBean sendGroupMsgDataBean, boolean showButton) {
        // Builds the manual popup's left-hand list from every row except "unGrouped". Only a row
        // at index 0 is pre-checked, so rows [unGrouped, A, B] check nothing while [A, B] checks
        // A. Null input returns null.
        List<RandomGroupingDetailsBean> datas;
        if (sendGroupMsgDataBean != null) {
            datas = toRandomGroupingDetailsBean(sendGroupMsgDataBean, showButton);
        } else {
            datas = null;
        }
        if (datas == null) {
            return null;
        }
        List<ManualGroupingStudentDetailsBean> manualGroupingLeftDataList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (!datas.get(i).getGroupId().equals("unGrouped")) {
                ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = new ManualGroupingStudentDetailsBean();
                List<ManualGroupingStudentDetailsBean.StudentAttr> list = new ArrayList<>();
                for (int j = 0; j < datas.get(i).getStudentData().size(); j++) {
                    String userName = datas.get(i).getStudentData().get(j).getNickName();
                    String userId = datas.get(i).getStudentData().get(j).getUserId();
                    ManualGroupingStudentDetailsBean.StudentAttr studentAttr = new ManualGroupingStudentDetailsBean.StudentAttr();
                    studentAttr.setPeerIdDetails(userId);
                    studentAttr.setNickNameDetails(userName);
                    list.add(studentAttr);
                }
                manualGroupingStudentDetailsBean.setList(list);
                manualGroupingStudentDetailsBean.setShowPop(false);
                // i counts positions in datas, skipped "unGrouped" rows included, which is why a
                // leading "unGrouped" row leaves no entry checked.
                if (i == 0) {
                    manualGroupingStudentDetailsBean.setCheckGroup(true);
                } else {
                    manualGroupingStudentDetailsBean.setCheckGroup(false);
                }
                manualGroupingStudentDetailsBean.setAddButton(false);
                manualGroupingLeftDataList.add(manualGroupingStudentDetailsBean);
            }
        }
        // For a closed session (showButton false), a trailing add-button entry with a null student
        // list is appended after the real groups.
        if (!showButton) {
            ManualGroupingStudentDetailsBean manualGroupingStudentDetailsBean = new ManualGroupingStudentDetailsBean();
            manualGroupingStudentDetailsBean.setAddButton(true);
            manualGroupingStudentDetailsBean.setCheckGroup(false);
            manualGroupingStudentDetailsBean.setShowPop(false);
            manualGroupingStudentDetailsBean.setList(null);
            manualGroupingLeftDataList.add(manualGroupingStudentDetailsBean);
        }
        return manualGroupingLeftDataList;
    }

    /**
     * 数据格式转换（普通数据格式转成手动分组右边的数据格式）
     *
     * @return
     */
    private static List<ManualGroupingStudentBean> getManualRightList(SendGroupMsgDataBean sendGroupMsgDataBean, boolean showButton) {
        // Builds the manual popup's right-hand list from the students in "unGrouped" rows only.
        // Students that GroupingNumsUtil.studntCanGroup accepts come first with tag true, followed
        // by the others with tag false, each group in message order. All are unchecked. Null input
        // returns null.
        List<RandomGroupingDetailsBean> datas;
        if (sendGroupMsgDataBean != null) {
            datas = toRandomGroupingDetailsBean(sendGroupMsgDataBean, showButton);
        } else {
            datas = null;
        }
        if (datas == null) {
            return null;
        }
        List<ManualGroupingStudentBean> manualGroupingRightDataList = new ArrayList<>();
        List<ManualGroupingStudentBean> manualGroupingRightDataList1 = new ArrayList<>();
        List<ManualGroupingStudentBean> manualGroupingRightDataList2 = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getGroupId().equals("unGrouped")) {
                for (int j = 0; j < datas.get(i).getStudentData().size(); j++) {
                    String userName = datas.get(i).getStudentData().get(j).getNickName();
                    String userId = datas.get(i).getStudentData().get(j).getUserId();
                    ManualGroupingStudentBean manualGroupingStudentBean = new ManualGroupingStudentBean();
                    manualGroupingStudentBean.setChecked(false);
                    manualGroupingStudentBean.setPeerId(userId);
                    manualGroupingStudentBean.setNickName(userName);
                    if (GroupingNumsUtil.studntCanGroup(userId)) {
                        manualGroupingStudentBean.setTag(true);
                        manualGroupingRightDataList1.add(manualGroupingStudentBean);
                    } else {
                        manualGroupingStudentBean.setTag(false);
                        manualGroupingRightDataList2.add(manualGroupingStudentBean);
                    }
                }
            }
        }
        // Inserting at index 0 of an empty list equals a plain addAll; together with the next line
        // this puts groupable students ahead of the rest.
        manualGroupingRightDataList.addAll(0, manualGroupingRightDataList1);
        manualGroupingRightDataList.addAll(manualGroupingRightDataList2);
        return manualGroupingRightDataList;
    }

    /**
     * 发送给服务器端自动分配分组时需要加入的组id
     *
     * @return
     */
    private static String[] joinGroup(List<RandomGroupingDetailsBean> datas) {
        // Picks the real group with the fewest students. The strict comparison keeps the earliest
        // on ties, so sizes A3, B2, C2 choose B. x starts at 500, so groups of 500 or more are
        // never picked. With no qualifying group, groups[0] stays null.
        int x = 500;
        String[] groups = new String[1];
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (!datas.get(i).getGroupId().equals("unGrouped")) {
                    if (x > datas.get(i).getStudentData().size()) {
                        x = datas.get(i).getStudentData().size();
                        groups[0] = datas.get(i).getGroupId();
                    }
                }
            }
        }
        return groups;
    }

    /**
     * 收到老师音视频同步的消息
     *
     * @param attr
     * @param synchronize 是否交互学生视频
     */
    public static void synchronizeTeacherAV(String attr, boolean synchronize, OneToManyActivity oneToManyActivity) {
        // A non-empty attr sets both sync flags from the parsed value; an empty attr clears both.
        if (!TextUtils.isEmpty(attr)) {
            SynchronizeTeacherAVBean synchronizeTeacherAVBean = new Gson().fromJson(attr, SynchronizeTeacherAVBean.class);
            boolean isSynchronize = synchronizeTeacherAVBean.isSynchronize();
            teacherSynchronize = isSynchronize;
            synchronizeState = isSynchronize;
            // Both role 0 branches do the same thing: update the AV button of whichever popup is
            // showing, with the random popup checked first.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && !synchronize) {
                if (RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
                    RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(isSynchronize);
                } else if (ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
                    ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(isSynchronize);
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && synchronize) {
                if (RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
                    RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(isSynchronize);
                } else if (ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
                    ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(isSynchronize);
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                // Role 2 acts only when list1 places it in a real group. Without sync, it plays
                // role 0 audio and video only if its group is teacherInGroupId, which is set only
                // during a discussion and never during "view". With sync, it always plays them.
                if (haveGroupAttr(TKRoomManager.getInstance().getMySelf()) != null) {
                    if (!isSynchronize) {
                        if (haveGroupAttr(TKRoomManager.getInstance().getMySelf())[0].equals(teacherInGroupId)) {
                            teacherPlayState(oneToManyActivity, true);
                        } else {
                            teacherPlayState(oneToManyActivity, false);
                        }
                    } else {
                        teacherPlayState(oneToManyActivity, true);
                    }
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                teacherPlayState(oneToManyActivity, true);
            }
        } else {
            // An empty attr counts as sync off for both flags.
            teacherSynchronize = false;
            synchronizeState = false;
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                if (haveGroupAttr(TKRoomManager.getInstance().getMySelf()) != null) {
                    if (!synchronizeState) {
                        if (!haveGroupAttr(TKRoomManager.getInstance().getMySelf())[0].equals(teacherInGroupId)) {
                            teacherPlayState(oneToManyActivity, false);
                        }
                    }
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                teacherPlayState(oneToManyActivity, false);
            }
        }
    }

    /**
     * 老师音频视频的播放和停止(传入true播放，传入false停止)
     *
     * @param oneToManyActivity Activity
     * @param state             true:老师音视频同步自己， false:老师音视频停止同步自己
     */
    public static void teacherPlayState(final OneToManyActivity oneToManyActivity, boolean state) {
        // Acts on every role 0 user. true starts a timer whose onFinish plays audio and video
        // about a second later; onTick does nothing. false stops video and audio at once.
        // groupCloseTeacherAV is called immediately in both cases, with the inverted flag, before
        // any delayed playback.
        for (final RoomUser roomUser : TKRoomManager.getInstance().getUsers().values()) {
            if (roomUser.getRole() == 0) {
                if (state) {
                    new CountDownTimer(1000, 2000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            TKRoomManager.getInstance().playAudio(roomUser.getPeerId());
                            oneToManyActivity.doPlayVideo(roomUser.getPeerId());
                        }
                    }.start();
                } else {
                    TKRoomManager.getInstance().unPlayVideo(roomUser.getPeerId());
                    TKRoomManager.getInstance().unPlayAudio(roomUser.getPeerId());
                }
                oneToManyActivity.groupCloseTeacherAV(roomUser, !state);
            }
        }
    }

    /**
     * 讨论或查看消息（学生端使用）
     * isOpen：true开始讨论或查看，false关闭讨论或查看
     */
    public static void discussionOrView(String sendData, boolean popShow, OneToManyActivity oneToManyActivity, boolean isOpen) {
        // isOpen true handles a discussion or view starting; false resets all discussion state.
        if (isOpen) {
            // An empty sendData on open does nothing at all, leaving every field unchanged.
            if (!TextUtils.isEmpty(sendData)) {
                DiscussionOrViewBean discussionOrViewBean = new Gson().fromJson(sendData, DiscussionOrViewBean.class);
                String groupId = discussionOrViewBean.getGroupid();
                String[] groups = new String[1];
                groups[0] = groupId;
                teacherId = groupId;
                String type = discussionOrViewBean.getType();
                // Marks a discussion or view as active in the holder; the close path sets it back
                // to false.
                ManualGroupDataHoldingUtil.ManualGroupDiscussioningMCheckedServiceData = true;
                // Any type other than "view" is treated as a discussion. "view" stores MTypeData 1
                // and clears teacherInGroupId; a discussion stores 0 and sets it to the target
                // group.
                if ("view".equals(type)) {
                    teacherInGroupId = "";
                    teacherViewOrDiscussioning = "view";
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningMTypeData = 1;
                } else {
                    teacherViewOrDiscussioning = "discussioning";
                    teacherInGroupId = groups[0];
                    ManualGroupDataHoldingUtil.ManualGroupDiscussioningMTypeData = 0;
                }
                // By Java precedence this reads (role 0 and no popup) or role -1. A role -1
                // receiver therefore takes this path whatever popShow is, and writes the role 0
                // user's properties on its behalf.
                if ((TKRoomManager.getInstance().getMySelf().getRole() == 0) && !popShow || TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                    // getTeacherRoomUser is looked up again on each use and must find a role 0
                    // user. The state is pushed only when it differs: 0 for "view", 3 for
                    // discussion.
                    TKRoomManager.getInstance().changeUserProperty(getTeacherRoomUser().getPeerId(), getTeacherRoomUser().getPeerId(), "group", groups);
                    if ("view".equals(type)) {
                        if (getTeacherRoomUser().getPublishState() != 0) {
                            DoubleShotUtils.getInstance().pushNewState(getTeacherRoomUser(), "__all", 0);
                        }
                    } else {
                        if (getTeacherRoomUser().getPublishState() != 3) {
                            DoubleShotUtils.getInstance().pushNewState(getTeacherRoomUser(), "__all", 3);
                        }
                    }
                    // Students outside the target group have their audio stopped and those inside
                    // have their video played. The group ids are compared with teacherId, which is
                    // set for both types.
                    if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
                        for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                            if (!mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(teacherId)) {
                                oneToManyActivity.doUnPlayAudio(mSendGroupMsgDataBean.getGroups().get(i).getUserId(), true);
                            } else {
                                oneToManyActivity.doPlayVideo(mSendGroupMsgDataBean.getGroups().get(i).getUserId());
                            }
                        }
                    }
                    // getClassRoomExitGroup rebuilds its list on every call, including each loop
                    // test. It stops audio of members who are neither in the message nor
                    // publishing with state 0.
                    if (getClassRoomExitGroup() != null) {
                        for (int i = 0; i < getClassRoomExitGroup().size(); i++) {
                            oneToManyActivity.doUnPlayAudio(getClassRoomExitGroup().get(i).getPeerId(), true);
                        }
                    }
                    setShowStudentTitle(oneToManyActivity, true);
                } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && popShow) {
                    // Role 0 with its popup showing: the popup's DV button is updated for the
                    // target, and then its own group and publish state are set as in the branch
                    // above.
                    if (RandomGroupingDetailsPopupWindow.getInstance().isShowing()) {
                        RandomGroupingDetailsPopupWindow.getInstance().changeDVButton(groups[0], type, true);
                    } else if (ManualGroupingDetailsPopupWindow.getInstance().isShowing()) {
                        ManualGroupingDetailsPopupWindow.getInstance().changeDVButton(groups[0], type, true);
                    }
                    TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), TKRoomManager.getInstance().getMySelf().getPeerId(), "group", groups);
                    if ("view".equals(type)) {
                        if (TKRoomManager.getInstance().getMySelf().getPublishState() != 0) {
                            DoubleShotUtils.getInstance().pushNewState(TKRoomManager.getInstance().getMySelf(), "__all", 0);
                        }
                    } else {
                        if (TKRoomManager.getInstance().getMySelf().getPublishState() != 3) {
                            DoubleShotUtils.getInstance().pushNewState(TKRoomManager.getInstance().getMySelf(), "__all", 3);
                        }
                    }
                    // For "view", teacherInGroupId was just cleared, so every listed student's
                    // audio is stopped. For a discussion, only students outside the target group
                    // are stopped.
                    if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
                        for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                            if (!mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(teacherInGroupId)) {
                                oneToManyActivity.doUnPlayAudio(mSendGroupMsgDataBean.getGroups().get(i).getUserId(), true);
                            }
                        }
                    }
                } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                    // teacherPlayState already covers every role 0 user, so it is called once for
                    // each role 0 user found here; with one such user that is a single call.
                    Collection<RoomUser> roomUserCollection = TKRoomManager.getInstance().getUsers().values();
                    for (RoomUser roomUser : roomUserCollection) {
                        if (roomUser.getRole() == 0) {//处理老师音视频
                            if ("view".equals(type)) {
                                teacherPlayState(oneToManyActivity, false);
                            } else {
                                //分组显示老师音视频
                                if (list1 != null) {
                                    String[] groups1 = new String[1];
                                    // Finds the receiver's own group in list1, and the last
                                    // matching row wins. Role 0 audio and video play only if that
                                    // group is the target; otherwise they stop, unless sync is on.
                                    for (int i = 0; i < list1.size(); i++) {
                                        for (int j = 0; j < list1.get(i).getStudentData().size(); j++) {
                                            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(list1.get(i).getStudentData().get(j).getUserId())) {
                                                groups1[0] = list1.get(i).getGroupId();
                                            }
                                        }
                                    }
                                    if (discussionOrViewBean != null && !TextUtils.isEmpty(discussionOrViewBean.getGroupid()) && !TextUtils.isEmpty(groups1[0]) && groups1[0].equals(discussionOrViewBean.getGroupid())) {
                                        teacherPlayState(oneToManyActivity, true);
                                    } else {
                                        if (!teacherSynchronize) {
                                            teacherPlayState(oneToManyActivity, false);
                                        }
                                    }
                                }

                            }
                        }
                    }
                } else {
                    // Any other role follows teacherSynchronize alone for role 0 audio and video.
                    if (!teacherSynchronize) {
                        teacherPlayState(oneToManyActivity, false);
                    } else {
                        teacherPlayState(oneToManyActivity, true);
                    }
                }
            }
        } else {
            // On close the holder is reset: checked false, position and type -1.
            ManualGroupDataHoldingUtil.ManualGroupDiscussioningMCheckedServiceData = false;
            ManualGroupDataHoldingUtil.ManualGroupDiscussioningMPositionSendServiceData = -1;
            ManualGroupDataHoldingUtil.ManualGroupDiscussioningMTypeData = -1;
            GroupTitleUtil.setPlayBackTitle(oneToManyActivity, false, "");
            // Role 0 restores publish state 3, clears its own "group" to an empty array, and stops
            // audio of the students in the group it had entered. That check reads teacherId, so
            // the fields are cleared only after this branch.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                if (TKRoomManager.getInstance().getMySelf().getPublishState() != 3) {
                    DoubleShotUtils.getInstance().pushNewState(TKRoomManager.getInstance().getMySelf(), "__all", 3);
                }
                TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), TKRoomManager.getInstance().getMySelf().getPeerId(), "group", new String[0]);
                if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
                    for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                        if (mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0).equals(teacherId)) {
                            oneToManyActivity.doUnPlayAudio(mSendGroupMsgDataBean.getGroups().get(i).getUserId(), true);
                        }
                    }
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                //讨论移交
                if (haveGroupAttr(TKRoomManager.getInstance().getMySelf()) != null) {
                    teacherPlayState(oneToManyActivity, teacherSynchronize);
                } else {
                    teacherPlayState(oneToManyActivity, true);
                }
            } else {
                teacherPlayState(oneToManyActivity, true);
            }
            // Reset last because the role 0 branch above still compares against teacherId.
            teacherInGroupId = "";
            teacherId = "";
            teacherViewOrDiscussioning = "";
        }
    }

    /**
     * 分配给学生组
     *
     * @param oneToManyActivity Activity
     * @param roomUser          RoomUser
     */
    public static void AssignGroupsToStudents(OneToManyActivity oneToManyActivity, RoomUser roomUser) {
        // Only role 2 receivers that list1 places in a real group change anything. They compare
        // against teacherId, which holds the target for both "view" and discussion, unlike
        // synchronizeTeacherAV, which uses teacherInGroupId.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            if (haveGroupAttr(TKRoomManager.getInstance().getMySelf()) != null) {
                if (haveGroupAttr(TKRoomManager.getInstance().getMySelf())[0].equals(teacherId)) {
                    teacherPlayState(oneToManyActivity, true);
                } else {
                    teacherPlayState(oneToManyActivity, false);
                }
            }
        }
    }

    /**
     * 判断当前用户是否在分组中
     *
     * @param roomUser RoomUser
     * @return
     */
    private static String[] haveGroupAttr(RoomUser roomUser) {
        // Looks the user up in list1 rather than in its properties, skipping "unGrouped" and
        // "default" rows; the last match wins. Returns a one-element array, or null when list1 is
        // null or the user is in no real group.
        String[] groups = new String[1];
        if (list1 != null) {
            for (int i = 0; i < list1.size(); i++) {
                for (int j = 0; j < list1.get(i).getStudentData().size(); j++) {
                    if (roomUser.getPeerId().equals(list1.get(i).getStudentData().get(j).getUserId())) {
                        if (!"unGrouped".equals(list1.get(i).getGroupId()) && !list1.get(i).getGroupId().equals("default")) {
                            groups[0] = list1.get(i).getGroupId();
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(groups[0])) {
            return null;
        } else {
            return groups;
        }
    }

    /**
     * 显示或隐藏学生分组标题
     *
     * @param show 是否显示
     */
    public static void setShowStudentTitle(Activity activity, boolean show) {
        // Shows the title only while a discussion runs. With show true and isDiscussioning true,
        // list1 must be non-null, which the same "opened" handling ensures.
        if (show && isDiscussioning) {
            boolean isUnGroup = false;
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getGroupId().equals("unGrouped")) {
                    isUnGroup = true;
                }
            }
            // If an "unGrouped" row exists but is not first, list1 is reversed in place, which
            // changes the shared list that every other reader sees. For example, [A, B, unGrouped]
            // becomes [unGrouped, B, A].
            if (isUnGroup) {
                if (!list1.get(0).getGroupId().equals("unGrouped")) {
                    Collections.reverse(list1);
                }
            }
            // Groups are numbered from 1. With "unGrouped" at row 0 the index is i, otherwise i +
            // 1, so a member of B gets 2 in both [unGrouped, A, B] and [A, B]. Any other role, or
            // no match, passes "-1".
            int index = -1;
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                String currentTeacherGroupId = teacherId;
                for (int i = 0; i < list1.size(); i++) {
                    for (int j = 0; j < list1.get(i).getStudentData().size(); j++) {
                        // For role -1 the match is on teacherId's row; the inner loop only
                        // requires that row to have at least one student.
                        if (currentTeacherGroupId.equals(list1.get(i).getGroupId())) {
                            if (isUnGroup) {
                                index = i;
                            } else {
                                index = i + 1;
                            }
                        }
                    }
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                for (int i = 0; i < list1.size(); i++) {
                    for (int j = 0; j < list1.get(i).getStudentData().size(); j++) {
                        if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(list1.get(i).getStudentData().get(j).getUserId())) {
                            if (isUnGroup) {
                                index = i;
                            } else {
                                index = i + 1;
                            }
                        }
                    }
                }
            }
            GroupTitleUtil.setTitle(activity, true, index + "");
            GroupTitleUtil.setPlayBackTitle(activity, true, index + "");
        } else {
            GroupTitleUtil.setTitle(activity, false, "");
            GroupTitleUtil.setPlayBackTitle(activity, false, "");
        }
    }

    /**
     * 返回正在讨论的用户
     */
    public static List<RoomUser> getDiscussioningStus() {
        // mSendGroupMsgDataBean must be non-null. Returns the members listed in the message, in
        // message order, and lists a member once per matching entry.
        List<RoomUser> list = new ArrayList<>();
        for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
            RoomSession.getInstance().getMemberList();
            for (int j = 0; j < RoomSession.memberList.size(); j++) {
                if (RoomSession.memberList.get(j).getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
                    list.add(RoomSession.memberList.get(j));
                }
            }
        }
        return list;
    }

    /**
     * Returns the users in RoomSession.playingList whose getUserGroupId differs from the
     * receiver's own group. When the receiver has no group, everyone with an empty group id is
     * excluded, role 0 included while teacherId is empty.
     */
    public static List<RoomUser> getExceptMyGroupIdUsers() {
        List<RoomUser> teacherAndStudents = new ArrayList<>();
        RoomSession.getInstance().getPlatformMemberList();
        String myGroupId = StartGroupingDataUtil.getMyGroupId();
        for (RoomUser roomUser : RoomSession.playingList) {
            //判断是否在同一组
            if (!myGroupId.equals(getUserGroupId(roomUser))) {
                teacherAndStudents.add(roomUser);
            }
        }
        return teacherAndStudents;
    }

    /**
     * 返回除巡课外用户所在组id
     *
     * @param roomUser RoomUser
     * @return
     */
    public static String getUserGroupId(RoomUser roomUser) {
        // Role 0 users always get teacherId. Others get the first group id of their message entry,
        // with the literal "null" mapped to empty. "unGrouped" and "default" are returned as they
        // are, unlike in getThisUserGroupId.
        if (roomUser.getRole() == 0) {
            return teacherId;
        } else {
            if (mSendGroupMsgDataBean == null) {
                return "";
            }
            for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                if (roomUser.getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
                    if ((mSendGroupMsgDataBean.getGroups().get(i).getGroup() != null) && (mSendGroupMsgDataBean.getGroups().get(i).getGroup().size() > 0)) {
                        String groupId = mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
                        if (groupId.equals("null")) {
                            return "";
                        }
                        return mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
                    }
                } else if (i == mSendGroupMsgDataBean.getGroups().size() - 1) {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * 返回除巡课外 本用户所在组id
     *
     * @param roomUser RoomUser
     * @return
     */
    public static String getThisUserGroupId(RoomUser roomUser) {
        // Like getUserGroupId but null-tolerant. A matching entry in "default" or "unGrouped" does
        // not return; the scan continues and the method ends with empty. The literal "null" is not
        // mapped here.
        if (roomUser == null) {
            return "";
        }
        if (roomUser.getRole() == 0) {
            return teacherId;
        } else {
            if (mSendGroupMsgDataBean == null) {
                return "";
            }
            for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                if (roomUser.getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
                    if ((mSendGroupMsgDataBean.getGroups().get(i).getGroup() != null) && (mSendGroupMsgDataBean.getGroups().get(i).getGroup().size() > 0)) {
                        if (!"default".equals(mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0)) && !"unGrouped".equals(mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0))) {
                            return mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
                        }
                    }
                } else if (i == mSendGroupMsgDataBean.getGroups().size() - 1) {
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * 返回在教室中没有在讨论的用户
     */
    private static ArrayList<RoomUser> getClassRoomExitGroup() {
        // Returns a copy of the member list minus everyone listed in the message and everyone with
        // publish state 0. For example, s1 listed, s2 unlisted with a non-zero state and s3
        // unlisted with state 0 give [s2]. Returns null when there is no message.
        if (mSendGroupMsgDataBean == null) {
            return null;
        }
        RoomSession.getInstance().getMemberList();
        ArrayList<RoomUser> disCussOtherUsers = GroupingNumsUtil.copyMemberList();
        ArrayList<RoomUser> users = new ArrayList<>();
        for (int j = 0; j < RoomSession.memberList.size(); j++) {
            RoomUser roomUser = RoomSession.memberList.get(j);
            for (int k = 0; k < mSendGroupMsgDataBean.getGroups().size(); k++) {
                //在讨论的人
                if (roomUser.getPeerId().equals(mSendGroupMsgDataBean.getGroups().get(k).getUserId()) || roomUser.getPublishState() == 0) {
                    // A state-0 user is added once per message entry; the duplicates do not
                    // matter, because removeAll removes every equal element anyway.
                    users.add(roomUser);
                }
            }
        }
        disCussOtherUsers.removeAll(users);
        return disCussOtherUsers;
    }

    /**
     * 获取自己所在组id
     */
    public static String getMyGroupId() {
        // The receiver's own "group" property may be an ArrayList or a JSONArray, and both are
        // read. Only a String first element counts. The literal "null" and any missing, empty or
        // unreadable value give an empty string, and a JSONException is only printed.
        String discuOtherGroup = "";
        if (TKRoomManager.getInstance().getMySelf().getProperties().containsKey("group")) {
            if (TKRoomManager.getInstance().getMySelf().getProperties().get("group") instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) TKRoomManager.getInstance().getMySelf().getProperties().get("group");
                if (arrayList.size() > 0 && arrayList != null) {
                    if (arrayList.get(0) instanceof String) {
                        discuOtherGroup = (String) arrayList.get(0);
                    }
                }
            }
            if (TKRoomManager.getInstance().getMySelf().getProperties().get("group") instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) TKRoomManager.getInstance().getMySelf().getProperties().get("group");
                if (jsonArray.length() > 0 && jsonArray != null) {
                    try {
                        discuOtherGroup = jsonArray.getString(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if(discuOtherGroup.equals("null")){
            return "";
        }
        return discuOtherGroup;
    }

    /**
     * 判断该用户音视频是否可播放
     *
     * @param oneToManyActivity Activity
     * @param roomUser          RoomUser
     * @return
     */
    public static boolean meIsPlayStudentVideo(OneToManyActivity oneToManyActivity, RoomUser roomUser) {
        // Outside a discussion every user is playable. Inside one, a user is playable when its
        // group equals the viewer's, or when the viewer has no group and the user is in
        // "unGrouped" or "default".
        if (isDiscussioning) {
            String myGroup = "";
            String mUserGroup = "";
            // Role -1 viewers take teacherId as their group. Only role 2 users are looked up, so
            // any other user's group is empty and matches while teacherId is empty.
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                String currentTeacherGroupId = teacherId;
                String userGroupId = "";
                if (roomUser.getRole() == 2) {
                    String mUser = roomUser.getPeerId();
                    if (isDiscussioning) {
                        if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
                            for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                                if (mUser.equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
                                    userGroupId = mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
                                }
                            }
                        }
                    }
                }
                if (currentTeacherGroupId.equals(userGroupId)) {
                    return true;
                } else {
                    return TextUtils.isEmpty(currentTeacherGroupId) && (userGroupId.equals("unGrouped") || userGroupId.equals("default"));
                }
            } else if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                //自己
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    if ("view".equals(teacherViewOrDiscussioning)) {
                        return false;
                    }
                }
                return true;
            } else {
                // With sync on, a role 2 viewer sees role 0 whatever the groups are.
                if (roomUser.getRole() == 0 && TKRoomManager.getInstance().getMySelf().getRole() == 2 && teacherSynchronize) {
                    return true;
                }
                // Role 0 viewers use teacherId as their group; others use the last matching
                // message entry. For example, a viewer in A and a user in B give false, and a
                // viewer in A with a role 0 user whose teacherId is A gives true.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    myGroup = StartGroupingDataUtil.teacherId;
                } else {
                    String USER_ME = TKRoomManager.getInstance().getMySelf().getPeerId();
                    if (isDiscussioning) {
                        if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
                            for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                                if (USER_ME.equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
                                    myGroup = mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
                                }
                            }
                        }
                    }
                }
                if (roomUser.getRole() == 0) {
                    mUserGroup = StartGroupingDataUtil.teacherId;
                } else {
                    String USER_ME = roomUser.getPeerId();
                    if (isDiscussioning) {
                        if (mSendGroupMsgDataBean != null && mSendGroupMsgDataBean.getGroups() != null) {
                            for (int i = 0; i < mSendGroupMsgDataBean.getGroups().size(); i++) {
                                if (USER_ME.equals(mSendGroupMsgDataBean.getGroups().get(i).getUserId())) {
                                    mUserGroup = mSendGroupMsgDataBean.getGroups().get(i).getGroup().get(0);
                                }
                            }
                        }
                    }
                }
                if (myGroup.equals(mUserGroup)) {
                    return true;
                } else {
                    return TextUtils.isEmpty(myGroup) && (mUserGroup.equals("unGrouped") || mUserGroup.equals("default"));
                }
            }
        }
        return true;
    }

    /**
     * 根据UserId获取用户信息
     *
     * @param userId 用户id
     * @return
     */
    public static RoomUser getRoomUser(String userId) {
        // Refreshes and scans RoomSession.memberList; the last matching entry wins and null means
        // no match. userId must be non-null.
        RoomUser roomUser = null;
        RoomSession.getInstance().getMemberList();
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            if (userId.equals(RoomSession.memberList.get(i).getPeerId())) {
                roomUser = RoomSession.memberList.get(i);
            }
        }
        return roomUser;
    }

    /**
     * 获取老师对象
     *
     * @return RoomUser
     */
    public static RoomUser getTeacherRoomUser() {
        // Returns the last role 0 user in the iteration order of getUsers(), or null when there is
        // none.
        RoomUser roomUser = null;
        Collection<RoomUser> collection = TKRoomManager.getInstance().getUsers().values();
        for (RoomUser roomUser2 : collection) {
            if (roomUser2.getRole() == 0) {
                roomUser = roomUser2;
            }
        }
        return roomUser;
    }
}
