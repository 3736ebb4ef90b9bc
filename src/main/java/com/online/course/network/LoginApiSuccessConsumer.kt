/*
 * Turns a login response into a token. A successful result is re-serialized with Gson and parsed,
 * and its token is reported with the constructor's url; a failure reports the server message.
 */
package com.online.course.network

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import org.json.JSONObject

/**
 * 登录提交请求后的结果回调
 */
class LoginApiSuccessConsumer(private val retrofitStatus: RetrofitStatus<String>,
                              private val url: String) :
    Consumer<ResponseResult<Any>> {
    @Throws(Exception::class)
    override fun accept(loginResultResult: ResponseResult<Any>) {
        if (loginResultResult.status == 1 && loginResultResult.result != null) {
            // A result that doesn't serialize to a JSON object makes the JSONObject constructor
            // throw.
            var loginReturnBean = Gson().toJson(loginResultResult.result!!)
            val jsonObject = JSONObject(loginReturnBean)
            // A successful response without a token field reports nothing.
            if (jsonObject.has("token")) {
                val token = JSONObject(loginReturnBean).getString("token")
                retrofitStatus.onSuccessStatus(token, url)
            }
        } else {
            if (loginResultResult.msg != null) {
                retrofitStatus.onErrorStatus(loginResultResult.msg)
            }
            return
        }

    }

}
