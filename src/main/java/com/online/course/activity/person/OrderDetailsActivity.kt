/*
 * Shows one course order, loaded by the id passed in the launching intent, and lets the user pay
 * for it while it is unpaid. initData reads the id and requests the order details. The success
 * callback stores the order in mData and redraws the screen through setOrderInfo. The pay button
 * builds a PayOrderBean from mData and opens a popup to choose a channel. The chosen channel
 * drives a payment-configuration request, and its reply routes to WeChat or Alipay by its channel
 * field. Alipay runs on a worker thread and posts its result map back through mHandler, and an
 * EventBus "event_update_token" message closes the screen.
 */
package com.online.course.activity.person

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.lxj.xpopup.XPopup
import com.online.course.R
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
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单详情
 */
class OrderDetailsActivity : BaseActivity(), RetrofitStatus<OrderBean>, PayOrderStatus {
    /**
     * WeChat API handle created in initView; goWeiXinPay dereferences it with !!, so a WeChat
     * payment relies on initView having run first.
     */
    var api: IWXAPI? = null
    /**
     * Last order returned by the details request; while it is null the pay button does nothing and
     * setOrderInfo returns early.
     */
    var mData: OrderBean? = null
    /**
     * Order id read from the intent; 0, the default when the extra is absent, makes getOrderInfo
     * skip the request.
     */
    var mOrderId = 0
    /**
     * Tags the Alipay result message so handleMessage can tell it apart from any other message.
     */
    val SDK_PAY_FLAG = 1

    /**
     * Handler created with the activity, used to bring the Alipay result from the payment thread
     * back to the thread that may touch views and show toasts.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                @Suppress("UNCHECKED_CAST")
                val `object` =
                    msg.obj as Map<String, String>
                // The status is read from the map returned by payV2: "9000" is handled as success,
                // "8000" as still being confirmed, and every other value as failure.
                val resultStatus = PayResult(`object`).resultStatus
                when (resultStatus) {
                    "9000" -> {
                        showSuccess(getString(R.string.payment_successful))
                        // After success the user is sent to WXPayEntryActivity and this screen
                        // finishes, so it is not returned to in its unpaid state.
                        goAction(WXPayEntryActivity::class.java)
                        finish()
                    }
                    "8000" -> {
                        // 支付结果确认中
                        ToastUtil.showShortToast(
                            this@OrderDetailsActivity,
                            getString(R.string.confirmation_of_payment_result)
                        )
                    }
                    else -> {
                        showError(getString(R.string.payment_failed))
                    }
                }
            }
        }
    }

    override fun initResId(): Int {
        return R.layout.activity_order_details
    }

    override fun initData() {
        topTitle(getString(R.string.order_details))
        mOrderId = intent.getIntExtra("order_id", 0)
        getOrderInfo()
    }

    override fun initView(savedInstanceState: Bundle?) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // The click acts only once mData is loaded, copying the order number and total into a
        // fresh PayOrderBean for the popup.
        findViewById<TextView>(R.id.order_go_pay_tv).setOnClickListener {
            mData?.let {
                val order = PayOrderBean()
                order.order_sn = it.order_sn
                order.order_total = it.order_total
                choosePayPopup(order)
            }
        }
        // Registered here and unregistered in onDestroy, so eventMsg receives posts only while the
        // activity is alive.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMsg(eventMsg: EventMsg?) {
        if (eventMsg == null) return
        // name is forced with !!, so an event without a name throws; only "event_update_token" is
        // handled and all other names are ignored.
        when (eventMsg.name!!) {
            "event_update_token" -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun getOrderInfo() {
        // 0 means no order was passed, so nothing is loaded and the screen keeps its layout
        // defaults.
        if (mOrderId == 0) return
        val request = NetRequest(mContext!!)
        val hashMap = NetHashMap.getInstance()!!
        hashMap.addParam("order_id", mOrderId.toString())
        request.netHashMap = hashMap
        showLoading()
        // The reply arrives in onSuccessStatus or onErrorStatus, both of which hide the loading
        // indicator.
        ApiWork.getOrderDetails(request, this)
    }

    override fun onSuccessStatus(data: OrderBean, url: String) {
        hide()
        mData = data
        setOrderInfo()
    }

    /**
     * Reply to getPayConfig. A non-null channel selects the SDK by exact string match, and an
     * unknown channel does nothing further. A null channel is handled as the order already being
     * settled, so a success toast is shown and the order is reloaded to show its new status.
     */
    override fun onSuccessConfigStatus(payConfig: PayConfigBean) {
        hide()
        if (payConfig.channel != null) {
            if (payConfig.channel == "Wechat") {
                //微信
                goWeiXinPay(payConfig)
            } else if (payConfig.channel == "AlipayOnline") {
                //支付宝
                goAliPay(payConfig)
            }
        } else {
            ToastUtil.showShortToast(mContext, getString(R.string.payment_successful))
            getOrderInfo()
        }
    }

    private fun goWeiXinPay(bean: PayConfigBean) {
        // Without WeChat settings nothing is sent; the other fields are copied from the server
        // reply as they are, alongside a fixed package value.
        val data = bean.weiXinConfig ?: return
        val req = PayReq()
        //应用ID
        req.appId = data.appid
        //商户号
        req.partnerId = data.partnerid
        //预付款ID
        req.prepayId = data.prepayid
        //扩展字符串
        req.packageValue = "Sign=WXPay"
        //随机字符串
        req.nonceStr = data.noncestr
        //时间戳
        req.timeStamp = data.timestamp
        //签名
        req.sign = data.sign
        //发送请求
        api!!.sendReq(req)
    }

