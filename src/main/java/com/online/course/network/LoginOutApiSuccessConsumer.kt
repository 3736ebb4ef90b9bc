package com.online.course.network

import io.reactivex.functions.Consumer

/**
 * 退出登录请求后的结果回调
 */
class LoginOutApiSuccessConsumer(private val retrofitStatus: RetrofitStatus<String>) :
    Consumer<ResponseResult<Any>> {

    @Throws(Exception::class)
    override fun accept(loginOutResultResult: ResponseResult<Any>) {
        // Success also needs a non-null result, even though only msg is passed on, and a null msg
        // here is passed on as empty text.
        if (loginOutResultResult.status == 1 && loginOutResultResult.result != null) {
            // The second argument is empty because a logout has no url to report.
            retrofitStatus.onSuccessStatus(loginOutResultResult.msg ?: "", "")
        } else {
            if (loginOutResultResult.msg != null) {
                retrofitStatus.onErrorStatus(loginOutResultResult.msg)
            }
        }
    }
}
