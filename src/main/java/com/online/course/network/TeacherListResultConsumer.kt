/*
 * Status 1 with a non-null list calls onSuccessStatus with an empty url; any other case passes
 * msg, if there is one, to onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.TeacherBean

import io.reactivex.functions.Consumer

class TeacherListResultConsumer(val retrofitStatus: RetrofitStatus<List<TeacherBean>>):Consumer<ResponseResult<List<TeacherBean>>>{
    override fun accept(result: ResponseResult<List<TeacherBean>>) {
        if (result.status == 1 && result.result != null){
            retrofitStatus.onSuccessStatus(result.result!!, "")
        }else{
            result.msg?.let { retrofitStatus.onErrorStatus(it) }
        }
    }
}
