package com.classroomsdk.manage;

import com.classroomsdk.bean.ShowPageBean;
import com.classroomsdk.interfaces.ShowPageInterface;

/**
 * Stand-in for the whiteboard SDK's SharePadMgr (not served): puts a page on the board and tells
 * the page bar; the board draws nothing, so there are no doodles to redraw. The document server is
 * the room's server (WBSession).
 */
public class SharePadMgr {

    private static SharePadMgr instance;

    /** The page last put on the board. */
    public ShowPageBean mCurrentShareDoc;

    private ShowPageInterface showPageInterface;
    private SelectMouseListener selectMouseListener;

    public static synchronized SharePadMgr getInstance() {
        if (instance == null) {
            instance = new SharePadMgr();
        }
        return instance;
    }

    public void setShowPageOnclichListener(ShowPageInterface showPageInterface) {
        this.showPageInterface = showPageInterface;
    }

    /** Told when the teacher hands the mouse out or takes it back. */
    public void setSelectMouseListener(SelectMouseListener selectMouseListener) {
        this.selectMouseListener = selectMouseListener;
    }

    public void displayPage(ShowPageBean showPageBean, boolean isPage) {
        showCourseSelectPage(showPageBean, isPage);
    }

    public void refreshDoodling(ShowPageBean showPageBean) {
    }

    /**
     * Puts the page on the board, its document becoming the board's current one at that page; isPage: the document
     * is the same, only the page moved.
     */
    public void showCourseSelectPage(ShowPageBean showPageBean, boolean isPage) {
        if (showPageBean == null) {
            return;
        }
        mCurrentShareDoc = showPageBean.clone();
        WhiteBoradManager.getInstance().showFile(showPageBean.getFiledata());
        if (showPageInterface != null) {
            showPageInterface.setShowPageBean(showPageBean, isPage);
            showPageInterface.SetShowPage(showPageBean);
        }
    }

    public String getHost() {
        return WBSession.host;
    }

    /** host:port of the document server, put after Config.REQUEST_HEADERS. */
    public String getDocServerAddr() {
        return WBSession.host + ":" + WBSession.port;
    }

    void clear() {
        mCurrentShareDoc = null;
        showPageInterface = null;
        selectMouseListener = null;
    }

    public interface SelectMouseListener {
        void selectMouse(boolean isSelectMouse);
    }
}
