/*
 * Passes a single MessageInfoBean to MessageStatus.onSuccessMessageNoticeDetails when status is 1
 * and result is non-null; this is the same callback used for notice details. Otherwise msg goes to
 * onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.MessageInfoBean
import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageSystemDetailsSuccessConsumer(retrofitStatus: MessageStatus) : Consumer<ResponseResult<MessageInfoBean>> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(result: ResponseResult<MessageInfoBean>) {
        if (result.status == 1 &&  result.result != null) {
            //成功
            retrofitStatus!!.onSuccessMessageNoticeDetails(result.result!!)
        } else {
            // A null msg leaves the failure unreported.
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
