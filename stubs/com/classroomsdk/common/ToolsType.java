package com.classroomsdk.common;

/** Stand-in for the whiteboard SDK's ToolsType (not served): the board tool in hand. */
public enum ToolsType {
    defaule, pen, font, form, eraser, finger
}
