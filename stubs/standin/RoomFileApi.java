package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the room server's files of its rooms (not to be had here): the documents of each room (seeded by a
 * lesson's "documents"; filecategory 1 is a document of the company's library bound to the room), listed by
 * ClientAPI/getroomfile; ClientAPI/uploaddocument keeps a picture and serves it at the address it replies with (a class
 * document, writedb 1, also joins the room's files as its uploader's); ClientAPI/setFileName renames a file,
 * ClientAPI/delBandDucument takes a library document off the room and ClientAPI/delroomfile deletes a file of the room.
 * State lives in memory.
 */
public class RoomFileApi {

    /** The files of each room by serial: fileid, filename, filetype, pagenum, swfpath, downloadpath, filecategory, ... */
    public static final Map<String, List<JSONObject>> files = new ConcurrentHashMap<>();

    static final int NO_SUCH_FILE = 4007;

    private static final AtomicLong nextFile = new AtomicLong(1000);

    static void install(final CourseServer server) throws JSONException {
        for (JSONObject room : CourseApi.rooms()) {
            List<JSONObject> list = new CopyOnWriteArrayList<>();
            JSONArray documents = room.optJSONArray("documents");
            for (int i = 0; documents != null && i < documents.length(); i++) {
                list.add(new JSONObject(documents.getJSONObject(i).toString()));
            }
            files.put(room.getString("serial"), list);
        }
        LiveApi.route(server, "ClientAPI/getroomfile", request -> {
            List<JSONObject> list = files.get(request.param("serial"));
            return reply(list == null ? new JSONObject().put("result", RoomApi.NO_SUCH_ROOM)
                    : new JSONObject().put("result", 0).put("roomfile", new JSONArray(list)));
        });
        LiveApi.route(server, "ClientAPI/uploaddocument", request -> upload(server, request));
        LiveApi.route(server, "ClientAPI/setFileName", request -> {
            JSONObject file = file(request.param("fileid"));
            if (file == null) {
                return reply(new JSONObject().put("result", NO_SUCH_FILE));
            }
            file.put("filename", request.param("filename"));
            return reply(new JSONObject().put("result", 0));
        });
        LiveApi.route(server, "ClientAPI/delBandDucument", request -> {
            List<JSONObject> list = files.get(request.param("serial"));
            JSONObject file = file(request.param("fileid"));
            boolean bound = list != null && file != null && file.optInt("filecategory") == 1 && list.remove(file);
            return reply(new JSONObject().put("status", bound ? 1 : 0));
        });
        LiveApi.route(server, "ClientAPI/delroomfile", request -> {
            List<JSONObject> list = files.get(request.param("serial"));
            JSONObject file = file(request.param("fileid"));
            boolean removed = list != null && file != null && list.remove(file);
            return reply(new JSONObject().put("result", removed ? 0 : NO_SUCH_FILE));
        });
    }

    /**
     * serial, userid, fileoldname, writedb (1: a class document) and the picture in filedata: the server keeps it and
     * serves it at swfpath; result 4001 without a picture, 4007 for no such room.
     */
    private static byte[] upload(CourseServer server, CourseServer.Request request) throws JSONException {
        List<JSONObject> list = files.get(request.param("serial"));
        final byte[] data = request.files.get("filedata");
        if (list == null || data == null || data.length == 0) {
            return reply(new JSONObject().put("result", list == null ? RoomApi.NO_SUCH_ROOM : LiveApi.BAD_REQUEST));
        }
        String name = request.param("fileoldname");
        String type = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        long id = nextFile.incrementAndGet();
        String path = "/upload/" + request.param("serial") + "/" + id + (type.isEmpty() ? "" : "." + type);
        server.rawRoute(path, got -> data);
        JSONObject file = new JSONObject().put("fileid", id).put("filename", name).put("filetype", type).put("pagenum", 1)
                .put("swfpath", path).put("downloadpath", path).put("filecategory", 0)
                .put("uploadthirduserid", request.param("userid"));
        if ("1".equals(request.param("writedb"))) {
            list.add(file);
        }
        return reply(new JSONObject(file.toString()).put("result", 0));
    }

    private static JSONObject file(String fileid) {
        for (List<JSONObject> list : files.values()) {
            for (JSONObject file : list) {
                if (String.valueOf(file.optLong("fileid")).equals(fileid)) {
                    return file;
                }
            }
        }
        return null;
    }

    private static byte[] reply(JSONObject body) {
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }
}
