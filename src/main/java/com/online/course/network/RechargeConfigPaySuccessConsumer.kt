/*
 * Reads the payment settings returned after a recharge order and passes them to PayOrderStatus. It
 * uses the same channel mapping as PaymentConfigurationSuccessConsumer, and an unsuccessful
 * response reports the server message instead.
 */
package com.online.course.network

import com.google.gson.Gson
import com.online.course.bean.PayConfigBean
import com.online.course.network.status.PayOrderStatus
import com.online.course.util.JsonUtils

import io.reactivex.functions.Consumer

import org.json.JSONObject

/**
 * 充值课币提交订单后返回的支付信息
 */
class RechargeConfigPaySuccessConsumer(private val retrofitStatus: PayOrderStatus) :
    Consumer<ResponseResult<PayConfigBean>> {
    @Throws(Exception::class)
    override fun accept(resultBean: ResponseResult<PayConfigBean>) {
        // Status 1 with a null result counts as failure, and msg is reported when present.
        if (resultBean.status == 1 && resultBean.result != null) {
            val  returnBean = resultBean.result!!
            if(returnBean.channel != null){
                val sdKParamsStr = Gson().toJson(returnBean.sdk_params)
                // For "Wechat", sdk_params is mapped onto SdkConfigParams and must form a JSON
                // object, or the JSONObject constructor throws.
                if (returnBean.channel == "Wechat") {
                    val  sdKConfigParams = JsonUtils.fromJsonToModel(
                        JSONObject(sdKParamsStr),
                        PayConfigBean.SdkConfigParams::class.java
                    )
                    returnBean.weiXinConfig =  sdKConfigParams
                }else if(returnBean.channel == "AlipayOnline"){
                    // For "AlipayOnline", the text from the sdk_params object's toString is
                    // stored.
                    returnBean.zhiFuBaoConfig = returnBean.sdk_params.toString()
                }
            }
            retrofitStatus.onSuccessConfigStatus(returnBean)
        } else {
            if (resultBean.msg != null) {
                retrofitStatus.onErrorStatus(resultBean.msg)
            }
        }
    }

}
