/*
 * Hands an RxJava error's message to the UpdateHomeWorkStatus callback. A throwable whose message
 * is null produces no callback at all.
 */
package com.online.course.network

import com.online.course.network.status.UpdateHomeWorkStatus

import io.reactivex.functions.Consumer

class AddOrUpdateHomeWorkErrorConsumer(private val retrofitStatus: UpdateHomeWorkStatus) : Consumer<Throwable> {

    override fun accept(e: Throwable) {

        if (e.message != null) {
            retrofitStatus.onErrorStatus(e.message!!)
        }
    }
}
