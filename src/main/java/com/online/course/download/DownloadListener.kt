/*
 * Callbacks for a download's start, integer progress, saved path and failure text.
 */
package com.online.course.download

interface DownloadListener {

    fun onDownloadStart()

    fun onProgress(progress: Int)

    fun onFinish(path: String)

    fun onFail(errorInfo: String)
}
