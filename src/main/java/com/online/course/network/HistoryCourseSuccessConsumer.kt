/*
 * Delivers the CourseBean list to HistoryCourseStatus.onSuccessStatus when status is 1 and result
 * is non-null. Otherwise a non-null msg is reported as an error.
 */
package com.online.course.network

import com.online.course.bean.CourseBean
import com.online.course.network.status.HistoryCourseStatus

import io.reactivex.functions.Consumer

class HistoryCourseSuccessConsumer(private val retrofitStatus: HistoryCourseStatus) :
    Consumer<ResponseResult<List<CourseBean>>> {
    override fun accept(result: ResponseResult<List<CourseBean>>) {
        if (result.status == 1 && result.result != null) {
            // toMutableList builds a new list, so the receiver can add or remove items without
            // altering the parsed response's list.
            retrofitStatus.onSuccessStatus(result.result!!.toMutableList())
        } else {
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
