package com.online.course.activity.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.online.course.R
import com.online.course.base.BaseActivity
import com.online.course.bean.MessageBean
import com.online.course.bean.MessageInfoBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.MessageStatus
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity(), View.OnClickListener, MessageStatus {
    override fun initResId(): Int {
        return R.layout.activity_message
    }

    override fun initView(savedInstanceState: Bundle?) {
        announcement_layout.setOnClickListener(this)
        system_notification_layout.setOnClickListener(this)
        renewal_message_layout.setOnClickListener(this)
    }

    override fun initData() {
        topTitle(getString(R.string.message_center))
        htw_right_tv.visibility = View.VISIBLE
        htw_right_tv.text = getString(R.string.all_read)
        htw_right_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The loading view started here is closed by onSuccessMessageAllRead or replaced
                // by the error view.
                showLoading()
                setAllMessageRead()
            }
        })
        getMessageData()
    }

    private fun getMessageData() {
        val netRequest = NetRequest(mContext!!)
        netRequest.netHashMap = NetHashMap.getInstance()
        // No loading view is shown for this summary request, so a refresh after "all read" does
        // not block the screen.
        ApiWork.getAppMessageApi(netRequest, this)
    }

    override fun onSuccessClassificationData(data: MessageBean) {
        announcement_content_tv.text = data.notice?.info?.title
        // The badge is hidden only when the notice exists with a zero count; a missing notice
        // leaves it visible, showing "null".
        if (data.notice != null && data.notice!!.count == 0) {
            announcement_num_tv.visibility = View.GONE
        } else {
            announcement_num_tv.visibility = View.VISIBLE
            announcement_num_tv.text = data.notice?.count.toString()
        }
        announcement_time_tv.text = data.notice?.info?.create_time_text
        system_notification_content_tv.text = data.system?.info?.title
        // Same rule as the notice badge: only a present system entry with a count of 0 hides it.
        if (data.system != null && data.system!!.count == 0) {
            system_notification_num_tv.visibility = View.GONE
        } else {
            system_notification_num_tv.visibility = View.VISIBLE
            system_notification_num_tv.text = data.system?.count.toString()
        }
        system_notification_time_tv.text = data.system?.info?.create_time_text
        renewal_message_content_tv.text = data.course?.info?.title
        // Same rule for course renewal messages: hidden only on a known count of 0.
        if (data.course != null && data.course!!.count == 0) {
            renewal_message_num_tv.visibility = View.GONE
        } else {
            renewal_message_num_tv.visibility = View.VISIBLE
            renewal_message_num_tv.text = data.course?.count.toString()
        }
        renewal_news_time_tv.text = data.course?.info?.create_time_text
    }

    override fun onSuccessMessageAllRead() {
        hide()
        showSuccess(getString(R.string.all_read))
        // The summary is fetched again after marking everything read so the badges drop to their
        // new counts.
        getMessageData()
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The type numbers 0, 1 and 2 passed on are the categories MessageListActivity
            // receives under "message_type".
            R.id.announcement_layout -> {
                goToMessageList(0)
            }
            R.id.system_notification_layout -> {
                goToMessageList(1)
            }
            R.id.renewal_message_layout -> {
                goToMessageList(2)
            }
        }
    }

    private fun goToMessageList(type: Int) {
        startActivity(Intent(this, MessageListActivity::class.java)
                .putExtra("message_type", type))
    }

    private fun setAllMessageRead() {
        val netRequest = NetRequest(mContext!!)
        netRequest.netHashMap = NetHashMap.getInstance()
        ApiWork.setMessageAllRead(netRequest, this)
    }

    // The list and detail callbacks of MessageStatus are not used by this summary screen.
    override fun onSuccessMessageListData(data: List<MessageInfoBean>) {
    }

    override fun onSuccessMessageNoticeDetails(data: MessageInfoBean) {
    }

    override fun onSuccessMessageSystemDetails(data: MessageInfoBean) {
    }
}
