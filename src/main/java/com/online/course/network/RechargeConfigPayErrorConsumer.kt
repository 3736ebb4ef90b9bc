/*
 * Forwards the message of a failed recharge order request to PayOrderStatus.
 */
package com.online.course.network

import com.online.course.network.status.PayOrderStatus

import io.reactivex.functions.Consumer

class RechargeConfigPayErrorConsumer(private val retrofitStatus: PayOrderStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A null message is dropped without any callback.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
