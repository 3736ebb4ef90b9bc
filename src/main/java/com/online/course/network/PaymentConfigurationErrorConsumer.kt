/*
 * Reports a failed payment-configuration request by forwarding the Throwable's message to
 * PayOrderStatus.
 */
package com.online.course.network

import com.online.course.network.status.PayOrderStatus

import io.reactivex.functions.Consumer

class PaymentConfigurationErrorConsumer(private val retrofitStatus: PayOrderStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // No callback fires when the message is null.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
