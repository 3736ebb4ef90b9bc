package com.classroomsdk.interfaces;

import com.classroomsdk.bean.ShareDoc;

/** Stand-in for the whiteboard SDK's IWBStateCallBack (not served): what the board tells the classroom screen. */
public interface IWBStateCallBack {

    /** The room's documents changed; doc is the one concerned. */
    void onRoomDocChange(boolean isRefresh, boolean isFromRemote, ShareDoc doc);

    void onWhiteBoradZoom(boolean isZoom, boolean isLocalVideoFullScreen);

    /** The board's page state as JSON: scale, fileTypeMark and page. */
    void onWhiteBoradAction(String stateJson);

    /** Download (type 1) or unzip (type 2) progress of a document, 0 to 100. */
    void onDownloadProgress(int progress, int type);

    void hideDownload(boolean ishide);
}
