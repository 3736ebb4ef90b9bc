package com.online.course.network

/**
 * The envelope of every reply: status 1 is success; otherwise msg says what went wrong.
 */
class ResponseResult<T>(val status: Int = 0, val msg: String? = null, val result: T? = null)
