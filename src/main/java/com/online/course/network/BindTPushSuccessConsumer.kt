/*
 * Signals onSuccessBindTPushDevice with no payload when status is 1 and result is non-null. The
 * result's content is never read, and failures report msg only if it is present.
 */
package com.online.course.network

import com.online.course.network.status.TPushStatus

import io.reactivex.functions.Consumer

class BindTPushSuccessConsumer(private val retrofitStatus: TPushStatus) :
    Consumer<ResponseResult<Any>> {
    override fun accept(result: ResponseResult<Any>) {
        if (result.status == 1 && result.result != null) {
            retrofitStatus.onSuccessBindTPushDevice()
        } else {
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
