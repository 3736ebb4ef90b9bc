package com.online.course.activity.message

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.base.BaseActivity
import com.online.course.bean.MessageBean
import com.online.course.bean.MessageInfoBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.MessageStatus
import com.online.course.util.AppUtils
import kotlinx.android.synthetic.main.activity_message_details.*

class MessageDetailsActivity : BaseActivity(), MessageStatus {
    override fun initResId(): Int {
        return R.layout.activity_message_details
    }

    private var messageId = 0
    private var messageType = 0
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        topTitle(getString(R.string.message_content))
        // Both extras default to 0, so a missing type is treated as a notice.
        messageId = intent.getIntExtra("message_id", 0)
        messageType = intent.getIntExtra("message_type", 0)
        getMessageDetails()
    }

    private fun getMessageDetails() {
        val netRequest = NetRequest(mContext!!)
        val netHashMap = NetHashMap.getInstance()!!
        netHashMap.addParam("message_id", messageId)
        netRequest.netHashMap = netHashMap
        showLoading()
        // Type 0 uses the notice detail endpoint; every other type, including 2, uses the system
        // detail endpoint.
        if (messageType == 0) {
            ApiWork.getMessageNoticeDetailsApi(netRequest, this)
        } else {
            ApiWork.getMessageSystemDetailsApi(netRequest, this)
        }
    }

    override fun onSuccessClassificationData(data: MessageBean) {
    }

    override fun onSuccessMessageListData(data: List<MessageInfoBean>) {
    }

    override fun onSuccessMessageNoticeDetails(data: MessageInfoBean) {
        hide()
        setMessageDetailsData(data)
    }

    override fun onSuccessMessageSystemDetails(data: MessageInfoBean) {
        hide()
        setMessageDetailsData(data)
    }

    override fun onSuccessMessageAllRead() {
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    private fun setMessageDetailsData(data: MessageInfoBean?) {
        // A null result leaves all fields unchanged.
        data?.let {
            // The image block is shown only when an image path is present; otherwise the layout is
            // collapsed so no empty placeholder space remains.
            if (!TextUtils.isEmpty(data.image) && data.image != null) {
                Glide.with(mContext!!)
                        .load(AppUtils.getImageUrl(data.image)).centerCrop()
                        .placeholder(R.drawable.banner_bg)
                        .into(message_img_iv)
                message_img_layout.visibility = View.VISIBLE
            } else {
                message_img_layout.visibility = View.GONE
            }
            message_time_tv.text = data.create_time_text
            message_title_tv.text = data.title
            message_content_tv.text = data.content
        }
    }
}
