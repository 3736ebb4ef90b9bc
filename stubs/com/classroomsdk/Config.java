package com.classroomsdk;

/** Stand-in for the whiteboard SDK's Config (not served): the URL scheme of its requests and the screen being left. */
public class Config {

    /** Put before host:port in every request URL; a setting, so a run can point it at plain HTTP. */
    public static String REQUEST_HEADERS = "https://";

    /** Name of the screen that is stopping, set by the screens themselves. */
    public static String onStopActivityName = "";
}
