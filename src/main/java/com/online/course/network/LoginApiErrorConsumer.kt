/*
 * Logs a failed login request and forwards its message to the error callback.
 */
package com.online.course.network

import android.util.Log

import io.reactivex.functions.Consumer

/**
 * 登录提交请求后的错误回调
 */
class LoginApiErrorConsumer(private val retrofitStatus: RetrofitStatus<String>) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A null message is logged as empty text but is not forwarded.
        Log.e("test", throwable.message ?: "")
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
