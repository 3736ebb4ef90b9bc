/*
 * Lists the recharge packages with the current balance and pays for the chosen one through WeChat
 * or Alipay. initData shows loading and fetches the list, which onSuccessStatus stores in mData
 * and hands to the adapter. A tapped row sets mSelect, and the recharge button opens a payment
 * popup priced from that row. The popup's chosen type is sent with the package's recharge_id, and
 * onSuccessConfigStatus launches whichever SDK the server names. mData and mSelect are shared by
 * every step, so the list must have loaded before any payment can start.
 */
package com.online.course.activity.person

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alipay.sdk.app.PayTask
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.adapter.CurrencyAdapter
import com.online.course.base.BaseActivity
import com.online.course.bean.PayConfigBean
import com.online.course.bean.PayOrderBean
import com.online.course.bean.PayResult
import com.online.course.bean.RechargeBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.network.status.PayOrderStatus
import com.online.course.pupup.PopupChoosePay
import com.online.course.util.AppUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_recharge.*

/**
 * 充值
 */
class RechargeActivity : BaseActivity(), RetrofitStatus<RechargeBean>, CurrencyAdapter.OnItemClickListener,
    View.OnClickListener,PayOrderStatus {

    // Created in initView and later dereferenced with !!, so onSuccessStatus and itemClick rely on
    // initView having run first.
    var mCurrencyAdapter:CurrencyAdapter?=null
    // Index into mData used by onClick and getPayConfig; it is not reset when the list is
    // reloaded.
    var mSelect = 0

    // Stays null until the first successful response, and keeps its old value when a later
    // response carries a null list.
    var mData : List<RechargeBean.RechargeListBean>?=null

    override fun initData() {
        topTitle(getString(R.string.recharge))
        showLoading()

        getData()
    }

    override fun initResId(): Int {
        return R.layout.activity_recharge
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Kept in api because onSuccessConfigStatus sends the WeChat request through it with !!.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")

        currencyRv?.layoutManager = LinearLayoutManager(mContext)

        mCurrencyAdapter = CurrencyAdapter(this, this)

        currencyRv?.adapter = mCurrencyAdapter

        rechargeTv?.setOnClickListener(this)
    }

    // No parameters are added here. The result comes back in onSuccessStatus or onErrorStatus, and
    // the call is repeated after a successful Alipay payment so the balance is refreshed.
    fun getData(){
        val request = NetRequest(mContext!!)
        request.netHashMap = NetHashMap.getInstance()
        ApiWork.getRechargeList(request, this)
    }
    /**
     * 获取到充值列表
     */
    override fun onSuccessStatus(data: RechargeBean, url: String) {
        // The balance text is updated even when the list is null; only the adapter update is
        // skipped then.
        hide()

        currencyNumTv.text = data.account
        if (data.list!=null) {
            mData = data.list
            mCurrencyAdapter!!.setData(mData!!)
        }
    }

    /**
     * 失败
     */
    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    /**
     * 当前价格列表点击监听
     */
    override fun itemClick(position: Int) {
        // The same index drives the highlight and the package that is paid for, so both stay in
        // step.
        mSelect = position
        mCurrencyAdapter!!.setSelect(mSelect)
    }

    /**
     * 点击充值按钮
     */
    override fun onClick(v: View?) {
        // mSelect starts at 0 and is only changed by itemClick, so a tap before the list loads
        // (mData still null or empty) returns without opening the payment popup.
        val bean = mData?.getOrNull(mSelect)?:return
        val totalBean = PayOrderBean()
        // The total shown in the popup is the package's money, for example "30" for a 30-yuan row.
        totalBean.order_total = bean.money
        choosePayPopup(totalBean)
    }

    /**
     * 展示支付页面
     */
    private fun choosePayPopup(payBoolBean: PayOrderBean){
        val popVerify = PopupChoosePay(this, payBoolBean, object : PopupChoosePay.OnPayListener {
            override fun payClick(type: String, bean: PayOrderBean) {
                // The bean passed back by the popup is ignored; getPayConfig reads the package
                // from mData[mSelect] again.
                getPayConfig(type)
            }

        })
        // Called before show() so the change is in place when the popup appears.
        popVerify.hideMoneyPay()
        XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .offsetY(-AppUtils.dip2px(mContext, 10))
            .moveUpToKeyboard(false)
            .asCustom(popVerify)
            .show()
    }

    /**
     * Hands the recharge to the channel the server names, as the order screens do.
     */
    override fun onSuccessConfigStatus(listData: PayConfigBean) {
        hide()
        val weiXin = listData.weiXinConfig
        // WeChat is used only when the channel string matches exactly and its config is present.
        // Any other channel, or a missing config, ends with only the loading hidden.
        if (listData.channel == "Wechat" && weiXin != null) {
            val req = PayReq()
            req.appId = weiXin.appid
            req.partnerId = weiXin.partnerid
            req.prepayId = weiXin.prepayid
            // Only packageValue is a fixed literal; every other field is copied from the server's
            // config.
            req.packageValue = "Sign=WXPay"
            req.nonceStr = weiXin.noncestr
            req.timeStamp = weiXin.timestamp
            req.sign = weiXin.sign
            // This only launches WeChat; this path neither refreshes the list nor shows a result.
            api!!.sendReq(req)
        } else if (listData.channel == "AlipayOnline" && listData.zhiFuBaoConfig != null) {
            // payV2 blocks until the payment finishes, so it runs on a worker thread and hands the
            // UI updates back through runOnUiThread.
            Thread {
                val result = PayTask(this).payV2(listData.zhiFuBaoConfig!!, true)
                runOnUiThread {
                    // Only the status "9000" counts as success and triggers a reload of the
                    // balance; any other status is shown as a failure.
                    if (PayResult(result).resultStatus == "9000") {
                        showSuccess(getString(R.string.payment_successful))
                        getData()
                    } else {
                        showError(getString(R.string.payment_failed))
                    }
                }
            }.start()
        }
    }

    override fun onSuccessOrderStatus(payOrder: PayOrderBean) {

    }
    /**
     * 调用支付接口
     */
    private fun getPayConfig(type:String){
        // Indexes without a bounds check, so it relies on onClick having found a row at mSelect
        // before the popup opened.
        val bean = mData!![mSelect]?:return
        val request = NetRequest(mContext!!)
        val params = NetHashMap.getInstance()!!
        // code is the payment type picked in the popup; recharge_id identifies the package being
        // bought.
        params.addParam("code",type)
        params.addParam("recharge_id",bean.recharge_id)
        request.netHashMap = params
        // Loading is shown before the call; onSuccessConfigStatus hides it.
        showLoading()
        ApiWork.rechargeConfigPay(request, this)
    }

    val SDK_PAY_FLAG = 1

    var api: IWXAPI? = null

}
