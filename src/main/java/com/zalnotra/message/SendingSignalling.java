/*
 * Builds JSON payloads from the classroom's video tiles and room state and publishes them to every
 * user through TKRoomManager, all through one helper, pub, which fixes the target and the
 * ClassBegin association. Drag and scale signals are computed from the tiles' current layout:
 * positions as fractions of the free space in the container, sizes as ratios to a reference
 * height. Full-screen and chat-ban signals are published when switched on and deleted by name when
 * switched off. A JSONException while building a payload is rethrown as IllegalStateException, so
 * callers need not handle it.
 */
package com.zalnotra.message;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.ui.holder.VideoItemToMany;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The teacher's video-tile and chat signals to the room, kept while the class lasts: tiles dragged out
 * (videoDraghandle), their sizes (VideoChangeSize), a tile shown alone (doubleClickVideo), the board full screen
 * (FullScreen), everyone muted in the chat (EveryoneBanChat).
 */
public class SendingSignalling {

    private static SendingSignalling instance;

    public static synchronized SendingSignalling getInstance() {
        if (instance == null) {
            instance = new SendingSignalling();
        }
        return instance;
    }

    /**
     * Uses the signal's name as both its name and its id, sends to "__all" and ties the message to
     * ClassBegin. The delMsg calls below use the same name and id, so they remove what pub
     * published.
     */
    private static void pub(String name, JSONObject data) {
        TKRoomManager.getInstance().pubMsg(name, name, "__all", data.toString(), true, "ClassBegin", null);
    }

    /**
     * Where each tile is: a dragged-out tile (Move) by its left and top as parts of the room left free around it
     * (container), any other as not dragged.
     */
    public void sendStudentMove(ArrayList<VideoItemToMany> items, boolean allUser, View container) {
        try {
            JSONObject styles = new JSONObject();
            for (VideoItemToMany item : items) {
                JSONObject style = new JSONObject();
                // Only tiles in the Move state report a position; every other tile is sent with
                // isDrag false at 0, 0.
                boolean moved = item.videoState == VideoItemToMany.VideoState.Move;
                style.put("isDrag", moved);
                double left = 0;
                double top = 0;
                // A moved tile whose layout params are not RelativeLayout params has no margins to
                // read, so it still reports isDrag true but at 0, 0.
                if (moved && item.parent.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
                    // Fractions are of the space left beside the tile, not of the container. With
                    // a container 1000 wide and a tile 200 wide, a leftMargin of 400 gives 400 /
                    // 800 = 0.5, and a margin of 800 gives 1.0 at the right edge.
                    int freeWidth = container.getWidth() - item.parent.getWidth();
                    int freeHeight = container.getHeight() - item.parent.getHeight();
                    // When the tile is as large as the container or larger, the free space is 0 or
                    // negative and the fraction is 0, so there is no division by zero.
                    left = freeWidth > 0 ? (double) params.leftMargin / freeWidth : 0;
                    top = freeHeight > 0 ? (double) params.topMargin / freeHeight : 0;
                }
                style.put("percentLeft", left);
                style.put("percentTop", top);
                // Keyed by peer id, so two items with the same peer id leave only the last one's
                // style.
                styles.put(item.peerid, style);
            }
            pub("videoDraghandle", new JSONObject().put("otherVideoStyle", styles));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's tile is back in its place. */
    public void sendStudentNoMove(String peerId) {
        try {
            // Sends only this peer's entry, in the same shape sendStudentMove gives an unmoved
            // tile.
            JSONObject style = new JSONObject().put("isDrag", false).put("percentLeft", 0).put("percentTop", 0);
            pub("videoDraghandle", new JSONObject().put("otherVideoStyle", new JSONObject().put(peerId, style)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each tile's size as a part of its first size (printHeight high). */
    public void sendScaleVideoItem(ArrayList<VideoItemToMany> items, boolean allUser, double printHeight) {
        try {
            JSONObject scales = new JSONObject();
            for (VideoItemToMany item : items) {
                // Scale is height over printHeight: 300 / 200 gives 1.5. A tile not in Move, or a
                // printHeight of 0 or less, gets 1.
                double scale = item.videoState == VideoItemToMany.VideoState.Move && printHeight > 0
                        ? item.parent.getHeight() / printHeight : 1;
                scales.put(item.peerid, new JSONObject().put("scale", scale));
            }
            pub("VideoChangeSize", new JSONObject().put("ScaleVideoData", scales));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The tile shown alone goes back among the others. */
    public void sendDoubleClickVideoRecovery(String peerId) {
        try {
            pub("doubleClickVideo", new JSONObject().put("doubleId", peerId).put("isScreen", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The board full screen for everyone, or back. */
    public void sendFullScreenMsg(boolean fullScreen) {
        if (fullScreen) {
            try {
                pub("FullScreen", new JSONObject().put("fullScreenType", "courseware_file"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            // Switching off removes the published FullScreen message rather than publishing a
            // false value.
            TKRoomManager.getInstance().delMsg("FullScreen", "FullScreen", "__all", new HashMap<String, Object>());
        }
    }

    /** Everyone muted in the chat (ban), or not. */
    public void sendBanChatMessage(boolean ban, Activity activity) {
        if (ban) {
            try {
                pub("EveryoneBanChat", new JSONObject().put("isAllBanSpeak", true));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            TKRoomManager.getInstance().delMsg("EveryoneBanChat", "EveryoneBanChat", "__all", new HashMap<String, Object>());
        }
    }
}
