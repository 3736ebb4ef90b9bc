/*
 * Shows the user agreement or the privacy protocol in a full-screen WebView, chosen by the
 * intent's type extra. onCreate sets the window flags and binds the title, the WebView and the
 * back button. It applies the same notch title offset as the settings screen, then calls initData,
 * which sets the title text and passes the page key to WebViewUtil.onHelpWebInit to load. The back
 * button finishes the activity and shows a popup.
 */
package com.online.course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.tools.FullScreenTools;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.viewutils.WebViewUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.online.course.R;
import com.online.course.bean.CourseListBean;
import com.online.course.pupup.PopupDownloadHomeWork;

import java.util.ArrayList;
import java.util.List;

public class WebViewActivityForPuls extends Activity implements View.OnClickListener {

    private WebView wv;

    private ImageView iv_back;

    private TextView tv_title;

    /**
     * Page keys that onHelpWebInit places in the URL route; userAgreement is used for type "1" and
     * privacyProtocol otherwise.
     */
    private final String userAgreement = "userprotocal";

    private final String privacyProtocol = "privacyprotocal";

    /**
     * Set when any notch check reports a notch; it is read only within onCreate.
     */
    private boolean isHaiping;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        List<CourseListBean.CourseBean> beans = new ArrayList<>();


        super.onCreate(savedInstanceState);
        // Comes after super.onCreate but before setContentView, the order that requesting a window
        // feature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_web_view);
        tv_title = findViewById(R.id.tv_title);

        wv = findViewById(R.id.wv);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        boolean hasNotchInScreen = FullScreenTools.hasNotchInScreen(this);
        boolean hasNotchInOppo = FullScreenTools.hasNotchInOppo(this);
        boolean hasNotchInScreenAtVoio = FullScreenTools.hasNotchInScreenAtVoio(this);
        boolean hasNotchForXiaoMi = FullScreenTools.hasNotchForXiaoMi(this);

        if (hasNotchInScreen || hasNotchInOppo || hasNotchInScreenAtVoio || hasNotchForXiaoMi) {
            isHaiping = true;
        }
        // On notched phones, after layout, a content view as tall as the screen gets the title
        // pushed down by the status-bar height.
        if (!Tools.isPad(this) && isHaiping) {
            findViewById(R.id.cl_content).post(new Runnable() {
                @Override
                public void run() {
                    int heightNow = findViewById(R.id.cl_content).getMeasuredHeight();
                    if (heightNow >= ScreenScale.getScreenHeight()) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.tv_title).getLayoutParams();
                        layoutParams.topMargin = ScreenScale.getStatusBarHeight();
                        findViewById(R.id.tv_title).setLayoutParams(layoutParams);
                    }
                }
            });
        }
        // initData uses tv_title and wv, so it must run after both are bound above.
        initData();

        String str = "";
        Gson gson = new Gson();
        List<CourseListBean.CourseBean> myBeans = gson.fromJson(str, new TypeToken<List<CourseListBean.CourseBean>>() {
        }.getType());


    }


    private void initData() {
        // A missing extra yields null, and the constant-first equals call simply returns false, so
        // null falls to the privacy protocol branch.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            tv_title.setText(getResources().getString(R.string.user_agreement));
            // The app name is passed as the nickname, and the role and mobile are empty strings,
            // so those query parameters go out blank.
            WebViewUtil.onHelpWebInit(WebViewActivityForPuls.this, wv, getString(R.string.app_name), userAgreement, "", "");

        } else {
            tv_title.setText(getResources().getString(R.string.privacy_protocol));
            WebViewUtil.onHelpWebInit(WebViewActivityForPuls.this, wv, getString(R.string.app_name), privacyProtocol, "", "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            // Dragging is off and a touch outside the popup closes it; the dimmed background is
            // on.
            new XPopup.Builder(this)
                    .enableDrag(false)
                    .dismissOnTouchOutside(true)
                   .hasShadowBg(true)                 //是否带有暗淡 背景
                    .moveUpToKeyboard(false)           //是否启用软键盘处理器
                    .asCustom(new PopupDownloadHomeWork(this, new PopupDownloadHomeWork.OnDownListener() {
                        @Override
                        public void download() {

                        }
                    })).show();
        }
    }
}
