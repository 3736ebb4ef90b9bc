/*
 * Forwards the message of a failed course search to the CourseListStatus error callback.
 */
package com.online.course.network

import com.online.course.network.status.CourseListStatus

import io.reactivex.functions.Consumer

/**
 * 搜索课程错误回调
 */
class SearchCourseErrorConsumer(private val retrofitStatus: CourseListStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A null message reports nothing.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
