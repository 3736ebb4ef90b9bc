/*
 * Receives WeChat callbacks, with all handling inherited from WXCallbackActivity.
 */
package com.online.course.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
