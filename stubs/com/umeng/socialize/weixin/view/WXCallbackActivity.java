package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for Umeng's share SDK (not served): the screen WeChat returns to after a share; with no WeChat here it only closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library's activity handles the share's reply; this one only closes.
        finish();
    }
}
