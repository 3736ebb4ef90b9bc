/*
 * Holds room-wide static values that other classes read and write, and the fixed codes naming why
 * a user was put out of the room.
 */
package com.zalnotra.room;

/**
 * The room server of the current room and the reasons a user is put out of it.
 */
public class RoomVariable {

    /** The room server's host and port, set by each join; the classroom's ClientAPI requests go there. */
    public static String host = "";
    /**
     * 443 until another value is assigned.
     */
    public static int port = 443;
    /** The recording's path in a playback, empty in a live room. */
    public static String path = "";

    /** Kick-out reasons ({@code MeetingNotify.onKickOut}). */
    public static final int Kickout_ChairmanKickout = 0;
    public static final int Kickout_Repeat = 1;
    public static final int Kickout_ClassFinsh = 2;
    public static final int Kickout_ClassCancel = 3;
}
