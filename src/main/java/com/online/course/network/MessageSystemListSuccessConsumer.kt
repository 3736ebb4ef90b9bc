/*
 * Checks a ResponseResult of MessageInfoBean items. It calls
 * MessageStatus.onSuccessMessageListData with the list when status is 1 and result is present, or
 * onErrorStatus with msg otherwise.
 */
package com.online.course.network

import com.online.course.bean.MessageInfoBean
import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageSystemListSuccessConsumer(retrofitStatus: MessageStatus) : Consumer<ResponseResult<List<MessageInfoBean>>> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(result: ResponseResult<List<MessageInfoBean>>) {
        if (result.status == 1 &&  result.result != null) {
            //成功
            retrofitStatus!!.onSuccessMessageListData(result.result!!)
        } else {
            // Covers other statuses and a null result; with a null msg nothing is called.
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
