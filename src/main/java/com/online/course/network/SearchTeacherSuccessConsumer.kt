/*
 * Reports a successful teacher search's list through onSuccessStatus, or the server message on
 * failure.
 */
package com.online.course.network

import com.online.course.bean.TeacherBean

import io.reactivex.functions.Consumer

/**
 * 搜索老师请求结果回调
 */
class SearchTeacherSuccessConsumer(private val retrofitStatus: RetrofitStatus<List<TeacherBean>>) :
    Consumer<ResponseResult<List<TeacherBean>>> {
    @Throws(Exception::class)
    override fun accept(searchTeacherResult: ResponseResult<List<TeacherBean>>) {
        // Success needs status 1 and a non-null result; an empty list still succeeds.
        if (searchTeacherResult.status == 1 && searchTeacherResult.result != null) {
            // The second argument is always empty text here.
            retrofitStatus.onSuccessStatus(searchTeacherResult.result!!, "")
        } else {
            if (searchTeacherResult.msg != null) {
                retrofitStatus.onErrorStatus(searchTeacherResult.msg)
            }
        }
    }

}
