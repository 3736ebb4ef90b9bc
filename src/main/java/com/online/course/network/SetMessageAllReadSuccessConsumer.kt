/*
 * Signals onSuccessMessageAllRead when marking all notices read succeeds; otherwise it forwards
 * the server message.
 */
package com.online.course.network

import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

/**
 * 设置全部通知为已读后的结果回调
 */
class SetMessageAllReadSuccessConsumer(private val retrofitStatus: MessageStatus) :
    Consumer<ResponseResult<Any>> {
    @Throws(Exception::class)
    override fun accept(messageResult: ResponseResult<Any>) {
        // The result's content is unused, yet a null result still counts as failure.
        if (messageResult.status == 1 && messageResult.result != null) {
            retrofitStatus.onSuccessMessageAllRead()
        } else {
            if (messageResult.msg != null) {
                retrofitStatus.onErrorStatus(messageResult.msg)
            }
        }

    }

}
