/*
 * Bottom popup for paying an order: it shows the order total, lets the user pick one of three
 * payment methods, and reports that choice with the order when pay is tapped. mType holds the
 * current method and is replaced by each row's click in onClick, which also swaps the checked and
 * unchecked icons. hideMoneyPay can be called before or after onCreate, because moneyPayHidden
 * carries the request until the views exist.
 */
package com.online.course.pupup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.online.course.R
import com.online.course.bean.PayOrderBean
import com.online.course.util.AppUtils

class PopupChoosePay(context: Context, var bean: PayOrderBean, var mListener: OnPayListener) : BottomPopupView(context), View.OnClickListener {

    /**
     * Sent to payClick as is. The three values set in onClick are "Alipay", "weixin" and
     * "balance", so receivers must match these exact strings.
     */
    var mType: String = "Alipay"
    /**
     * Remembers a hideMoneyPay request and is read once at the end of onCreate.
     */
    private var moneyPayHidden = false

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close_iv).setOnClickListener(this)
        // 选择支付宝
        findViewById<RelativeLayout>(R.id.zhifubao_ral).setOnClickListener(this)
        // 选择微信
        findViewById<RelativeLayout>(R.id.weixin_ral).setOnClickListener(this)
        // 选择余额付款
        findViewById<RelativeLayout>(R.id.money_ral).setOnClickListener(this)
        // 去支付
        findViewById<TextView>(R.id.go_to_pay_tv).setOnClickListener(this)

        if (bean != null) {
            val size = resources.getDimension(R.dimen.sp_15)
            // The text is the order total with a "¥ " prefix, passed together with the sp_15
            // dimension to AppUtils.getFirstCharScale, whose result is displayed.
            findViewById<TextView>(R.id.pay_price_tv).text = AppUtils.getFirstCharScale("¥ "+bean!!.order_total, size)
        }
        if (moneyPayHidden) hideMoneyPay()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.close_iv -> {// 关闭按钮
                closePopup()
            }
            R.id.zhifubao_ral -> {// 选择 支付宝
                // Each choice sets all three icons, so only the chosen row shows checked whatever
                // was picked before.
                findViewById<ImageView>(R.id.pay_zhifubao_iv).setImageResource(R.drawable.icon_checked_blue)
                findViewById<ImageView>(R.id.pay_weixin_iv).setImageResource(R.drawable.icon_unchecked_gray)
                findViewById<ImageView>(R.id.pay_money_iv).setImageResource(R.drawable.icon_unchecked_gray)
                mType = "Alipay"
            }
            R.id.weixin_ral -> {// 选择 微信
                findViewById<ImageView>(R.id.pay_zhifubao_iv).setImageResource(R.drawable.icon_unchecked_gray)
                findViewById<ImageView>(R.id.pay_weixin_iv).setImageResource(R.drawable.icon_checked_blue)
                findViewById<ImageView>(R.id.pay_money_iv).setImageResource(R.drawable.icon_unchecked_gray)
                mType = "weixin"
            }
            R.id.money_ral -> {// 选择 余额付款
                findViewById<ImageView>(R.id.pay_zhifubao_iv).setImageResource(R.drawable.icon_unchecked_gray)
                findViewById<ImageView>(R.id.pay_weixin_iv).setImageResource(R.drawable.icon_unchecked_gray)
                findViewById<ImageView>(R.id.pay_money_iv).setImageResource(R.drawable.icon_checked_blue)
                mType = "balance"
            }
            R.id.go_to_pay_tv -> {// 支付
                // Tapping pay does not close the popup; only the close icon or a closePopup call
                // does.
                if (mListener != null && bean != null) {
                    mListener!!.payClick(mType, bean!!)
                }
            }
        }
    }

    /**
     * 关闭弹窗
     */
    fun closePopup() {
        // Public so code outside the popup can close it; the close icon also goes through here.
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_order_pay
    }

    /**
     * 弹窗回调接口
     */
    interface OnPayListener {
        fun payClick(type: String, bean: PayOrderBean)
    }

    /**
     * 不显示余额支付
     */
    fun hideMoneyPay() {
        // Asked before the views exist, the row is hidden when onCreate builds them. Hiding the
        // row does not change mType.
        moneyPayHidden = true
        // findViewById finds nothing before the layout is built, so this check lets the call run
        // early without failing.
        if (findViewById<RelativeLayout>(R.id.money_ral) != null) {
            findViewById<RelativeLayout>(R.id.money_ral).visibility = GONE
        }
    }
}
