/*
 * Shows a draggable panel that hosts a web-based collaborative editor over a room layout, and
 * keeps it in step with room messages. Remote publish and delete events arrive through
 * NotificationCenter, are unpacked in didReceivedNotification on the UI thread, and are routed by
 * message name to show or dismiss the panel, switch between default and full size, change the
 * language, or forward payloads to the page. Every payload for the page goes through
 * nativeToJavaScriptAction, which wraps it as {jsonData:{type,data},inList} and queues it in
 * cachePubMsgList until the web editor is ready; loadUrlReady then replays the queue. Local
 * language and size changes are applied here and also published to the room. setRootView must run
 * before anything can appear, because showPopupWindow returns early while wbContainer is null.
 */
package com.zalnotra.ui.synchronousediting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.utils.NotificationCenter;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.Tools;
import com.google.gson.JsonParseException;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKSyncEditView implements View.OnTouchListener, LanguageOptionPopupWindow.PopupWindowListener,
        NotificationCenter.NotificationCenterDelegate, TKSyncEditWebView.WebViewLoadUrlCallBack {

    private String TAG = TKSyncEditView.class.getSimpleName();
    private TKSyncEditWebView webView;

    private TextView tvLanguageSelect;
    private ImageView ivFullScreen;
    private TextView tvTitle;

    private Context mContext;
    private View wbContainer;
    private View contentView;
    private RelativeLayout rootLayout;

    private RoomUser user;
    /**
     * Language shown in the selector and passed to the popup as the current choice; it is replaced
     * by a local selection or by an incoming CoopEditor_changeLang message.
     */
    private String languageString = "Textile";
    /**
     * When true, the panel takes wbContainer's height and is placed over that container; when
     * false, it uses the default size. dismiss resets it to false.
     */
    private boolean isFullScreen = false;
    /**
     * Set true by a published "CoopEditor" message and false by its deletion; it gates
     * setVisibility, setLocalWebFullScreen and the restore in setRootView.
     */
    private boolean isAddCoopEditor = false;
    private boolean isCanDraw = false;
    /**
     * While true, onSelectLanguage still updates the page but does not publish the change to the
     * room.
     */
    private boolean isNoSyncScroll = false;
    LanguageOptionPopupWindow languageOptionPopupWindow;
    RelativeLayout.LayoutParams layoutParams;
    int contentViewWidth, contentViewHeight;
    /**
     * Drag clamp inset; at 0 the panel can be dragged right up to rootLayout's edges.
     */
    int margin = 0;
    /**
     * Raw screen position of the previous touch event, so each MOVE adds only the distance since
     * the last event.
     */
    private int tempRawX = 0, tempRawY = 0;
    /**
     * Last dragged offsets, saved only outside full size; recoveryNotFullState places the panel
     * back at them, and they are 0 if it was never dragged.
     */
    private int lastMoveLeft, lastMoveTop;
    /**
     * Wrapped page messages built while the web editor is not ready; loadCachePubMsg replays them
     * in insertion order and dismiss empties the list.
     */
    ArrayList<JSONObject> cachePubMsgList = new ArrayList<>();

    /**
     * Double-tap state: time of the last counted title tap, the 350 ms window, and a Rect reused
     * for the title's screen bounds.
     */
    private long mFirstClickTime;
    private int MAX_LONG_PRESS_TIME = 350;
    private Rect doubleClickRect = null;

    /**
     * Registers notification observers right away, so onDestroy must be called later to unregister
     * them.
     */
    public TKSyncEditView(Context context) {
        this.mContext = context;
        initData();
    }

    /**
     * 设置根View
     *
     * @param view1,  Activity 布局容器
     * @param layout, Dialog布局容器
     */
    public void setRootView(View view1, RelativeLayout layout) {
        // wbContainer is the area matched in full size; rootLayout is the parent the panel is
        // actually added to.
        wbContainer = view1;
        this.rootLayout = layout;
        // Re-reads the edit permission before any re-show so the controls match the current user
        // state.
        initCanDraw();
        TKLog.d(TAG, "setRootView  isAddCoopEditor=" + isAddCoopEditor);
        // The panel was already active, so it is rebuilt inside the new root at the size chosen by
        // isFullScreen.
        if (isAddCoopEditor) {
            // 恢复显示到默认尺寸位置
            showPopupWindow();
        }
    }

    public void setVisibility(int visibility) {
        // Ignored until the panel is both active and inflated.
        if (isAddCoopEditor && contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    public boolean isShow() {
        return isAddCoopEditor;
    }

    /**
     * 给用户可画状态赋值
     */
    private void initCanDraw() {
        // A null user or a missing "candraw" property both mean the panel is not editable.
        if (user != null && user.getProperties().containsKey("candraw")) {
            isCanDraw = Tools.isTure(user.getProperties().get("candraw"));
        } else {
            isCanDraw = false;
        }
    }

    private void initPopupWindowSize() {
        // Default panel size in dp, converted to pixels; tablets get 517x368 and phones 380x291.
        if (Tools.isPad(mContext)) {
            contentViewWidth = KeyBoardUtil.dp2px(mContext, 517);
            contentViewHeight = KeyBoardUtil.dp2px(mContext, 368);
        } else {
            contentViewWidth = KeyBoardUtil.dp2px(mContext, 380);
            contentViewHeight = KeyBoardUtil.dp2px(mContext, 291);
        }
    }

    /**
     * Default placement: the default size, centered in rootLayout.
     */
    public void addViewForRootContainer() {
        if (rootLayout == null || contentView == null) { // 必要条件不足不做
            return;
        }
        initPopupWindowSize();
        // Reuses the view's existing params object, which setLayoutParams later edits during
        // drags.
        layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(contentViewWidth, contentViewHeight);
        } else {
            layoutParams.width = contentViewWidth;
            layoutParams.height = contentViewHeight;
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A view can have only one parent, and addView throws IllegalStateException if it already
        // has one, so it is detached first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        rootLayout.addView(contentView, layoutParams);

    }

    /**
     * Returns to the default size at the last dragged position rather than centering.
     */
    public void recoveryNotFullState() {
        if (rootLayout == null || contentView == null) { // 必要条件不足不做
            return;
        }
        initPopupWindowSize();
        layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(contentViewWidth, contentViewHeight);
        } else {
            layoutParams.width = contentViewWidth;
            layoutParams.height = contentViewHeight;
        }
        layoutParams.topMargin = lastMoveTop;
        layoutParams.leftMargin = lastMoveLeft;
        if (contentView.getParent() != null) {
            rootLayout.removeView(contentView);
        }
        rootLayout.addView(contentView, layoutParams);
    }

    /**
     * Full-size placement: the height matches wbContainer and the width keeps the default aspect
     * ratio. For example, a phone container 600 px high gives a width of 600*380/291 = 783 after
     * integer division; on a tablet it gives 600*517/368 = 842.
     */
    public void centerViewForWebContainer() {
        if (rootLayout == null || contentView == null) { // 必要条件不足不做
            return;
        }
        contentViewHeight = wbContainer.getHeight();
        if (Tools.isPad(mContext)) {
            contentViewWidth = contentViewHeight * 517 / 368;
        } else {
            contentViewWidth = contentViewHeight * 380 / 291;
        }
        layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(contentViewWidth, contentViewHeight);
        }
        layoutParams.width = contentViewWidth;
        layoutParams.height = contentViewHeight;
        // The centering rule would override the margins set below, so it is dropped.
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        int[] wbContainerPoint = new int[2];
        wbContainer.getLocationOnScreen(wbContainerPoint);
        int[] rootPoint = new int[2];
        rootLayout.getLocationOnScreen(rootPoint);

        int left = wbContainerPoint[0] - rootPoint[0];
        int top = wbContainerPoint[1] - rootPoint[1];
        // Margins are offsets inside rootLayout, so the container's screen position is taken
        // relative to rootLayout's screen position. Math.max keeps an
        // oversized view from moving left or above the container.
        left += Math.max((wbContainer.getMeasuredWidth() - contentViewWidth) / 2, 0);//横向居中
        // Because the height was set to the container's height, this term is 0 whenever the
        // measured and laid-out heights agree. For example, a container 1000 px wide with a panel
        // 783 px wide shifts left by (1000-783)/2 = 108.
        top += Math.max((wbContainer.getMeasuredHeight() - contentViewHeight) / 2, 0);
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        rootLayout.addView(contentView, layoutParams);
    }

    /**
     * Inflates the panel once. Later calls reload the page and reapply the edit state instead,
     * then place the view according to isFullScreen.
     */
    public void showPopupWindow() {
        TKLog.d(TAG, "showPopupWindow  height=" + contentViewHeight);

        if (wbContainer == null) {
            return;
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.tk_dialog_sync_edit, null);
            // The whole panel receives touches, both for dragging and for detecting a double tap
            // on the title.
            contentView.setOnTouchListener(this);
            initView();
        } else {
            if (webView != null) {
                webView.LoadWebUrl();
            }
            doCanDraw();
        }
        if (isFullScreen) {
            // 用当前AB尺寸信息,设置View尺寸和位置
            centerViewForWebContainer();
        } else {
            addViewForRootContainer();
        }
    }

    /**
     * Binds the controls that doCanDraw styles, so doCanDraw is called only at the end, once all
     * of them are found.
     */
    private void initView() {
        webView = contentView.findViewById(R.id.web_view_sync_edit);
        webView.setCallBack(this);
        tvLanguageSelect = contentView.findViewById(R.id.tv_language_select);

        // Shows a language that may have been received before the view was inflated.
        if (!TextUtils.isEmpty(languageString)) {
            tvLanguageSelect.setText(languageString);
        }
        tvLanguageSelect.setOnClickListener(view -> {

            // A role value of -1 leaves the selector inert whatever the edit permission is.
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                return;
            }
            if (languageOptionPopupWindow == null) {
                languageOptionPopupWindow = new LanguageOptionPopupWindow(mContext);
                languageOptionPopupWindow.setListener(this);
            }
            languageOptionPopupWindow.showPop(view, languageString);
            // Shows the up arrow while the list is open; onDisMiss puts the down arrow back.
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.tk_img_up), null);
        });

        tvTitle = contentView.findViewById(R.id.tv_title);

        ivFullScreen = contentView.findViewById(R.id.iv_full_screen);
        ivFullScreen.setOnClickListener(view -> {
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                return;
            }
            clickFullScreen();
        });

        doCanDraw();

    }

    /**
     * 点击全屏
     */
    private void clickFullScreen() {
        // Without edit permission the size cannot be toggled, whether by button or by double tap.
        if (!isCanDraw) {
            // 无权限不允许切换全屏大小
            return;
        }

        // Flips and applies the size locally, then publishes entering or deletes the message when
        // leaving, so other clients run the matching fullScreen branch in onRemotePubMsg or
        // onRemoteDelMsg.
        isFullScreen = !isFullScreen;
        changeFullScreen();
        setPropertyCanDraw(isCanDraw);
        JSONObject jsonObject = new JSONObject();
        if (isFullScreen) {
            TKRoomManager.getInstance().pubMsg("CoopEditor_" + "fullScreen", "CoopEditor_" + "fullScreen", "__allExceptAuditorAndSender", jsonObject, true, "CoopEditor", null);
        } else {
            TKRoomManager.getInstance().delMsg("CoopEditor_" + "fullScreen", "CoopEditor_" + "fullScreen", "__allExceptAuditorAndSender", jsonObject);
        }
    }

    /**
     * Re-fits the full-size panel after the container changes; the work is posted to run 100 ms
     * later on the UI thread.
     */
    public void setLocalWebFullScreen() {
        if (!isAddCoopEditor || contentView == null) {
            return;
        }
        if (isFullScreen) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    centerViewForWebContainer();
                }
            }, 100);
        }
    }

    /**
     * Updates the icon and the layout without publishing, so both local toggles and remote
     * messages can use it.
     */
    private void changeFullScreen() {
        if (ivFullScreen != null) {
            if (isFullScreen) {
                ivFullScreen.setImageResource(R.drawable.tk_btn_full_screen_default);
            } else {
                ivFullScreen.setImageResource(R.drawable.tk_btn_kejianquanping_default);
            }
        }

        if (isFullScreen) {
            centerViewForWebContainer();
        } else {
            addViewForRootContainer();
        }
    }

    private void initData() {
        user = TKRoomManager.getInstance().getMySelf();
        // Subscribes to three notification ids, each handled in didReceivedNotification.
        NotificationCenter.getInstance().addObserver(this, 103);
        NotificationCenter.getInstance().addObserver(this, 24);
        NotificationCenter.getInstance().addObserver(this, 1);
    }

    /**
     * Styles the selector, title and size button for the current permission, then always tells the
     * page the boolean through CoopEditor_canDraw, which is queued if the page is not ready.
     */
    private void doCanDraw() {
        if (contentView == null) {
            return;
        }
        if (isCanDraw) {
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.tk_img_down), null);
            tvLanguageSelect.setTextColor(mContext.getColor(R.color.white));
            tvTitle.setText(mContext.getString(R.string.tk_synchronous_collaborative) + "-" + mContext.getString(R.string.tk_editable));
            tvLanguageSelect.setClickable(true);
            ivFullScreen.setClickable(true);
            ivFullScreen.setVisibility(View.VISIBLE);

            if (isFullScreen) {
                ivFullScreen.setImageResource(R.drawable.tk_btn_full_screen_default);
            } else {
                ivFullScreen.setImageResource(R.drawable.tk_btn_kejianquanping_default);
            }

        } else {
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.tk_img_down_unable), null);
            tvLanguageSelect.setClickable(false);
            tvLanguageSelect.setTextColor(mContext.getColor(R.color.color_white_33));
            tvTitle.setText(mContext.getString(R.string.tk_synchronous_collaborative));
            ivFullScreen.setClickable(false);
            ivFullScreen.setVisibility(View.GONE);
        }

        nativeToJavaScriptAction("CoopEditor_canDraw", isCanDraw);
    }

    /**
     * Acts only on a real change. The flag is stored even before inflation, so the first initView
     * picks it up.
     */
    public void setPropertyCanDraw(boolean canDraw) {
        if (this.isCanDraw == canDraw) {
            return;
        }
        this.isCanDraw = canDraw;
        if (contentView == null) {
            return;
        }
        doCanDraw();
    }

    @Override
    public void onSelectLanguage(String language, int position) {
        languageString = language;
        tvLanguageSelect.setText(language);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lang", language);
            nativeToJavaScriptAction("CoopEditor_changeLang", language);
            if (!isNoSyncScroll) {
                TKRoomManager.getInstance().pubMsg("CoopEditor_changeLang", "CoopEditor_changeLang", "__allExceptAuditorAndSender", jsonObject, true, "CoopEditor", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDisMiss() {
        // Restores the closed-list arrow that matches the current permission.
        if (isCanDraw) {
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.tk_img_down), null);
        } else {
            tvLanguageSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mContext.getDrawable(R.drawable.tk_img_down_unable), null);
        }
    }

    /**
     * 关闭本地界面,重置JS内容
     */
    public void dismiss() {
        // Resets the page and drops queued messages so the next show starts clean; isFullScreen is
        // cleared so the next show uses the default size. isAddCoopEditor is left for the caller
        // to set.
        if (webView != null) {
            webView.reset();
        }
        cachePubMsgList.clear();
        isFullScreen = false;
        // 这里只处理本地布局的移除
        if (contentView != null) {
            if (rootLayout != null) {
                if (contentView.getParent() != null) {
                    rootLayout.removeView(contentView);
                }
            }
        }
    }

    /**
     * Counterpart to initData; it removes the same three observer ids.
     */
    public void onDestroy() {
        if (webView != null) {
            webView.onDestroy();
        }
        NotificationCenter.getInstance().removeObserver(this, 103);
        NotificationCenter.getInstance().removeObserver(this, 24);
        NotificationCenter.getInstance().removeObserver(this, 1);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Notifications without arguments are ignored for every id.
        if (args == null) {
            return;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs on the UI thread through runOnUiThread, which needs mContext to be an
                // Activity for the cast above.
                switch (id) {
                    case 24:
                        // Id 24 revokes editing without consulting the user properties.
                        isCanDraw = false;
                        doCanDraw();
                        break;
                    case 103:
                        // Id 103 carries ten positional arguments in this exact order and these
                        // types; any other shape throws ClassCastException inside the runnable.
                        boolean isPubMsg = (boolean) args[0];
                        String msgID = (String) args[1];
                        String msgName = (String) args[2];
                        long msgTs = (long) args[3];
                        Object data = args[4];
                        boolean inList = (boolean) args[5];
                        String fromID = (String) args[6];
                        String toID = (String) args[7];
                        String associatedMsgID = (String) args[8];
                        JSONObject associatedUserID = (JSONObject) args[9];
                        onRemoteMsg(isPubMsg, msgID, msgName, msgTs, data, inList, fromID, toID, associatedMsgID, associatedUserID);
                        break;
                    case 1:
                        // Id 1 re-derives the permission from the user's "candraw" property.
                        initCanDraw();
                        doCanDraw();
                        break;
                }
            }
        });

    }


    private void onRemoteMsg(boolean isPubMsg, String msgID, String msgName, long ts, Object data, boolean inList, String fromID, String toID, String associateMsgID, JSONObject associateUserID) {
        // The flag decides whether the message was published or deleted; each branch switches on
        // the message name.
        if (isPubMsg) {
            onRemotePubMsg(msgID, msgName, ts, data, inList, fromID, toID, associateMsgID, associateUserID);
        } else {
            onRemoteDelMsg(msgID, msgName, ts, data, inList, fromID, toID, associateMsgID, associateUserID);
        }
    }

    private void onRemotePubMsg(String msgID, String msgName, long ts, Object data, boolean inList, String fromID, String toID, String associateMsgID, JSONObject associateUserID) {
        TKLog.d(TAG, "onRemotePubMsg: name=" + msgName + " data=" + data);
        switch (msgName) {
            case "CoopEditor":
                isAddCoopEditor = true;
                // Marks the panel active before showing it, so later calls to setVisibility and
                // setLocalWebFullScreen take effect.
                showPopupWindow();
                break;
            case "CoopEditor_message":
                nativeToJavaScriptAction(msgName, data);
                break;
            case "CoopEditor_scroll":
                // Scroll is the only forwarded message that passes on the inList flag; other
                // messages send false.
                nativeToJavaScriptAction(msgName, data, inList);
                break;
            case "CoopEditor_changeLang":
                try {
                    // The payload may come as a HashMap or as a JSON string, each holding "lang".
                    // If parsing fails, the exception is logged and the previous language is kept.
                    if (data instanceof HashMap) {
                        HashMap map = (HashMap) data;
                        languageString = (String) map.get("lang");
                    } else {
                        languageString = new JSONObject((String) data).getString("lang");
                    }
                    if (tvLanguageSelect != null) {
                        tvLanguageSelect.setText(languageString);
                    }
                    nativeToJavaScriptAction(msgName, languageString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "CoopEditor_noSyncScroll":
                // While set, local language choices are not published; the page is told true here
                // and false when the message is deleted.
                isNoSyncScroll = true;
                nativeToJavaScriptAction(msgName, true);
                break;
            case "CoopEditor_fullScreen":
                // Applied with changeFullScreen rather than clickFullScreen, so receiving it does
                // not publish again or require edit permission.
                isFullScreen = true;
                changeFullScreen();
                nativeToJavaScriptAction(msgName, data);
                break;
        }
    }

    private void onRemoteDelMsg(String msgID, String msgName, long ts, Object data, boolean inList, String fromID, String toID, String associateMsgID, JSONObject associateUserID) {
        TKLog.d(TAG, "onRemoteDelMsg:" + msgName);
        switch (msgName) {
            case "CoopEditor":
                // Deleting the session message hides the panel and resets the page.
                isAddCoopEditor = false;
                dismiss();
                break;
            case "CoopEditor_noSyncScroll":
                isNoSyncScroll = false;
                nativeToJavaScriptAction(msgName, false);
                break;
            case "CoopEditor_fullScreen":
                isFullScreen = false;
                changeFullScreen();
                nativeToJavaScriptAction(msgName, data);
                break;
        }
    }

    /**
     * Messages sent through this overload always carry inList false.
     */
    public void nativeToJavaScriptAction(String type, Object data) {
        nativeToJavaScriptAction(type,data,false);
    }
    /**
     * Builds {"jsonData":{"type":type,"data":...},"inList":inList}. An ArrayList becomes a
     * JSONArray. A String becomes an object if it parses as one, then an array if it parses as
     * one, otherwise stays text. Boolean and HashMap are converted; anything else is stored as is,
     * and null omits "data". For example, the String "{\"a\":1}" is nested as an object, while
     * "abc" stays a string.
     */
    public void nativeToJavaScriptAction(String type, Object data, boolean inList) {
        JSONObject outerJsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("type", type);
            JSONObject message;
            JSONArray array;
            if (data != null) {
                if (data instanceof ArrayList) {
                    array = new JSONArray((ArrayList) data);
                    jsonData.put("data", array);
                } else if (data instanceof String) {
                    String nativeData = (String) data;
                    if (isJsonString(nativeData)) {
                        message = new JSONObject(nativeData);
                        jsonData.put("data", message);
                    } else if (isJsonArray(nativeData)) {
                        array = new JSONArray(nativeData);
                        jsonData.put("data", array);
                    } else {
                        jsonData.put("data", (String) data);
                    }
                } else if (data instanceof Boolean) {
                    jsonData.put("data", (boolean) data);
                } else if (data instanceof HashMap) {
                    message = new JSONObject((HashMap) data);
                    jsonData.put("data", message);
                } else {
                    jsonData.put("data", data);
                }
            }
            outerJsonObject.put("jsonData", jsonData).put("inList",inList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends at once only when the web editor reports ready; otherwise the message waits for
        // loadUrlReady.
        if (webView != null && webView.isJsEditorReady()) {
            webView.nativeToJavaScriptAction(outerJsonObject);
        } else {
            cachePubMsgList.add(outerJsonObject);
        }
    }

    /**
     * True only for a non-empty string that org.json parses as an object; isJsonArray does the
     * same check for arrays.
     */
    public boolean isJsonString(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            new JSONObject(str);
            return true;
        } catch (JsonParseException | JSONException e) {
            return false;
        }
    }

    public boolean isJsonArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            new JSONArray(str);
            return true;
        } catch (JsonParseException | JSONException e) {
            return false;
        }
    }

    /**
     * 监听手指移动来达到拖动布局目的。每次移动都在上次位置基础上移动。
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drags by adding the delta since the previous event to the current left and top, then
        // clamping inside rootLayout. For example, with rootLayout 1000 wide and the panel 800
        // wide, a left of 250 gives 1050 >= 1000, so it is clamped to 200.
        int maxWidth = rootLayout.getWidth();
        int maxHeight = rootLayout.getHeight();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only records the start point and checks for a double tap on the title; it
                // never moves the view.
                tempRawX = (int) event.getRawX();
                tempRawY = (int) event.getRawY();
                doubleClick(tempRawX, tempRawY);
                break;
            case MotionEvent.ACTION_MOVE:
                int changeX = rawX - tempRawX;
                int changeY = rawY - tempRawY;
                int moveX, moveY;
                moveX = contentView.getLeft() + changeX;
                moveY = contentView.getTop() + changeY;
                tempRawX = rawX;
                tempRawY = rawY;
                if (moveX <= margin) {
                    moveX = margin;
                }
                if (moveY <= margin) {
                    moveY = margin;
                }
                if (moveX + contentView.getWidth() >= maxWidth - margin) {
                    moveX = maxWidth - contentView.getWidth() - margin;
                }
                if (moveY + contentView.getHeight() >= maxHeight - margin) {
                    moveY = maxHeight - contentView.getHeight() - margin;
                }
                setLayoutParams(moveX, moveY);
                break;
        }
        // Consuming every event keeps the MOVE events coming to this listener.
        return true;
    }

    private void setLayoutParams(int moveX, int moveY) {
        // Dragging is disabled in full size and for role -1; the saved offsets feed
        // recoveryNotFullState.
        if (!isFullScreen && TKRoomManager.getInstance().getMySelf().getRole() != -1) {
            lastMoveLeft = moveX;
            lastMoveTop = moveY;
            // Margins only move the view once centering is removed.
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(moveX, moveY, 0, 0);
            contentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 加载webView地址成功后回调
     */
    @Override
    public void loadUrlReady() {
        // 加载本地同步编辑在加载成功之前接收到服务器广播的消息
        if (webView != null) {
            // Replays page messages that were queued before the editor reported ready.
            loadCachePubMsg();
        }
    }

    public void loadCachePubMsg() {
        if (cachePubMsgList == null || cachePubMsgList.isEmpty()) {
            return;
        }
        for (JSONObject jsonObject : cachePubMsgList) {
            if (jsonObject == null) {
                continue;
            }
            webView.nativeToJavaScriptAction(jsonObject);
        }
    }


    /**
     * A second tap on the title within 350 ms of the previous counted tap toggles the size. Taps
     * outside the title are ignored and do not update the timer.
     */
    private void doubleClick(int rawX, int rawY) {
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            return;
        }

        if (!isCanDoubleClick(rawX, rawY)) return;

        if ((System.currentTimeMillis() - mFirstClickTime) <= MAX_LONG_PRESS_TIME) {
            mFirstClickTime = 0;
            clickFullScreen();
        }
        mFirstClickTime = System.currentTimeMillis();
    }

    /**
     * getDrawingRect gives local bounds, which are shifted by the title's screen location. With no
     * scroll, a 200x40 title at screen (50,300) becomes (50,300,250,340), the same coordinate
     * space as the raw touch point.
     */
    private boolean isCanDoubleClick(int rawX, int rawY) {
        if (doubleClickRect == null) doubleClickRect = new Rect();
        tvTitle.getDrawingRect(doubleClickRect);
        int[] location = new int[2];
        tvTitle.getLocationOnScreen(location);
        doubleClickRect.left = location[0];
        doubleClickRect.top = location[1];
        doubleClickRect.right += location[0];
        doubleClickRect.bottom += location[1];
        return doubleClickRect.contains(rawX, rawY);
    }
}
