/*
 * Shows the payment-completed screen and receives WeChat payment results. initView creates the
 * WeChat API object and hands it the launching intent, onNewIntent hands it later intents, and the
 * SDK then calls back onResp. A successful type-5 response shows a toast and posts an
 * "event_update_token" EventBus message while leaving this screen open with its buttons to the
 * main or order screens. A cancelled or failed one shows a toast and finishes.
 */
package com.online.course.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.online.course.R;
import com.online.course.activity.MainActivity;
import com.online.course.activity.person.OrderActivity;
import com.online.course.base.BaseActivity;
import com.online.course.bean.EventMsg;
import com.online.course.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：微信支付回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    private TextView goHomeTv, goOrderTv;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the one being handled. api is only set
        // in initView, so that must already have run.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses whose type is 5 are acted on; any other type is ignored.
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                ToastUtil.showShortToast(this, getString(R.string.payment_successful));
                EventBus.getDefault().post(new EventMsg("event_update_token"));
            } else if (resp.errCode == -2) {
                ToastUtil.showShortToast(this, getString(R.string.payment_cancelled));
                finish();
            } else {
                ToastUtil.showShortToast(this, getString(R.string.payment_failed));
                Log.e("WXPay", resp.errStr + "_" + resp.transaction);
                finish();
            }
        }
    }


    @Override
    public int initResId() {
        return R.layout.activity_pay_completed;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        topTitle(getString(R.string.confirm_order));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Hands the launch intent to the SDK so a result that arrives with the launch still
        // reaches onResp.
        api.handleIntent(getIntent(), this);
        //获取控件
        goHomeTv = (TextView) findViewById(R.id.go_home_tv);
        goOrderTv = (TextView) findViewById(R.id.go_order_tv);

        // Each button finishes this screen after goAction so it does not stay behind the next one.
        goHomeTv.setOnClickListener(v -> {
            goAction(MainActivity.class);
            finish();
        });

        goOrderTv.setOnClickListener(v -> {
            goAction(OrderActivity.class);
            finish();
        });

    }

    @Override
    public void initData() {

    }

}
