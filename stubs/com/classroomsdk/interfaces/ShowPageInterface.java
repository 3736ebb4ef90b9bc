package com.classroomsdk.interfaces;

import com.classroomsdk.bean.ShowPageBean;

/** Stand-in for the whiteboard SDK's ShowPageInterface (not served): the board tells the page bar which page it shows. */
public interface ShowPageInterface {

    /** isPage: only the page moved, the document is the same. */
    void setShowPageBean(ShowPageBean showPageBean, boolean isPage);

    void SetShowPage(ShowPageBean showPageBean);

    void setViewState();
}
