/*
 * Each homework step has its own success callback; only the upload returns a list, with one url
 * per uploaded picture.
 */
package com.online.course.network.status

/**
 * Replies of the homework steps: pictures uploaded (their urls), homework submitted, and the
 * address of the teacher's homework file.
 */
interface UpdateHomeWorkStatus {
    fun onUpdateSuccessStatus(listData: List<String>)
    fun onSumbitSuccessStatus(msg: String)
    fun onGetDownloadUrl(url: String)
    fun onErrorStatus(msg: String)
}
