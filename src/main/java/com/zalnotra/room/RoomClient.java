/*
 * Runs the client side of joining. The public join methods copy or parse the caller's parameters,
 * mark live or playback in RoomSession, and hand them to join. join picks the host and port,
 * stores them in RoomVariable, resets RoomSession, registers it as the room observer and calls
 * TKRoomManager.joinRoom. Results come back through the package-private on* methods, which forward
 * them to the registered MeetingNotify and JoinmeetingCallBack. On success,
 * checkPermissionsFinshJoinRoom records camera and microphone availability and opens the next
 * screen from the activity the join kept. regiestInterface must run before joining, or results are
 * dropped.
 */
package com.zalnotra.room;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.interfaces.MeetingNotify;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Enters a live class or a playback: takes the screens' join parameters, joins the room through TKRoomManager,
 * reports to the registered MeetingNotify and JoinmeetingCallBack and opens the classroom: the device test first for a
 * live class, the classroom itself for a playback.
 */
public class RoomClient {

    /**
     * The setting ("host:port") that points every join at another room server than the one the join names; runs and
     * tests point it at the stand-in on this machine.
     */
    public static final String SERVER_SETTING = "room.server";

    /** The room server of the last join; joins that name no host go there. */
    public static String webServer = "";

    private static RoomClient instance;

    /**
     * Set by regiestInterface and cleared by resetInstance. Each forwarder checks for null, so
     * with nothing registered the results are dropped silently.
     */
    private MeetingNotify notify;
    private JoinmeetingCallBack callBack;
    /**
     * The activity of the last join; onRoomJoined uses it to open the next screen.
     */
    private Activity activity;
    /**
     * Cleared at the start of every join and filled only by onRoomJoined, so it is null during a
     * join and after a failed one.
     */
    private CheckRoomBean checkRoomBean;

    public static synchronized RoomClient getInstance() {
        if (instance == null) {
            instance = new RoomClient();
        }
        return instance;
    }

    /** Forgets the registered screens and the last room. */
    public void resetInstance() {
        // Only the static reference is cleared under the class lock; the fields below belong to
        // the old object. webServer is static and survives, so the next join without a host still
        // goes to the last server.
        synchronized (RoomClient.class) {
            instance = null;
        }
        notify = null;
        callBack = null;
        activity = null;
    }

    public void regiestInterface(MeetingNotify notify, JoinmeetingCallBack callBack) {
        this.notify = notify;
        this.callBack = callBack;
    }

    /**
     * Joins a live room: host, port (443), serial, nickname, userrole, userid, password, clientType.
     */
    public void joinRoom(Activity activity, Map<String, Object> params) {
        // Set before join because checkPermissionsFinshJoinRoom reads it later to choose between
        // the device test and a classroom.
        RoomSession.isPlayBack = false;
        // Copied so the removals in join do not change the caller's map.
        join(activity, new HashMap<>(params));
    }

    /** Joins a live room from a query string ("host=...&serial=...&..."). */
    public void joinRoom(Activity activity, String params) {
        joinRoom(activity, parse(params));
    }

    /**
     * Joins the playback of a room: host, path, serial, type, recordtitle. The viewer's role is -1.
     */
    public void joinPlayBackRoom(Activity activity, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>(params);
        // Overrides any userrole the caller passed.
        map.put("userrole", -1);
        if (!map.containsKey("nickname")) {
            // With no recordtitle either, nickname is stored as null, and join turns that into "".
            map.put("nickname", map.get("recordtitle"));
        }
        RoomSession.isPlayBack = true;
        join(activity, map);
    }

    public void joinPlayBackRoom(Activity activity, String params) {
        joinPlayBackRoom(activity, parse(params));
    }

    private void join(Activity activity, Map<String, Object> params) {
        this.activity = activity;
        checkRoomBean = null;
        Object named = params.get("host");
        // A missing or empty host falls back to the previous join's server: a first join naming
        // host a and a second naming none both go to a.
        String host = named == null || "".equals(named) ? webServer : String.valueOf(named);
        // A given port must parse as an int, or NumberFormatException is thrown; when absent it is
        // 443.
        int port = params.get("port") == null ? 443 : Integer.parseInt(String.valueOf(params.get("port")));
        webServer = host;
        String setting = System.getProperty(SERVER_SETTING);
        // The setting overrides both host and port and is split at its last colon: "roomhost:8443"
        // gives host "roomhost" and port 8443. It must therefore contain a colon followed by a
        // number.
        if (setting != null && !setting.isEmpty()) {
            webServer = setting;
            host = setting.substring(0, setting.lastIndexOf(':'));
            port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
        }
        RoomVariable.host = host;
        RoomVariable.port = port;
        RoomVariable.path = params.get("path") == null ? "" : String.valueOf(params.get("path"));
        // host, port and nickname are taken out so the remaining entries, path included, go to
        // TKRoomManager as the join's parameters, while nickname is passed on its own.
        params.remove("host");
        params.remove("port");
        Object nickname = params.remove("nickname");
        // The session is cleared and registered before the join starts, so this join's events
        // reach a session with no state from the previous room.
        RoomSession.getInstance().resetRoomSession();
        TKRoomManager.getInstance().registerRoomObserver(RoomSession.getInstance());
        TKRoomManager.getInstance().joinRoom(host, port, nickname == null ? "" : String.valueOf(nickname), params);
    }

