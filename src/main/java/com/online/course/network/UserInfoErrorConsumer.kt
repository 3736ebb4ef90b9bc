/*
 * Forwards a Throwable's message to RetrofitStatus<T>.onErrorStatus for any T, and drops errors
 * that have a null message.
 */
package com.online.course.network

import io.reactivex.functions.Consumer

class UserInfoErrorConsumer<T>(retrofitStatus: RetrofitStatus<T>) : Consumer<Throwable> {

    private val retrofitStatus: RetrofitStatus<T> =retrofitStatus
    override fun accept(e: Throwable) {
        if(e.message!=null)  retrofitStatus!!.onErrorStatus(e.message!!)
    }

}
