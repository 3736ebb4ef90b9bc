/*
 * Receives the room engine's callbacks on one shared instance and keeps public static state for
 * other classes to read. Each user event rebuilds the member, stage and publishing lists from
 * TKRoomManager's user map before forwarding, so a screen that reads the lists in its callback
 * already sees the change. Published and deleted messages switch the class, audio-only and
 * full-screen flags, then go to the attached screen and NotificationCenter. Messages from the
 * room's list that arrive with no screen attached are queued and replayed by setActivity.
 * resetRoomSession empties all of this state when the room is left.
 */
package com.zalnotra.room;

import android.os.Handler;
import android.os.Looper;

import com.classroomsdk.bean.ShowPageBean;
import com.classroomsdk.manage.SharePadMgr;
import com.classroomsdk.manage.WBSession;
import com.classroomsdk.utils.NotificationCenter;
import com.google.gson.Gson;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatRoomUserAttributeBean;
import com.zalnotra.entity.DownNetWorkBean;
import com.zalnotra.toolcase.NetworkStatusPopupWindow;
import com.zalnotra.ui.activity.TKBaseActivity;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The room observer: keeps the room's state that the screens read (class begun, members, users on stage, flags),
 * passes the join, leave and class events on to RoomClient and hands the room's events (a playback's recording's too)
 * to the classroom screen open now. The parts that listen on their own hear them through the NotificationCenter: 117
 * the room is joined (for a screen opened after it too), 3 a warning of the room's devices, 7 a user's properties
 * changed, 1 this user's pen changed, 11 a message published, 103 a message published or deleted.
 */
public class RoomSession implements TKRoomManagerObserver, TKRoomManager.PlayBackObserver {

    /**
     * Set by a ClassBegin message and cleared by its deletion or a reset; WBSession.isClassBegin
     * is kept equal to it.
     */
    public static boolean isClassBegin = false;
    /**
     * True from onRoomJoined until the room is left or the connection drops; setActivity replays
     * the room only while it is true.
     */
    public static boolean isInRoom = false;
    public static boolean isPlayBack = false;
    /**
     * Set by the OnlyAudioRoom message and its deletion, by onAudioRoomSwitch and by
     * SetRoomInfor.closeVideoAfterOpenOnlyAudioRoom.
     */
    public static boolean isOnliyAudioRoom = false;
    public static boolean isPublishMp3 = false;
    public static boolean isPublishMp4 = false;
    /**
     * Follows the last onShareScreenState from any peer: true only for enable == 1.
     */
    public static boolean isShareScreen = false;
    /**
     * Switched on and off by the FullScreen message and its deletion.
     */
    public static boolean fullScreen = false;
    /** A teacher is publishing. */
    public static boolean teaPublish = false;
    /**
     * Starts true and returns to true on reset; nothing here sets it to false.
     */
    public static boolean _possibleSpeak = true;

    /** The other users in the room. */
    public static ArrayList<RoomUser> memberList = new ArrayList<>();
    /** The users on stage, teachers first. */
    public static ArrayList<RoomUser> playingList = new ArrayList<>();
    /** The users publishing (their seats count against the room's video limit). */
    public static ArrayList<RoomUser> publishState = new ArrayList<>();
    /** The users publishing video. */
    public static ArrayList<RoomUser> videoList = new ArrayList<>();
    /** The chat lines of the room, and those of others not yet read. */
    public static ArrayList<ChatData> chatList = new ArrayList<>();
    /**
     * Holds the same ChatData objects as chatList, not copies, and only those whose sender is not
     * this user.
     */
    public static ArrayList<ChatData> chatDataCache = new ArrayList<>();
    /** Download figures of the streams this user plays; no media flows here, so none come. */
    public static List<DownNetWorkBean> downListData = new ArrayList<>();

    /**
     * Created lazily by getInstance and dropped by resetInstance.
     */
    private static RoomSession instance;

    /**
     * The last role-0 user seen joining. It is cleared only when that same object leaves, since
     * the comparison is by reference.
     */
    private RoomUser teacher;
    /** The room's saved messages heard at the join while no classroom screen was open, by id: told to the next one. */
    private final Map<String, Object[]> history = new LinkedHashMap<>();
    /** The classroom screen open now, which hears the room's events. */
    private TKBaseActivity activity;

