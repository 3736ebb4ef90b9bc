/*
 * Forwards a throwable's message to CourseDetailsStatus.onErrorStatus. A null message produces no
 * call.
 */
package com.online.course.network

import com.online.course.network.status.CourseDetailsStatus

import io.reactivex.functions.Consumer

class CourseDetailsErrorConsumer(private val retrofitStatus: CourseDetailsStatus) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.message?.let {
            retrofitStatus.onErrorStatus(it)
        }
    }
}
