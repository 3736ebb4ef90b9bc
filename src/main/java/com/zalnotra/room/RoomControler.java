/*
 * Maps each room switch to one character position of the chairmancontrol property. The property is
 * read afresh from TKRoomManager's room properties on every call, so results follow the latest
 * properties. Every getter is a one-line call to flag with its own fixed index, 0 through 25;
 * changing an index changes which character that switch reads.
 */
package com.zalnotra.room;

import com.velmeren.room.TKRoomManager;

/**
 * The room's switches: each is one character of its "chairmancontrol" string, '1' for on (this class fixes which;
 * the whiteboard SDK's RoomControler reads the same string, with the switches both have at the same positions).
 */
public class RoomControler {

    private static boolean flag(int index) {
        String control = TKRoomManager.getInstance().getRoomProperties().optString("chairmancontrol");
        // A switch is on only when its character is exactly '1'. A missing property gives "", and
        // a string too short for the index gives false. For "1010", flag(0) is true, flag(1)
        // false, flag(2) true and flag(30) false.
        return control.length() > index && control.charAt(index) == '1';
    }

    public static boolean isNotLeaveAfterClass() {
        return flag(0);
    }

    public static boolean haveTimeQuitClassroomAfterClass() {
        return flag(1);
    }

    public static boolean haveTimeQuitClassroomShowDialog() {
        return flag(2);
    }

    public static boolean isFullScreenVideo() {
        return flag(3);
    }

    public static boolean isHasCoursewareNotes() {
        return flag(4);
    }

    public static boolean isHiddenMouse() {
        return flag(5);
    }

    public static boolean isHiddenShapeTool() {
        return flag(6);
    }

    public static boolean isHideStudentWifiStatus() {
        return flag(7);
    }

    public static boolean isRemindClassEnd() {
        return flag(8);
    }

    public static boolean isRemoteVideoMirror() {
        return flag(9);
    }

    public static boolean isSelectMouse() {
        return flag(10);
    }

    public static boolean isSetStudentShareScreen() {
        return flag(11);
    }

    public static boolean isShowAssistantAV() {
        return flag(12);
    }

    public static boolean isShowClassBeginButton() {
        return flag(13);
    }

    public static boolean isShowFloat() {
        return flag(14);
    }

    public static boolean isShowImList() {
        return flag(15);
    }

    public static boolean isShowLiveNotice() {
        return flag(16);
    }

    public static boolean isShowOnlineNumber() {
        return flag(17);
    }

    public static boolean isShowUploadImageCourse() {
        return flag(18);
    }

    public static boolean isStudentVideoSequence() {
        return flag(19);
    }

    public static boolean isclickRase() {
        return flag(20);
    }

    public static boolean patrollerCanClassDismiss() {
        return flag(21);
    }

    public static boolean isNotCloseVideoPlayer() {
        return flag(22);
    }

    public static boolean isHideShowHelp() {
        return flag(23);
    }

    public static boolean isShowReportProblem() {
        return flag(24);
    }

    public static boolean isAudioIsolation() {
        return flag(25);
    }
}
