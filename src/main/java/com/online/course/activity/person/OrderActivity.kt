/*
 * Shows the user's orders in a paged list filtered by pay status, and lets the user pay an unpaid
 * order. The list path is getOrderListData, then ApiWork.getMyOrderList, then onSuccessStatus or
 * onErrorStatus. These share mPage and mType, which refresh, load-more and the three filter tabs
 * change before each request. The payment path is onGotoPay, then the PopupChoosePay popup, then
 * getPayConfig, then onSuccessConfigStatus. That method hands off to the WeChat SDK through api,
 * or runs the Alipay SDK on a worker thread whose result returns through mHandler. EventBus is
 * registered in initView and unregistered in onDestroy.
 */
package com.online.course.activity.person

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.alipay.sdk.app.PayTask
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.adapter.OrderAdapter
import com.online.course.base.BaseActivity
import com.online.course.bean.EventMsg
import com.online.course.bean.OrderBean
import com.online.course.bean.PayConfigBean
import com.online.course.bean.PayOrderBean
import com.online.course.bean.PayResult
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.network.status.PayOrderStatus
import com.online.course.pupup.PopupChoosePay
import com.online.course.util.AppUtils
import com.online.course.util.ToastUtil
import com.online.course.wxapi.WXPayEntryActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的订单
 */
class OrderActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, RetrofitStatus<List<OrderBean>>,
        OrderAdapter.OnOrderClickListener, View.OnClickListener, PayOrderStatus {

    /**
     * One-based page sent as "p"; refresh, every tab click and the null-channel payment branch
     * reset it to 1, and load-more increments it.
     */
    var mPage = 1

    /**
     * Orders gathered over all loaded pages, handed whole to the adapter after each successful
     * response.
     */
    var mData :MutableList<OrderBean> ? = null

    var mOrderAdapter: OrderAdapter ? = null

    /**
     * Filter sent as "pay_status": -1 for the all tab, 0 for to-be-paid, 1 for paid, as set in
     * onClick; starting at -1 makes the first load match the all tab.
     */
    var mType = -1

    override fun initResId(): Int {
        return R.layout.activity_order
    }

    override fun initData() {
        topTitle(getString(R.string.my_order))
        showLoading()
        getOrderListData()
    }

    /**
     * Created in initView; goWeiXinPay dereferences it with !!, so it must exist before any WeChat
     * payment starts.
     */
    var api: IWXAPI? = null
    override fun initView(savedInstanceState: Bundle?) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        orderRv!!.layoutManager = LinearLayoutManager(this)
        mOrderAdapter = OrderAdapter(this, this)
        orderRv!!.adapter = mOrderAdapter
        smartRefreshLayout?.setOnRefreshListener(this)
        smartRefreshLayout?.setOnLoadMoreListener(this)
        allTv!!.setOnClickListener(this)
        toBePaidTv!!.setOnClickListener(this)
        paidTv!!.setOnClickListener(this)
        // Paired with the unregister in onDestroy so eventMsg stops receiving once the screen is
        // gone.
        EventBus.getDefault().register(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getOrderListData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // mPage is rolled back in onErrorStatus when this request fails.
        mPage ++
        getOrderListData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMsg(eventMsg: EventMsg?) {
        if (null == eventMsg) {
            return
        }
        // The !! throws if an event arrives with a null name; any name other than the one below is
        // ignored.
        when (eventMsg.name!!) {
            "event_update_token" -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sends whatever mPage and mType hold at call time, so callers set both first; the reply
     * arrives in onSuccessStatus or onErrorStatus because this activity is passed as the callback.
     */
    private fun getOrderListData() {
        val requests = NetRequest(mContext!!)
        val params = NetHashMap.getInstance()
        params!!.addParam("p", mPage)
        params.addParam("pay_status", mType)
        requests.netHashMap = params
        ApiWork.getMyOrderList(requests, this)
    }

    /**
     * Hides the loading view, then closes only the refresh or load-more indicator that matches the
     * page just fetched.
     */
    override fun onSuccessStatus(data: List<OrderBean>, url: String) {
        hide()
        if (mPage == 1) {
            smartRefreshLayout?.finishRefresh()
            // Page 1 replaces the list with a copy; later pages append. mData is null until the
            // first page arrives, so a load-more before then starts a new list.
            mData = data.toMutableList()
        } else {
            smartRefreshLayout?.finishLoadMore()
            mData = (mData ?: mutableListOf()).apply { addAll(data) }
        }
        // The adapter always receives the full gathered list, not just the newly fetched page.
        mOrderAdapter!!.setData(mData!!)
    }

    override fun onSuccessOrderStatus(payOrder: PayOrderBean) {
    }

    /**
     * Reply to getPayConfig; the channel string chooses which payment SDK is launched.
     */
    override fun onSuccessConfigStatus(payConfig: PayConfigBean) {
        hide()
        // A null channel means the server needs no client-side payment, so the order is treated as
        // paid and the list reloads from page one with the current filter.
        if (null != payConfig.channel) { //拉起支付
            if (payConfig.channel == "Wechat") {//微信
                goWeiXinPay(payConfig)
            } else if (payConfig.channel == "AlipayOnline") {//支付宝
                goAliPay(payConfig)
            }
        } else {
            ToastUtil.showShortToast(mContext, getString(R.string.payment_successful))
            popupChoosePay?.closePopup()
            popupChoosePay = null
            mPage = 1
            showLoading()
            getOrderListData()
        }
    }

    /**
     * isLoading is read before finishLoadMore, so the rollback applies only when the failed
     * request came from a load-more: if page 3 fails, mPage returns to 2 and the next load-more
     * asks for page 3 again.
     */
    override fun onErrorStatus(msg: String) {
        smartRefreshLayout?.finishRefresh()
        if (smartRefreshLayout?.isLoading == true && mPage > 1) {
            mPage --
        }
        smartRefreshLayout?.finishLoadMore()
        showError(msg)
    }

    /**
     * Only the order number and total are copied into the PayOrderBean that the popup and
     * getPayConfig use.
     */
    override fun onGotoPay(order: OrderBean) {
        val payOrder = PayOrderBean()
        payOrder.order_sn = order.order_sn
        payOrder.order_total = order.order_total
        choosePayPopup(payOrder)
    }

    /**
     * All three tabs work alike: highlight the tapped tab, grey the other two, set mType, and
     * reload from page 1 behind the loading view.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.allTv -> {
                allTv!!.setTextColor(getColor(R.color.white))
                allTv!!.setBackgroundResource(R.drawable.shape_bg_blue_corners_16dp)
                toBePaidTv!!.setTextColor(getColor(R.color.color_666666))
                toBePaidTv!!.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
                paidTv!!.setTextColor(getColor(R.color.color_666666))
                paidTv!!.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
                mType = -1
                mPage = 1
                showLoading()
                getOrderListData()
            }
            R.id.toBePaidTv -> {//待付款
                allTv!!.setTextColor(getColor(R.color.color_666666))
                allTv!!.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
                toBePaidTv!!.setTextColor(getColor(R.color.white))
                toBePaidTv!!.setBackgroundResource(R.drawable.shape_bg_blue_corners_16dp)
                paidTv!!.setTextColor(getColor(R.color.color_666666))
                paidTv!!.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
                mType = 0
                mPage = 1
                showLoading()
                getOrderListData()
            }
            R.id.paidTv -> {//已付款
                allTv!!.setTextColor(getColor(R.color.color_666666))
                allTv!!.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
                toBePaidTv!!.setTextColor(getColor(R.color.color_666666))
                toBePaidTv!!.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
                paidTv!!.setTextColor(getColor(R.color.white))
                paidTv!!.setBackgroundResource(R.drawable.shape_bg_blue_corners_16dp)
                mType = 1
                mPage = 1
                showLoading()
                getOrderListData()
            }
        }
    }

    /**
     * Tags messages posted by the Alipay worker thread so mHandler handles only those.
     */
    val SDK_PAY_FLAG = 1
    /**
     * Kept so the success paths can close the popup; the null-channel branch also sets it back to
     * null.
     */
    var popupChoosePay: PopupChoosePay? = null
    /**
     * The popup's payClick passes the chosen payment type code and the order on to getPayConfig.
     */
    private fun choosePayPopup(order: PayOrderBean) {
        popupChoosePay = PopupChoosePay(this, order, object : PopupChoosePay.OnPayListener {
            override fun payClick(
                type: String,
                order: PayOrderBean
            ) {
                getPayConfig(type, order)
            }
        })
            // The popup cannot be dragged, closes on an outside tap, has a shaded background, sits
            // 10dp higher (converted to pixels) and does not move for the keyboard.
            XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .offsetY(-AppUtils.dip2px(mContext, 10))
            .moveUpToKeyboard(false)
            .asCustom(popupChoosePay).show()
    }


    /**
     * Sends "code" and "order_sn"; the !! throws if the order has no number, and the loading view
     * shown here is hidden in onSuccessConfigStatus.
     */
    private fun getPayConfig(type: String, order: PayOrderBean) {
        val requests = NetRequest(mContext!!)
        val netHashMap = NetHashMap.getInstance()
        netHashMap!!.addParam("code", type)
        netHashMap.addParam("order_sn", order.order_sn!!)
        requests.netHashMap = netHashMap
        showLoading()
        ApiWork.paymentConfiguration(requests, this)
    }

    /**
     * Returns quietly without WeChat data; otherwise it copies the server-signed fields into a
     * PayReq with the fixed package value and hands it to the WeChat app through api.
     */
    private fun goWeiXinPay(payConfig: PayConfigBean?) {
        if (payConfig?.weiXinConfig == null) {
            return
        }
        val req = PayReq()
        req.appId = payConfig.weiXinConfig!!.appid
        req.partnerId = payConfig.weiXinConfig!!.partnerid
        req.prepayId = payConfig.weiXinConfig!!.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = payConfig.weiXinConfig!!.noncestr
        req.timeStamp = payConfig.weiXinConfig!!.timestamp
        req.sign = payConfig.weiXinConfig!!.sign
        api!!.sendReq(req)
    }

    /**
     * Returns quietly without Alipay data; the config string is passed unchanged to payV2 as the
     * order information.
     */
    private fun goAliPay(payConfig: PayConfigBean?) {
        if (payConfig?.zhiFuBaoConfig == null) {
            return
        }
        // The Alipay SDK call blocks, so it runs off the main thread and reports back via mHandler
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(payConfig.zhiFuBaoConfig!!, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Built on the activity's own thread, the main thread, so handleMessage may touch the UI even
     * though the message was posted from the payment thread.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map payV2 returned; PayResult reads the status code from it.
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus: String = payResult.resultStatus
                // On success this screen opens WXPayEntryActivity and closes, instead of reloading
                // the list as the null-channel branch does.
                if (resultStatus == "9000") {//支付成功
                    showSuccess(getString(R.string.payment_successful))
                    popupChoosePay?.dismiss()
                    goAction(WXPayEntryActivity::class.java)
                    finish()
                } else if (resultStatus == "8000") {
                    ToastUtil.showShortToast(this@OrderActivity, getString(R.string.confirmation_of_payment_result))
                } else {//支付失败
                    showError(getString(R.string.payment_failed))
                }
            }
        }
    }
}
