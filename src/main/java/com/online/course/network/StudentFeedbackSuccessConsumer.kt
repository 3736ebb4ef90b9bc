/*
 * Calls onFeedbackSuccessStatus after a successful feedback submission; otherwise it forwards the
 * server message.
 */
package com.online.course.network

import com.online.course.network.status.CommentsAndFeedbackStatus

import io.reactivex.functions.Consumer

/**
 * 学生反馈提交后的结果回调
 */


class StudentFeedbackSuccessConsumer(private val retrofitStatus: CommentsAndFeedbackStatus) :
    Consumer<ResponseResult<Any>> {
    @Throws(Exception::class)
    override fun accept(resultBean: ResponseResult<Any>) {
        // Only status 1 with a non-null result is success, and a failed response without msg
        // reports nothing.
        if (resultBean.status == 1 && resultBean.result != null) {
            retrofitStatus.onFeedbackSuccessStatus()
        } else {
            if (resultBean.msg != null) {
                retrofitStatus.onErrorStatus(resultBean.msg)
            }
        }

    }

}
