/*
 * Checks a classroom-info response only for failure, so a successful response fires no callback.
 */
package com.online.course.network

import com.online.course.bean.RoomInfoBean
import com.online.course.network.status.CommentsAndFeedbackStatus

import io.reactivex.functions.Consumer

/**
 * 在线教室信息，只处理失败的结果
 */

class RoomInfoResultConsumer(private val retrofitStatus: CommentsAndFeedbackStatus) :
    Consumer<ResponseResult<RoomInfoBean>> {
    @Throws(Exception::class)
    override fun accept(resultBean: ResponseResult<RoomInfoBean>) {
        // Status 1 with a null result also counts as failure; msg is forwarded only when it is
        // non-null.
        if (resultBean.status != 1 || resultBean.result == null) {
            if (resultBean.msg != null) {
                retrofitStatus.onErrorStatus(resultBean.msg)
            }
        }

    }

}
