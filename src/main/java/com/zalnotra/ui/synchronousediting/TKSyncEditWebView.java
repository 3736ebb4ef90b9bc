/*
 * Hosts the collaborative text editor page in a WebView and relays messages between that page and
 * the room. initWebView sets up the view and loads the address built by getURL. The page then
 * calls coopEditorAction through the JSWhitePadInterface bridge: its ready message sets
 * isJsEditorReady and fires the registered WebViewLoadUrlCallBack, and its edit and scroll updates
 * are published to the room. Room data goes the other way through nativeToJavaScriptAction, which
 * calls a window function in the page after a delay. reset blanks the page and clears the ready
 * flag, so after LoadWebUrl a new ready message must arrive.
 */
package com.zalnotra.ui.synchronousediting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.classroomsdk.R;
import com.classroomsdk.common.RoomControler;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.live.helper.TKLiveConstants;
import com.velmeren.room.TKRoomManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TKSyncEditWebView extends WebView {
    private static String TAG = TKSyncEditWebView.class.getSimpleName();
    /**
     * Set only by the page's ready message and cleared by reset, so it stays false from a fresh
     * load until the page reports ready.
     */
    private boolean isJsEditorReady = false;
    private Context mContext;
    private WebSettings webSetting;
    /**
     * Optional listener, checked for null before coopEditorAction notifies it.
     */
    private WebViewLoadUrlCallBack callBack;


    public TKSyncEditWebView(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public TKSyncEditWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();

    }

    public TKSyncEditWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initWebView();
    }


    /**
     * Shared by all three constructors, so every instance ends by loading the editor page. The
     * settings come before loadUrl so the page starts with JavaScript and DOM storage available.
     */
    private void initWebView() {
        webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        // No cache is used, so each load fetches the versioned page from the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        // Role -1 makes the view unfocusable so it cannot take keyboard focus. Every other role
        // can.
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            setFocusable(false);
        } else {
            setFocusable(true);
        }
        // Remote debugging of page content is turned on only when the app is built debuggable.
        if ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                TKLog.d(TAG, "shouldOverrideUrlLoading_" + url);
                //当有新连接时，使用当前的 WebView
                if (isEditorOrigin(url)) {
                    // Links on the editor's own origin load in this WebView and anything else goes
                    // to an outside app. True is returned either way, so the WebView never handles
                    // the link itself.
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // NEW_TASK lets the intent start from a context that may not be an Activity.
                    // If no app can open the link, the exception is logged and the link is
                    // dropped.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Every way out of this dialog, both buttons and the back key, calls
                // handler.cancel(), so a page with a certificate error is not shown.
                new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.ssl_fail))
                        .setPositiveButton(mContext.getResources().getString(R.string.ssl_continue),
                                (dialog, which) -> handler.cancel()) // 继续
                        .setNegativeButton(mContext.getResources().getString(R.string.cancel),
                                (dialog, which) -> handler.cancel()) // 返回
                        .setOnKeyListener((dialog, keyCode, event) -> {
                            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                handler.cancel();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }).create().show();
            }
        });

        setWebChromeClient(new WebChromeClient());
        // Exposes this object's @JavascriptInterface methods to the page, which calls
        // JSWhitePadInterface.coopEditorAction(...).
        addJavascriptInterface(this, "JSWhitePadInterface");

        loadUrl(getURL());
    }

    public void LoadWebUrl() {
        loadUrl(getURL());
    }

    private boolean isEditorOrigin(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(TKLiveConstants.BASE_URL);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * Clears the ready flag, so isJsEditorReady reports false until a reload brings a new ready
     * message.
     */
    public void reset() {
        clearHistory();
        isJsEditorReady = false;
        loadUrl("about:blank");
    }

    public void onDestroy() {
        removeJavascriptInterface("JSWhitePadInterface");
    }

    public boolean isJsEditorReady() {
        return isJsEditorReady;
    }

    /**
     * Called from page JavaScript on the WebView's bridge thread rather than the UI thread, so
     * callBack.loadUrlReady also runs there. Invalid JSON is logged, and a message without type is
     * ignored.
     */
    @JavascriptInterface
    public void coopEditorAction(String jsonObject) {
        TKLog.d(TAG, "coopEditorAction : " + jsonObject);
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            if (jsonObject1.has("type")) {
                String type = jsonObject1.getString("type");
                int methodType;
                // Maps the type string to a code. Unknown types get -1, which no case below
                // handles, and CoopEditor_result is accepted but does nothing.
                switch (type) {
                    case "CoopEditor_ready":
                        methodType = 0;
                        break;
                    case "CoopEditor_update_message":
                        methodType = 1;
                        break;
                    case "CoopEditor_update_scroll":
                        methodType = 2;
                        break;
                    case "CoopEditor_result":
                        methodType = 3;
                        break;
                    default:
                        methodType = -1;
                        break;
                }

                switch (methodType) {
                    case 0:         //ready
                        isJsEditorReady = true;
                        if (callBack != null) {
                            callBack.loadUrlReady();
                        }
                        break;
                    case 1:         //发送消息
                        if (jsonObject1.has("data")) {
                            JSONArray JSONArray = jsonObject1.getJSONArray("data");
                            // Publishes the data array as CoopEditor_message to everyone except
                            // auditors and the sender. A message without data is dropped.
                            TKRoomManager.getInstance().pubMsg("CoopEditor_message", "CoopEditor_message",
                                    "__allExceptAuditorAndSender", JSONArray, true, "CoopEditor", null);
                        }
                        break;
                    case 2:         //滚动事件
                        if (jsonObject1.has("data")) {
                            JSONObject data = jsonObject1.getJSONObject("data");
                            TKRoomManager.getInstance().pubMsg("CoopEditor_scroll", "CoopEditor_scroll",
                                    "__allExceptAuditorAndSender", data, true, "CoopEditor", null);
                        }
                        break;
                    case 3:         //结果
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object with inList and jsonData. inList is read first, so if it is missing or not
     * a boolean the read throws before jsonData is read, jsonData stays null and nothing is sent.
     */
    public void nativeToJavaScriptAction(JSONObject jsonObject) {
        if (jsonObject == null) return;
        TKLog.d(TAG, "nativeToJavaScriptAction:" + jsonObject.toString());
        boolean inList = false;
        JSONObject jsonData = null;
        try {
            inList = jsonObject.getBoolean("inList");
            jsonData = jsonObject.getJSONObject("jsonData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Data marked inList waits 2000 ms before reaching the page, and other data waits 200 ms.
        int delayTime = 200;
        if (inList) {
            delayTime = 2000;
        }

        JSONObject finalJsonData1 = jsonData;
        if (jsonData != null) {
            TKLog.d(TAG, "nativeToJavaScriptAction:" + jsonData.toString() + "  delayTime:" + delayTime);
            // Runs the page function with the JSON text as its argument. For example {"a":1}
            // becomes javascript:window.nativeToCoopEditorAction({"a":1}).
            postDelayed(() ->
                    loadUrl("javascript:window." + "nativeToCoopEditorAction" + "(" + finalJsonData1.toString() + ")"), delayTime);

        }
    }


    public String getURL() {
        // Default editor version. It is replaced by the check-room bean's syncediting version when
        // that is present and not empty.
        String version = "1.0.0.6";

        CheckRoomBean checkRoomBean = RoomClient.getInstance().getCheckRoomBean();

        if (checkRoomBean != null) {
            String synceditingversion = RoomClient.getInstance().getCheckRoomBean().getSynceditingversion();
            if (!TextUtils.isEmpty(synceditingversion)) {
                version = synceditingversion;
            }
        }


        // The result has the form
        // BASE_URL/static/coop_editor_<version>/index.html?clientType=app&cursor=…&role=…&serial=…&userName=….
        String strHead = TKLiveConstants.BASE_URL + "/static/coop_editor_" + version + "/index.html?";
        StringBuilder url = new StringBuilder();
        url.append(strHead);
        // Only userName is URL-encoded. cursor, role and serial are appended as they are.
        try {
            url.append("clientType=").append("app")
                    .append("&cursor=").append(RoomControler.isShowWriteUpTheName())
                    .append("&role=").append(TKRoomManager.getInstance().getMySelf().getRole())
                    .append("&serial=").append(RoomInfo.getInstance().getSerial())
                    .append("&userName=").append(URLEncoder.encode(TKRoomManager.getInstance().getMySelf().getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        TKLog.d(TAG, url.toString());
        return url.toString();
    }

    /**
     * Must be set before the page reports ready, or that event goes unnotified. isJsEditorReady
     * can still be polled.
     */
    public void setCallBack(WebViewLoadUrlCallBack callBack) {
        this.callBack = callBack;
    }

    public interface WebViewLoadUrlCallBack {
        void loadUrlReady();
    }


}
