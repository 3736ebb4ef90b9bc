/*
 * Counts the users of TKRoomManager.server(serial), or 0 when it returns null.
 */
package standin;

import com.velmeren.room.TKRoomManager;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the room server's count of a room's users, ClientAPI/serialOnlineNumber (not to be had here): the
 * users in the stand-in room engine's room now.
 */
public class OnlineNumberApi {

    static void install(CourseServer server) {
        server.rawRoute("ClientAPI/serialOnlineNumber", OnlineNumberApi::serialOnlineNumber);
    }

    /** serial, companyid: {result: 0, onlineNumber: the users in the room}. */
    static byte[] serialOnlineNumber(CourseServer.Request request) {
        TKRoomManager room = TKRoomManager.server(request.param("serial"));
        int number = room == null ? 0 : room.getUsers().size();
        return ("{\"result\":0,\"onlineNumber\":" + number + "}").getBytes(StandardCharsets.UTF_8);
    }
}
