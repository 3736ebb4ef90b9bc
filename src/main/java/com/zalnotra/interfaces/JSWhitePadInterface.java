/*
 * Bridges JavaScript in a help web view to native code through one lazily created shared instance.
 * setCallBack stores the native callback and the help views, and both JavaScript-callable methods
 * do nothing until it has been called. jsBridge turns a JSON status into an int for the callback,
 * and closeCustomerService hides the help views on the UI thread.
 */
package com.zalnotra.interfaces;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.ui.view.X5HelpWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class JSWhitePadInterface {

    public static boolean isClassbegin = false;

    private JSWhitePadInterface() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    private LinearLayout ll_help;
    private TextView tv_help;
    private X5HelpWebView x5HelpWebView;
    private View.OnClickListener clickListener;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile JSWhitePadInterface mInstance;

    public interface IWBCallback {
        void jsBridge(int type);
    }

    private IWBCallback callBack;

    public static JSWhitePadInterface getInstance() {
        if (mInstance == null) {
            synchronized (JSWhitePadInterface.class) {
                if (mInstance == null) {
                    mInstance = new JSWhitePadInterface();
                }
            }
        }
        return mInstance;
    }

    /**
     * Drops the shared reference, so the next getInstance builds a fresh object with no callback
     * or views set.
     */
    public void resetInstance() {
        mInstance = null;
    }

    public void setCallBack(IWBCallback callBack, X5HelpWebView x5HelpWebView, LinearLayout mLlHelp, View.OnClickListener l, TextView title) {
        this.callBack = callBack;
        this.x5HelpWebView = x5HelpWebView;
        this.ll_help = mLlHelp;
        this.clickListener = l;
        this.tv_help = title;
    }

    /**
     * Reads the status string from the JSON message and passes it on as an int. For example,
     * {"status":"3"} yields 3 and a missing key yields -1, while malformed JSON is only logged.
     */
    @JavascriptInterface
    public void jsBridge(String msg) {
        if (callBack != null) {
            try {
                JSONObject jo = new JSONObject(msg);
                String status = jo.optString("status", "-1");
                callBack.jsBridge(Integer.parseInt(status));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void closeCustomerService(boolean state){
        if (x5HelpWebView != null && !state) {
            // JavaScript interface calls arrive off the main thread, so the view changes are
            // posted to the web view's thread.
            x5HelpWebView.post(new Runnable() {
                @Override
                public void run() {
                    tv_help.setVisibility(View.GONE);
                    x5HelpWebView.setVisibility(View.GONE);
                    ll_help.setFocusable(true);
                }
            });
        }
    }
}
