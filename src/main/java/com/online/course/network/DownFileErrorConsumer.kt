/*
 * Reports a download error to the listener using a fixed message rather than the throwable's own
 * text.
 */
package com.online.course.network

import com.online.course.download.DownloadListener

import io.reactivex.functions.Consumer

class DownFileErrorConsumer(private val downloadListener: DownloadListener) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // A throwable with a null message triggers no onFail call.
        e.message?.let {
            downloadListener.onFail("网络错误～")
        }

    }
}
