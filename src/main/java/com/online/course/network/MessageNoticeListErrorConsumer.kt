/*
 * Sends the message of an RxJava error to MessageStatus.onErrorStatus; if the Throwable has no
 * message, accept returns without calling anything.
 */
package com.online.course.network

import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageNoticeListErrorConsumer(retrofitStatus: MessageStatus) : Consumer<Throwable> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(e: Throwable) {
        if (e.message != null) {
            retrofitStatus!!.onErrorStatus(e.message!!)
        }
    }

}