    /**
     * Synchronized on the class, as the null assignment in resetInstance is, so creating and
     * dropping the instance cannot interleave.
     */
    public static synchronized RoomSession getInstance() {
        if (instance == null) {
            instance = new RoomSession();
        }
        return instance;
    }

    /**
     * Clears the shared state first, then drops the instance. The next getInstance returns a fresh
     * object with no screen and no queued messages.
     */
    public void resetInstance() {
        resetRoomSession();
        synchronized (RoomSession.class) {
            instance = null;
        }
    }

    /** Forgets the room: flags off, lists empty, the class clock stopped. */
    public void resetRoomSession() {
        isClassBegin = false;
        isInRoom = false;
        isOnliyAudioRoom = false;
        isPublishMp3 = false;
        isPublishMp4 = false;
        isShareScreen = false;
        fullScreen = false;
        teaPublish = false;
        _possibleSpeak = true;
        // The lists are cleared in place, not replaced, so any reference held elsewhere sees them
        // empty.
        memberList.clear();
        playingList.clear();
        publishState.clear();
        videoList.clear();
        chatList.clear();
        chatDataCache.clear();
        downListData.clear();
        teacher = null;
        // Without this, a screen opened in the next room would be told the old room's messages.
        history.clear();
        RoomOperation.fastReplyMsgs.clear();
        WBSession.isClassBegin = false;
        // The class's clock stops with the room; the next room's class starts its own.
        if (RoomOperation.timerAddTime != null) {
            RoomOperation.timerAddTime.cancel();
            RoomOperation.timerAddTime = null;
        }
    }

    /** Stops listening to the room. */
    public void onStop() {
        // The shared state and the attached screen are kept; only the engine's delivery to this
        // object stops.
        TKRoomManager.getInstance().registerRoomObserver(null);
    }

