/*
 * Forwards the message of a failed classroom-info request to CommentsAndFeedbackStatus.
 */
package com.online.course.network

import com.online.course.network.status.CommentsAndFeedbackStatus

import io.reactivex.functions.Consumer


class RoomInfoErrorConsumer(private val retrofitStatus: CommentsAndFeedbackStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // When the throwable has no message, no callback fires.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
