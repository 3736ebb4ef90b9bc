/*
 * Forwards an Rx error's message to onErrorStatus; a Throwable whose message is null is reported
 * nowhere.
 */
package com.online.course.network

import com.online.course.bean.TeacherBean

import io.reactivex.functions.Consumer

class TeacherListErrorConsumer(val retrofitStatus: RetrofitStatus<List<TeacherBean>>):Consumer<Throwable>{
    override fun accept(e: Throwable) {
        e.message?.let { retrofitStatus.onErrorStatus(it) }
    }
}