    private static Map<String, Object> parse(String query) {
        Map<String, Object> map = new HashMap<>();
        // Only the part after the first '?' is read. When there is no '?', indexOf gives -1, plus
        // 1 is 0, so the whole string is read.
        for (String pair : query.substring(query.indexOf('?') + 1).split("&")) {
            // Splitting at the first '=' keeps values that themselves contain '=', and pieces
            // without '=' are skipped: "x?host=a&serial=1&flag" gives host a and serial 1. Values
            // are URL-decoded, keys are not, and a repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                try {
                    map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /** The room's settings from its check, once joined. */
    public CheckRoomBean getCheckRoomBean() {
        return checkRoomBean;
    }

    /** The room is joined: keeps its settings and reports success. */
    void onRoomJoined() {
        // The room's properties are turned into JSON text and read into CheckRoomBean with Gson,
        // so it is filled before callBack runs and before the screen opening reads it.
        checkRoomBean = new Gson().fromJson(TKRoomManager.getInstance().getRoomProperties().toString(), CheckRoomBean.class);
        if (callBack != null) {
            callBack.callBack(0);
        }
        // Uses the activity kept from the join. If that is null, permissions are not read and no
        // screen opens.
        checkPermissionsFinshJoinRoom(activity);
    }

    /** The join failed with the room check's or the room's code. */
    void onJoinFailed(int code, String description) {
        // callBack hears the code before notify hears the code and description.
        if (callBack != null) {
            callBack.callBack(code);
        }
        if (notify != null) {
            notify.onEnterRoomFailed(code, description);
        }
    }

    /**
     * Ends the join once the camera and microphone permissions are settled: the user has video and audio as far as
     * they are granted.
     */
    public void checkPermissionsFinshJoinRoom(Activity activity) {
        // mySelf is used without a null check, so this must run once the room has a local user.
        RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
        if (activity != null) {
            // This method only ever sets video and audio to true, never false, so a missing
            // permission leaves the flags as they were.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                mySelf.setHasVideo(true);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                mySelf.setHasAudio(true);
            }
        }
        if (notify != null) {
            notify.joinRoomComplete();
        }
        // A classroom screen open already (joined again after a lost connection) goes on with the room.
        if (activity == null || RoomSession.getInstance().hasActivity()) {
            return;
        }
        Intent intent;
        // Playback goes straight to the classroom chosen by room type: large class, one to one,
        // and any other type to the one-to-many screen. A live class goes to the device test
        // first.
        if (RoomSession.isPlayBack) {
            int type = RoomInfo.getInstance().getRoomType();
            intent = new Intent(activity, type == TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS ? LargeClassRoomActivity.class : type == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE ? OneToOneActivity.class : OneToManyActivity.class);
        } else {
            intent = new Intent(activity, DeviceTestingActivity.class);
        }
        // shareBean is null when no room check has been stored, as when this is called before
        // onRoomJoined.
        intent.putExtra("shareBean", checkRoomBean == null ? null : checkRoomBean.getShare());
        activity.startActivity(intent);
    }

    public void onClassDismiss() {
        if (notify != null) {
            notify.onClassDismiss();
        }
    }

    /** The user opened or closed eye protection in the classroom. */
    public void onOpenEyeProtection(boolean enable) {
        if (notify != null) {
            notify.onOpenEyeProtection(enable);
        }
    }

    void onClassBegin() {
        if (notify != null) {
            notify.onClassBegin();
        }
    }

    void onLeftRoomComplete() {
        if (notify != null) {
            notify.onLeftRoomComplete();
        }
    }

    void onKickOut(int reason, String fromId) {
        if (notify != null) {
            notify.onKickOut(reason, fromId);
        }
    }

    void onWarning(int code) {
        if (notify != null) {
            notify.onWarning(code);
        }
    }
}
