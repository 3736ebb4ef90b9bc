/*
 * Hands the message of a failed RxJava stream to MessageStatus.onErrorStatus; errors whose message
 * is null are dropped without any callback.
 */
package com.online.course.network

import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageSystemListErrorConsumer(retrofitStatus: MessageStatus) : Consumer<Throwable> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(e: Throwable) {
        if (e.message != null) {
            retrofitStatus!!.onErrorStatus(e.message!!)
        }
    }

}
