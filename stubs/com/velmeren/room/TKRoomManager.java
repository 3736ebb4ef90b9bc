package com.velmeren.room;

import android.os.Handler;
import android.os.Looper;

import com.classroomsdk.manage.WhiteBoradManager;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.net.RoomNetService;

import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thirdpatry.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the room engine's facade (its media and real-time server can't be had here): an in-memory room on this
 * machine. Joining runs the engine's own room check (RoomNetService over Net) against the room server, then fetches
 * the room's files the same way for the board's document list; the rooms,
 * their users and saved messages live in this process, and every client of a room in it (each TKRoomManager that
 * joined it) hears what the room's users do. Media calls do nothing. A playback's recording plays its clock only (its
 * time, its end), from the room's start for the length the room server gives.
 */
public class TKRoomManager {

    /** The user is not in a room (delMsg's reply). */
    public static final int ERROR_NOT_IN_ROOM = 1;

    /** The version this client tells the room at joining: new enough for every tool the classroom offers. */
    public static final String CLIENT_VERSION = "9";

    private static TKRoomManager instance;

    /** The rooms of this machine by serial: who is in them and the messages they keep. */
    private static final Map<String, Room> rooms = new ConcurrentHashMap<>();

    private static class Room {
        final Map<String, RoomUser> users = new ConcurrentHashMap<>();
        final LinkedHashMap<String, Message> messages = new LinkedHashMap<>();
        /** The clients in the room, this machine's users of it. */
        final List<TKRoomManager> clients = new CopyOnWriteArrayList<>();
        /** The answers counted for each question message (by its id). */
        final Map<String, Answers> answers = new ConcurrentHashMap<>();
    }

    /** A question's answers: the choices of each option, who answered, who answered right; since when (seconds). */
    private static class Answers {
        final String questionId;
        final long start = System.currentTimeMillis() / 1000;
        final Map<String, Integer> values = new LinkedHashMap<>();
        final Map<String, Boolean> right = new LinkedHashMap<>();

        Answers(String questionId) {
            this.questionId = questionId;
        }
    }

    private static class Message {
        String id, name, data, toId, fromId, assocMsgId;
        long ts;
    }

    /**
     * Hears a playback's recording (the engine tells a playback viewer, role -1): its time each second (ms since the
     * epoch), that it ended, and that what it showed is cleared before a jump. The room observer hears it when it
     * takes it.
     */
    public interface PlayBackObserver {
        void onPlayBackUpdateTime(long currentTime);

        void onPlayBackEnd();

        void onPlayBackClearAll();
    }

    private TKRoomManagerObserver observer;
    /** The recording of a playback: where it is and where it ends (ms since the epoch, 0 for none), whether it plays. */
    private long playbackTime;
    private long playbackEnd;
    private boolean playbackPlaying;
    private Handler playbackClock;
    private final Runnable playbackTick = new Runnable() {
        @Override
        public void run() {
            playbackTime = Math.min(playbackTime + 1000, playbackEnd);
            final PlayBackObserver to = observer instanceof PlayBackObserver ? (PlayBackObserver) observer : null;
            if (to != null) {
                to.onPlayBackUpdateTime(playbackTime);
            }
            if (playbackTime < playbackEnd) {
                playbackClock.postDelayed(this, 1000);
            } else {
                playbackPlaying = false;
                if (to != null) {
                    to.onPlayBackEnd();
                }
            }
        }
    };
    private VideoProfile videoProfile;
    private int requestId;
    private JSONObject roomProperties = new JSONObject();
    private RoomUser mySelf = new RoomUser("", null);
    private Room room;

    public static synchronized TKRoomManager getInstance() {
        if (instance == null) {
            instance = new TKRoomManager();
        }
        return instance;
    }

    /**
     * The room server's own client of the room serial, null while nobody is in it: the room's users hear what it
     * sends or deletes as coming from the server (no user of the room).
     */
    public static TKRoomManager server(String serial) {
        Room room = rooms.get(serial);
        if (room == null) {
            return null;
        }
        TKRoomManager server = new TKRoomManager();
        server.room = room;
        return server;
    }

