/*
 * Forwards the message of a failed logout request to the error callback.
 */
package com.online.course.network

import io.reactivex.functions.Consumer

class LoginOutApiErrorConsumer(private val retrofitStatus: RetrofitStatus<String>) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A null message reports nothing.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }
}
