/*
 * Forwards the message of a failed order submission to PayOrderStatus.
 */
package com.online.course.network

import com.online.course.network.status.PayOrderStatus

import io.reactivex.functions.Consumer

class SubmitOrderErrorConsumer(private val retrofitStatus: PayOrderStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A null message fires no callback.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
