package com.zalnotra.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.guide.GuideTeacher;

import java.util.LinkedHashMap;

/**
 * The classroom of a room of several students (and of a one-to-one room whose users have two cameras): the
 * classroom screen's code, with what the one-to-many tools read of it.
 */
public class OneToManyActivity extends LargeClassRoomActivity {

    /** The room's member list is kept on its server (a big room), not in the room's user list. */
    public static boolean isBigClass;

    /** The teacher's first-run guide while it shows. */
    public GuideTeacher guidetea2;
    /** The videos gathered onto the board (peer id: gathered), in the order they came. */
    public LinkedHashMap<String, Boolean> msgVideoCollction = new LinkedHashMap<>();
    /** A video tile's height in the row: a seventh of the width (less the margins) at the room's video shape. */
    public double printHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        printHeight = (int) ((wid - 64) / 7 * hid_ratio / (double) wid_ratio);
    }

    /** Stops hearing the user, as the group discussion asks (byGroup): the user's tile stays as it is. */
    public void doUnPlayAudio(String peerId, boolean byGroup) {
        TKRoomManager.getInstance().unPlayAudio(peerId);
    }

    /** While the teacher is away in a group (close), the teacher's tile shows its placeholder, not the video. */
    public void groupCloseTeacherAV(RoomUser teacher, boolean close) {
        for (VideoItemToMany item : videoItemToManies) {
            if (item.isShow && teacher.getPeerId().equals(item.peerid)) {
                item.bg_video_back.setVisibility(close ? View.VISIBLE : View.GONE);
                item.img_video_back.setVisibility(close ? View.VISIBLE : View.GONE);
            }
        }
    }
}
