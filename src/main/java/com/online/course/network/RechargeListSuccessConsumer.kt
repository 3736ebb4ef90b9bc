/*
 * Passes the RechargeBean and the server msg to RetrofitStatus.onSuccessStatus when status is 1
 * and result is set; otherwise msg goes to onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.RechargeBean

import io.reactivex.functions.Consumer

class RechargeListSuccessConsumer(retrofitStatus: RetrofitStatus<RechargeBean>) : Consumer<ResponseResult<RechargeBean>> {

    private val retrofitStatus: RetrofitStatus<RechargeBean> =retrofitStatus

    override fun accept(result: ResponseResult<RechargeBean>) {
        // On success a null msg is passed on as an empty string.
        if (result.status == 1 &&  result.result != null) {
            //成功
            retrofitStatus!!.onSuccessStatus(result.result!!,result.msg ?: "")
        } else {
            // A status other than 1, or a null result, gets here; a null msg reports nothing.
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
