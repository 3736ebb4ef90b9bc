package com.classroomsdk.manage;

/**
 * Stand-in for the whiteboard SDK's WBSession (not served): the board's session state. The room
 * sets the server address and the class-begun flag; the board sets isPageFinish once its view is up.
 */
public class WBSession {

    public static boolean isClassBegin;
    public static boolean isPageFinish;
    public static String host;
    public static int port;

    private static WBSession instance;

    public static synchronized WBSession getInstance() {
        if (instance == null) {
            instance = new WBSession();
        }
        return instance;
    }

    /** Leaving the room: the class is over for the board and the board starts empty again. */
    public void onRelease() {
        isClassBegin = false;
        isPageFinish = false;
        WhiteBoradConfig.getsInstance().clear();
    }
}
