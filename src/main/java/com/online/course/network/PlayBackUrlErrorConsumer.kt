/*
 * Passes an RxJava error's message to HistoryCourseStatus.onErrorStatus; when the Throwable's
 * message is null, accept returns without reporting anything.
 */
package com.online.course.network

import com.online.course.network.status.HistoryCourseStatus

import io.reactivex.functions.Consumer

class PlayBackUrlErrorConsumer(retrofitStatus: HistoryCourseStatus) : Consumer<Throwable> {

    private val retrofitStatus: HistoryCourseStatus = retrofitStatus

    override fun accept(e: Throwable) {
        if (e.message != null) {
            retrofitStatus!!.onErrorStatus(e.message!!)
        }
    }

}