    public void registerRoomObserver(TKRoomManagerObserver observer) {
        this.observer = observer;
    }

    /**
     * Checks the room on the room server (host:port; https on 443, else http) with the join parameters (serial,
     * password, userrole, userid, nickname, ...), then enters it: the observer hears onRoomJoined, the users already
     * there and the saved messages, or onError with the check's result code.
     */
    public int joinRoom(String host, int port, String nickname, final Map<String, Object> params) {
        final Map<String, Object> input = new LinkedHashMap<>(params);
        input.put("nickname", nickname);
        String server = (port == 443 ? "https://" : "http://") + host + ":" + port;
        // The reply's body as it came: the room's properties are its "room" as the server wrote it, keys the entity
        // has no field for included.
        new Net().create(RoomNetService.class).checkRoom(server, form(input), (NetService.Respose) new NetService.Respose<String>() {
            @Override
            public void onError(final int errorCode, final String errorMsg) {
                post(() -> {
                    if (observer != null) {
                        observer.onError(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onSuccess(int errorCode, String errorMsg, final String body) {
                post(() -> {
                    CheckRoomEntity data = null;
                    JSONObject room = null;
                    try {
                        data = new Gson().fromJson(body, CheckRoomEntity.class);
                        room = new JSONObject(body).optJSONObject("room");
                    } catch (RuntimeException | JSONException e) {
                        data = null;
                    }
                    if (data == null || room == null || data.getResult() != 0) {
                        if (observer != null) {
                            observer.onError(data == null ? NetService.ERROR_RESPOSE_EXCEPTION : data.getResult(), "checkroom");
                        }
                        return;
                    }
                    roomFiles(server, input, data, room);
                });
            }
        });
        return 0;
    }

    /**
     * After the check the engine fetches the room's files (RoomNetService.getRoomFile) and hands them to the board's
     * document list (this machine's client only: the board is its), then enters the room, with no files when the
     * fetch fails.
     */
    private void roomFiles(String server, final Map<String, Object> input, final CheckRoomEntity check, final JSONObject room) {
        Map<String, Object> serial = new HashMap<>();
        serial.put("serial", room.optString("serial"));
        new Net().create(RoomNetService.class).getRoomFile(server, form(serial), (NetService.Respose) new NetService.Respose<String>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                post(() -> enter(input, check, room));
            }

            @Override
            public void onSuccess(int errorCode, String errorMsg, final String body) {
                post(() -> {
                    JSONArray files;
                    try {
                        files = new JSONObject(body).optJSONArray("roomfile");
                    } catch (JSONException e) {
                        files = null;
                    }
                    if (TKRoomManager.this == instance) {
                        WhiteBoradManager.getInstance().setRoomFiles(files == null ? "[]" : files.toString());
                    }
                    enter(input, check, room);
                });
            }
        });
    }

    private void enter(Map<String, Object> input, CheckRoomEntity check, JSONObject properties) {
        try {
            roomProperties = new JSONObject(properties.toString());
            for (Map.Entry<String, Object> entry : input.entrySet()) {
                if (!"password".equals(entry.getKey()) && !roomProperties.has(entry.getKey())) {
                    roomProperties.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String serial = roomProperties.optString("serial");
        room = rooms.get(serial);
        if (room == null) {
            room = new Room();
            rooms.put(serial, room);
        }
        Object userId = input.get("userid");
        String peerId = userId == null || "".equals(String.valueOf(userId)) ? UUID.randomUUID().toString() : String.valueOf(userId);
        Map<String, Object> mine = new HashMap<>();
        mine.put("nickname", input.get("nickname"));
        mine.put("role", check.getRoomRole());
        mine.put("publishstate", 0);
        // The teacher and the assistant may draw (and so change the board in class) from the start.
        mine.put("candraw", check.getRoomRole() == 0 || check.getRoomRole() == 1);
        mine.put("raisehand", false);
        mine.put("giftnumber", 0);
        mine.put("devicetype", "AndroidPhone");
        mine.put("version", CLIENT_VERSION);
        mySelf = new RoomUser(peerId, mine);
        List<RoomUser> present = new ArrayList<>(room.users.values());
        room.users.put(peerId, mySelf);
        final RoomUser joined = mySelf;
        for (TKRoomManager client : room.clients) {
            final TKRoomManagerObserver to = client.observer;
            if (to != null) {
                post(() -> to.onUserJoined(joined, false));
            }
        }
        room.clients.add(this);
        if (mySelf.getRole() == -1 && roomProperties.optLong("duration") > 0) {
            // A playback: its recording plays from the room's start for its length (minutes).
            playbackTime = roomProperties.optLong("starttime") * 1000;
            playbackEnd = playbackTime + roomProperties.optLong("duration") * 60000;
            playPlayback();
        }
        if (observer == null) {
            return;
        }
        observer.onRoomJoined();
        for (RoomUser user : present) {
            observer.onUserJoined(user, true);
        }
        for (Message message : new ArrayList<>(room.messages.values())) {
            if (reachesMe(message.toId, message.fromId)) {
                observer.onRemotePubMsg(message.id, message.name, message.ts, message.data, true, message.toId,
                        message.fromId, message.assocMsgId);
            }
        }
        // With the room's messages the server tells the joining client its clock.
        observer.onRemotePubMsg("UpdateTime", "UpdateTime", System.currentTimeMillis() / 1000, null, true, peerId, "", null);
    }

    private static String form(Map<String, Object> input) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : input.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /** Whether a message or change sent to toId reaches this user's own observer. */
    private boolean reachesMe(String toId) {
        if (toId == null) {
            return false;
        }
        int role = mySelf.getRole();
        switch (toId) {
            case "__all":
                return true;
            case "__allExceptAuditor":
                return role != 4;
            case "__allSuperUsers":
                return role == 0 || role == 1;
            default:
                Object group = mySelf.getProperties().get("group");
                return toId.equals(mySelf.getPeerId()) || toId.startsWith("__group:")
                        && (group instanceof List ? ((List<?>) group).contains(toId.substring(8)) : toId.substring(8).equals(String.valueOf(group)));
        }
    }

    /** Whether a message from fromId to toId reaches this user: as above, and all but auditors and the sender. */
    private boolean reachesMe(String toId, String fromId) {
        if ("__allExceptAuditorAndSender".equals(toId)) {
            return mySelf.getRole() != 4 && !mySelf.getPeerId().equals(fromId);
        }
        if ("__allExceptSender".equals(toId)) {
            return !mySelf.getPeerId().equals(fromId);
        }
        return reachesMe(toId);
    }

    /** Observers hear the room on the main thread. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public RoomUser getMySelf() {
        return mySelf;
    }

    public RoomUser getUser(String peerId) {
        return room == null || peerId == null ? null : room.users.get(peerId);
    }

    public Map<String, RoomUser> getUsers() {
        return room == null ? new HashMap<String, RoomUser>() : room.users;
    }

    public JSONObject getRoomProperties() {
        return roomProperties;
    }

    public void pubMsg(String name, String id, String toId, Object data, boolean save, String assocMsgId, String assocUserId) {
        pubMsg(name, id, toId, data, save, assocMsgId, assocUserId, null);
    }

    /**
     * Sends a message to toId; a saved one is kept by the room (replacing one of the same id) and replayed to whoever
     * joins later. Each client of the room that toId reaches hears it, the sender's included.
     */
    public void pubMsg(String name, String id, String toId, Object data, boolean save, String assocMsgId,
                       String assocUserId, Map<String, Object> extension) {
        if (room == null) {
            return;
        }
        final Message message = new Message();
        message.id = id;
        message.name = name;
        message.toId = toId;
        message.data = data == null ? null : data instanceof Map ? new JSONObject((Map<?, ?>) data).toString() : data.toString();
        message.fromId = mySelf.getPeerId();
        message.assocMsgId = assocMsgId;
        message.ts = System.currentTimeMillis() / 1000;
        if (extension != null) {
            message.data = count(id, message.data, extension);
        }
        if (save) {
            synchronized (room.messages) {
                room.messages.remove(id);
                room.messages.put(id, message);
            }
        }
        for (TKRoomManager client : room.clients) {
            final TKRoomManagerObserver to = client.observer;
            if (to != null && client.reachesMe(toId, message.fromId)) {
                post(() -> to.onRemotePubMsg(message.id, message.name, message.ts, message.data, false,
                        message.toId, message.fromId, message.assocMsgId));
            }
            // When the class begins the server tells every client its clock, which the class's time runs on.
            if (to != null && "ClassBegin".equals(name)) {
                final String me = client.mySelf.getPeerId();
                post(() -> to.onRemotePubMsg("UpdateTime", "UpdateTime", message.ts, null, false, me, "", null));
            }
        }
    }

    /**
     * What the room counts of a message with an extension (the answer card's): a question that begins (its answerId)
     * starts its count, an answer ("count": +1/-1 for each option changed, write2DB: the room server keeps it)
     * counts, and a question for the count ("getCount") is answered with it: answerCount, totalUsers (the students
     * in the room), correctAnswers and values (option: choices). The message's data, as the room sends it on.
     */
    private String count(String id, String data, Map<String, Object> extension) {
        Object type = extension.get("type");
        if (extension.containsKey("answerId")) {
            room.answers.put(id, new Answers(String.valueOf(extension.get("answerId"))));
            return data;
        }
        Answers answers = room.answers.get(id);
        try {
            if ("count".equals(type) && answers != null) {
                JSONObject actions = new JSONObject(String.valueOf(extension.get("actions")));
                for (Iterator<String> it = actions.keys(); it.hasNext(); ) {
                    String option = it.next();
                    Integer now = answers.values.get(option);
                    answers.values.put(option, (now == null ? 0 : now) + actions.getInt(option));
                }
                JSONObject answer = new JSONObject(data);
                answers.right.put(mySelf.getPeerId(), answer.optInt("isRight") == 1);
                if (Boolean.TRUE.equals(extension.get("write2DB"))) {
                    List<Integer> chosen = new ArrayList<>();
                    for (int i = 0; i < answer.getJSONArray("options").length(); i++) {
                        if (answer.getJSONArray("options").getJSONObject(i).optBoolean("hasChose")) {
                            chosen.add(i);
                        }
                    }
                    standin.ToolCaseApi.saveAnswer(answers.questionId, mySelf.getPeerId(), mySelf.getNickName(), chosen,
                            System.currentTimeMillis() / 1000 - answers.start);
                }
            } else if ("getCount".equals(type)) {
                int students = 0;
                for (RoomUser user : room.users.values()) {
                    students += user.getRole() == 2 ? 1 : 0;
                }
                int correct = 0;
                for (boolean right : answers == null ? new ArrayList<Boolean>() : answers.right.values()) {
                    correct += right ? 1 : 0;
                }
                return new JSONObject().put("answerCount", answers == null ? 0 : answers.right.size())
                        .put("totalUsers", students).put("correctAnswers", correct)
                        .put("values", new JSONObject(answers == null ? new HashMap<String, Integer>() : answers.values)).toString();
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /**
     * Drops the saved message id and the messages associated with it; toId hears the deletion. 0 when done,
     * {@link #ERROR_NOT_IN_ROOM} outside a room.
     */
    public int delMsg(final String name, final String id, final String toId, Object data) {
        if (room == null) {
            return ERROR_NOT_IN_ROOM;
        }
        synchronized (room.messages) {
            room.messages.remove(id);
            for (Iterator<Message> it = room.messages.values().iterator(); it.hasNext(); ) {
                if (id.equals(it.next().assocMsgId)) {
                    it.remove();
                }
            }
        }
        final String text = data == null ? null : data instanceof Map ? new JSONObject((Map<?, ?>) data).toString() : data.toString();
        final String fromId = mySelf.getPeerId();
        for (TKRoomManager client : room.clients) {
            final TKRoomManagerObserver to = client.observer;
            if (to != null && client.reachesMe(toId, fromId)) {
                post(() -> to.onRemoteDelMsg(id, name, System.currentTimeMillis() / 1000, text, false, toId, fromId, null));
            }
        }
        return 0;
    }

    public void changeUserProperty(String peerId, String tellWhom, String key, Object value) {
        Map<String, Object> change = new HashMap<>();
        change.put(key, value);
        changeUserProperty(peerId, tellWhom, change);
    }

    /** Merges the properties into the user's (an array as the list it travels as); tellWhom hears the change. */
    public void changeUserProperty(String peerId, String tellWhom, Map<String, Object> properties) {
        final RoomUser user = getUser(peerId);
        if (user == null) {
            return;
        }
        final Map<String, Object> change = new HashMap<>(properties);
        for (Map.Entry<String, Object> entry : change.entrySet()) {
            if (entry.getValue() instanceof Object[]) {
                entry.setValue(new ArrayList<>(Arrays.asList((Object[]) entry.getValue())));
            }
        }
        user.getProperties().putAll(change);
        final String fromId = mySelf.getPeerId();
        for (TKRoomManager client : room.clients) {
            final TKRoomManagerObserver to = client.observer;
            if (to != null && client.reachesMe(tellWhom, fromId)) {
                post(() -> to.onUserPropertyChanged(user, change, fromId));
            }
        }
    }

    /** Removes the user from the room; the others hear it leave. */
    public void evictUser(String peerId, int reason) {
        final RoomUser user = room == null ? null : room.users.remove(peerId);
        if (user != null) {
            for (TKRoomManager client : room.clients) {
                final TKRoomManagerObserver to = client.observer;
                if (to != null) {
                    post(() -> to.onUserLeft(user));
                }
            }
        }
    }

    public void exitGroup(TKRoomManagerObserver.GroupExitListener listener) {
        mySelf.getProperties().remove("group");
        listener.onGroupExit();
    }

    /** Leaves the room: its other users and saved messages stay; the observer hears onRoomLeaved, the others onUserLeft. */
    public void leaveRoom() {
        if (room == null) {
            return;
        }
        room.users.remove(mySelf.getPeerId());
        room.clients.remove(this);
        final RoomUser left = mySelf;
        for (TKRoomManager client : room.clients) {
            final TKRoomManagerObserver to = client.observer;
            if (to != null) {
                post(() -> to.onUserLeft(left));
            }
        }
        room = null;
        pausePlayback();
        playbackEnd = 0;
        if (observer != null) {
            final TKRoomManagerObserver to = observer;
            post(to::onRoomLeaved);
        }
    }

    public void destroy() {
        leaveRoom();
        observer = null;
        roomProperties = new JSONObject();
    }

    /**
     * Sends a chat message to toId; whoever it reaches hears it (onMessageReceived), the sender included when toId
     * takes it in.
     */
    public void sendMessage(JSONObject message, final String toId, Map<String, Object> extension) {
        if (room == null) {
            return;
        }
        final RoomUser from = mySelf;
        final JSONObject text = message;
        final long ts = System.currentTimeMillis() / 1000;
        for (TKRoomManager client : room.clients) {
            final TKRoomManagerObserver to = client.observer;
            if (to != null && client.reachesMe(toId)) {
                post(() -> to.onMessageReceived(from, text, ts));
            }
        }
    }

    /**
     * Asks for the stream statistics of the given users (all users on stage when null); the observer hears them
     * (onGetStreamStatus) as peer id to stream to video figures. No media flows here, so every figure is 0.
     */
    public int getStreamStatus(String[] peerIds) {
        final int request = ++requestId;
        final JSONObject status = new JSONObject();
        try {
            List<RoomUser> users = new ArrayList<>();
            if (peerIds == null) {
                for (RoomUser user : getUsers().values()) {
                    if (user.getPublishState() > 0) {
                        users.add(user);
                    }
                }
            } else {
                for (String peerId : peerIds) {
                    RoomUser user = getUser(peerId);
                    if (user != null) {
                        users.add(user);
                    }
                }
            }
            for (RoomUser user : users) {
                JSONObject video = new JSONObject();
                video.put("currentDelay", 0);
                video.put("bitsPerSecond", 0);
                video.put("packetsLost", 0);
                video.put("totalPackets", 0);
                video.put("videoWidth", videoProfile != null && user == mySelf ? videoProfile.getWidth() : roomProperties.optInt("videowidth"));
                video.put("videoHeight", videoProfile != null && user == mySelf ? videoProfile.getHeight() : roomProperties.optInt("videoheight"));
                JSONObject stream = new JSONObject();
                stream.put("video", video);
                JSONObject streams = new JSONObject();
                streams.put(user.getPeerId() + ":video", stream);
                status.put(user.getPeerId(), streams);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (observer != null) {
            final TKRoomManagerObserver to = observer;
            post(() -> to.onGetStreamStatus(request, status));
        }
        return request;
    }

    /** The size and frame rate this user's camera publishes at. */
    public void setVideoProfile(VideoProfile profile) {
        videoProfile = profile;
    }

    public void playVideo(String peerId, SurfaceViewRenderer renderer, RendererCommon.ScalingType scalingType) {
        playVideo(peerId, renderer, scalingType, null);
    }

    /** Shows the user's camera (deviceId: which of its cameras) in the view; no video flows here. */
    public void playVideo(String peerId, SurfaceViewRenderer renderer, RendererCommon.ScalingType scalingType, String deviceId) {
        if (renderer != null) {
            renderer.setScalingType(scalingType);
        }
    }

    public void setInBackGround(boolean inBackground) {
    }

    public void playAudio(String peerId) {
    }

    public void unPlayAudio(String peerId) {
    }

    public void unPlayVideo(String peerId) {
    }

    public void unPlayVideo(String peerId, String streamId) {
    }

    /** Shows the user's shared media, shared file or shared screen in the view; no stream flows here. */
    public void playMedia(String peerId, SurfaceViewRenderer renderer) {
    }

    public void playFile(String peerId, SurfaceViewRenderer renderer) {
    }

    public void playScreen(String peerId, SurfaceViewRenderer renderer) {
    }

    public void unPlayMedia(String peerId) {
    }

    public void unPlayScreen(String peerId) {
    }

    public void unPlayFile(String peerId) {
    }

    public void startShareMedia(String url, boolean isVideo, String toId, Map<String, Object> attributes) {
    }

    public void stopShareMedia() {
    }

    public void playMedia(boolean pause) {
    }

    public void seekMedia(long position) {
    }

    /** Plays a playback's recording on from where it is: the observer hears its time each second, then its end. */
    public void playPlayback() {
        if (playbackEnd == 0 || playbackPlaying) {
            return;
        }
        if (playbackClock == null) {
            playbackClock = new Handler(Looper.getMainLooper());
        }
        playbackPlaying = true;
        playbackClock.postDelayed(playbackTick, 1000);
    }

    public void pausePlayback() {
        playbackPlaying = false;
        if (playbackClock != null) {
            playbackClock.removeCallbacks(playbackTick);
        }
    }

    /** Jumps a playback's recording to the time (ms since the epoch, within it): what it showed is cleared, then its time told. */
    public void seekPlayback(long time) {
        if (playbackEnd == 0) {
            return;
        }
        playbackTime = Math.max(roomProperties.optLong("starttime") * 1000, Math.min(time, playbackEnd));
        if (observer instanceof PlayBackObserver) {
            final PlayBackObserver to = (PlayBackObserver) observer;
            final long at = playbackTime;
            post(() -> {
                to.onPlayBackClearAll();
                to.onPlayBackUpdateTime(at);
            });
        }
    }

    public void setRemoteAudioVolume(double volume, String peerId, int type) {
    }

    public void selectCameraPosition(boolean front) {
    }

    public void pauseLocalCamera() {
    }

    public void resumeLocalCamera() {
    }
}
