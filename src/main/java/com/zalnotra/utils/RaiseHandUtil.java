/*
 * Builds the whole raised-hand list and only checks that it is not empty.
 */
package com.zalnotra.utils;

/**
 * Whether a hand is up in the room.
 */
public class RaiseHandUtil {

    /** Whether any other user of the room has raised a hand. */
    public static boolean getRoomUserRaiseHand() {
        return !MemberRaiseHandutil.getAllRaseHandList().isEmpty();
    }
}
