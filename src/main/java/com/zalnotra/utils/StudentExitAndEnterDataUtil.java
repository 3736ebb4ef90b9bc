/*
 * Collects the user id of every student entry in the grouping data, then removes each id that
 * equals the peer id of a student GroupingNumsUtil currently allows to be grouped. The result is
 * the ids still in the grouping data that are no longer groupable.
 */
package com.zalnotra.utils;

import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.List;

public class StudentExitAndEnterDataUtil {
    private static List<String> exitStuList(List<RandomGroupingDetailsBean> starDataList, boolean isTest) {
        List<RoomUser> allUserList = GroupingNumsUtil.canGroupingStudents();
        List<String> userIdList = new ArrayList<>();
        List<String> canGroupingPeerIds = new ArrayList<>();
        for (int i = 0; i < starDataList.size(); i++) {
            for (int j = 0; j < starDataList.get(i).getStudentData().size(); j++) {
                String userId = ((RandomGroupingDetailsBean.StudentData) starDataList.get(i).getStudentData().get(j)).getUserId();
                userIdList.add(userId);
            }
        }
        for (int i = 0; i < allUserList.size(); i++) {
            String peerId = allUserList.get(i).getPeerId();
            canGroupingPeerIds.add(peerId);
        }
        // removeAll drops every occurrence of a matching id, duplicates included, and keeps the
        // remaining ids in grouping order.
        userIdList.removeAll(canGroupingPeerIds);
        return userIdList;
    }
}
