/*
 * Passes a throwable's message to AddStudentStatus.onErrorStatus. When the message is null,
 * nothing is reported.
 */
package com.online.course.network

import com.online.course.network.status.AddStudentStatus

import io.reactivex.functions.Consumer

class AddStudentErrorConsumer(private val retrofitStatus: AddStudentStatus) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        if (e.message != null) {
            retrofitStatus.onErrorStatus(e.message!!)
        }
    }
}
