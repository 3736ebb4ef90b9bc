/*
 * Reads camera ids from tile ids and writes publish states through
 * TKRoomManager.changeUserProperty, with one property change per call. Each push method builds a
 * map from property names to the state. putCamera adds a camera's own key only when the user names
 * that camera, so for a one-camera user the map holds "publishstate" alone. The single instance
 * holds no state.
 */
package com.zalnotra.utils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.ui.holder.VideoItemToMany;

import java.util.HashMap;
import java.util.Map;

/**
 * Publish states of users with two cameras. Such a user names its cameras in "tk_maincamera" and "tk_vicecamera",
 * each camera has its own state ("publishstate:" + camera) beside the user's "publishstate" (the main camera's), and
 * a camera's video tile is "user id:camera". A user with one camera has the user's state only.
 */
public class DoubleShotUtils {

    private static DoubleShotUtils instance;

    /**
     * Synchronized so concurrent first calls still make only one instance.
     */
    public static synchronized DoubleShotUtils getInstance() {
        if (instance == null) {
            instance = new DoubleShotUtils();
        }
        return instance;
    }

    /** The user id of the tile (user), or its camera (not user; null for a one-camera tile). */
    public String getUserId(VideoItemToMany item, boolean user) {
        String peerId = item.peerid;
        // A tile id such as "u1:cam2" splits at its first colon: "u1" for the user and "cam2" for
        // the camera. A null peer id gives null either way.
        int colon = peerId == null ? -1 : peerId.indexOf(':');
        if (user) {
            return colon < 0 ? peerId : peerId.substring(0, colon);
        }
        return colon < 0 ? null : peerId.substring(colon + 1);
    }

    /** The user's state, and each of its cameras', becomes state; toId hears the change. */
    public void pushNewState(RoomUser user, String toId, int state) {
        Map<String, Object> change = new HashMap<>();
        change.put("publishstate", state);
        putCamera(change, user, "tk_maincamera", state);
        putCamera(change, user, "tk_vicecamera", state);
        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), toId, change);
    }

    /** The main camera's state (the user's state) becomes state. */
    public void pushNewStateMain(RoomUser user, String toId, int state) {
        Map<String, Object> change = new HashMap<>();
        change.put("publishstate", state);
        putCamera(change, user, "tk_maincamera", state);
        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), toId, change);
    }

    /** The second camera's state becomes state; a one-camera user is left as it is. */
    public void pushNewStateVice(RoomUser user, String toId, int state) {
        Map<String, Object> change = new HashMap<>();
        putCamera(change, user, "tk_vicecamera", state);
        // A user without a named second camera leaves the map empty, and then no change is sent.
        if (!change.isEmpty()) {
            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), toId, change);
        }
    }

    private static void putCamera(Map<String, Object> change, RoomUser user, String camera, int state) {
        Object id = user.getProperties().get(camera);
        // Only a non-empty text id counts; any other value leaves the map unchanged. For example,
        // id "c7" adds the key "publishstate:c7".
        if (id instanceof String && !((String) id).isEmpty()) {
            change.put("publishstate:" + id, state);
        }
    }
}
