/*
 * Status 1 with a non-null list passes its first string to updateSuccess; otherwise a non-null msg
 * goes to onErrorStatus.
 */
package com.online.course.network

import com.online.course.network.status.AddStudentStatus

import io.reactivex.functions.Consumer

/**
 * 更新头像
 */
class UpdateHeadResultConsumer(val retrofitStatus: AddStudentStatus):Consumer<ResponseResult<ArrayList<String>>>{
    override fun accept(result: ResponseResult<ArrayList<String>>) {
        if (result.status == 1 && result.result != null){
            // An empty list throws IndexOutOfBoundsException here.
            retrofitStatus.updateSuccess(result.result!![0])
        }else{
            result.msg?.let { retrofitStatus.onErrorStatus(it) }
        }
    }
}
