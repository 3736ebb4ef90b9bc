/*
 * Replies result 0 with the fastreply array of the last seeded room matching serial, else an empty
 * array.
 */
package standin;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the room server's ready chat phrases, ClientAPI/getfastreply (not to be had here): a language-pack
 * room's phrases are its lesson's "fastreply" in the seed.
 */
public class FastReplyApi {

    static void install(CourseServer server) {
        server.rawRoute("ClientAPI/getfastreply", FastReplyApi::getFastReply);
    }

    /** serial: {result: 0, data: [phrase, ...]}, none for a room without phrases. */
    static byte[] getFastReply(CourseServer.Request request) {
        try {
            JSONArray phrases = new JSONArray();
            for (JSONObject room : CourseApi.rooms()) {
                if (room.getString("serial").equals(request.param("serial")) && room.has("fastreply")) {
                    phrases = room.getJSONArray("fastreply");
                }
            }
            return new JSONObject().put("result", 0).put("data", phrases).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
