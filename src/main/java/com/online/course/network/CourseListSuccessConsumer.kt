/*
 * Hands the CourseListBean to CourseListStatus.courseListData when status is 1 and result is
 * non-null. Otherwise a non-null msg becomes an error callback.
 */
package com.online.course.network

import com.online.course.bean.CourseListBean
import com.online.course.network.status.CourseListStatus

import io.reactivex.functions.Consumer

class CourseListSuccessConsumer(private val retrofitStatus: CourseListStatus) :
    Consumer<ResponseResult<CourseListBean>> {

    override fun accept(result: ResponseResult<CourseListBean>) {
        if (result.status == 1 && result.result != null) {
            retrofitStatus.courseListData(result.result!!)
        } else {
            // If msg is null as well, the failed response produces no callback.
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
