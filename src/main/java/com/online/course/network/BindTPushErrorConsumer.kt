/*
 * Forwards a throwable's message to TPushStatus.onErrorStatus. A null message means no callback.
 */
package com.online.course.network

import com.online.course.network.status.TPushStatus

import io.reactivex.functions.Consumer

class BindTPushErrorConsumer(private val retrofitStatus: TPushStatus) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.message?.let {
            retrofitStatus.onErrorStatus(it)
        }
    }
}
