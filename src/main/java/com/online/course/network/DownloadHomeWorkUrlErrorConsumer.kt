/*
 * Forwards a throwable's message to UpdateHomeWorkStatus.onErrorStatus. It is skipped when the
 * message is null.
 */
package com.online.course.network

import com.online.course.network.status.UpdateHomeWorkStatus

import io.reactivex.functions.Consumer

class DownloadHomeWorkUrlErrorConsumer(private val retrofitStatus: UpdateHomeWorkStatus) :
    Consumer<Throwable> {

    override fun accept(e: Throwable) {

        e.message?.let {
            retrofitStatus.onErrorStatus(it)
        }
    }
}
