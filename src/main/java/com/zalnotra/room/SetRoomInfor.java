/*
 * Keeps room users' pen colours distinct, and cuts this user's video when the room becomes
 * audio-only, by writing user properties through TKRoomManager.
 */
package com.zalnotra.room;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

/**
 * Settings the classroom gives users of the room: their pen colour, and their publishing in an audio-only room.
 */
public class SetRoomInfor {

    /** The pen colours, given in this order to users who have none. */
    private static final String[] PEN_COLORS = {"#FF0000", "#0000FF", "#00A000", "#FF8C00", "#8A2BE2", "#008B8B"};

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static SetRoomInfor instance;

    public static synchronized SetRoomInfor getInstance() {
        if (instance == null) {
            instance = new SetRoomInfor();
        }
        return instance;
    }

    /** Gives a user without a pen colour (primaryColor) the first colour no other user has. */
    public void setUserPenColor(RoomUser user) {
        // A user who already has a colour keeps it.
        if (user.getProperties().containsKey("primaryColor")) {
            return;
        }
        // If every colour is taken, this first colour is the one used.
        String color = PEN_COLORS[0];
        search:
        for (String candidate : PEN_COLORS) {
            for (RoomUser other : TKRoomManager.getInstance().getUsers().values()) {
                if (candidate.equals(other.getProperties().get("primaryColor"))) {
                    // A taken colour moves the search to the next candidate. With red and green in
                    // use, red is skipped and blue is chosen. The user being coloured has none, so
                    // it never blocks a candidate.
                    continue search;
                }
            }
            color = candidate;
            break;
        }
        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "primaryColor", color);
    }

    /** In an audio-only room this user stops publishing video: video and audio (3) keeps audio (1), video only (2) keeps neither (4). */
    public void closeVideoAfterOpenOnlyAudioRoom(boolean onlyAudio) {
        RoomSession.isOnliyAudioRoom = onlyAudio;
        RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
        int state = mySelf.getPublishState();
        // Turning audio-only off only clears the flag; it does not restore video.
        if (onlyAudio && (state == 2 || state == 3)) {
            TKRoomManager.getInstance().changeUserProperty(mySelf.getPeerId(), "__all", "publishstate", state == 3 ? 1 : 4);
        }
    }
}
