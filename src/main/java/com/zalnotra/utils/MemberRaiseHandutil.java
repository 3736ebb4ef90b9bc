/*
 * Walks every user that TKRoomManager holds, skips this user by peer id, and keeps those whose
 * "raisehand" property Tools.isTure accepts. A new list is built on each call.
 */
package com.zalnotra.utils;

import com.zalnotra.tools.Tools;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users with a hand up.
 */
public class MemberRaiseHandutil {

    /** The other users of the room who have raised a hand ("raisehand"). */
    public static List<RoomUser> getAllRaseHandList() {
        List<RoomUser> list = new ArrayList<>();
        String me = TKRoomManager.getInstance().getMySelf().getPeerId();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            // The user's own hand never counts, even when it is raised.
            if (!user.getPeerId().equals(me) && Tools.isTure(user.getProperties().get("raisehand"))) {
                list.add(user);
            }
        }
        return list;
    }
}
