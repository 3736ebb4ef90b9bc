package com.classroomsdk.common;

/**
 * Stand-in for the whiteboard SDK's RoomControler (not served): the room's switches, read from its
 * chair-control string ("chairmancontrol" of the room's properties), one character a switch, '1'
 * for on. A switch past the end of the string is off. The classroom's com.zalnotra.room.RoomControler
 * reads the same string: the switches both have sit at its positions, the others after its last.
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
        return isOn(26);
    }

    public static boolean isAlowdCloseVideo() {
        return isOn(27);
    }

    public static boolean isAllowedFlipButton() {
        return isOn(28);
    }

    public static boolean isHiddenPageFlipButton() {
        return isOn(29);
    }

    public static boolean isStudentCanTurnPage() {
        return isOn(30);
    }

    public static boolean isHasCoursewareNotes() {
        return isOn(4);
    }

    public static boolean isDesktopSharing() {
        return isOn(31);
    }

    public static boolean isRetainHistoricalMsg() {
        return isOn(32);
    }

    public static boolean isAllowedSendChatUrl() {
        return isOn(33);
    }

    public static boolean isShowWriteUpTheName() {
        return isOn(34);
    }

    public static boolean isStudentVideoIsolation() {
        return isOn(35);
    }

    public static boolean enterpriseCustomWhiteboard() {
        return isOn(36);
    }

    public static boolean isShowAssistantAV() {
        return isOn(12);
    }

    public static boolean isOnlyShowTeachersAndVideos() {
        return isOn(37);
    }

    public static boolean isShowEndOfTheAnswerCard() {
        return isOn(38);
    }

    public static boolean isFullScreenVideo() {
        return isOn(3);
    }
}
