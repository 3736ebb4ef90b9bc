/*
 * Two static fields shared across the app; each holds the last value written to it.
 */
package com.zalnotra.utils;

/**
 * The chat ban: whether everyone is banned now, and the last step of it (2 lifted for everyone,
 * 3 banned, 4 unbanned).
 */
public class DisableChatUtil {
    public static boolean isAllDisChatNew = false;
    public static int step = 0;
}
