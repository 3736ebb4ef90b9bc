/*
 * Streams a download response to a file, calling the listener in the order start, progress, then
 * finish or fail.
 */
package com.online.course.download

import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object DownloadUtils {

    /**
     * Writes the body of a download to the file at path, reporting start, progress (percent, when
     * the length is known), and then the finished path or the failure.
     */
    fun writeResponseToDisk(path: String, response: Response<ResponseBody>, downloadListener: DownloadListener) {
        val body = response.body()
        // An unsuccessful HTTP code or a null body reports the code and returns before
        // onDownloadStart, so onFail can arrive without a start.
        if (!response.isSuccessful || body == null) {
            downloadListener.onFail("HTTP " + response.code())
            return
        }
        downloadListener.onDownloadStart()
        try {
            val file = File(path)
            file.parentFile?.mkdirs()
            val total = body.contentLength()
            var written = 0L
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8192)
                    var read = input.read(buffer)
                    while (read != -1) {
                        output.write(buffer, 0, read)
                        written += read
                        // contentLength is -1 when unknown, so no progress is reported then; with
                        // 4,000,000 total bytes and 1,000,000 written, progress is 25. It is
                        // reported after every read, so the same percentage can repeat.
                        if (total > 0) {
                            downloadListener.onProgress((written * 100 / total).toInt())
                        }
                        read = input.read(buffer)
                    }
                }
            }
            downloadListener.onFinish(path)
        } catch (e: IOException) {
            // Any read or write error reports its text; the partly written file stays at path.
            downloadListener.onFail(e.toString())
        }
    }
}
