/*
 * One static flag, false until some caller sets it; it is not stored between runs.
 */
package com.zalnotra.utils;

/**
 * Room states set by signals: whether the teacher lets everyone turn the pages (allTurnPage).
 */
public class SignalingStatusUtil {
    public static boolean ALLTURNPAGE = false;
}