    /**
     * A classroom screen is open. One opened after the join hears the join, then the users already in the room and
     * the streams they publish (the engine tells those to the screen that plays them), then the room's saved messages.
     */
    public void setActivity(TKBaseActivity activity) {
        // Stored even before the join, so that onRoomJoined can tell this screen itself.
        this.activity = activity;
        // Before the join there is nothing to replay; onRoomJoined tells the screen later.
        if (!isInRoom) {
            return;
        }
        activity.onRoomJoin();
        // Posted again so that listeners set up with this screen learn of the join they missed.
        NotificationCenter.getInstance().postNotificationName(117);
        String me = TKRoomManager.getInstance().getMySelf().getPeerId();
        // Iterates over a copy, so a screen callback that changes the engine's user map cannot
        // break the loop. This user is skipped, and each other user is told with isInList true.
        for (RoomUser user : new ArrayList<>(TKRoomManager.getInstance().getUsers().values())) {
            if (!user.getPeerId().equals(me)) {
                activity.onUserJoined(user, true);
            }
        }
        // For example, a user in state 3 gets both the audio and the video call, state 1 gets only
        // audio, and state 4 gets neither.
        for (RoomUser user : new ArrayList<>(publishState)) {
            int state = user.getPublishState();
            if (state == 1 || state == 3) {
                activity.onUserAudioStatus(user.getPeerId(), 1);
            }
            if (state == 2 || state == 3) {
                activity.onUserVideoStatus(user.getPeerId(), 1, "");
            }
        }
        // The saved messages once the screen is up (resumed), as the engine tells the room's list.
        final List<Object[]> saved = new ArrayList<>(history.values());
        // Cleared before the post, so a second setActivity does not replay the same messages
        // again; new list messages are no longer queued while a screen is attached.
        history.clear();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Object[] m : saved) {
                // The replay goes through handOn, so NotificationCenter listeners hear 11 and 103
                // for these messages again, as they did when the messages first came.
                handOn((String) m[0], (String) m[1], (long) m[2], (String) m[3], true, (String) m[4], (String) m[5], (String) m[6]);
            }
        });
    }

    /** The screen is closed: the room's events go nowhere until another opens. */
    public void removeActivity(TKBaseActivity activity) {
        // Only the attached screen detaches. An older screen closing after a newer one opened
        // leaves the newer one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** Whether a classroom screen is open. */
    public boolean hasActivity() {
        return activity != null;
    }

    /**
     * Overwritten by any later role-0 join, and cleared by a reset.
     */
    public void setTeacherNew(RoomUser teacher) {
        this.teacher = teacher;
    }

    /**
     * Rebuilds memberList from the engine's user map, leaving out this user.
     */
    public void getMemberList() {
        memberList.clear();
        String me = TKRoomManager.getInstance().getMySelf().getPeerId();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (!user.getPeerId().equals(me)) {
                memberList.add(user);
            }
        }
    }

    /**
     * Any user whose publish state is above 0 is on stage; role-0 users go to the front. For a map
     * order of student A, teacher T, student B the list is [T, A, B]. With two teachers, the later
     * one is first.
     */
    public void getPlatformMemberList() {
        playingList.clear();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getPublishState() > 0) {
                if (user.getRole() == 0) {
                    playingList.add(0, user);
                } else {
                    playingList.add(user);
                }
            }
        }
    }

    /**
     * Rebuilds all three in one pass, so they always describe the same snapshot of the map. A
     * role-0 user in state 1 joins publishState and sets teaPublish but is not in videoList.
     */
    public void getUserPublishStateList() {
        publishState.clear();
        videoList.clear();
        teaPublish = false;
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            int state = user.getPublishState();
            if (state > 0) {
                publishState.add(user);
                // teaPublish was reset to false above, so it ends true only if at least one
                // publishing user has role 0.
                teaPublish |= user.getRole() == 0;
            }
            if (state == 2 || state == 3) {
                videoList.add(user);
            }
        }
    }

    /**
     * Runs before every user event is forwarded, so the screens and listeners read lists that
     * already include the change.
     */
    private void refresh() {
        getMemberList();
        getPlatformMemberList();
        getUserPublishStateList();
    }

    @Override
    public void onRoomJoined() {
        // Set before refresh and the notifications, so everything told of the join already sees
        // isInRoom true.
        isInRoom = true;
        JSONObject properties = TKRoomManager.getInstance().getRoomProperties();
        RoomInfo.getInstance().setRoomProperties(properties);
        // The board's switches and its document server are the room's.
        com.classroomsdk.common.RoomControler.setChairmanControl(properties.optString("chairmancontrol"));
        // WBSession takes the room server that the join stored in RoomVariable.
        WBSession.host = RoomVariable.host;
        WBSession.port = RoomVariable.port;
        refresh();
        // The order is RoomClient first, then the attached screen, then the 117 broadcast.
        RoomClient.getInstance().onRoomJoined();
        if (activity != null) {
            activity.onRoomJoin();
        }
        NotificationCenter.getInstance().postNotificationName(117);
    }

    @Override
    public void onRoomLeaved() {
        isInRoom = false;
        // Runs before RoomClient and the screen are told, so both see an empty room. The screen
        // stays attached.
        resetRoomSession();
        RoomClient.getInstance().onLeftRoomComplete();
        if (activity != null) {
            activity.onRoomLeave();
        }
    }

    @Override
    public void onError(int errorCode, String description) {
        // Every error goes to RoomClient as a join failure, whatever its code, and then to the
        // screen.
        RoomClient.getInstance().onJoinFailed(errorCode, description);
        if (activity != null) {
            activity.onError(errorCode, description);
        }
    }

    @Override
    public void onWarning(int warn) {
        // One warning reaches three receivers: RoomClient, the screen and NotificationCenter 3
        // with the code.
        RoomClient.getInstance().onWarning(warn);
        if (activity != null) {
            activity.onWarning(warn);
        }
        NotificationCenter.getInstance().postNotificationName(3, warn);
    }

    @Override
    public void onKickout(RoomUser roomUser, String type, int reason, String informText, boolean isTimeLimit) {
        // Only the reason and the peer id go on, and the id is null when no user is given; the
        // type, text and time-limit flag are not passed.
        RoomClient.getInstance().onKickOut(reason, roomUser == null ? null : roomUser.getPeerId());
    }

    @Override
    public void onKickedout(JSONObject resultObj) {
    }

    @Override
    public void onUserJoined(RoomUser roomUser, boolean isInList) {
        // A role-0 user becomes the teacher before the lists are rebuilt.
        if (roomUser.getRole() == 0) {
            teacher = roomUser;
        }
        refresh();
        if (activity != null) {
            activity.onUserJoined(roomUser, isInList);
        }
    }

    @Override
    public void onUserLeft(RoomUser roomUser) {
        if (roomUser == teacher) {
            teacher = null;
        }
        refresh();
        if (activity != null) {
            activity.onUserLeft(roomUser);
        }
    }

    @Override
    public void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> properties, String cause) {
        // Lists are rebuilt first, so a publish-state change is already reflected in playingList
        // and videoList when the screen hears it.
        refresh();
        if (activity != null) {
            activity.onUserPropertyChanged(roomUser, properties, cause);
        }
        NotificationCenter.getInstance().postNotificationName(7, roomUser, properties, cause);
        // Notification 1 goes out only when the changed properties include candraw and the user is
        // this one; another user's pen change produces only 7.
        if (properties.containsKey("candraw") && roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
            NotificationCenter.getInstance().postNotificationName(1);
        }
    }

    @Override
    public void onRemotePubMsg(String id, String name, long cts, String data, boolean inlist, String toId, String fromId, String associatedMsgId) {
        if ("ClassBegin".equals(name)) {
            isClassBegin = true;
            WBSession.isClassBegin = true;
            // classStartTime takes the message's time. serviceTime never moves backwards here:
            // with serviceTime 1000 and cts 990 it stays 1000.
            RoomOperation.classStartTime = cts;
            RoomOperation.serviceTime = Math.max(RoomOperation.serviceTime, cts);
            RoomClient.getInstance().onClassBegin();
            // The board shows its page again for the class (a teacher may add pages to the blank board now).
            SharePadMgr.getInstance().displayPage(SharePadMgr.getInstance().mCurrentShareDoc, true);
        } else if ("UpdateTime".equals(name)) {
            // UpdateTime sets serviceTime outright, so unlike ClassBegin it can lower it.
            RoomOperation.serviceTime = cts;
        } else if ("OnlyAudioRoom".equals(name)) {
            isOnliyAudioRoom = true;
        } else if ("FullScreen".equals(name)) {
            fullScreen = true;
        } else if ("ShowPage".equals(name)) {
            // The board turns to the page the room shows.
            SharePadMgr.getInstance().displayPage(new Gson().fromJson(data, ShowPageBean.class), true);
        }
        // Only list messages are queued, keyed by id. Re-publishing an id replaces its values but
        // keeps its first place in the LinkedHashMap's order.
        if (activity == null && inlist) {
            history.put(id, new Object[]{id, name, cts, data, toId, fromId, associatedMsgId});
        }
        // Always called; with no screen attached, only the NotificationCenter listeners hear it.
        handOn(id, name, cts, data, inlist, toId, fromId, associatedMsgId);
    }

    /** Hands a published message to the screen open now and to the parts that listen on their own. */
    private void handOn(String id, String name, long cts, String data, boolean inlist, String toId, String fromId, String associatedMsgId) {
        // The screens read the last argument as the sender (ShowPage's toasts, a questionnaire's sender).
        if (activity != null) {
            // The screen is not given toId or associatedMsgId.
            activity.onRemotePubMsg(id, name, cts, data, inlist, fromId);
        }
        NotificationCenter.getInstance().postNotificationName(11, fromId, name, cts, data, inlist, id);
        // The first argument tells 103's listeners this is a publish (true); onRemoteDelMsg posts
        // the same shape with false.
        NotificationCenter.getInstance().postNotificationName(103, true, id, name, cts, data, inlist, fromId, toId, associatedMsgId, null);
    }

    @Override
    public void onRemoteDelMsg(String id, String name, long cts, String data, boolean inlist, String toId, String fromId, String associatedMsgId) {
        // A deletion drops the queued message and every queued message whose associatedMsgId (slot
        // 6) is the deleted id. Deleting "a" therefore also drops a queued "b" that was linked to
        // "a".
        history.remove(id);
        for (Iterator<Object[]> it = history.values().iterator(); it.hasNext(); ) {
            if (id.equals(it.next()[6])) {
                it.remove();
            }
        }
        if ("ClassBegin".equals(name)) {
            isClassBegin = false;
            WBSession.isClassBegin = false;
            // Only RoomClient is told directly that the class ended; the screen and listeners hear
            // it as the deleted ClassBegin below.
            RoomClient.getInstance().onClassDismiss();
        } else if ("OnlyAudioRoom".equals(name)) {
            isOnliyAudioRoom = false;
        } else if ("FullScreen".equals(name)) {
            fullScreen = false;
        }
        if (activity != null) {
            activity.onRemoteDelMsg(name, data, inlist, cts, fromId);
        }
        NotificationCenter.getInstance().postNotificationName(103, false, id, name, cts, data, inlist, fromId, toId, associatedMsgId, null);
    }

    @Override
    public void onRemotePubMsg(String id, String name, long cts, Object data, boolean inlist, String fromId, String toId, String associatedMsgId) {
        // These overloads take fromId before toId, while the String versions take toId first. The
        // arguments are swapped here to match, and null data stays null instead of becoming
        // "null".
        onRemotePubMsg(id, name, cts, data == null ? null : data.toString(), inlist, toId, fromId, associatedMsgId);
    }

    @Override
    public void onRemoteDelMsg(String id, String name, long cts, Object data, boolean inlist, String fromId, String toId, String associatedMsgId) {
        onRemoteDelMsg(id, name, cts, data == null ? null : data.toString(), inlist, toId, fromId, associatedMsgId);
    }

    @Override
    public void onRemotePubMsg(String id, String name, long cts, Object data, boolean inlist, String fromId, String toId, String associatedMsgId, JSONObject extensionObj) {
        // extensionObj is dropped; the message continues as in the overload without it.
        onRemotePubMsg(id, name, cts, data, inlist, fromId, toId, associatedMsgId);
    }

    @Override
    public void onRemoteDelMsg(String id, String name, long cts, Object data, boolean inlist, String fromId, String toId, String associatedMsgId, JSONObject extensionObj) {
        onRemoteDelMsg(id, name, cts, data, inlist, fromId, toId, associatedMsgId);
    }

    @Override
    public void onShareMediaState(String peerId, int enable, Map<String, Object> message) {
        if (activity != null) {
            activity.onShareMediaState(peerId, enable, message);
        }
    }

    @Override
    public void onShareScreenState(String peerId, int enable, Map<String, Object> message) {
        isShareScreen = enable == 1;
        if (activity != null) {
            activity.onShareScreenState(peerId, enable);
        }
    }

    @Override
    public void onShareFileState(String peerId, int enable, Map<String, Object> message) {
        if (activity != null) {
            activity.onShareFileState(peerId, enable, message);
        }
    }

    @Override
    public void onUserAudioStatus(String streamId, int currentstate) {
        if (activity != null) {
            activity.onUserAudioStatus(streamId, currentstate);
        }
    }

    @Override
    public void onUserVideoStatus(String peerId, int currentstate) {
        // Forwarded with an empty message, as setActivity does when it replays video streams.
        onUserVideoStatus(peerId, currentstate, "");
    }

    @Override
    public void onUserVideoStatus(String streamId, int currentstate, String message) {
        if (activity != null) {
            activity.onUserVideoStatus(streamId, currentstate, message);
        }
    }

    @Override
    public void onGroupExited() {
    }

    @Override
    public void onGroupJoined(List<RoomUser> roomUserList) {
    }

    @Override
    public void onInfo(int infoCode, String description) {
        if (activity != null) {
            activity.onInfo(infoCode, description);
        }
    }

    /** A chat message: a line of the chat list, and unread while it is another's. */
    @Override
    public void onMessageReceived(RoomUser fromRoomUser, JSONObject message, long ts) {
        ChatData chatData = new ChatData();
        chatData.setUser(new ChatRoomUserAttributeBean(fromRoomUser.getNickName(), fromRoomUser.getPeerId(), fromRoomUser.getRole()));
        chatData.setMessage(message.optString("msg"));
        // Missing fields fall back: msgtype to "text", and cospath and redpacket_id to null.
        chatData.setMsgtype(message.optString("msgtype", "text"));
        chatData.setImage(message.optString("cospath", null));
        chatData.setRedpacket_id(message.optString("redpacket_id", null));
        // ts is in seconds; msgTime is in milliseconds, so ts 60 gives 60000. The HH:mm text uses
        // the device's default time zone.
        chatData.setMsgTime(ts * 1000);
        chatData.setTime(new SimpleDateFormat("HH:mm").format(new Date(ts * 1000)));
        // Every message, this user's own included, is added to chatList.
        chatList.add(chatData);
        if (!fromRoomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
            chatDataCache.add(chatData);
        }
        if (activity != null) {
            activity.onMessageReceived(fromRoomUser, message);
        }
    }

    @Override
    public void onVideoStateChange(String streamId, String userid, TK_VIDEO_STATE state) {
    }

    @Override
    public void onAudioStateChange(String streamId, TK_AUDIO_STATE state) {
    }

    @Override
    public void onFirstAudioFrame(String peerId, int elapsed) {
    }

    @Override
    public void onFirstVideoFrame(String streamId, int width, int height, int elapsed, String peerId) {
        // This overload gives the screen the peer id; the overload without a peer id passes the
        // stream id in the same place.
        if (activity != null) {
            activity.onFirstVideoFrame(peerId);
        }
    }

    @Override
    public void onFirstVideoFrame(String streamId, int width, int height, int elapsed) {
        if (activity != null) {
            activity.onFirstVideoFrame(streamId);
        }
    }

    @Override
    public void onAudioVolume(String streamId, int volume) {
        if (activity != null) {
            activity.onAudioVolume(streamId, volume);
        }
    }

    @Override
    public void onVideoStatsReport(String streamId, TkVideoStatsReport tkVideoStatsReport) {
    }

    @Override
    public void onAudioStatsReport(String streamId, TkAudioStatsReport audioStatsReport) {
    }

    @Override
    public void onRtcStatsReport(RtcStats stats) {
    }

    @Override
    public void onConnectionLost() {
        // Unlike onRoomLeaved, nothing is reset. The lists and flags stay, but setActivity no
        // longer replays while isInRoom is false.
        isInRoom = false;
        if (activity != null) {
            activity.onConnectionLost();
        }
    }

    @Override
    public void onRoomServerRecordStateChange(TK_RECORD_STATE recordState, String startDate, HashMap<String, Object> recordInfo) {
    }

    @Override
    public void onRoomServerRecordStateChange(TK_RECORD_STATE recordState, String startDate, String recordId, String recordInfo) {
    }

    @Override
    public void onGetRoomUserNumBack(int requestId, int userNumber) {
    }

    /** The stream statistics asked for: the network status window shows them. */
    @Override
    public void onGetStreamStatus(int requestId, JSONObject jsonObject) {
        // Statistics that arrive while the window is hidden are discarded.
        if (NetworkStatusPopupWindow.getInstance().isShowing()) {
            NetworkStatusPopupWindow.getInstance().setUpData(jsonObject);
        }
    }

    @Override
    public void onVideoDeviceStateChanged(String streamId, int deviceId) {
    }

    @Override
    public void onAudioRoomSwitch(String streamId, boolean enable) {
        // Sets the flag directly from enable; the stream id is ignored.
        isOnliyAudioRoom = enable;
    }

    @Override
    public void onGetRoomUsersBack(int requestId, ArrayList<RoomUser> roomUserList) {
    }

    @Override
    public void onNetworkQuality(int peerId, long quality) {
    }

    @Override
    public void onPlayBackUpdateTime(long currentTime) {
        // Playback events are forwarded only to an attached screen; unlike list messages, they are
        // not queued for a later one.
        if (activity != null) {
            activity.onPlayBackUpdateTime(currentTime);
        }
    }

    @Override
    public void onPlayBackEnd() {
        if (activity != null) {
            activity.onPlayBackEnd();
        }
    }

    @Override
    public void onPlayBackClearAll() {
        if (activity != null) {
            activity.onPlayBackClearAll();
        }
    }

    @Override
    public void onUpdateAttributeStream(String peerId, long sourceId, boolean source, HashMap<String, Object> message) {
        if (activity != null) {
            activity.onUpdateAttributeStream(peerId, sourceId, source, message);
        }
    }
}
