/*
 * Forwards a throwable's message to HistoryCourseStatus.onErrorStatus. No call is made when the
 * message is null.
 */
package com.online.course.network

import com.online.course.network.status.HistoryCourseStatus

import io.reactivex.functions.Consumer

class HistoryCourseErrorConsumer(private val retrofitStatus: HistoryCourseStatus) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.message?.let {
            retrofitStatus.onErrorStatus(it)
        }
    }
}
