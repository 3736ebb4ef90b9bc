/*
 * Hands the UpdateBean to RetrofitStatus.onSuccessStatus when status is 1 and result is non-null.
 * Otherwise a non-null msg is reported as an error.
 */
package com.online.course.network

import com.online.course.bean.UpdateBean

import io.reactivex.functions.Consumer

class AppUpdateSuccessConsumer(private val retrofitStatus: RetrofitStatus<UpdateBean>) :
    Consumer<ResponseResult<UpdateBean>> {
    override fun accept(result: ResponseResult<UpdateBean>) {
        if (result.status == 1 && result.result != null) {
            // The server msg is not forwarded on success; the message argument is always an empty
            // string.
            retrofitStatus.onSuccessStatus(result.result!!,"")
        } else {
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
