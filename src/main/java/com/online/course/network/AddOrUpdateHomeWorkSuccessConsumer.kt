/*
 * Routes a ResponseResult to UpdateHomeWorkStatus. Success needs both status 1 and a non-null
 * result, and only the msg text is passed on, never the result itself.
 */
package com.online.course.network

import com.online.course.network.status.UpdateHomeWorkStatus

import io.reactivex.functions.Consumer

class AddOrUpdateHomeWorkSuccessConsumer(private val retrofitStatus: UpdateHomeWorkStatus) : Consumer<ResponseResult<Any>> {

    override fun accept(result: ResponseResult<Any>) {  //返回接收的数据
        if (result.status == 1 && result.result != null) {
            // A null msg becomes an empty string, so success is still reported without text.
            retrofitStatus.onSumbitSuccessStatus(result.msg ?: "")
        } else {
            // A failed response with a null msg triggers no callback.
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
