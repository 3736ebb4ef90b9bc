/*
 * Confirms the purchase of one course, passed in as the "courseInfo" extra, and takes the order
 * through payment. Tapping pay submits the order, and the returned order opens a popup where a
 * payment code is picked. That code is sent with the order number to fetch a payment
 * configuration, whose channel chooses between a WeChat request through the IWXAPI from initData
 * and an Alipay call on a worker thread that reports back through mHandler. A configuration
 * without a channel counts as already paid. The activity listens on EventBus between initData and
 * onDestroy.
 */
package com.online.course.activity.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.alipay.sdk.app.PayTask
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.activity.person.OrderActivity
import com.online.course.base.BaseActivity
import com.online.course.bean.CourseDetailsBean
import com.online.course.bean.EventMsg
import com.online.course.bean.PayConfigBean
import com.online.course.bean.PayOrderBean
import com.online.course.bean.PayResult
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.PayOrderStatus
import com.online.course.pupup.PopupChoosePay
import com.online.course.util.AppUtils
import com.online.course.util.ToastUtil
import com.online.course.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
    购买，确认订单页面
 */
class ConfirmOrderActivity : BaseActivity(), PayOrderStatus {

    /**
     * Course shown and ordered; it is set from the "courseInfo" extra in initData and read by
     * setCourseData and submitOrder.
     */
    var mData: CourseDetailsBean? = null
    var mCourseId = 0


