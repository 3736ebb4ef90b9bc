/*
 * Routes a ResponseResult of MessageInfoBean items to MessageStatus. The list goes to
 * onSuccessMessageListData when status is 1 and result is set; otherwise msg goes to
 * onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.MessageInfoBean
import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageNoticeListSuccessConsumer(retrofitStatus: MessageStatus) : Consumer<ResponseResult<List<MessageInfoBean>>> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(result: ResponseResult<List<MessageInfoBean>>) {
        if (result.status == 1 &&  result.result != null) {
            //成功
            retrofitStatus!!.onSuccessMessageListData(result.result!!)
        } else {
            // Without a msg, the failure produces no callback.
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
