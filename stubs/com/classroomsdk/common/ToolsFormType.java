package com.classroomsdk.common;

/**
 * Stand-in for the whiteboard SDK's ToolsFormType (not served): the shape kinds the shape popup offers.
 */
public enum ToolsFormType {
    hollow_rectangle, solid_rectangle, hollow_circle, solid_circle
}
