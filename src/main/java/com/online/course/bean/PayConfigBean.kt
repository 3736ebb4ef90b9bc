/*
 * sdk_params is typed Any because its shape depends on channel, which is why a typed copy is kept
 * separately in weiXinConfig or zhiFuBaoConfig, holding the fields the payment call needs.
 */
package com.online.course.bean

/**
 * How to pay: channel "Wechat" or "AlipayOnline" with its sdk_params, or null when nothing is left
 * to pay. weiXinConfig and zhiFuBaoConfig are filled from sdk_params after the reply arrives.
 */
class PayConfigBean {
    var channel: String? = null
    var sdk_params: Any? = null
    var weiXinConfig: SdkConfigParams? = null
    var zhiFuBaoConfig: String? = null

    class SdkConfigParams {
        var appid: String? = null
        var partnerid: String? = null
        var prepayid: String? = null
        var noncestr: String? = null
        var timestamp: String? = null
        var sign: String? = null
    }
}
