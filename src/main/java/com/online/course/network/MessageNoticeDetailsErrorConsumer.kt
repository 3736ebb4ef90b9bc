/*
 * Converts a stream error into MessageStatus.onErrorStatus with the Throwable's message; nothing
 * is called when that message is null.
 */
package com.online.course.network

import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageNoticeDetailsErrorConsumer(retrofitStatus: MessageStatus) : Consumer<Throwable> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(e: Throwable) {
        if (e.message != null) {
            retrofitStatus!!.onErrorStatus(e.message!!)
        }
    }

}
