/*
 * Forwards an error's message to MessageStatus.onErrorStatus. The call is skipped entirely when
 * the throwable carries no message.
 */
package com.online.course.network

import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class AppMessageErrorConsumer(private val retrofitStatus: MessageStatus) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.message?.let {
            retrofitStatus.onErrorStatus(it)
        }
    }
}
