/*
 * Static tool settings shared by all; only the tool type starts set.
 */
package com.classroomsdk.common;

/** Stand-in for the whiteboard SDK's GlobalToolsType (not served): the tool settings last chosen, kept for the whole room. */
public class GlobalToolsType {
    public static ToolsType global_type = ToolsType.defaule;
    public static ToolsPenType global_pentype;
    public static int global_pencolor;
    public static int global_pensize;
    public static int global_fontcolor;
    public static int global_fontsize;
    public static ToolsFormType global_formtype;
    public static int global_formcolor;
    public static int global_formsize;
    public static int global_erasersize;
}
