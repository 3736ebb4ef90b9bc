package com.classroomsdk.utils;

import android.app.Activity;

/**
 * Stand-in for the whiteboard SDK's PPTRemarkUtil (not served): the speaker notes of a document
 * page. The board loads no document content, so every page has no notes, and the screen is told so.
 */
public class PPTRemarkUtil {

    private static PPTRemarkUtil instance;
    private Activity activity;
    private ChangePPtRemarkIF changePPtRemarkIF;

    public static synchronized PPTRemarkUtil getInstance() {
        if (instance == null) {
            instance = new PPTRemarkUtil();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setChangePPtRemarkIF(ChangePPtRemarkIF changePPtRemarkIF) {
        this.changePPtRemarkIF = changePPtRemarkIF;
    }

    /** Tells the screen, on its UI thread, the notes of the page: none. */
    public void getPPTRemark(String host, final String fileid, final int currentpage) {
        final ChangePPtRemarkIF listener = changePPtRemarkIF;
        if (listener == null) {
            return;
        }
        Runnable tell = new Runnable() {
            @Override
            public void run() {
                listener.changePPtRemark("", fileid, currentpage);
            }
        };
        if (activity != null) {
            activity.runOnUiThread(tell);
        } else {
            tell.run();
        }
    }

    public interface ChangePPtRemarkIF {
        void changePPtRemark(String remark, String fileid, int currentpage);
    }
}
