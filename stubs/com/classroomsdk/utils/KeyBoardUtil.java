package com.classroomsdk.utils;

/** Stand-in for the whiteboard SDK's KeyBoardUtil (not served): the classroom's own com.zalnotra.tools.KeyBoardUtil under this name. */
public class KeyBoardUtil extends com.zalnotra.tools.KeyBoardUtil {
}
