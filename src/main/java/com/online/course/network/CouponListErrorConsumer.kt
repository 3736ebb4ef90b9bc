/*
 * Generic error sink that forwards a throwable's non-null message to any RetrofitStatus.
 */
package com.online.course.network

import io.reactivex.functions.Consumer

class CouponListErrorConsumer<T>(private val retrofitStatus: RetrofitStatus<T>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.message?.let {
            retrofitStatus.onErrorStatus(it)
        }
    }
}
