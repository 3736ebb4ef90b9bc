/*
 * Hands a single OrderBean from a ResponseResult to RetrofitStatus.onSuccessStatus, with an empty
 * string as the second argument, when status is 1 and result is set; otherwise msg goes to
 * onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.OrderBean

import io.reactivex.functions.Consumer

class OrderDetailsSuccessConsumer(retrofitStatus: RetrofitStatus<OrderBean>) : Consumer<ResponseResult<OrderBean>> {
    private val retrofitStatus: RetrofitStatus<OrderBean> =retrofitStatus

    override fun accept(result: ResponseResult<OrderBean>) {
        if (result.status == 1 &&  result.result != null) {
            //成功
            retrofitStatus!!.onSuccessStatus(result.result!!,"")
        } else {
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
