package com.classroomsdk.tools;

/** Stand-in for the whiteboard SDK's ScreenScale (not served): the classroom's own com.zalnotra.tools.ScreenScale under this name. */
public class ScreenScale extends com.zalnotra.tools.ScreenScale {
}
