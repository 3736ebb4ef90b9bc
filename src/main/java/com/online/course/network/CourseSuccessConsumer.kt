/*
 * Delivers the CurriculumBean list plus the server msg, or an empty string, to onSuccessStatus
 * when status is 1 and result is non-null. An empty list is still a success.
 */
package com.online.course.network

import com.online.course.bean.CurriculumBean

import io.reactivex.functions.Consumer

class CourseSuccessConsumer(private val retrofitStatus: RetrofitStatus<List<CurriculumBean>>) :
    Consumer<ResponseResult<List<CurriculumBean>>> {
    override fun accept(result: ResponseResult<List<CurriculumBean>>) {
        if (result.status == 1 && result.result != null) {
            retrofitStatus.onSuccessStatus(result.result!!,result.msg ?: "")
        } else {
            // Failures report msg only when it is non-null.
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
