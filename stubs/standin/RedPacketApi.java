/*
 * Seeded packets are deep-copied with an empty grabs list; each request locks its packet while it
 * tallies and maybe appends a grab.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the room server's red packets (not to be had here): it keeps each packet of a room (seed
 * "redpackets": its amount in pieces and its number of shares) and who got what. ClientAPI/grabRedPacket gives a user
 * the next share once (what is left over the shares left: the last share gets all that is left);
 * ClientAPI/getPacketStatus tells where the packet stands. Both reply {result, data: [{userId, userName, packetNum,
 * creatTime}], receivedNum: the shares taken, status: 1 the user has a share, 2 emptied before the user got one,
 * 0 shares left}; result 4007 for no such packet in the room.
 */
public class RedPacketApi {

    /** The packets by "serial/packetId": amount, shares and the grabs ("grabs", oldest first). */
    public static final Map<String, JSONObject> packets = new ConcurrentHashMap<>();

    static void install(CourseServer server) {
        try {
            JSONArray seeded = CourseApi.seed().getJSONArray("redpackets");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject packet = new JSONObject(seeded.getJSONObject(i).toString()).put("grabs", new JSONArray());
                packets.put(packet.getString("serial") + "/" + packet.getString("packetId"), packet);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.rawRoute("ClientAPI/grabRedPacket", request -> reply(request, true));
        server.rawRoute("ClientAPI/getPacketStatus", request -> reply(request, false));
    }

    /** packetId, userId, userName, serial: a grab first gives the user a share, when they have none and some are left. */
    static byte[] reply(CourseServer.Request request, boolean grab) {
        JSONObject packet = packets.get(request.param("serial") + "/" + request.param("packetId"));
        if (packet == null) {
            return ("{\"result\":" + RoomApi.NO_SUCH_ROOM + "}").getBytes(StandardCharsets.UTF_8);
        }
        try {
            synchronized (packet) {
                JSONArray grabs = packet.getJSONArray("grabs");
                boolean mine = false;
                int given = 0;
                for (int i = 0; i < grabs.length(); i++) {
                    mine |= grabs.getJSONObject(i).getString("userId").equals(request.param("userId"));
                    given += grabs.getJSONObject(i).getInt("packetNum");
                }
                int left = packet.getInt("shares") - grabs.length();
                if (grab && !mine && left > 0) {
                    grabs.put(new JSONObject().put("userId", request.param("userId")).put("userName", request.param("userName"))
                            .put("packetNum", (packet.getInt("amount") - given) / left).put("creatTime", System.currentTimeMillis() / 1000));
                    mine = true;
                    left--;
                }
                JSONObject reply = new JSONObject().put("result", 0).put("data", grabs).put("receivedNum", grabs.length())
                        .put("status", mine ? 1 : left == 0 ? 2 : 0);
                return reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
