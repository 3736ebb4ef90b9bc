/*
 * Passes the ClassCourseBean list to onSuccessStatus when status is 1 and result is non-null. An
 * empty list still counts as success because only null is rejected.
 */
package com.online.course.network

import com.online.course.bean.ClassCourseBean

import io.reactivex.functions.Consumer

class ClassCourseListSuccessConsumer(private val retrofitStatus: RetrofitStatus<List<ClassCourseBean>>) :
    Consumer<ResponseResult<List<ClassCourseBean>>> {

    override fun accept(result: ResponseResult<List<ClassCourseBean>>) {
        if (result.status == 1 && result.result != null) {
            // The server msg is dropped here; an empty string is always passed as the message.
            retrofitStatus.onSuccessStatus(result.result!!,"")
        } else {
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
