/*
 * Generic over T; sends a Throwable's non-null message to RetrofitStatus.onErrorStatus and ignores
 * errors without a message.
 */
package com.online.course.network

import io.reactivex.functions.Consumer

class MyOrderListErrorConsumer<T>(retrofitStatus: RetrofitStatus<T>) : Consumer<Throwable> {

    private val retrofitStatus: RetrofitStatus<T> =retrofitStatus

    override fun accept(e: Throwable) {
        if(e.message!=null)  retrofitStatus!!.onErrorStatus(e.message!!)
    }

}
