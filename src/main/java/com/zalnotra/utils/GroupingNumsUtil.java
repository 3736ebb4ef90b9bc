/*
 * Sorts RoomSession.memberList into lists by role and by whether a student can join a group, and
 * derives the group count limits from the number of groupable students. Every call walks the
 * member list as it is then and builds a new list. A student is groupable when its version parses
 * to 9 or more, tk_lowConsume is not "0", and devicetype is not "MobileBrowser".
 */
package com.zalnotra.utils;

import com.zalnotra.room.RoomSession;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Who of the room's members can be grouped, and how many groups they make. Members are RoomSession.memberList;
 * students (role 2) take part unless their client is older than grouping needs, they are on a low-consumption
 * device or in a mobile browser.
 */
public class GroupingNumsUtil {

    /** The oldest client version that can join a group. */
    private static final int GROUP_VERSION = 9;

    /** Reads the room's members again, before the grouping windows count them. */
    public static void initData() {
        // Its result is not used here; the methods below read RoomSession.memberList directly.
        RoomSession.getInstance().getMemberList();
    }

    /** The members who are no students (assistants, patrols, auditors): the head counts leave them out. */
    public static List<RoomUser> auditStudentList() {
        List<RoomUser> list = new ArrayList<>();
        for (RoomUser user : RoomSession.memberList) {
            // Every role other than 2 is listed, whatever its device or version.
            if (user.getRole() != 2) {
                list.add(user);
            }
        }
        return list;
    }

    /** The students who can be grouped. */
    public static List<RoomUser> canGroupingStudentLists() {
        List<RoomUser> list = new ArrayList<>();
        for (RoomUser user : RoomSession.memberList) {
            if (user.getRole() == 2 && canGroup(user)) {
                list.add(user);
            }
        }
        return list;
    }

    public static List<RoomUser> canGroupingStudents() {
        return canGroupingStudentLists();
    }

    public static int canGroupingStudentNum() {
        return canGroupingStudentLists().size();
    }

    /** The students who cannot be grouped. */
    public static List<RoomUser> notCanGroupingStudentList() {
        List<RoomUser> list = new ArrayList<>();
        for (RoomUser user : RoomSession.memberList) {
            // canGroup and its negation split the students in two, so each role-2 member falls in
            // exactly one of these two lists.
            if (user.getRole() == 2 && !canGroup(user)) {
                list.add(user);
            }
        }
        return list;
    }

    /** The students whose client is too old for grouping. */
    public static List<RoomUser> getLowVersionList() {
        List<RoomUser> list = new ArrayList<>();
        for (RoomUser user : RoomSession.memberList) {
            if (user.getRole() == 2 && isLowVersion(user)) {
                list.add(user);
            }
        }
        return list;
    }

    /** The students on a low-consumption device. */
    public static List<RoomUser> getLowPowerList() {
        List<RoomUser> list = new ArrayList<>();
        for (RoomUser user : RoomSession.memberList) {
            // A student who is both too old and low-power is listed only among the old versions,
            // so the two lists never overlap; a mobile-browser student is in neither.
            if (user.getRole() == 2 && !isLowVersion(user) && isLowPower(user)) {
                list.add(user);
            }
        }
        return list;
    }

    /** Whether the student with this peer id can be grouped. */
    public static boolean studntCanGroup(String peerId) {
        for (RoomUser user : canGroupingStudentLists()) {
            // The groupable list is rebuilt for each query, and a null peerId matches no one.
            if (user.getPeerId().equals(peerId)) {
                return true;
            }
        }
        return false;
    }

    /** Grouping needs two students who can be grouped. */
    public static boolean isCanGroup() {
        // For example, one groupable student gives 1 < 2 and false; two give true.
        return canGroupingStudentNum() >= getMinGroupNums();
    }

    /** The fewest groups: two. */
    public static int getMinGroupNums() {
        return 2;
    }

    /** The most groups: one student in each. */
    public static int getMaxGroupNums() {
        // With fewer than two groupable students this falls below getMinGroupNums, and isCanGroup
        // is then false.
        return canGroupingStudentNum();
    }

    /** A copy of the members, to change without changing them. */
    public static ArrayList<RoomUser> copyMemberList() {
        // A shallow copy: the list is new, but the RoomUser objects are shared.
        return new ArrayList<>(RoomSession.memberList);
    }

    private static boolean canGroup(RoomUser user) {
        return !isLowVersion(user) && !isLowPower(user) && !"MobileBrowser".equals(user.getProperties().get("devicetype"));
    }

    private static boolean isLowVersion(RoomUser user) {
        try {
            // A version that is not a whole number, such as "9.1", an empty text or null, counts
            // as too old; "10" passes and "8" does not.
            return Integer.parseInt(user.getTkVersion()) < GROUP_VERSION;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** "tk_lowConsume" "0" (a text or a number) marks a low-consumption device. */
    private static boolean isLowPower(RoomUser user) {
        Object lowConsume = user.getProperties().get("tk_lowConsume");
        // String.valueOf makes the text "0" and an Integer 0 match alike; a missing key or any
        // other value means not low-power.
        return lowConsume != null && "0".equals(String.valueOf(lowConsume));
    }
}
