/*
 * Relays a Throwable to MessageStatus.onErrorStatus as its message text; an exception carrying no
 * message is swallowed and produces no callback.
 */
package com.online.course.network

import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageCourseListErrorConsumer(retrofitStatus: MessageStatus) : Consumer<Throwable> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(e: Throwable) {
        if (e.message != null) {
            retrofitStatus!!.onErrorStatus(e.message!!)
        }
    }

}
