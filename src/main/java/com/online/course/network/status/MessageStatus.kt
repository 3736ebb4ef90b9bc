/*
 * Each message request has its own success callback, so notice and system details, though both
 * MessageInfoBean, arrive apart; marking all read returns no data, and every failure shares
 * onErrorStatus.
 */
package com.online.course.network.status

import com.online.course.bean.MessageBean
import com.online.course.bean.MessageInfoBean

/**
 * Replies of the message box: unread counts per kind, lists, details and marking all read.
 */
interface MessageStatus {
    fun onSuccessClassificationData(data: MessageBean)
    fun onSuccessMessageListData(data: List<MessageInfoBean>)
    fun onSuccessMessageNoticeDetails(data: MessageInfoBean)
    fun onSuccessMessageSystemDetails(data: MessageInfoBean)
    fun onSuccessMessageAllRead()
    fun onErrorStatus(msg: String)
}
