/*
 * Calls addSuccess with the msg, or an empty string, when status is 1 and result is non-null.
 * Otherwise it forwards a non-null msg as an error.
 */
package com.online.course.network

import com.online.course.network.status.AddStudentStatus

import io.reactivex.functions.Consumer

class AddStudentSuccessConsumer(private val retrofitStatus: AddStudentStatus) : Consumer<ResponseResult<Any>> {

    override fun accept(result: ResponseResult<Any>) {
        if (result.status == 1 && result.result != null) {
            retrofitStatus.addSuccess(result.msg ?: "")
        }else{
            // A failed response without a msg is dropped silently.
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
