package com.classroomsdk.common;

/**
 * Stand-in for the whiteboard SDK's ToolsPenType (not served): the pen kinds. The classroom only
 * passes a chosen kind on; the pen popup that lists them is not in the source, so none is named here.
 */
public enum ToolsPenType {
}
