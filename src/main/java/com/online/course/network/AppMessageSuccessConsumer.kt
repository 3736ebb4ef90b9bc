/*
 * Delivers the MessageBean to onSuccessClassificationData only when status equals 1 and result is
 * present. Any other response reports its msg as an error, or reports nothing if msg is null.
 */
package com.online.course.network

import com.online.course.bean.MessageBean
import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class AppMessageSuccessConsumer(private val retrofitStatus: MessageStatus) :
    Consumer<ResponseResult<MessageBean>> {

    override fun accept(result: ResponseResult<MessageBean>) {
        if (result.status == 1 && result.result != null) {
            retrofitStatus.onSuccessClassificationData(result.result!!)
        } else {
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
