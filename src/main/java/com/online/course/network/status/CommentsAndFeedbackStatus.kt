/*
 * Feedback success carries no data, unlike the comment reply; failures of both requests share
 * onErrorStatus.
 */
package com.online.course.network.status

import com.online.course.bean.TeacherCommentBean

/**
 * Replies of the teacher's comment on a lesson and of the student's feedback on it.
 */
interface CommentsAndFeedbackStatus {
    fun onCommentSuccessStatus(bean: TeacherCommentBean)
    fun onFeedbackSuccessStatus()
    fun onErrorStatus(msg: String)
}
