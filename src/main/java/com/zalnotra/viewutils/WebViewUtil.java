/*
 * Sets up a WebView with JavaScript enabled, a JS bridge, a toast for each JS alert and a dialog
 * for SSL errors, then loads a page URL built from the action and user fields. Everything is set
 * on the passed WebView before loadUrl, so the clients are in place for the first page.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.tools.TKToast;

public class WebViewUtil {

	/**
	 * 加载webview
	 *
	 */
	public static void onHelpWebInit(Activity activity, WebView wv, String nickname, String action, String userrole, String mobile) {
		wv.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the shared JSWhitePadInterface instance under that same name.
		wv.addJavascriptInterface(JSWhitePadInterface.getInstance(), "JSWhitePadInterface");
		wv.setVisibility(View.VISIBLE);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				TKToast.showToast(activity.getApplicationContext(), message);
				// Returning super's result keeps the default alert handling in place alongside the
				// toast.
				return super.onJsAlert(view, url, message, result);
			}
		});



		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getResources().getString(R.string.ssl_fail));
				builder.setPositiveButton(activity.getResources().getString(R.string.ssl_continue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				// Back on key-up cancels the pending SSL request and closes the dialog; returning
				// true consumes the key so the dialog does not handle it a second time.
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface arg0, int arg1, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							if (arg1 == KeyEvent.KEYCODE_BACK) {
								handler.cancel();
								arg0.dismiss();
								return true;
							}
						}
						return false;
					}
				});
				final AlertDialog dialog = builder.create();
				// The dialog is shown only while the activity is alive and has a window, since
				// showing a dialog on a finishing or destroyed activity fails.
				if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
					if(activity.getWindow() != null){
						dialog.show();
					}
				}
			}
		});


		// The action becomes the hash-route path and the other fields follow as query parameters.
		// For example, action "privacyprotocal" with empty role and mobile ends in
		// "#/privacyprotocal?from=web&name=<nickname>&telphone=&email=", with userrole going into
		// email.
		String loadUrl = "https://portal.example/office/login.html#/" + action + "?from=web" + "&name=" + nickname + "&telphone=" + mobile + "&email=" + userrole;
		wv.loadUrl(loadUrl);
	}
}
