package com.classroomsdk.common;

/**
 * Stand-in for the whiteboard SDK's RoomControler (not served): the room's switches, read from its
 * chair-control string ("chairmancontrol" of the room's properties), one character a switch, '1'
 * for on. A switch past the end of the string is off.
 */
public class RoomControler {

    private static String chairmanControl = "";

    /** Takes the room's chair-control string; the room gives it on joining. */
    public static void setChairmanControl(String chairmancontrol) {
        chairmanControl = chairmancontrol == null ? "" : chairmancontrol;
    }

    private static boolean isOn(int position) {
        return chairmanControl.length() > position && chairmanControl.charAt(position) == '1';
    }

    public static boolean isAlowdCloseAudio() {
        return isOn(0);
    }

    public static boolean isAlowdCloseVideo() {
        return isOn(1);
    }

    public static boolean isAllowedFlipButton() {
        return isOn(2);
    }

    public static boolean isHiddenPageFlipButton() {
        return isOn(3);
    }

    public static boolean isStudentCanTurnPage() {
        return isOn(4);
    }

    public static boolean isHasCoursewareNotes() {
        return isOn(5);
    }

    public static boolean isDesktopSharing() {
        return isOn(6);
    }

    public static boolean isRetainHistoricalMsg() {
        return isOn(7);
    }

    public static boolean isAllowedSendChatUrl() {
        return isOn(8);
    }

    public static boolean isShowWriteUpTheName() {
        return isOn(9);
    }

    public static boolean isStudentVideoIsolation() {
        return isOn(10);
    }

    public static boolean enterpriseCustomWhiteboard() {
        return isOn(11);
    }

    public static boolean isShowAssistantAV() {
        return isOn(12);
    }

    public static boolean isOnlyShowTeachersAndVideos() {
        return isOn(13);
    }

    public static boolean isShowEndOfTheAnswerCard() {
        return isOn(14);
    }

    public static boolean isFullScreenVideo() {
        return isOn(15);
    }
}
