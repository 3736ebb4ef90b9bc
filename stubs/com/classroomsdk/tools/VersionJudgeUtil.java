package com.classroomsdk.tools;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the whiteboard SDK's VersionJudgeUtil (not served): which users' clients are new enough for a
 * tool. A user's client version is the number it tells the room ("version"); the users of the room are kept in
 * mapVersion by peer id. Names are listed each followed by "、".
 */
public class VersionJudgeUtil {

    /** The users of the room by peer id. */
    public static Map<String, RoomUser> mapVersion = new ConcurrentHashMap<>();

    private static int version(RoomUser user) {
        try {
            return Integer.parseInt(user.getTkVersion());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the user's client is at least the given version (false tells the screen to warn). */
    public static boolean versionTip(RoomUser user, String version) {
        return user != null && version(user) >= Integer.parseInt(version);
    }

    /** Whether the client of the user with this peer id ("user:camera" is that user) is at least the version. */
    public static boolean isNewVersion(String peerId, String version) {
        String userId = peerId.contains(":") ? peerId.substring(0, peerId.indexOf(":")) : peerId;
        return versionTip(TKRoomManager.getInstance().getUser(userId), version);
    }

    public static void mapDataChangeAdd(RoomUser user) {
        if (user != null) {
            mapVersion.put(user.getPeerId(), user);
        }
    }

    public static void mapDataChangeDel(RoomUser user) {
        if (user != null) {
            mapVersion.remove(user.getPeerId());
        }
    }

    public static void onClearMapData() {
        mapVersion.clear();
    }

    /** Whether every student in the room has at least the given client version. */
    public static boolean allStudentUpdateNewVersion(int version) {
        return isAllStudentUpdateNewVersion(version).isEmpty();
    }

    /** The students whose client is older than the version, "" when none. */
    public static String isAllStudentUpdateNewVersion(int version) {
        StringBuilder names = new StringBuilder();
        for (RoomUser user : mapVersion.values()) {
            if (user.getRole() == 2 && version(user) < version) {
                names.append(user.getNickName()).append('、');
            }
        }
        return names.toString();
    }

    /** The students on a low-consumption device ("tk_lowConsume" "0"), "" when none. */
    public static String isAllStudentLowConsumen() {
        StringBuilder names = new StringBuilder();
        for (RoomUser user : mapVersion.values()) {
            if (user.getRole() == 2 && "0".equals(String.valueOf(user.getProperties().get("tk_lowConsume")))) {
                names.append(user.getNickName()).append('、');
            }
        }
        return names.toString();
    }
}
