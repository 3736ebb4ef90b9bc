/*
 * Shows a paged list of messages of one kind, chosen by the "message_type" intent extra (0, 1 or
 * 2), which picks both the title and the list API. initData loads page 1. Pull-to-refresh resets
 * mPage to 1, load-more raises it, and both call getMessageData, whose reply comes back to
 * onSuccessMessageListData or onErrorStatus through the MessageStatus callbacks. mPage is the
 * shared state: it tells the success callback whether to replace or append, and it lets the error
 * callback undo a failed load-more. Item clicks open a detail screen or a course screen and pass
 * the same message type along.
 */
package com.online.course.activity.message

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.online.course.R
import com.online.course.activity.education.CourseInformationActivity
import com.online.course.adapter.MessageAdapter
import com.online.course.base.BaseActivity
import com.online.course.bean.MessageBean
import com.online.course.bean.MessageInfoBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.MessageStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_message_list.*

/*
    消息
 */
class MessageListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, MessageStatus,
    MessageAdapter.OnItemClickListener {

    private var mAdapter: MessageAdapter? = null
    // Message kind from the intent; a value other than 0, 1 or 2 leaves the default title, and
    // getMessageData then sends no request.
    private var messageType = 0
    // Page number sent as "p"; it starts at 1 and is changed before each request so the callbacks
    // can tell which page was asked for.
    private var mPage = 1
    var mData: MutableList<MessageInfoBean>? = null

    override fun initData() {
        messageType = intent.getIntExtra("message_type", 0)
        when (messageType) {
            0 -> topTitle(getString(R.string.announcement))              //通知
            1 -> topTitle(getString(R.string.system_notification))       //系统
            2 -> topTitle(getString(R.string.renewal_message))          //续费
        }
        // The loading view is cleared by hide() when onSuccessMessageListData runs.
        showLoading()
        getMessageData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        messageRv.layoutManager = LinearLayoutManager(this)
        mAdapter = MessageAdapter(this, this)
        messageRv.adapter = mAdapter

        smartRefreshLayout?.setOnRefreshListener(this)
        smartRefreshLayout?.setOnLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getMessageData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPage++
        getMessageData()
    }

    /*  消息列表  */
    override fun onSuccessMessageListData(data: List<MessageInfoBean>) {
        hide()
        // Page 1 means a first load or a pull to refresh, so the list is replaced. Later pages
        // append to mData, creating it if the first page never loaded.
        if (mPage == 1) {
            smartRefreshLayout?.finishRefresh()
            mData = data.toMutableList()
        } else {
            smartRefreshLayout?.finishLoadMore()
            mData = (mData ?: mutableListOf()).apply { addAll(data) }
        }
        // The adapter is given the whole accumulated list each time, together with messageType.
        mAdapter!!.setData(mData!!, messageType)
    }

    override fun onSuccessClassificationData(data: MessageBean) {

    }

    override fun onSuccessMessageNoticeDetails(data: MessageInfoBean) {

    }

    override fun onSuccessMessageSystemDetails(data: MessageInfoBean) {

    }

    override fun onSuccessMessageAllRead() {

    }

    override fun onErrorStatus(msg: String) {
        // Both are finished because the failed request may have come from either gesture.
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
        // Undoes the increment from onLoadMore so the next load-more retries the same page: if
        // page 3 fails, mPage drops back to 2, and the next pull asks for 3 again.
        if (mPage > 1) {
            mPage--
        }
        showError(msg)
    }

    private fun getMessageData() {
        val request = NetRequest(mContext!!)

        // Only the page is sent as a parameter; the message kind is expressed by which API is
        // called below.
        val netHashMap = NetHashMap.getInstance()!!
        netHashMap.addParam("p", mPage)
        request.netHashMap = netHashMap
        when (messageType) {
            0 -> ApiWork.getMessageNoticeListApi(request, this)
            1 -> ApiWork.getMessageSystemListApi(request, this)
            2 -> ApiWork.getMessageCourseListApi(request, this)
        }
    }

    // 跳转到消息详情
    override fun detailsJoinClick(data: MessageInfoBean) {
        val intent = Intent(this, MessageDetailsActivity::class.java)
        intent.putExtra("message_id", data.message_id)
        intent.putExtra("message_type", messageType)
        startActivity(intent)
    }

    // 课程跳转
    override fun courseJoinClick(data: MessageInfoBean) {
        val intent = Intent(this, CourseInformationActivity::class.java)
        val directionUrl = data.direction_url
        // For type 0 the course id is direction_url parsed as an Int. Otherwise type 1 uses
        // course_id and type 2 uses pid_course_id. A type-0 message with an empty direction_url
        // reaches the when with no branch for 0, so no course_id extra is added.
        if (messageType == 0 && directionUrl != null && !TextUtils.isEmpty(directionUrl)) {
            intent.putExtra("course_id", directionUrl.toInt())
        } else {
            when (messageType) {
                1 -> intent.putExtra("course_id", data.course_id)
                2 -> intent.putExtra("course_id", data.pid_course_id)
            }
        }
        startActivity(intent)
    }

    // web 跳转
    override fun webJoinClick(data: MessageInfoBean) {


    }


    override fun initResId(): Int {
        return R.layout.activity_message_list
    }

}
