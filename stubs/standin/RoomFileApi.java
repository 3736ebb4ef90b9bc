package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the room server's files of its rooms (not to be had here): the documents of each room (seeded by a
 * lesson's "documents"; filecategory 1 is a document of the company's library bound to the room), listed by
 * ClientAPI/getroomfile. State lives in memory.
 */
public class RoomFileApi {

    /** The files of each room by serial: fileid, filename, filetype, pagenum, swfpath, downloadpath, filecategory, ... */
    public static final Map<String, List<JSONObject>> files = new ConcurrentHashMap<>();

    static void install(CourseServer server) throws JSONException {
        for (JSONObject room : CourseApi.rooms()) {
            List<JSONObject> list = new CopyOnWriteArrayList<>();
            JSONArray documents = room.optJSONArray("documents");
            for (int i = 0; documents != null && i < documents.length(); i++) {
                list.add(new JSONObject(documents.getJSONObject(i).toString()));
            }
            files.put(room.getString("serial"), list);
        }
        route(server, "ClientAPI/getroomfile", request -> {
            List<JSONObject> list = files.get(request.param("serial"));
            return reply(list == null ? new JSONObject().put("result", RoomApi.NO_SUCH_ROOM)
                    : new JSONObject().put("result", 0).put("roomfile", new JSONArray(list)));
        });
    }

    private interface Handler {
        byte[] reply(CourseServer.Request request) throws JSONException;
    }

    private static void route(CourseServer server, String path, Handler handler) {
        server.rawRoute(path, request -> {
            try {
                return handler.reply(request);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static byte[] reply(JSONObject body) {
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
