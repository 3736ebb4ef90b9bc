/*
 * Adds the grouping to the classroom screen. After the base handling of each room message, it
 * passes the grouping messages to StartGroupingDataUtil, and while groups discuss it passes each
 * user change there too. The activity itself is the context and callback those helpers work on,
 * and it exposes its tiles, the gathered videos and a tile height for them. groupCloseTeacherAV
 * and doUnPlayAudio are how the grouping reaches back into the teacher's tile and the room's
 * audio.
 */
package com.zalnotra.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.guide.GuideTeacher;
import com.zalnotra.utils.StartGroupingDataUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The classroom of a room of several students (and of a one-to-one room whose users have two cameras): the
 * classroom screen's code, with what the one-to-many tools read of it.
 */
public class OneToManyActivity extends LargeClassRoomActivity implements TKRoomManagerObserver.GroupExitListener {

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
        // Runs after super.onCreate because it reads wid and the video ratios, which
        // TKBaseActivity.onCreate sets. (wid - 64) / 7 * hid_ratio is integer arithmetic done
        // before the division by wid_ratio. For example, wid 1920 at 4:3 gives 1856 / 7 = 265,
        // then 795, then 795 / 4.0 = 198.75, stored as 198.
        printHeight = (int) ((wid - 64) / 7 * hid_ratio / (double) wid_ratio);
    }

    /** Stops hearing the user, as the group discussion asks (byGroup): the user's tile stays as it is. */
    public void doUnPlayAudio(String peerId, boolean byGroup) {
        TKRoomManager.getInstance().unPlayAudio(peerId);
    }

    /** While the teacher is away in a group (close), the teacher's tile shows its placeholder, not the video. */
    public void groupCloseTeacherAV(RoomUser teacher, boolean close) {
        for (VideoItemToMany item : videoItemToManies) {
            // The loop does not stop at the first match, so every shown tile with the teacher's
            // peer id is switched; tiles not shown are left as they are.
            if (item.isShow && teacher.getPeerId().equals(item.peerid)) {
                // Background and image switch together: VISIBLE covers the video, GONE reveals it.
                item.bg_video_back.setVisibility(close ? View.VISIBLE : View.GONE);
                item.img_video_back.setVisibility(close ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The grouping's messages besides the room's others: the groups (opened or closed; the teacher's windows come back
     * with a grouping heard on joining), the group the teacher joins or watches, the teacher heard by every group.
     */
    @Override
    public void onRemotePubMsg(String fromID, String name, long ts, Object data, boolean inList, String associatedMsgID) {
        // The base handling runs first for every message, grouping ones included.
        super.onRemotePubMsg(fromID, name, ts, data, inList, associatedMsgID);
        // Null data stays null, so the helpers receive null instead of the call failing on
        // toString.
        String s = data == null ? null : data.toString();
        switch (name) {
            case "DivideIntoGroup":
                // inList goes through as it is here, while the two cases below get !inList.
                StartGroupingDataUtil.remoteGroupingPubMsg(s, this, titleBarView.re_top_right, inList, this);
                break;
            case "DiscussionOrView":
                StartGroupingDataUtil.discussionOrView(s, !inList, this, true);
                break;
            case "SynchronizeTeacherAV":
                StartGroupingDataUtil.synchronizeTeacherAV(s, !inList, this);
                break;
        }
    }

    /** The grouping ends (after groups were heard), the teacher leaves a group, the teacher is no longer heard by all. */
    @Override
    public void onRemoteDelMsg(String id, Object message, boolean flag, long time, String str) {
        super.onRemoteDelMsg(id, message, flag, time, str);
        // id stands in the place of the base's name parameter: it is the deleted message's name,
        // which is what the switch matches.
        switch (id) {
            case "DivideIntoGroup":
                // Only a grouping that was recorded is undone; a delete heard without one is
                // ignored.
                if (StartGroupingDataUtil.mSendGroupMsgDataBean != null) {
                    StartGroupingDataUtil.delGroupingPubMsg();
                }
                break;
            case "DiscussionOrView":
                // The same helpers as for the published message, now given null data.
                StartGroupingDataUtil.discussionOrView(null, true, this, false);
                break;
            case "SynchronizeTeacherAV":
                StartGroupingDataUtil.synchronizeTeacherAV(null, true, this);
                break;
        }
    }

    /** While groups discuss, a change of the users' state leaves the teacher seen and heard only as the groups say. */
    @Override
    public void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> changePropertyPairs, String operatorPeerId) {
        super.onUserPropertyChanged(roomUser, changePropertyPairs, operatorPeerId);
        // Outside a discussion, the base handling is all that runs.
        if (StartGroupingDataUtil.isDiscussioning) {
            StartGroupingDataUtil.AssignGroupsToStudents(this, roomUser);
        }
    }

    /** Out of the group's channel: the grouping's close has already given the class's teacher back. */
    @Override
    public void onGroupExit() {
    }

    @Override
    public void onGroupExitFailed(int errorCode, String errorMsg) {
    }
}
