/*
 * Callback pair for a request: a parsed result with its url, or an error message.
 */
package com.online.course.network

/**
 * 请求数据返回
 */

interface RetrofitStatus <T>{

    fun onSuccessStatus(any: T, url: String)

    fun onErrorStatus(msg: String)

}
