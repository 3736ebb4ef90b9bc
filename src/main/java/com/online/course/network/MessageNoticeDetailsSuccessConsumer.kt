/*
 * Unwraps a single MessageInfoBean from a ResponseResult and hands it to
 * MessageStatus.onSuccessMessageNoticeDetails when status is 1; otherwise msg, if present, goes to
 * onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.MessageInfoBean
import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageNoticeDetailsSuccessConsumer(retrofitStatus: MessageStatus) :
    Consumer<ResponseResult<MessageInfoBean>> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(result: ResponseResult<MessageInfoBean>) {
        // A status of 1 with a null result is treated as failure.
        if (result.status == 1 &&  result.result != null) {
            //成功
            retrofitStatus!!.onSuccessMessageNoticeDetails(result.result!!)
        } else {
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
