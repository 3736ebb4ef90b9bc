/*
 * A WebView that, on every visibility change, makes its click view focusable unless the page is
 * now visible.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * The help page's web view; its click view is the button that opens it, which takes focus again only while the page
 * is not shown.
 */
public class X5HelpWebView extends WebView {

	/**
	 * Optional; without it, setVisibility only changes the web view.
	 */
	private View clickView;
	/** What the page last told of itself through the JS bridge (its status). */
	private int state;

	public X5HelpWebView(Context context) {
		super(context);
	}

	public X5HelpWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickView(View clickView) {
		this.clickView = clickView;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (clickView != null) {
			// INVISIBLE and GONE both count as not shown, and both make the click view focusable
			// again.
			clickView.setFocusable(visibility != VISIBLE);
		}
	}
}
