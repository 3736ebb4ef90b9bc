/*
 * Hosts a web form in a rounded panel with an optional header and passes messages between the page
 * and native code. The page calls webFormAction through JSWhitePadInterface with JSON whose type
 * picks the action. Submit, close and error go to the OnLiveFormListener, save keeps the answers,
 * and ready makes native reply. Native messages go back by calling window.nativeToWebFormAction
 * after a short delay. Callers set mode and any saved answers before the page reports ready.
 */
package com.zalnotra.ui.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TKLiveWebView extends LinearLayout {
	private Context                   mContext;
	private FrameLayout               mHeaderContainerFl;
	private WebView                   mWebView;
	private OnLiveFormListener        onLiveFormListener;
	private String                    mode;
	private WebSettings               webSetting;
	private JSONObject                answerData;

	public WebView getWebView() {
		return mWebView;
	}

	public TKLiveWebView(Context context) {
		this(context, null);
	}

	public TKLiveWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TKLiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView(context);
		initWebView();
	}

	private void initView(Context context) {
		inflate(context, R.layout.tk_layout_live_webview, this);
		setBackgroundResource(R.drawable.bg_white_r12);
		mHeaderContainerFl = (FrameLayout) findViewById(R.id.fl_wv_header_container);
		mWebView = (WebView) findViewById(R.id.wv_live);

	}

	private void initWebView() {
		webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setUseWideViewPort(true);
		// The cache is bypassed, so each load fetches the form again.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setVerticalScrollBarEnabled(false);// 垂直不显示
		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation stays in this WebView; returning true marks the load as handled
				// here.
				view.loadUrl(url);

				return true;
			}

			// 收到 Https 证书错误信息
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// Both buttons and the back key call handler.cancel(), so a page with a
				// certificate error is not loaded. The back key also closes the dialog.
				new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(com.classroomsdk.R.string.ssl_fail))
						.setPositiveButton(mContext.getResources().getString(com.classroomsdk.R.string.ssl_continue), new DialogInterface.OnClickListener() {
					// 重写继续键的监听
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 证书无效，不继续加载 url
						handler.cancel();
					}
				}).setNegativeButton(mContext.getResources().getString(com.classroomsdk.R.string.cancel), new DialogInterface.OnClickListener() {
							// 重写取消键的监听
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 取消键的标识，取消 url
								handler.cancel();
							}
						}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					// 重写返回键的监听
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
							// 返回键的标识，取消 url
							handler.cancel();

							// 取消弹窗
							dialog.dismiss();
							return true;
						}
						return false;
					}
				}).create().show();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient());
		// 添加从js获取数据的回调
		mWebView.addJavascriptInterface(this, "JSWhitePadInterface");
	}

	public void setHeaderLayout(ViewGroup headerLayout) {
		// Only the first header is kept; later calls are ignored while the container has a child.
		if (mHeaderContainerFl != null
				&& mHeaderContainerFl.getChildCount() == 0) {
			mHeaderContainerFl.addView(headerLayout);
		}
	}

	public FrameLayout getHeaderLayout() {
		return mHeaderContainerFl;
	}

	public void setMode(String mod) {
		this.mode = mod;
	}

	public void loadUrl(String url) {
		if (mWebView == null) {
			return;
		}
		mWebView.loadUrl(url);
	}

	public void onDestroy() {
		if (mWebView != null) {
			// Swaps the form for a blank page, so the form's scripts stop, while the WebView
			// itself stays.
			mWebView.loadUrl("about:blank");
		}
	}

	public void setOnLiveFormListener(OnLiveFormListener onLiveFormListener) {
		this.onLiveFormListener = onLiveFormListener;
	}

	public interface OnLiveFormListener {
		void onSubmitListener();    // 响应了提交按钮的监听

		void onCloseListener();        // 响应了关闭按钮的监听

		void onErrorListener(String message);    // form 出错了响应的监听
	}

	public JSONObject getAnswerData() {
		return answerData;
	}

	public void setAnswerData(JSONObject data) {
		this.answerData = data;
	}

	@JavascriptInterface
	public void webFormAction(String data) {
		TKLog.d("goyw", " data : " + data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.has("type")) {
				return;
			}
			String type = jsonObject.getString("type");
			switch (type) {
				case "webFormAction_submit":    //提交按钮触发
					if (onLiveFormListener != null) {
						onLiveFormListener.onSubmitListener();
					}
					break;
				case "webFormAction_save":    //保存数据
					// A save with missing or non-object data throws and keeps the earlier answers.
					answerData = jsonObject.getJSONObject("data");
					setAnswerData(answerData);
					break;
				case "webFormAction_error":    //发生错误
					if (onLiveFormListener != null) {
						JSONObject dataObject = jsonObject.getJSONObject("data");
						String msg = "";
						if (dataObject != null && dataObject.has("message")) {
							msg = dataObject.getString("message");
						}
						onLiveFormListener.onErrorListener(msg);
					}
					break;
				case "webFormAction_close":    //关闭表单
					if (onLiveFormListener != null) {
						onLiveFormListener.onCloseListener();
					}
					break;
				case "webFormAction_ready"://准备
					readyQuestionnaire();
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void native2WebFormAction(final JSONObject jsonObj) {
		// postDelayed runs loadUrl on the UI thread after 500 ms, even when this is reached from
		// the bridge thread.
		mWebView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The JSON text is inlined as an object literal, so the page receives an object
				// rather than a string.
				mWebView.loadUrl("javascript:window.nativeToWebFormAction(" + jsonObj.toString() + ")");
			}
		}, 500);
	}

	private void readyQuestionnaire() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("type", "webFormAction_continue");
			// Only write mode returns the saved answers. A null answerData makes put remove the
			// key, so the reply carries only its type.
			if ("write".equals(mode)) {
				jsonObj.put("data", answerData);
			}
			TKLog.d("goyw", " jsonObj ： " + jsonObj);
			native2WebFormAction(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void endQuestionnaire() {
		try {
			JSONObject jsonObj = new JSONObject();
			// Tells the page to submit whatever has been filled in so far.
			jsonObj.put("type", "webFormAction_forceSubmit");
			TKLog.d("goyw", " jsonObj ： " + jsonObj);
			native2WebFormAction(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
