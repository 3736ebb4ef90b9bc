package com.classroomsdk.manage;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.bean.ShowPageBean;
import com.classroomsdk.common.Packager;
import com.classroomsdk.common.ToolsFormType;
import com.classroomsdk.common.ToolsPenType;
import com.classroomsdk.common.ToolsType;
import com.classroomsdk.fragment.FaceShareFragment;
import com.classroomsdk.fragment.WBFragment;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.interfaces.ShowPageInterface;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the whiteboard SDK's WhiteBoradConfig (not served): the board's front. It makes the
 * board fragments (an empty board, it draws nothing), keeps the documents with WhiteBoradManager,
 * moves the page of the document on the board and tells the page bar, and keeps the tool settings
 * and zoom it is given. The file server is the room's server (WBSession).
 */
public class WhiteBoradConfig {

    /** The zoom of the board runs from 1.0 to 3.0 in steps of 0.5. */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    private static final float SCALE_STEP = 0.5f;

    private static WhiteBoradConfig instance;

    private final Gson gson = new Gson();
    /** The zoom of the page and of the drawing layer, each asked for on its own. */
    private final float[] scales = {MIN_SCALE, MIN_SCALE};
    private boolean isPlayBack;
    private boolean isLiuHaiping;
    private boolean hideDraw;
    private boolean visibilityTop = true;
    private ToolsType toolsType = ToolsType.defaule;
    private ToolsPenType penType;
    private int penColor;
    private int penProgress;
    private int fontColor;
    private int fontSize;
    private ToolsFormType formType;
    private int formColor;
    private int formWidth;
    private int eraserWidth;

    public static synchronized WhiteBoradConfig getsInstance() {
        if (instance == null) {
            instance = new WhiteBoradConfig();
        }
        return instance;
    }

    /** The board, to be put in the screen's board container; the callback hears what the board does. */
    public WBFragment CreateWhiteBorad(IWBStateCallBack callBack) {
        WhiteBoradManager.getInstance().stateCallBack = callBack;
        return new WBFragment();
    }

    /** The drawing layer over the board. */
    public Fragment CreateWhiteBoardView(int allMargin) {
        return new FaceShareFragment();
    }

    /** A copy of the room's document list: the caller may drop entries from it. */
    public List<ShareDoc> getDocList() {
        return new ArrayList<>(WhiteBoradManager.getInstance().docList);
    }

    public ShareDoc getCurrentFileDoc() {
        return WhiteBoradManager.getInstance().getCurrentFileDoc();
    }

    public ShareDoc getCurrentMediaDoc() {
        return WhiteBoradManager.getInstance().getCurrentMediaDoc();
    }

    public void setCurrentMediaDoc(ShareDoc doc) {
        WhiteBoradManager.getInstance().setCurrentMediaDoc(doc);
    }

    /** Puts the document on this board only, at its current page. */
    public void localChangeDoc(ShareDoc doc) {
        WhiteBoradManager.getInstance().setCurrentFileDoc(doc);
        SharePadMgr.getInstance().showCourseSelectPage(pageOf(WhiteBoradManager.getInstance().getCurrentFileDoc()), false);
    }

    /**
     * Takes the file off the room server's files (ClientAPI/delroomfile) and out of the room's list. When it was on
     * the board the blank board takes its place; when it was the media playing the media slot is emptied. The screen
     * then hears of it.
     */
    public void delRoomFile(String serial, long fileid, boolean isMedia, boolean isClassBegin) {
        RequestParams params = new RequestParams();
        params.put("serial", serial);
        params.put("fileid", fileid);
        HttpHelp.getInstance().post(Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + "/ClientAPI/delroomfile", params, null);
        WhiteBoradManager manager = WhiteBoradManager.getInstance();
        ShareDoc removed = null;
        for (Iterator<ShareDoc> it = manager.docList.iterator(); it.hasNext(); ) {
            ShareDoc doc = it.next();
            if (doc.getFileid() == fileid && doc != manager.getmBlankShareDoc()) {
                removed = doc;
                it.remove();
                break;
            }
        }
        if (removed == null) {
            return;
        }
        if (manager.getCurrentFileDoc().getFileid() == fileid) {
            localChangeDoc(manager.getmBlankShareDoc());
        }
        if (isMedia && manager.getCurrentMediaDoc().getFileid() == fileid) {
            manager.setCurrentMediaDoc(null);
        }
        if (manager.stateCallBack != null) {
            manager.stateCallBack.onRoomDocChange(true, false, removed);
        }
    }

