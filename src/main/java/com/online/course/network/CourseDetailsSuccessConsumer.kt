/*
 * Sends the CourseDetailsBean to onCourseDetailsStatus only when status is 1 and result is
 * non-null. The msg is not passed along on success.
 */
package com.online.course.network

import com.online.course.bean.CourseDetailsBean
import com.online.course.network.status.CourseDetailsStatus

import io.reactivex.functions.Consumer

class CourseDetailsSuccessConsumer(private val retrofitStatus: CourseDetailsStatus) :
    Consumer<ResponseResult<CourseDetailsBean>> {
    override fun accept(result: ResponseResult<CourseDetailsBean>) {
        if (result.status == 1 && result.result != null) {
            retrofitStatus.onCourseDetailsStatus(result.result!!)
        } else {
            // Both a non-1 status and a null result end here, and a null msg makes the failure
            // silent.
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
