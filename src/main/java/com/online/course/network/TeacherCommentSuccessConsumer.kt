/*
 * Delivers a teacher comment. On success it converts the loosely typed star rating into a
 * RoomTeacherScore on the bean itself, then passes the bean to onCommentSuccessStatus; a failure
 * reports the server message.
 */
package com.online.course.network

import com.google.gson.Gson
import com.online.course.bean.TeacherCommentBean
import com.online.course.network.status.CommentsAndFeedbackStatus

import io.reactivex.functions.Consumer

/**
 * 老师评论信息
 */
class TeacherCommentSuccessConsumer(private val retrofitStatus: CommentsAndFeedbackStatus) :
    Consumer<ResponseResult<TeacherCommentBean>> {
    @Throws(Exception::class)
    override fun accept(resultBean: ResponseResult<TeacherCommentBean>) {
        // Success needs status 1 and a non-null result.
        if (resultBean.status == 1 && resultBean.result != null) {
            val commentBean: TeacherCommentBean = resultBean.result!!
            //单独讲老师星级评分数据进行判断处理
            val teacherScoreElement = Gson().toJsonTree(commentBean.room_teacher_score)
            // Only a JSON object is parsed. A rating that arrives as an array, a number or null
            // leaves roomTeacherScore null.
            if (teacherScoreElement.isJsonObject) {
                commentBean.roomTeacherScore = Gson().fromJson(
                    teacherScoreElement,
                    TeacherCommentBean.RoomTeacherScore::class.java
                )
            } else {
                commentBean.roomTeacherScore = null
            }
            retrofitStatus.onCommentSuccessStatus(commentBean)
        } else {
            if (resultBean.msg != null) {
                retrofitStatus.onErrorStatus(resultBean.msg)
            }
        }
    }

}
