package com.classroomsdk.manage;

/**
 * Stand-in for the whiteboard SDK's ProLoadingDoc (not served): the pre-loading of the room's
 * documents. The board shows no document content, so nothing is pre-loaded and there is nothing
 * to hand on when the user skips the download.
 */
public class ProLoadingDoc {

    private static ProLoadingDoc instance;

    public static synchronized ProLoadingDoc getInstance() {
        if (instance == null) {
            instance = new ProLoadingDoc();
        }
        return instance;
    }

    public void postTksdk() {
    }
}
