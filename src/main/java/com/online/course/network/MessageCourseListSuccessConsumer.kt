/*
 * Sends the MessageInfoBean list from a ResponseResult to MessageStatus.onSuccessMessageListData
 * when status equals 1 and result is non-null, and otherwise reports msg through onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.MessageInfoBean
import com.online.course.network.status.MessageStatus

import io.reactivex.functions.Consumer

class MessageCourseListSuccessConsumer(retrofitStatus: MessageStatus) : Consumer<ResponseResult<List<MessageInfoBean>>> {

    private val retrofitStatus: MessageStatus =retrofitStatus

    override fun accept(result: ResponseResult<List<MessageInfoBean>>) {
        if (result.status == 1 &&  result.result != null) {
            //成功
            retrofitStatus!!.onSuccessMessageListData(result.result!!)
        } else {
            // Reached for any other status or a null result; a null msg ends here silently.
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
