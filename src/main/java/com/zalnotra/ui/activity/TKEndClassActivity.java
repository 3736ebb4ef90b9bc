/*
 * Shows the end-of-class screen: it applies the custom skin background, sets the card to half the
 * real screen width, and fills in the room serial and the class time passed as the "roomTime"
 * extra. When RoomInfo supplies a class-over URL, the native card is hidden and a WebView loads
 * that URL in its place. Tapping the nav bar closes the screen.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.skin.SkinUtil;

public class TKEndClassActivity extends Activity {
	private LinearLayout page_content;
	private LinearLayout page_content_ll;
	private WebView end_class_wv;
	private RelativeLayout tk_end_rl;
	private TextView room_time;
	private TextView room_number;
	private LinearLayout tk_end_nav_bar;
    private ImageView iv_root_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_t_k_end_class);
		String time = getIntent().getStringExtra("roomTime");//拿到传入的上课时间
		page_content = (LinearLayout) findViewById(R.id.page_content);
		page_content_ll = (LinearLayout) findViewById(R.id.page_content_ll);
		end_class_wv = (WebView) findViewById(R.id.end_class_wv);
		// This local shadows the field but looks up the same view, so the width change below
		// applies to the same card.
		LinearLayout page_content = (LinearLayout) findViewById(R.id.page_content);
		tk_end_rl = (RelativeLayout) findViewById(R.id.tk_end_rl);
		iv_root_bg = (ImageView) findViewById(R.id.iv_root_bg);
		room_time = (TextView) findViewById(R.id.room_time);
		room_number = (TextView) findViewById(R.id.room_number);
		tk_end_nav_bar = (LinearLayout) findViewById(R.id.tk_end_nav_bar);

		//自定义皮肤
        SkinUtil.getInstance().setBackgroundUI(tk_end_rl,iv_root_bg);

		//裁出卡片区域，以自定义皮肤
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)page_content.getLayoutParams();
            // Half of the real display width in pixels; for example, a 2400 px wide display gives
            // a card 1200 px wide. The params object is changed in place before the first layout
            // pass.
            layoutParams.width = getWindowWidth()/2;

		// The room is left by now: its number is the one RoomInfo kept.
		room_number.setText(RoomInfo.getInstance().getSerial());
		room_time.setText(time);


		String classOverUrl = RoomInfo.getInstance().getClassOverUrl();
		// An empty URL means the native card is shown; any other value switches to the web page.
		if(classOverUrl.isEmpty()){
			page_content_ll.setVisibility(View.VISIBLE);
			end_class_wv.setVisibility(View.GONE);
		}else{
			page_content_ll.setVisibility(View.GONE);
			end_class_wv.setVisibility(View.VISIBLE);
			initWebView(classOverUrl);
		}

		tk_end_nav_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initWebView(String classOverUrl) {
		end_class_wv.setWebChromeClient(new WebChromeClient());
		// Returning true consumes every long press, so the WebView's own long-press behaviour,
		// such as text selection, never starts.
		end_class_wv.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});
		WebSettings ws = end_class_wv.getSettings();
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(false);
		ws.setBlockNetworkImage(false);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setAllowUniversalAccessFromFileURLs(false);
		ws.setBlockNetworkLoads(false);
		ws.setDomStorageEnabled(true);

		// Deferring to the default returns false, so links open inside this WebView instead of
		// leaving the app.
		end_class_wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view,request);
			}
		});

		//加载需要显示的网页
		end_class_wv.loadUrl(classOverUrl);
	}

	private int getWindowWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics counts the whole display, including areas taken by system bars, so the
		// width is the full physical width.
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int width = metrics.widthPixels;
		int heigth = metrics.heightPixels;
		return width;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		end_class_wv.loadUrl(null);
		end_class_wv = null;
	}
}