    public void prePage() {
        skipToPageNum(getCurrentFileDoc().getCurrentPage() - 1);
    }

    public void nextPage() {
        skipToPageNum(getCurrentFileDoc().getCurrentPage() + 1);
    }

    /** Moves the document on the board to the page, when it has that page. */
    public void skipToPageNum(int page) {
        ShareDoc doc = getCurrentFileDoc();
        if (page < 1 || page > doc.getPagenum()) {
            return;
        }
        doc.setCurrentPage(page);
        SharePadMgr.getInstance().showCourseSelectPage(pageOf(doc), true);
    }

    public void setShowPageInterface(ShowPageInterface showPageInterface) {
        SharePadMgr.getInstance().setShowPageOnclichListener(showPageInterface);
    }

    private ShowPageBean pageOf(ShareDoc doc) {
        return gson.fromJson(Packager.pageSendData(doc).toString(), ShowPageBean.class);
    }

    /** One zoom step in (isLarge) or out for the page (false) or the drawing layer (true); the new zoom. */
    public float getScale(boolean isLarge, boolean isDrawLayer) {
        int layer = isDrawLayer ? 1 : 0;
        float scale = scales[layer] + (isLarge ? SCALE_STEP : -SCALE_STEP);
        scales[layer] = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        return scales[layer];
    }

    /** Back to no zoom for the page (false) or the drawing layer (true). */
    public float getresetLargeOrSmallscale(boolean isDrawLayer) {
        scales[isDrawLayer ? 1 : 0] = MIN_SCALE;
        return MIN_SCALE;
    }

    /** The zoom of a web document's page; the board shows no document, the zoom is kept by getScale. */
    public void EnlargeOrNarrowWhiteboard(boolean isLarge) {
    }

    /** Tells a web document the board is full screen; the board shows no web document. */
    public void sendJSPageFullScreen(boolean isFullScreen) {
    }

    /** The size of the area the board's pictures are sent for; the board sends none. */
    public void SetTransmitWindowSize(int width, int height) {
    }

    /** The size of the drawing layer; it draws nothing, so any size does. */
    public void SetFaceShareSize(int width, int height) {
    }

    public void setPaintFaceShareFullScreen(boolean isFullScreen) {
    }

    /** The board holds no web view. */
    public WebView getWebView() {
        return null;
    }

    /** Shows or hides the walking pointer over a document; the board draws none. */
    public void hideWalkView(boolean hide) {
    }

    /** Closes a video playing inside a document; the board plays none. */
    public void closeNewPptVideo() {
    }

    public void setPlayBack(boolean isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    /** Whether the screen has a notch. */
    public void isLiuHaiping(boolean isLiuHaiping) {
        this.isLiuHaiping = isLiuHaiping;
    }

    /** Leaving the room: the documents, the page bar and the screen's callback are dropped. */
    public void clear() {
        WhiteBoradManager.getInstance().reset();
        SharePadMgr.getInstance().clear();
        scales[0] = MIN_SCALE;
        scales[1] = MIN_SCALE;
    }

    public void setToolsType(ToolsType toolsType) {
        this.toolsType = toolsType;
    }

    public void setHideDraw(boolean hideDraw) {
        this.hideDraw = hideDraw;
    }

    /** Whether the drawing layer takes the touches (true) or the document under it does. */
    public void setVisibilityTop(boolean visibilityTop) {
        this.visibilityTop = visibilityTop;
    }

    public void setmToolsPenType(ToolsPenType penType) {
        this.penType = penType;
    }

    public void setmToolsPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setmToolsPenProgress(int penProgress) {
        this.penProgress = penProgress;
    }

    public void setmToolsFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setmToolsFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setmToolsFormType(ToolsFormType formType) {
        this.formType = formType;
    }

    public void setmToolsFormColor(int formColor) {
        this.formColor = formColor;
    }

    public void setmToolsFormWidth(int formWidth) {
        this.formWidth = formWidth;
    }

    public void setmToolsEraserWidth(int eraserWidth) {
        this.eraserWidth = eraserWidth;
    }

    public String getFileServierUrl() {
        return WBSession.host;
    }

    public int getFileServierPort() {
        return WBSession.port;
    }
}
