/*
 * Extracts the token from a successful registration response and reports it with the constructor's
 * url; a failed response reports the server message.
 */
package com.online.course.network

import com.google.gson.Gson

import io.reactivex.functions.Consumer

import org.json.JSONObject

/**
 * 注册提交请求后的结果回调
 */
class RegisterApiSuccessConsumer(private val retrofitStatus: RetrofitStatus<String>, private val url: String) :
    Consumer<ResponseResult<Any>> {

    @Throws(Exception::class)
    override fun accept(registerResultResult: ResponseResult<Any>) {
        if (registerResultResult.status == 1 && registerResultResult.result != null) {
            // A result that isn't a JSON object makes the JSONObject constructor throw.
            val registerReturnBean = Gson().toJson(registerResultResult.result!!)
            val jsonObject = JSONObject(registerReturnBean)
            // A successful response without a token field reports nothing.
            if (jsonObject.has("token")) {
                retrofitStatus.onSuccessStatus(JSONObject(registerReturnBean).getString("token"), url)
            }
        } else {
            if (registerResultResult.msg != null) {
                retrofitStatus.onErrorStatus(registerResultResult.msg)
            }
        }
    }
}
