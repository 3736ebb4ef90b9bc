/*
 * When status is 1 and result is non-null, reports success with the server msg as the String data
 * and an empty message. The result body is checked for null but never read.
 */
package com.online.course.network

import io.reactivex.functions.Consumer

class CourseWareSuccessConsumer(private val retrofitStatus: RetrofitStatus<String>) : Consumer<ResponseResult<Any>> {
    override fun accept(result: ResponseResult<Any>) {
        if (result.status == 1&&result.result!=null) {
            retrofitStatus.onSuccessStatus(result.msg ?: "","")
        } else {
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
