/*
 * Unwraps a list of OrderBean from a ResponseResult into RetrofitStatus.onSuccessStatus, with an
 * empty string as the second argument; failures send msg to onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.OrderBean

import io.reactivex.functions.Consumer

class MyOrderListSuccessConsumer(retrofitStatus: RetrofitStatus<List<OrderBean>>) : Consumer<ResponseResult<List<OrderBean>>> {
    private val retrofitStatus: RetrofitStatus<List<OrderBean>> =retrofitStatus

    override fun accept(result: ResponseResult<List<OrderBean>>) {
        // Needs status 1 and a result; a failure with a null msg calls nothing.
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
