/*
 * Forwards a Throwable to MessageStatus.onErrorStatus by its message, and does nothing for a
 * Throwable whose message is null.
 */
package com.online.course.network

import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageSystemDetailsErrorConsumer(retrofitStatus: MessageStatus) : Consumer<Throwable> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(e: Throwable) {
        if (e.message != null) {
            retrofitStatus!!.onErrorStatus(e.message!!)
        }
    }

}
