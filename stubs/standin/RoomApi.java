package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the room server's ClientAPI (not to be had here): ClientAPI/checkroom checks a join against the rooms
 * of the course server and replies with the room (its seeded properties too, and the settings {@link ClassroomApi} adds)
 * and the joining user's role, or with the check's error code; ClientAPI/systemtime tells the server's clock. The live
 * class's own requests are LiveApi's.
 */
public class RoomApi {

    /** The setting ("host:port") that points the app's room joins at a room server. */
    public static final String ROOM_SETTING = "room.server";

    static final int NO_SUCH_ROOM = 4007;
    static final int WRONG_PASSWORD = 4008;
    static final int PASSWORD_NEEDED = 4110;
    static final int ROOM_EXPIRED = 3003;

    /**
     * A room: its serial, name, password, type and times (seconds since the epoch; 0 for none), and the properties
     * its check gives besides (layout, switches, help address, warm-up video, ...).
     */
    public static class Room {
        public final String serial;
        public final String name;
        public final String password;
        public final int type;
        public final long starttime;
        public final long endtime;
        public final JSONObject properties = new JSONObject();

        public Room(String serial, String name, String password, int type, long starttime, long endtime) {
            this.serial = serial;
            this.name = name;
            this.password = password;
            this.type = type;
            this.starttime = starttime;
            this.endtime = endtime;
        }
    }

    /** The rooms by serial: the course server's seeded lessons. */
    public static final Map<String, Room> rooms = new ConcurrentHashMap<>();

    static void install(CourseServer server) {
        try {
            for (JSONObject room : CourseApi.rooms()) {
                String serial = room.getString("serial");
                Room entry = new Room(serial, room.getString("roomname"), room.getString("confuserpwd"),
                        room.getInt("roomtype"), room.getLong("starttime"), room.getLong("endtime"));
                JSONObject properties = room.optJSONObject("properties");
                for (int i = 0; properties != null && i < properties.length(); i++) {
                    String key = properties.names().getString(i);
                    // The help page and the warm-up video are on this server.
                    boolean address = "helpaddress".equals(key) || "warmVideo".equals(key);
                    entry.properties.put(key, address ? server.url() + properties.getString(key) : properties.get(key));
                }
                rooms.put(serial, entry);
            }
            ClassroomApi.install(server);
            RoomFileApi.install(server);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.rawRoute("ClientAPI/checkroom", RoomApi::checkRoom);
        ToolCaseApi.install(server);
        server.rawRoute("ClientAPI/systemtime", request -> ("{\"result\":0,\"time\":" + System.currentTimeMillis() / 1000 + "}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(ROOM_SETTING, "127.0.0.1:" + server.port());
        // This room server speaks plain HTTP: the classroom's own requests to it (work orders, server time, ...) too.
        com.classroomsdk.Config.REQUEST_HEADERS = "http://";
        LiveApi.install(server);
        TranslateApi.install(server);
        FastReplyApi.install(server);
        OnlineNumberApi.install(server);
        RedPacketApi.install(server);
    }

    /**
     * serial, password, userrole (a playback viewer, -1, needs no password and may watch an ended room), userid,
     * nickname.
     */
    static byte[] checkRoom(CourseServer.Request request) {
        try {
            JSONObject reply = new JSONObject();
            Room room = rooms.get(request.param("serial"));
            int role = request.param("userrole").isEmpty() ? 2 : Integer.parseInt(request.param("userrole"));
            int result = 0;
            if (room == null) {
                result = NO_SUCH_ROOM;
            } else if (role != -1 && request.param("password").isEmpty() && !ClassroomApi.linkedJoin(room.serial, request)) {
                result = PASSWORD_NEEDED;
            } else if (role != -1 && !room.password.equals(request.param("password")) && !ClassroomApi.linkedJoin(room.serial, request)) {
                result = WRONG_PASSWORD;
            } else if (role != -1 && room.endtime > 0 && System.currentTimeMillis() / 1000 > room.endtime) {
                result = ROOM_EXPIRED;
            }
            reply.put("result", result);
            if (result == 0) {
                JSONObject info = new JSONObject();
                info.put("serial", room.serial);
                info.put("roomname", room.name);
                info.put("roomtype", room.type);
                info.put("starttime", room.starttime);
                info.put("endtime", room.endtime);
                info.put("maxvideo", 7);
                info.put("videowidth", 320);
                info.put("videoheight", 240);
                info.put("servername", "local");
                for (int i = 0; i < room.properties.length(); i++) {
                    info.put(room.properties.names().getString(i), room.properties.get(room.properties.names().getString(i)));
                }
                ClassroomApi.addSettings(info, room.serial, role);
                reply.put("room", info);
                reply.put("roomrole", role);
                reply.put("nickname", request.param("nickname"));
                reply.put("thirdid", request.param("userid"));
            }
            return reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
