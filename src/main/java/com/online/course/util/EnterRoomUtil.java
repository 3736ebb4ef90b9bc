package com.online.course.util;

import android.app.Activity;
import android.content.Intent;

import com.zalnotra.room.RoomClient;
import com.zalnotra.ui.activity.VideoViewPlayActivity;
import com.google.gson.Gson;
import com.online.course.bean.PlayBackVideoBean;

import java.util.HashMap;
import java.util.Map;

public class EnterRoomUtil {

    /**
     * Shared by every jsEnterRoom call, which replaces it with a new map each time before filling
     * it.
     */
    private static Map<String, Object> map;

    public static void jsEnterRoom(Activity activity, String valus) {

        // Every urlParam string read below must be non-null, because isEmpty is called on it
        // directly; an empty value only leaves that key out of the map.
        EnterRoomBean enterRoomBean = new Gson().fromJson(valus, EnterRoomBean.class);
        map = new HashMap<>();
        //主机
        if (!enterRoomBean.getUrlParam().getHost().isEmpty()) {
            map.put("host", enterRoomBean.getUrlParam().getHost());
        }

        //端口
        map.put("port", 443);

        //serial
        if (!enterRoomBean.getUrlParam().getSerial().isEmpty()) {
            map.put("serial", enterRoomBean.getUrlParam().getSerial());
        }

        //昵称
        if (!enterRoomBean.getUrlParam().getNickname().isEmpty()) {
            map.put("nickname", enterRoomBean.getUrlParam().getNickname());
        }

        //登录方式
        map.put("clientType", "2");

        //服务类型
        if (!enterRoomBean.getUrlParam().getServer().isEmpty()) {
            map.put("server", enterRoomBean.getUrlParam().getServer());
        }

        //userrole
        if (!enterRoomBean.getUrlParam().getUserrole().isEmpty()) {
            map.put("userrole", enterRoomBean.getUrlParam().getUserrole());
        }

        //userid
        if (!enterRoomBean.getUrlParam().getUserid().isEmpty()) {
            map.put("userid", enterRoomBean.getUrlParam().getUserid());
        }
        //userpassword
        if (!enterRoomBean.getUrlParam().getPassword().isEmpty()) {
            map.put("password", enterRoomBean.getUrlParam().getPassword());
        }

        RoomClient.getInstance().joinRoom(activity, map);
    }

    public static void jsPlayBackVideo(Activity activity, String valus) {

        PlayBackVideoBean playBackVideoBean = new Gson().fromJson(valus, PlayBackVideoBean.class);
        // md_type must be non-null; only the exact lower-case mp4 opens the player, so a value
        // such as MP4 goes to the record-path branch instead.
        if (!playBackVideoBean.getMd_type().isEmpty() && playBackVideoBean.getMd_type().equals("mp4")) {
            Intent intent = new Intent(activity, VideoViewPlayActivity.class);
            // The player receives the record path under the mp4Url extra.
            intent.putExtra("mp4Url", playBackVideoBean.getRecordpath());
            activity.startActivity(intent);
        } else {
            String recordPathUrl = playBackVideoBean.getRecordpath();
            if (recordPathUrl.startsWith("enterroomnew://")) {
                // Keeps the text after the first ?; with no ? indexOf gives -1, so the whole path
                // is kept.
                String roomInfo = recordPathUrl.substring(recordPathUrl.indexOf("?") + 1);
                String[] playbackInfoStr = roomInfo.split("&");
                Map<String, Object> playbackInfo = new HashMap<>();
                for (int i = 0; i < playbackInfoStr.length; i++) {
                    // Pairs with no = or an empty value are skipped, and for a=b=c only b is
                    // stored, because split cuts at every =.
                    String[] temp = playbackInfoStr[i].split("=");
                    if (temp.length > 1) {
                        playbackInfo.put(temp[0], temp[1]);
                    }
                }
                //servername 取 host 中第一个 . 之前的部分
                if (playbackInfo.containsKey("host")) {
                    String host = (String) playbackInfo.get("host");
                    // For host=a.b.c this gives a; a host with no dot makes indexOf return -1, and
                    // substring then throws.
                    String servername = host.substring(0, host.indexOf("."));
                    playbackInfo.put("servername", servername);
                }
                // The presence of a path parameter picks a playback room over a live room; both
                // calls receive the raw query text roomInfo.
                if (playbackInfo.containsKey("path")) {
                    playbackInfo.put("path", playbackInfo.get("path"));
                    RoomClient.getInstance().joinPlayBackRoom(activity, roomInfo);
                } else {
                    playbackInfo.put("port", 443);
                    RoomClient.getInstance().joinRoom(activity, roomInfo);
                }

            }
        }
    }

}
