/*
 * Forwards the message of a failed teacher search to the RetrofitStatus error callback.
 */
package com.online.course.network

import com.online.course.bean.TeacherBean
import io.reactivex.functions.Consumer

/**
 * 搜索老师错误回调
 */
class SearchTeacherErrorConsumer(private val retrofitStatus: RetrofitStatus<List<TeacherBean>>) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A throwable without a message is dropped without a callback.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
