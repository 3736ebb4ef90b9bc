/*
 * Reports, through isShowing, a static showing flag that is held once for the whole process.
 */
package com.zalnotra.toolcase;

/**
 * The small blackboard tool (the students' own boards): whether it is open; the grouping windows close it when a
 * discussion begins.
 */
public class SmallWhiteBoardPopupWindow {

    private static boolean showing;

    public static boolean isShowing() {
        return showing;
    }
}
