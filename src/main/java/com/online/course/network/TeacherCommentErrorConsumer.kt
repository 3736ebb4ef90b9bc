/*
 * Forwards the message of a failed teacher-comment request to CommentsAndFeedbackStatus.
 */
package com.online.course.network

import com.online.course.network.status.CommentsAndFeedbackStatus

import io.reactivex.functions.Consumer

/**
 * 老师评论错误回调
 */
class TeacherCommentErrorConsumer(private val retrofitStatus: CommentsAndFeedbackStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A throwable without a message is dropped with no callback.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
