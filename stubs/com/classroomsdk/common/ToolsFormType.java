package com.classroomsdk.common;

/**
 * Stand-in for the whiteboard SDK's ToolsFormType (not served): the shape kinds. The classroom only
 * passes a chosen kind on; the shape popup that lists them is not in the source, so none is named here.
 */
public enum ToolsFormType {
}
