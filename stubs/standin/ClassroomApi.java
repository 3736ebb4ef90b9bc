package standin;

import com.velmeren.room.TKRoomManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the room server's settings of its rooms and its large/small class messages (not to be had here): the
 * rooms that are no course's lesson (seed "classrooms"), what checkroom adds to a room (its switches, its share page,
 * its large/small class link, a playback's recording length), ClientAPI/sendBigClassroomMsg, which sends a large
 * class's students to its small classes and gathers them again, and each recording's progress address
 * (recordpath + "progress", where a player reports how far it was watched).
 */
public class ClassroomApi {

    /** What the room server adds to a room's properties, by serial. */
    private static final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    /** The length of a room's recording in seconds, by serial. */
    private static final Map<String, Long> records = new ConcurrentHashMap<>();
    /** How far a recording was watched: the last report ({curTime, duration} in seconds) to its progress address, by serial. */
    public static final Map<String, JSONObject> progress = new ConcurrentHashMap<>();

    static void install(CourseServer server) throws JSONException {
        List<JSONObject> all = new ArrayList<>(CourseApi.rooms());
        JSONArray classrooms = CourseApi.seed().optJSONArray("classrooms");
        long now = Instant.now().getEpochSecond();
        for (int i = 0; classrooms != null && i < classrooms.length(); i++) {
            JSONObject room = classrooms.getJSONObject(i);
            long start = CourseApi.time(room.getString("start"), now);
            RoomApi.rooms.put(room.getString("serial"), new RoomApi.Room(room.getString("serial"), room.getString("roomname"),
                    room.getString("confuserpwd"), room.getInt("roomtype"), start, start + 60L * room.getInt("minutes")));
            all.add(room);
        }
        for (JSONObject room : all) {
            JSONObject extra = new JSONObject();
            for (String key : new String[]{"chairmancontrol", "share", "bigClassRoom"}) {
                if (room.has(key)) {
                    extra.put(key, room.get(key));
                }
            }
            settings.put(room.getString("serial"), extra);
            if (room.has("record")) {
                final String serial = room.getString("serial");
                records.put(serial, room.getJSONObject("record").getLong("duration"));
                server.rawRoute(room.getJSONObject("record").getString("recordpath") + "progress", request -> {
                    try {
                        progress.put(serial, new JSONObject().put("curTime", Long.parseLong(request.param("curTime")))
                                .put("duration", Long.parseLong(request.param("duration"))));
                        return "{\"result\":0}".getBytes(StandardCharsets.UTF_8);
                    } catch (JSONException | NumberFormatException e) {
                        throw new CourseServer.Failure("curTime and duration are seconds");
                    }
                });
            }
        }
        server.rawRoute("ClientAPI/sendBigClassroomMsg", ClassroomApi::sendBigClassroomMsg);
    }

    /** The room's settings for the join; a playback viewer (role -1) also gets the recording's length in minutes. */
    static void addSettings(JSONObject info, String serial, int role) throws JSONException {
        JSONObject extra = settings.get(serial);
        for (Iterator<String> keys = extra == null ? null : extra.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            info.put(key, extra.get(key));
        }
        if (role == -1 && records.containsKey(serial)) {
            info.put("duration", String.valueOf(records.get(serial) / 60));
        }
    }

    /** A move inside a large/small class link (isRequirePassword=1, as the classroom rejoins) needs no password. */
    static boolean linkedJoin(String serial, CourseServer.Request request) {
        JSONObject extra = settings.get(serial);
        return extra != null && extra.has("bigClassRoom") && "1".equals(request.param("isRequirePassword"));
    }

    /**
     * msgType 1 gathers the students of the large class serial (or, with isAppoint=1, those of the small classes
     * appointSerial[0..] names): AssemblyDisband is sent into the large class and each small class, whose students
     * leave for the large class. msgType 0 sends them back: AssemblyDisband is deleted in the large class and its
     * small classes. Replies {result: 0}, or 4007 for a serial that is no large class.
     */
    static byte[] sendBigClassroomMsg(CourseServer.Request request) {
        try {
            boolean appoint = "1".equals(request.param("isAppoint"));
            List<String> named = new ArrayList<>();
            for (int i = 0; request.params.containsKey("appointSerial[" + i + "]"); i++) {
                named.add(request.param("appointSerial[" + i + "]"));
            }
            String parent = appoint ? (named.isEmpty() ? "" : named.get(named.size() - 1)) : request.param("serial");
            JSONObject link = settings.containsKey(parent) ? settings.get(parent).optJSONObject("bigClassRoom") : null;
            if (link == null || !parent.equals(link.optString("parentSerial"))) {
                return ("{\"result\":" + RoomApi.NO_SUCH_ROOM + "}").getBytes(StandardCharsets.UTF_8);
            }
            List<String> rooms = new ArrayList<>();
            rooms.add(parent);
            for (Map.Entry<String, JSONObject> room : settings.entrySet()) {
                JSONObject child = room.getValue().optJSONObject("bigClassRoom");
                if (child != null && parent.equals(child.optString("parentSerial")) && !parent.equals(room.getKey())
                        && (!appoint || named.contains(room.getKey()))) {
                    rooms.add(room.getKey());
                }
            }
            String data = new JSONObject().put("parentSerial", parent).toString();
            for (String serial : rooms) {
                TKRoomManager server = TKRoomManager.server(serial);
                if (server == null) {
                    continue;
                }
                if ("1".equals(request.param("msgType"))) {
                    server.pubMsg("AssemblyDisband", "AssemblyDisband", "__all", data, true, null, null);
                } else {
                    server.delMsg("AssemblyDisband", "AssemblyDisband", "__all", data);
                }
            }
            return "{\"result\":0}".getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
