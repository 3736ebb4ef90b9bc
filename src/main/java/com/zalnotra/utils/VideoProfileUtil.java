/*
 * Lazily created singleton that lowers the local video capture profile according to an audioFps
 * value. Three buckets are used: up to 6 gives 320x240 at 15 fps, 7–12 gives 160x120 at 10 fps,
 * and above 12 gives 80x60 at 10 fps. A profile is applied only when the room's default videowidth
 * or videoheight reaches it. videoProfilecType remembers the last bucket so repeats are skipped.
 * The room properties are read once when the class initializes, and setSelfVideoChangeDefult
 * restores the default size at 15 fps.
 */
package com.zalnotra.utils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.VideoProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoProfileUtil {

    private static String defultW;
    private static String defultH;
    /**
     * Captured once at class initialization; later changes to the room properties are not seen
     * here.
     */
    private static JSONObject jsonObject = TKRoomManager.getInstance().getRoomProperties();
    private static volatile VideoProfileUtil mInstance = null;
    private int videoProfilecType;
    static VideoProfile videoProfile = null;

    private VideoProfileUtil() {
        // Throws if an instance already exists, so the constructor cannot make a second one.
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static VideoProfileUtil getInstance() {
        if (mInstance == null) {
            synchronized (VideoProfileUtil.class) {
                if (mInstance == null) {
                    mInstance = new VideoProfileUtil();
                }
            }
        }
        return mInstance;
    }

    private static String getDefultVideoProfileWidth() {
        // Tests the JSON text for the substring, so the key name appearing anywhere in it counts.
        // A missing key yields "0". After a JSONException, the previously cached value is
        // returned, which is null before any successful read.
        if (jsonObject.toString().contains("videowidth")) {
            try {
                defultW = jsonObject.getString("videowidth");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            defultW = "0";
        }
        return defultW;
    }

    private static String getDefultVideoProfileHeight() {
        if (jsonObject.toString().contains("videoheight")) {
            try {
                defultH = jsonObject.getString("videoheight");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            defultH = "0";
        }
        return defultH;
    }

    /**
     * Values that are not integers make Integer.parseInt throw NumberFormatException in the size
     * checks below.
     */
    public  void setVideoSize(int audioFps) {
        if (audioFps <= 6) {// 高画质
            if (videoProfilecType == 1) {
                return;
            }
            // The bucket is recorded even when no profile is applied. For example, audioFps 9 with
            // defaults 120x90 sets type 2 but does not change the profile, and later calls in that
            // bucket return early.
            videoProfilecType = 1;
            if (Integer.parseInt(getDefultVideoProfileWidth()) >= 320 ||
                    Integer.parseInt(getDefultVideoProfileHeight()) >= 240) {
                videoProfile = new VideoProfile();
                videoProfile.setWidth(320);
                videoProfile.setHeight(240);
                videoProfile.setMaxfps(15);
                TKRoomManager.getInstance().setVideoProfile(videoProfile);
            }

        } else if (6 < audioFps && audioFps <= 12) {
            if (videoProfilecType == 2) {
                return;
            }
            videoProfilecType = 2;
            // Either dimension suffices. For example, defaults 176x144 pass (176 ≥ 160) and get
            // 160x120.
            if (Integer.parseInt(getDefultVideoProfileWidth()) >= 160 ||
                    Integer.parseInt(getDefultVideoProfileHeight()) >= 120) {
                videoProfile = new VideoProfile();
                videoProfile.setWidth(160);
                videoProfile.setHeight(120);
                videoProfile.setMaxfps(10);
                TKRoomManager.getInstance().setVideoProfile(videoProfile);
            }

        } else {
            if (videoProfilecType == 3) {
                return;
            }
            videoProfilecType = 3;
            if (Integer.parseInt(getDefultVideoProfileWidth()) >= 80 ||
                    Integer.parseInt(getDefultVideoProfileHeight()) >= 60) {
                videoProfile = new VideoProfile();
                videoProfile.setWidth(80);
                videoProfile.setHeight(60);
                videoProfile.setMaxfps(10);
                TKRoomManager.getInstance().setVideoProfile(videoProfile);
            }
        }
    }

    /**
     * 还原自己视频分辨率
     */
    public static void setSelfVideoChangeDefult() {
        // Defaults of "0" produce a 0x0 profile. videoProfilecType is left unchanged here, so a
        // later setVideoSize call in the last applied bucket returns without reapplying.
        videoProfile = new VideoProfile();
        videoProfile.setWidth(Integer.parseInt(getDefultVideoProfileWidth()));
        videoProfile.setHeight(Integer.parseInt(getDefultVideoProfileHeight()));
        videoProfile.setMaxfps(15);
        TKRoomManager.getInstance().setVideoProfile(videoProfile);
    }
}
