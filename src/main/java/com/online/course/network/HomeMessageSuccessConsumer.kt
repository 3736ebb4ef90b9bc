/*
 * Sends the HomeMessageBean to HomeMessageStatus.getHomeMessageData when status is 1 and result is
 * non-null. Any other response reports a non-null msg as an error.
 */
package com.online.course.network

import com.online.course.bean.HomeMessageBean
import com.online.course.network.status.HomeMessageStatus

import io.reactivex.functions.Consumer

class HomeMessageSuccessConsumer(private val retrofitStatus: HomeMessageStatus) :
    Consumer<ResponseResult<HomeMessageBean>> {

    override fun accept(result: ResponseResult<HomeMessageBean>) {
        if (result.status == 1 && result.result != null) {
            retrofitStatus.getHomeMessageData(result.result!!)
        } else {
            // With a null msg, a failed response is dropped without any callback.
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
