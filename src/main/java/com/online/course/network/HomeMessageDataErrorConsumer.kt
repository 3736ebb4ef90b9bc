/*
 * Passes an RxJava error's message to HomeMessageStatus.onErrorStatus; when Throwable.message is
 * null the consumer does nothing, so no error reaches the status listener.
 */
package com.online.course.network

import com.online.course.network.status.HomeMessageStatus

import io.reactivex.functions.Consumer

class HomeMessageDataErrorConsumer(retrofitStatus: HomeMessageStatus) : Consumer<Throwable> {

    private val retrofitStatus: HomeMessageStatus =retrofitStatus

    override fun accept(e: Throwable) {
        if (e.message != null) {
            retrofitStatus!!.onErrorStatus(e.message!!)
        }
    }
}
