/*
 * Shows the help page from RoomInfo's help address in a full-screen WebView and exposes the
 * JSWhitePadInterface singleton to its scripts. Each time a page finishes loading, the client
 * pushes a fixed layout object and the local user's room identity into the page through
 * window.setLayout and window.setInfo. The back icon walks the WebView history until the help root
 * is reached and then closes the activity. The close icon always closes it.
 */
package com.zalnotra.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.TKToast;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpWebViewActivity extends Activity {

	private WebView help_wv;
	private ImageView help_back;
	private ImageView help_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView on the next lines, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_help_web_view);
		help_wv = (WebView) findViewById(R.id.help_wv);
		help_back = (ImageView) findViewById(R.id.help_back);
		help_close = (ImageView) findViewById(R.id.help_close);

		initWebView();

		initOnClick();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		WebSettings webSettings = help_wv.getSettings();
		webSettings.setJavaScriptEnabled(true); // 启用JS
		help_wv.setBackgroundColor(0);
		// setWebContentsDebuggingEnabled is static and affects every WebView in the process, so
		// remote inspection is switched on only for debuggable builds.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Page scripts reach the singleton through the global name JSWhitePadInterface.
		help_wv.addJavascriptInterface(JSWhitePadInterface.getInstance(),"JSWhitePadInterface");
		help_wv.setWebViewClient(new WebViewClient(){

			// This only defers to the default WebViewClient behaviour, which cancels the load when
			// the certificate has an error.
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
			{
				// 当加载https页面，如果有SSL错误，会回调该方法
				super.onReceivedSslError(view, handler, error);
			}

			// This runs after every finished page, including pages reached by going back, so the
			// layout and info objects are sent again each time.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				JSONObject jsonObject = new JSONObject();
				JSONObject layoutjson = new JSONObject();
				JSONObject textjson = new JSONObject();
				// If a put throws, the objects filled so far are still sent below, because the
				// calls after the catch block run either way.
				try {
					// The serial key is added only when room properties exist, so the page may
					// receive info without it.
					if (TKRoomManager.getInstance().getRoomProperties() != null) {
						jsonObject.put("serial",TKRoomManager.getInstance().getRoomProperties().optString("serial"));
					}
					jsonObject.put("id", TKRoomManager.getInstance().getMySelf().getPeerId());
					jsonObject.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
					jsonObject.put("role", TKRoomManager.getInstance().getMySelf().getRole());
					// The layout size is a constant 50 by 50, not taken from the view.
					int width = 50;
					int height = 50;
					layoutjson.put("width", width);
					layoutjson.put("height", height);


					textjson.put("help", "求助" + 1);
					textjson.put("loading", HelpWebViewActivity.this.getString(R.string.help_loading));

					layoutjson.put("text", textjson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(help_wv != null){
					// Layout is sent before info, and both are passed as JSON object literals
					// inside the javascript: URL.
					help_wv.loadUrl("javascript:window.setLayout(" + layoutjson.toString() + ")");
					help_wv.loadUrl("javascript:window.setInfo(" + jsonObject.toString() + ")");
				}
			}
		});

		help_wv.setWebChromeClient(new WebChromeClient() {
			// Each JS dialog hook shows a toast naming the hook, then falls back to the default
			// handling, which returns false and leaves the dialog to the WebView.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				TKToast.showToast(HelpWebViewActivity.this, "注意! " + "onJsAlert", Toast.LENGTH_LONG);
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				TKToast.showToast(HelpWebViewActivity.this, "注意! " + "onJsConfirm", Toast.LENGTH_LONG);
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
					final JsPromptResult result) {
				TKToast.showToast(HelpWebViewActivity.this, "注意! " + "onJsPrompt", Toast.LENGTH_LONG);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		// The back handler compares the current URL against this same address to decide whether
		// the user is at the help root.
		help_wv.loadUrl(RoomInfo.getInstance().getHelpaddress());
	}

	private void initOnClick() {
		help_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = help_wv.getUrl();
				// The activity closes when there is no history, or when the page is the help
				// address itself or that address followed by "/index". With help address A, a page
				// at A/index with history still finishes the activity, while a page at A/faq with
				// history goes back.
				if (help_wv.canGoBack() && (!url.equals(RoomInfo.getInstance().getHelpaddress()) && (!url.equals(RoomInfo.getInstance().getHelpaddress()+"/index")))) {
					help_wv.goBack();
				} else {
					HelpWebViewActivity.this.finish();
				}
			}
		});
		help_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpWebViewActivity.this.finish();
			}
		});
	}

	/**
	 * Only the superclass teardown runs; the WebView is not released here.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
