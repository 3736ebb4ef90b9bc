/*
 * Passes each raw Retrofit file response, together with the target path and listener, to
 * DownloadUtils.writeResponseToDisk. This class does no I/O itself.
 */
package com.online.course.network

import com.online.course.download.DownloadListener
import com.online.course.download.DownloadUtils

import io.reactivex.functions.Consumer

import okhttp3.ResponseBody

import retrofit2.Response

class DownFileConsumer(private val path: String, private val downloadListener: DownloadListener) : Consumer<Response<ResponseBody>> {
    override fun accept(response: Response<ResponseBody>) {
        DownloadUtils.writeResponseToDisk(path, response, downloadListener)
    }
}
