/*
 * Sends the UserInfoBean in a ResponseResult, plus the url taken at construction, to
 * RetrofitStatus.onSuccessStatus when status is 1 and result is set; otherwise it sends msg to
 * onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.UserInfoBean

import io.reactivex.functions.Consumer

class UserInfoSuccessConsumer(val retrofitStatus: RetrofitStatus<UserInfoBean>,val url:String) : Consumer<ResponseResult<UserInfoBean>> {

    override fun accept(result: ResponseResult<UserInfoBean>) {
        if (result.status == 1 &&  result.result != null) {
            //成功
            retrofitStatus!!.onSuccessStatus(result.result!!,url)
        } else {
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
