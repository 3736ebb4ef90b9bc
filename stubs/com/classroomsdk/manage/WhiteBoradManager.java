package com.classroomsdk.manage;

import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.bean.ShowPageBean;
import com.classroomsdk.interfaces.IWBStateCallBack;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the whiteboard SDK's WhiteBoradManager (not served): the room's documents, the one
 * on the board and the media playing. The blank board (file id 0) is always in the list and is on
 * the board until another document is put there.
 */
public class WhiteBoradManager {

    private static WhiteBoradManager instance;

    private final ShareDoc mBlankShareDoc = new ShareDoc();
    final List<ShareDoc> docList = new ArrayList<>();
    private ShareDoc currentFileDoc;
    private ShareDoc currentMediaDoc;
    IWBStateCallBack stateCallBack;

    private WhiteBoradManager() {
        reset();
    }

    public static synchronized WhiteBoradManager getInstance() {
        if (instance == null) {
            instance = new WhiteBoradManager();
        }
        return instance;
    }

    void reset() {
        docList.clear();
        mBlankShareDoc.setCurrentPage(1);
        mBlankShareDoc.setPagenum(1);
        docList.add(mBlankShareDoc);
        currentFileDoc = mBlankShareDoc;
        currentMediaDoc = new ShareDoc();
        stateCallBack = null;
    }

    /** The room's files as the room engine fetched them (a JSON array of the room server's list), after the blank board. */
    public void setRoomFiles(String files) {
        docList.retainAll(Collections.singleton(mBlankShareDoc));
        docList.addAll(Arrays.asList(new Gson().fromJson(files, ShareDoc[].class)));
    }

    /** A file the room server has just taken into the room's files (its JSON) joins the list; the screen hears of it. */
    public void addRoomFile(String file) {
        ShareDoc doc = new Gson().fromJson(file, ShareDoc.class);
        docList.add(doc);
        if (stateCallBack != null) {
            stateCallBack.onRoomDocChange(true, false, doc);
        }
    }

    public ShareDoc getmBlankShareDoc() {
        return mBlankShareDoc;
    }

    public ShareDoc getCurrentFileDoc() {
        return currentFileDoc;
    }

    public void setCurrentFileDoc(ShareDoc doc) {
        currentFileDoc = doc == null ? mBlankShareDoc : doc;
    }

    /** The document of the room's list that a page put on the board belongs to becomes the current one, at that page. */
    void showFile(ShowPageBean.FiledataBean filedata) {
        for (ShareDoc doc : docList) {
            if (String.valueOf(doc.getFileid()).equals(filedata.getFileid())) {
                doc.setCurrentPage(filedata.getCurrpage());
                currentFileDoc = doc;
            }
        }
    }

    /** An empty ShareDoc (no file name) while no media plays. */
    public ShareDoc getCurrentMediaDoc() {
        return currentMediaDoc;
    }

    void setCurrentMediaDoc(ShareDoc doc) {
        currentMediaDoc = doc == null ? new ShareDoc() : doc;
    }

    /** The board goes to full screen or back; the screen lays itself out for it. */
    public void fullScreenToLc(boolean isFullScreen, boolean isLocalVideoFullScreen) {
        if (stateCallBack != null) {
            stateCallBack.onWhiteBoradZoom(isFullScreen, isLocalVideoFullScreen);
        }
    }
}
