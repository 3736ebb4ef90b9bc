/*
 * Decides whether to offer speed mode and tracks the remote users whose video state is switched by
 * it, in the shared static list closeVidePeopleList. shouldSkipSpeedPop combines the value from
 * CpuStatUtil.getUsedPercentValue, a packet-loss ratio computed by packetsLost and a stored
 * "speedmode" preference. openSpeedModeStatus fills the list from RoomSession.playingList and
 * pushes new states through DoubleShotUtils (2 becomes 4, 3 becomes 1), while closeSpeedModeStatus
 * pushes the reverse states and empties the list. changeSpeedModeStatus rebuilds the list without
 * pushing anything. changeVideoChangeUser appends to it, so one of the building methods must run
 * first.
 */
package com.zalnotra.utils;

import android.content.Context;

import com.zalnotra.room.RoomSession;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 *@function 极速视频代码收口
 */
public class SpeedModeUtil {
    /**
     * Null until changeSpeedModeStatus or openSpeedModeStatus creates a new list, and emptied by
     * closeSpeedModeStatus; callers of changeSpeedModeStatus get this same list object.
     */
    public static List<RoomUser> closeVidePeopleList;

    /**
     * Returns false only when memory use is at least 80 or the loss ratio exceeds 0.12 while the
     * "speedmode" preference is still false; otherwise true.
     */
    public static boolean shouldSkipSpeedPop(Context roomContext, long totalPackets, long lostPackets) {
        // The ratio is rounded to two places first, so 124 lost of 1000 gives 0.12 and does not
        // trigger, while 125 lost gives 0.13 and does.
        double speedPercentValue = packetsLost(totalPackets, lostPackets);
        if ((CpuStatUtil.getUsedPercentValue(roomContext) >= 80 || speedPercentValue > 0.12) &&
                !SharePreferenceUtil.getBoolean(roomContext, "speedmode", false)) {
            return false;
        }
        return true;
    }

    /**
     * Returns lost/total rounded half-up to two decimals, or 0.0 when either count is zero; for
     * example 20 lost of 150 gives 0.1333, stored as 0.13.
     */
    public static double packetsLost(long totalPackets, long lostPackets) {
        double speedPercentValue = 0.0;
        if (totalPackets != 0 && lostPackets != 0) {
            BigDecimal total = new BigDecimal(Double.toString(totalPackets));
            BigDecimal lost = new BigDecimal(Double.toString(lostPackets));
            speedPercentValue = lost.divide(total, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return speedPercentValue;
    }

    /**
     * 改变极速模式状态
     */
    public static List<RoomUser> changeSpeedModeStatus() {
        // Runs before playingList is read below; its return value is not used.
        RoomSession.getInstance().getPlatformMemberList();
        List<RoomUser> playingUsers = RoomSession.playingList;
        if (closeVidePeopleList != null) {
            closeVidePeopleList = null;
        }
        closeVidePeopleList = new ArrayList<>();
        for (int k = 0; k < playingUsers.size(); k++) {
            RoomUser user = playingUsers.get(k);
            // Keeps users whose role is not 0 and who are not the local user, whatever their
            // publish state.
            if (user.getRole() != 0 && !user.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                closeVidePeopleList.add(user);
            }
        }
        // During a discussion, every user returned by getExceptMyGroupIdUsers is taken out of the
        // list again.
        if (StartGroupingDataUtil.isDiscussioning) {
            List<RoomUser> exceptMyGroupIdUsers = StartGroupingDataUtil.getExceptMyGroupIdUsers();
            closeVidePeopleList.removeAll(exceptMyGroupIdUsers);
        }
        return closeVidePeopleList;
    }

    public static void openSpeedModeStatus() {
        List<RoomUser> playingUsers = RoomSession.playingList;
        if (closeVidePeopleList != null) {
            closeVidePeopleList = null;
        }
        closeVidePeopleList = new ArrayList<>();// 记录关闭视频的人员
        for (int k = 0; k < playingUsers.size(); k++) {
            RoomUser user = playingUsers.get(k);
            // Only remote users with a role other than 0 and publish state 2 or 3 are recorded, so
            // close later knows exactly whom to restore.
            if (user.getRole() != 0 && !user.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())
                    && (user.getPublishState() == 2 || user.getPublishState() == 3)) {
                closeVidePeopleList.add(user);
            }
        }
        // Mapping pushed for each recorded user: state 2 is sent as 4 and state 3 as 1;
        // closeSpeedModeStatus reverses both.
        for (int j = 0; j < closeVidePeopleList.size(); j++) {
            RoomUser user = closeVidePeopleList.get(j);
            if (user.getPublishState() == 2) {
                DoubleShotUtils.getInstance().pushNewState(user, TKRoomManager.getInstance().getMySelf().getPeerId(), 4);
            } else if (user.getPublishState() == 3) {
                DoubleShotUtils.getInstance().pushNewState(user, TKRoomManager.getInstance().getMySelf().getPeerId(), 1);
            }
        }
    }

    public static void closeSpeedModeStatus() {
        if (closeVidePeopleList == null || closeVidePeopleList.size() == 0)
            return;
        for (int j = 0; j < closeVidePeopleList.size(); j++) {// 还原开视频的人时关闭视频的人不开视频
            RoomUser roomUser = closeVidePeopleList.get(j);
            // Reverses the open mapping (4 back to 2, 1 back to 3); a user in any other state is
            // dropped from the list with no push.
            if (roomUser.getPublishState() == 4) {
                DoubleShotUtils.getInstance().pushNewState(roomUser, TKRoomManager.getInstance().getMySelf().getPeerId(), 2);
            } else if (roomUser.getPublishState() == 1) {
                DoubleShotUtils.getInstance().pushNewState(roomUser, TKRoomManager.getInstance().getMySelf().getPeerId(), 3);
            }
            // Removing index j and stepping back means every pass handles the head of the list, so
            // the loop ends with the list empty.
            closeVidePeopleList.remove(j);
            j--;
        }
    }

    public static void changeVideoChangeUser(String peerId, int publishState) {
        RoomUser roomUser = getChangeVideoUser(peerId);
        if (roomUser != null) {
            // Requires closeVidePeopleList to exist already; a user already in it is not added
            // twice, and publishState plays no part here.
            if (!closeVidePeopleList.contains(roomUser)) {
                closeVidePeopleList.add(roomUser);
            }
        }
    }

    /**
     * Scans the whole playing list, so with duplicate peer ids the last match wins; returns null
     * when none matches.
     */
    private static RoomUser getChangeVideoUser(String peerId) {
        RoomUser roomUser = null;
        List<RoomUser> playingUsers = RoomSession.playingList;
        for (int i = 0; i < playingUsers.size(); i++) {
            RoomUser user = playingUsers.get(i);
            if (user.getPeerId().equals(peerId)) {
                roomUser = user;
            }
        }
        return roomUser;
    }

}
