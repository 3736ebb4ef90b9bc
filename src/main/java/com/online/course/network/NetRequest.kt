/*
 * Holds per-call options (loading flag, body, timestamp, token, uid, event and file fields) plus a
 * NetHashMap of its own; RetrofitUtils.getRetrofit takes one when building a client.
 */
package com.online.course.network

import android.content.Context

import java.io.File

/**
 * request参数
 */
class NetRequest(var context: Context) {

    //是否加载对话框
    var isLoading: Boolean = false
    //请求包体
    var body:String = ""
    //时间戳
    var timestamp: String? = null
    //是否设置token
    var isToken: Boolean = false
    //token参数
    var token: String? = null
    //netHashMap参数
    var netHashMap: NetHashMap = NetHashMap()
    //用户唯一标识
    var uid:String? = null
    /**
     * 事件
     */
    var event:String? = null
    /**
     * file
     */
    var file:File? = null
    /**
     * fileType
     */
    var fileType:String? = null

    var files:List<File>? = null
    override fun toString(): String {
        // Text for logging; files and context are not included.
        return "NetRequest{, loading=$isLoading, body='$body', timestamp='$timestamp', isToken=$isToken, token='$token', netHashMap=$netHashMap, uid='$uid', event='$event', file=$file, fileType='$fileType'}"
    }

}
