/*
 * Callbacks that AddStudentActivity implements; updateSuccess receives the uploaded picture's
 * server path.
 */
package com.online.course.network.status

/**
 * Replies of adding a student and uploading a head picture.
 */
interface AddStudentStatus {
    fun addSuccess(msg: String)
    fun updateSuccess(url: String)
    fun onErrorStatus(msg: String)
}
