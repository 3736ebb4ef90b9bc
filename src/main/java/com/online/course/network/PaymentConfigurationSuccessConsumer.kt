/*
 * Prepares payment settings from a configuration response. On success it fills the bean's
 * channel-specific field in place and passes the bean to onSuccessConfigStatus; otherwise it
 * reports the server message.
 */
package com.online.course.network

import com.google.gson.Gson
import com.online.course.bean.PayConfigBean
import com.online.course.network.status.PayOrderStatus
import com.online.course.util.JsonUtils

import io.reactivex.functions.Consumer

import org.json.JSONObject

class PaymentConfigurationSuccessConsumer(private val retrofitStatus: PayOrderStatus) :
    Consumer<ResponseResult<PayConfigBean>> {
    @Throws(Exception::class)
    override fun accept(resultBean: ResponseResult<PayConfigBean>) {
        // Success needs status 1 and a non-null result; a null channel skips the mapping but still
        // reports success.
        if (resultBean.status == 1 && resultBean.result != null) {
            var returnBean = resultBean.result!!
            if (returnBean.channel != null) {
                val sdKParamsStr = Gson().toJson(returnBean.sdk_params)
                // Channel names are matched exactly, so "wechat" would set neither config field.
                if (returnBean.channel == "Wechat") {
                    // sdk_params must serialize to a JSON object here, or the JSONObject
                    // constructor throws.
                    val sdKConfigParams = JsonUtils.fromJsonToModel(
                        JSONObject(sdKParamsStr),
                        PayConfigBean.SdkConfigParams::class.java
                    )
                    returnBean.weiXinConfig = sdKConfigParams
                } else if (returnBean.channel == "AlipayOnline") {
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
