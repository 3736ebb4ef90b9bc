/*
 * Forwards the message of a failed student-feedback submission to CommentsAndFeedbackStatus.
 */
package com.online.course.network

import com.online.course.network.status.CommentsAndFeedbackStatus

import io.reactivex.functions.Consumer


class StudentFeedbackErrorConsumer(private val retrofitStatus: CommentsAndFeedbackStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // Nothing is reported when the message is null.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
