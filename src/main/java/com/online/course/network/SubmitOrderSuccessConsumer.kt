/*
 * Hands the order from a successful submission to onSuccessOrderStatus, or the server message to
 * onErrorStatus on failure.
 */
package com.online.course.network

import com.online.course.bean.PayOrderBean
import com.online.course.network.status.PayOrderStatus

import io.reactivex.functions.Consumer

/**
 * 提交订单数据回调返回
 */
class SubmitOrderSuccessConsumer(private val retrofitStatus: PayOrderStatus) :
    Consumer<ResponseResult<PayOrderBean>> {
    @Throws(Exception::class)
    override fun accept(resultBean: ResponseResult<PayOrderBean>) {
        // Status 1 with a null result counts as failure, and without msg it reports nothing.
        if (resultBean.status == 1 && resultBean.result != null) {
            retrofitStatus.onSuccessOrderStatus(resultBean.result!!)
        } else {
            if (resultBean.msg != null) {
                retrofitStatus.onErrorStatus(resultBean.msg)
            }
        }

    }

}
