/*
 * Holds the joined room's properties object, set through the package-private setRoomProperties,
 * and exposes its fields through getters. A few values, the start time and the big-class link ids,
 * are copied out once when properties are set. The rest are read from the JSON on every call, so
 * they always reflect the last object set. Before any set the properties are an empty object, so
 * string getters return "" and number getters 0.
 */
package com.zalnotra.room;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.entity.Trophy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the joined room, read from its properties.
 */
public class RoomInfo {

    private static RoomInfo instance;

    /**
     * Replaced, not merged, by setRoomProperties.
     */
    private JSONObject properties = new JSONObject();

    /** The room's start time, in seconds. */
    public long starttime;
    /** The large/small class link ("bigClassRoom"): null when the room has none. */
    public JSONObject bigClassRoom;
    /**
     * Read from bigClassRoom when properties are set; each is null, not "", when the link or its
     * key is missing.
     */
    public String parentId;
    public String childrenId;
    public String parentSerial;

    public static synchronized RoomInfo getInstance() {
        if (instance == null) {
            instance = new RoomInfo();
        }
        return instance;
    }

    void setRoomProperties(JSONObject properties) {
        this.properties = properties;
        // A missing starttime gives 0.
        starttime = properties.optLong("starttime");
        bigClassRoom = properties.optJSONObject("bigClassRoom");
        parentId = bigClassRoom == null ? null : bigClassRoom.optString("parentId", null);
        childrenId = bigClassRoom == null ? null : bigClassRoom.optString("childrenId", null);
        parentSerial = bigClassRoom == null ? null : bigClassRoom.optString("parentSerial", null);
    }

    public String getSerial() {
        return properties.optString("serial");
    }

    public String getRoomName() {
        return properties.optString("roomname");
    }

    /** 0 one to one, 3 one to many, 4 large class, 5 live, 6 recorded. */
    public int getRoomType() {
        return properties.optInt("roomtype");
    }

    public int getMaxVideo() {
        return properties.optInt("maxvideo");
    }

    public int getRoomlayout() {
        return properties.optInt("roomlayout");
    }

    public String getCompanyid() {
        return properties.optString("companyid");
    }

    public long getEndtime() {
        return properties.optLong("endtime");
    }

    public String getHelpaddress() {
        return properties.optString("helpaddress");
    }

    /** Whether the help address opens as the help page behind a button (true) or in the room's own help view. */
    public boolean getHelpaType() {
        // Only exactly 1 counts as true; a missing or different value gives false.
        return properties.optInt("helpatype") == 1;
    }

    /** How many videos the room shows at once. */
    public int getVideoSize() {
        // Reads the same maxvideo key as getMaxVideo.
        return properties.optInt("maxvideo");
    }

    /** The room's gifts ("trophy"): name, picture and sound of each; empty when it has none. */
    public List<Trophy> getTrophyList() {
        // A new list is built on each call, so changing it does not affect the properties.
        List<Trophy> trophies = new ArrayList<>();
        JSONArray list = properties.optJSONArray("trophy");
        // Entries that are not JSON objects are skipped, a missing trophy key gives an empty list,
        // and missing fields become "".
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject trophy = list.optJSONObject(i);
            if (trophy != null) {
                trophies.add(new Trophy(trophy.optString("trophyname"), trophy.optString("trophyimg"),
                        trophy.optString("trophyvoice")));
            }
        }
        return trophies;
    }

    public String getClassOverUrl() {
        return properties.optString("classoverurl");
    }

    public String getWarmVideo() {
        return properties.optString("warmVideo");
    }

    public String getShadeicon() {
        return properties.optString("shadeicon");
    }

    public String getBackgroundimg() {
        return properties.optString("backgroundimg");
    }

    public String getBackgroundcolor() {
        return properties.optString("backgroundcolor");
    }

    public int getIslanguagepack() {
        return properties.optInt("islanguagepack");
    }

    /** The live stream's rtmp address. */
    public String getLiveRtmp() {
        JSONObject pullUrl = properties.optJSONObject("pullurl");
        // Without a pullurl object the address is "".
        return pullUrl == null ? "" : pullUrl.optString("rtmp");
    }

    /** The width and height of the room's video shape. */
    public int getWid_ratio() {
        return properties.optInt("videowidth");
    }

    public int getHid_ratio() {
        return properties.optInt("videoheight");
    }

    /** Whether users of this user's role have two cameras in this room. */
    public boolean getDoubleShot() {
        // Role 0 reads tea_dual_cameras and any other role reads stu_dual_cameras; only a value of
        // 1 means two cameras. getMySelf is used without a null check, so this needs a joined
        // room.
        String key = TKRoomManager.getInstance().getMySelf().getRole() == 0 ? "tea_dual_cameras" : "stu_dual_cameras";
        return properties.optInt(key) == 1;
    }
}