    override fun initData() {
        topTitle(getString(R.string.confirm_order))

        mData = intent.getSerializableExtra("courseInfo") as CourseDetailsBean
        setCourseData()

        // Creates the WeChat API object that goWeiXinPay relies on, so it has to exist before a
        // WeChat configuration comes back.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        join_iv.setOnClickListener {
            finish()
        }
        goToPay.setOnClickListener {
            submitOrder()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCourseData() {
        if (mData == null) return

        course_name_tv.text = getString(R.string.course_title, mData?.course_title)
        course_num_tv.text = getString(R.string.number_of_class_hours, mData?.num)
        // Only the first room's time and the first teacher's name are shown, and only when those
        // lists are non-empty; otherwise the fields keep their layout text.
        if (mData?.room_list != null) {
            if (mData?.room_list!!.size > 0) {
                course_time_tv.text = getString(R.string.start_course_time, mData?.room_list!![0].time_text)
            }
        }
        if (mData?.teacher_list != null) {
            if (mData?.teacher_list!!.size > 0) {
                course_teacher_tv.text = getString(R.string.lecturer, mData?.teacher_list!![0].nickname)
            }
        }

        course_price_tv.text = getString(R.string.course_price, mData?.tuition_fee.toString())
        // The discount is always shown as 0, so the subtotal below is the plain tuition_fee.
        course_preferential_tv.text = getString(R.string.discount, "0")

        val fontSpan = resources.getDimension(R.dimen.sp_12)
        price_subtotal_tv.text = AppUtils.getFirstCharScale("¥ " + mData!!.tuition_fee, fontSpan)
    }

    // 提交订单
    private fun submitOrder() {
        if (mData == null) return
        val request = NetRequest(mContext!!)

        val netHashMap = NetHashMap.getInstance()!!
        // Only the course id is sent; the PayOrderBean reply drives onSuccessOrderStatus.
        netHashMap.addParam("course_id", mData!!.course_id)
        request.netHashMap = netHashMap
        showLoading()
        ApiWork.submitOrder(request, this)
    }

    /**
     * First step of the callback chain: it hides the loading view and lets the user pick a payment
     * method.
     */
    override fun onSuccessOrderStatus(payOrder: PayOrderBean) {
        hide()
        choosePayPopup(payOrder)
    }

    override fun onSuccessConfigStatus(payConfig: PayConfigBean) {
        hide()
        // The channel picks the payment SDK, either "Wechat" or "AlipayOnline"; any other non-null
        // value only hides the loading view. A null channel is treated as a finished payment: a
        // success toast appears, the order list opens, and this screen closes.
        if (payConfig.channel != null) {
            if (payConfig.channel == "Wechat") {
                goWeiXinPay(payConfig)
            } else if (payConfig.channel == "AlipayOnline") {
                goAliPay(payConfig)
            }
        } else {
            ToastUtil.showShortToast(mContext, getString(R.string.payment_successful))
            goAction(OrderActivity::class.java)
            finish()
        }
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    private fun choosePayPopup(bean: PayOrderBean) {
        XPopup.Builder(mContext)
            .enableDrag(false)         //设置弹窗不可拖动
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .offsetY(-(AppUtils.dip2px(mContext, 10)))
            .moveUpToKeyboard(false)      //是否移动到软键盘上面
            .asCustom(PopupChoosePay(this, bean, object : PopupChoosePay.OnPayListener {
                // type is the payment code chosen in the popup and is sent to the server as
                // "code".
                override fun payClick(type: String, bean: PayOrderBean) {
                    showLoading()
                    getPayConfig(type, bean)
                }
            }))
            .show()
    }

    //获取支付配置
    private fun getPayConfig(type: String, bean: PayOrderBean) {
        val request = NetRequest(mContext!!)

        val netHashMap = NetHashMap.getInstance()!!
        netHashMap.addParam("code", type)
        // order_sn from the submitted order ties the requested configuration to that order.
        netHashMap.addParam("order_sn", bean.order_sn!!)
        request.netHashMap = netHashMap
        showLoading()
        ApiWork.paymentConfiguration(request, this)
    }

    //微信支付
    var api: IWXAPI? = null

    private fun goWeiXinPay(bean: PayConfigBean) {
        // Returns without feedback when the configuration holds no WeChat data.
        if (bean.weiXinConfig == null) return

        val req = PayReq()
        req.appId = bean.weiXinConfig!!.appid
        req.partnerId = bean.weiXinConfig!!.partnerid
        req.prepayId = bean.weiXinConfig!!.prepayid
        // The WeChat pay request expects this fixed package value.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = bean.weiXinConfig!!.noncestr
        req.timeStamp = bean.weiXinConfig!!.timestamp
        req.sign = bean.weiXinConfig!!.sign
        // This only sends the request; no result for it comes back to this class.
        api!!.sendReq(req)
    }

    //支付宝支付
    val SDK_PAY_FLAG = 1
    private fun goAliPay(bean: PayConfigBean) {
        if (bean.zhiFuBaoConfig == null) return

        // PayTask.payV2 must not run on the UI thread, so it runs on a new thread. Its result map
        // is posted as an SDK_PAY_FLAG message and handled on the main thread by mHandler.
        val runnable = Runnable {
            val alipay = PayTask(this@ConfirmOrderActivity)
            val result = alipay.payV2(bean.zhiFuBaoConfig!!, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Created with no looper argument while the activity is built, so it binds to the main
     * thread's looper and may touch views.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only SDK_PAY_FLAG messages are handled; the result map is wrapped in PayResult to
            // read resultStatus.
            if (msg.what == SDK_PAY_FLAG) {
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus: String = payResult.resultStatus

                // "9000" is handled as success and opens WXPayEntryActivity. "8000" only shows a
                // toast asking the user to confirm the result, and any other status shows the
                // failure message.
                if (resultStatus == "9000") {
                    showSuccess(getString(R.string.payment_successful))
                    goAction(WXPayEntryActivity::class.java)
                    finish()
                } else if (resultStatus == "8000") {
                    ToastUtil.showShortToast(this@ConfirmOrderActivity, getString(R.string.confirmation_of_payment_result))
                } else {
                    showError(getString(R.string.payment_failed))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMsg(eventMsg: EventMsg?) {
        if (eventMsg == null) return

        // eventMsg.name must be non-null for the !! to pass; only "event_update_token" is acted
        // on, and it closes this screen.
        when (eventMsg.name!!) {
            "event_update_token" -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initResId(): Int {
        return R.layout.activity_confirm_order
    }

}
