/*
 * Wires a WebView-based help panel into a room screen: it sets up JavaScript, the look and size of
 * the trigger views, a click handler that opens the panel, and a JavaScript bridge. Which trigger
 * is used depends on RoomInfo's help type. When it is true, the help_layout bar is shown and the
 * page stays hidden until tapped; otherwise the custom button is shown and the page is visible at
 * once. When a page finishes loading, the user's room details and layout hints are pushed into it
 * through javascript: URLs.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.view.X5HelpWebView;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpWebviewUtil {

	//帮助H5页面交互
	public static void onHelpWebInit(Activity activity, LinearLayout help_layout, TextView tv_help, X5HelpWebView helpWebView, View customize_help_button, JSWhitePadInterface.IWBCallback iwbCallback) {
		helpWebView.getSettings().setJavaScriptEnabled(true);
		//设置webview背景色
		helpWebView.setBackgroundColor(0);

		//设置debug,打印js
		if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			// Remote debugging of page scripts is switched on only for debuggable builds.
			X5HelpWebView.setWebContentsDebuggingEnabled(true);
		}

		View.OnClickListener helpOnclick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores taps while the panel is already open, so repeat clicks do not reload the
				// page.
				if (helpWebView.getVisibility() == View.VISIBLE) {
					return;
				}
				AliYunBuryingPoint.BuryingPointEvent("android_tool_001");
				tv_help.setVisibility(View.VISIBLE);
				helpWebView.loadUrl(RoomInfo.getInstance().getHelpaddress());
				helpWebView.setVisibility(View.VISIBLE);
				view.setFocusable(false);
			}
		};
		if (RoomInfo.getInstance().getHelpaType()) {
			helpWebView.setClickView(help_layout);
		} else {
			helpWebView.setClickView(customize_help_button);
		}
		help_layout.setVisibility(RoomInfo.getInstance().getHelpaType() ? View.VISIBLE : View.GONE);
		// A Z of 100 lifts the bar and the page above sibling views that keep the default
		// elevation.
		help_layout.setZ(100);
		helpWebView.setZ(100);
		customize_help_button.setVisibility(RoomInfo.getInstance().getHelpaType() ? View.GONE : View.VISIBLE);
		helpWebView.setVisibility(RoomInfo.getInstance().getHelpaType() ? View.GONE : View.VISIBLE);
		if (RoomInfo.getInstance().getHelpaType()) {
			helpWebView.setFocusable(true);
		}
		help_layout.setOnClickListener(helpOnclick);
		// The cast needs both views to sit in a RelativeLayout; any other parent throws
		// ClassCastException here.
		RelativeLayout.LayoutParams repLayoutParams = (RelativeLayout.LayoutParams) customize_help_button.getLayoutParams();
		repLayoutParams.height = KeyBoardUtil.dp2px(activity, 50);
		repLayoutParams.width = KeyBoardUtil.dp2px(activity, 50);
		repLayoutParams.setMargins(0, 0, KeyBoardUtil.dp2px(activity, 46), KeyBoardUtil.dp2px(activity, 46));
		customize_help_button.setLayoutParams(repLayoutParams);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helpWebView.getLayoutParams();
		// The page is 480dp wide on tablets and 300dp on phones; its height is left as laid out.
		layoutParams.width = KeyBoardUtil.dp2px(activity, Tools.isPad(activity) ? 480 : 300);
		helpWebView.setLayoutParams(layoutParams);

		//设置js交互
		JSWhitePadInterface.getInstance().setCallBack(iwbCallback, helpWebView, help_layout, helpOnclick, tv_help);
		helpWebView.addJavascriptInterface(JSWhitePadInterface.getInstance(), "JSWhitePadInterface");

		helpWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler mHandler, SslError error) {
				// Every exit from this dialog, both buttons and the back key, calls cancel, so the
				// page that raised the certificate error is not loaded.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getResources().getString(R.string.ssl_fail));
				builder.setPositiveButton(activity.getResources().getString(R.string.ssl_continue), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mHandler.cancel();
					}
				});
				builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mHandler.cancel();
					}
				});
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
							mHandler.cancel();
							dialog.dismiss();
							return true;
						}
						return false;
					}
				});
				builder.create().show();
			}

			/** 当页面加载完成设置layout与info. */
			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				// If a JSONException interrupts filling, the partly filled objects are still sent
				// below. The serial is added only when room properties exist, while getMySelf is
				// used without a null check.
				JSONObject info = new JSONObject();
				JSONObject layout = new JSONObject();
				JSONObject text = new JSONObject();
				try {
					if (TKRoomManager.getInstance().getRoomProperties() != null) {
						info.put("serial", TKRoomManager.getInstance().getRoomProperties().optString("serial"));
					}
					info.put("id", TKRoomManager.getInstance().getMySelf().getPeerId());
					info.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
					info.put("role", TKRoomManager.getInstance().getMySelf().getRole());

					layout.put("width", 50);
					layout.put("height", 50);
					text.put("help", "求助1");
					text.put("loading", activity.getString(R.string.help_loading));
					layout.put("text", text);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// setLayout is called before setInfo, each as a separate javascript: URL on the
				// finished page.
				helpWebView.loadUrl("javascript:window.setLayout(" + layout.toString() + ")");
				helpWebView.loadUrl("javascript:window.setInfo(" + info.toString() + ")");
			}
		}
		);

		helpWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
				// Shows a toast and then leaves the dialog handling to the default client.
				TKToast.showToast(activity, "注意! onJsAlert", 1);
				return super.onJsAlert(webView, url, message, jsResult);
			}

			@Override
			public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
				TKToast.showToast(activity, "注意! onJsConfirm", 1);
				return super.onJsConfirm(webView, url, message, jsResult);
			}

			@Override
			public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
				TKToast.showToast(activity, "注意! onJsPrompt", 1);
				return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
			}
		});
		// Loads the help page once at setup even when it starts hidden; the click handler loads it
		// again when the panel is opened.
		helpWebView.loadUrl(RoomInfo.getInstance().getHelpaddress());
	}
}
