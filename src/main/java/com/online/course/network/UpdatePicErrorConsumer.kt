/*
 * Forwards an Rx error's message to onErrorStatus; a Throwable whose message is null is reported
 * nowhere.
 */
package com.online.course.network

import com.online.course.network.status.UpdateHomeWorkStatus

import io.reactivex.functions.Consumer

class UpdatePicErrorConsumer(val retrofitStatus: UpdateHomeWorkStatus):Consumer<Throwable>{
    override fun accept(e: Throwable) {
        e.message?.let { retrofitStatus.onErrorStatus(it) }
    }
}