    private fun goAliPay(bean: PayConfigBean) {
        if (bean.zhiFuBaoConfig == null) return
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
        // map to mHandler, tagged with SDK_PAY_FLAG.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(bean.zhiFuBaoConfig!!, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun onSuccessOrderStatus(payOrder: PayOrderBean) {

    }

    /**
     * Shared failure path for the details and configuration requests: hides loading and shows the
     * message.
     */
    override fun onErrorStatus(msg: String) {
        hide()
        showError(msg)
    }

    /**
     * 设置订单信息
     */
    fun setOrderInfo() {
        // pay_status 0 shows the unpaid state with the pay button visible. 1 shows paid, with the
        // method filled in by getPayMethod. Any other value shows expired, with the method label
        // first set to the unpaid text and then replaced by getPayMethod when a known method is
        // given.
        val data = mData ?: return
        when (data.pay_status) {
            //待支付
            0 -> {
                findViewById<ImageView>(R.id.order_pay_status_iv)
                    .setImageResource(R.drawable.icon_to_paid)
                findViewById<TextView>(R.id.order_pay_status_tv)
                    .text = getString(R.string.to_be_paid)
                findViewById<TextView>(R.id.order_go_pay_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_pay_method_tv)
                    .text = getString(R.string.to_be_paid)
            }
            //已支付
            1 -> {
                findViewById<ImageView>(R.id.order_pay_status_iv).setImageResource(R.drawable.icon_paid)
                findViewById<TextView>(R.id.order_pay_status_tv)
                    .text = getString(R.string.paid)
                findViewById<TextView>(R.id.order_go_pay_tv).visibility = View.GONE
                getPayMethod(data.pay_method)
            }
            //过期
            else -> {
                findViewById<ImageView>(R.id.order_pay_status_iv).setImageResource(R.drawable.icon_paid)
                findViewById<TextView>(R.id.order_pay_status_tv)
                    .text = getString(R.string.expired)
                findViewById<TextView>(R.id.order_go_pay_tv).visibility = View.GONE
                findViewById<TextView>(R.id.order_pay_method_tv)
                    .text = getString(R.string.to_be_paid)
                getPayMethod(data.pay_method)
            }
        }
        findViewById<TextView>(R.id.order_course_name_tv)
            .text = getString(R.string.course_title, data.course_title)
        findViewById<TextView>(R.id.order_course_num_tv)
            .text = getString(R.string.number_of_class_hours, data.course_num)
        findViewById<TextView>(R.id.order_course_class_tv)
            .text = getString(R.string.class_desc, data.class_name)
        findViewById<TextView>(R.id.order_course_teacher_tv)
            .text = getString(R.string.lecturer, data.teacher)
        findViewById<TextView>(R.id.order_sn_tv)
            .text = getString(R.string.order_number, data.order_sn)
        findViewById<TextView>(R.id.order_time_tv)
            .text = getString(R.string.order_time, data.create_time)
        findViewById<TextView>(R.id.order_sn_tv)
            .text = getString(R.string.order_number, data.order_sn)
        findViewById<TextView>(R.id.order_course_price_tv)
            .text = getString(R.string.course_price, data.order_total)
        findViewById<TextView>(R.id.order_discount_tv)
            .text = getString(R.string.discount, data.vat)
        val fontSize = resources.getDimension(R.dimen.sp_12)
        // The total gets the "¥ " prefix and is passed with the 12sp size to
        // AppUtils.getFirstCharScale; for example, order_total 99.00 gives the text "¥ 99.00".
        findViewById<TextView>(R.id.order_total_tv)
            .text = AppUtils.getFirstCharScale("¥ ${data.order_total}", fontSize)
    }

    fun getPayMethod(payMethod: String?) {
        // Matching is by case-sensitive substring: "weixin" shows WeChat and "Alipay" shows
        // Alipay, while null, empty or other values leave the label as it was.
        if (payMethod == null || payMethod.isEmpty()) return
        if (payMethod.contains("weixin")) {
            findViewById<TextView>(R.id.order_pay_method_tv)
                .text = getString(R.string.WeChat)
        } else if (payMethod.contains("Alipay")) {
            findViewById<TextView>(R.id.order_pay_method_tv)
                .text = getString(R.string.Alipay)
        }
    }

    /**
     * 选择支付方式弹框
     */
    private fun choosePayPopup(order: PayOrderBean) {
        // The popup reports the chosen channel code with the order, and that code becomes the
        // "code" parameter of the configuration request.
        val popup = PopupChoosePay(this, order, object : PopupChoosePay.OnPayListener {
            override fun payClick(type: String, bean: PayOrderBean) {
                showLoading()
                getPayConfig(type, bean)
            }
        })
        XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnTouchOutside(true).hasShadowBg(true)
            .offsetY(-AppUtils.dip2px(mContext, 10))
            .moveUpToKeyboard(false)
            .asCustom(popup).show()
    }

    /**
     * 请求支付配置
     */
    private fun getPayConfig(type: String, bean: PayOrderBean) {
        val request = NetRequest(mContext!!)
        val hashMap = NetHashMap.getInstance()!!
        hashMap.addParam("code", type)
        // order_sn is forced with !!, so an order without a number throws here instead of sending
        // the request.
        hashMap.addParam("order_sn", bean.order_sn!!)
        request.netHashMap = hashMap
        showLoading()
        // The reply comes back through onSuccessConfigStatus or onErrorStatus.
        ApiWork.paymentConfiguration(request, this)
    }
}
