package com.classroomsdk.common;

/**
 * Stand-in for the whiteboard SDK's ToolsPenType (not served): the pen kinds the pen popup offers.
 */
public enum ToolsPenType {
    fountainPen, nitePen, line, arrows
}
