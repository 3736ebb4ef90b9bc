/*
 * Status 1 with a non-null list hands the whole list of strings to onUpdateSuccessStatus;
 * otherwise a non-null msg goes to onErrorStatus, and a null msg reports nothing.
 */
package com.online.course.network

import com.online.course.network.status.UpdateHomeWorkStatus

import io.reactivex.functions.Consumer

/**
 * 上传作业
 */
class UpdatePicResultConsumer(val retrofitStatus: UpdateHomeWorkStatus):Consumer<ResponseResult<ArrayList<String>>>{
    override fun accept(result: ResponseResult<ArrayList<String>>) {
        if (result.status == 1 && result.result != null){
            retrofitStatus.onUpdateSuccessStatus(result.result!!)
        }else{
            result.msg?.let { retrofitStatus.onErrorStatus(it) }
        }
    }
}
