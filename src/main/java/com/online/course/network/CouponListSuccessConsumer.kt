/*
 * Delivers the CouponBean list together with the server msg when status is 1 and result is
 * non-null. A null msg becomes an empty string, and failures report msg when present.
 */
package com.online.course.network

import com.online.course.bean.CouponBean

import io.reactivex.functions.Consumer

class CouponListSuccessConsumer(private val retrofitStatus: RetrofitStatus<List<CouponBean>>) :
    Consumer<ResponseResult<List<CouponBean>>> {
    override fun accept(result: ResponseResult<List<CouponBean>>) {
        if (result.status == 1 && result.result != null) {
            retrofitStatus.onSuccessStatus(result.result!!,result.msg ?: "")
        } else {
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
