/*
 * Forwards a throwable's message to CourseListStatus.onErrorStatus. Nothing happens when the
 * message is null.
 */
package com.online.course.network

import com.online.course.network.status.CourseListStatus

import io.reactivex.functions.Consumer

class CourseListErrorConsumer(private val retrofitStatus: CourseListStatus) :
    Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.message?.let {
            retrofitStatus.onErrorStatus(it)
        }
    }
}
