/*
 * Forwards the message of a failed mark-all-as-read request to MessageStatus.
 */
package com.online.course.network

import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

/**
 * 设置全部通知为已读后的错误回调
 */
class SetMessageAllReadErrorConsumer(private val retrofitStatus: MessageStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A null message leaves the callback uncalled.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
