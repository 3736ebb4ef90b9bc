/*
 * Forwards the message of a failed registration request to the error callback.
 */
package com.online.course.network

import io.reactivex.functions.Consumer

/**
 * 注册提交请求后的错误回调
 */
class RegisterApiErrorConsumer(private val retrofitStatus: RetrofitStatus<String>) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A null message reports nothing.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
