/*
 * Shows a list of courses either for one teacher or for a search keyword, both taken from the
 * launching intent, inside a refreshable RecyclerView whose header holds the teacher card and an
 * empty-state block. initView builds the adapter chain and the header, then initData reads the
 * intent and getData picks which request to send. The network layer answers through
 * courseListData, searchListData or onErrorStatus. Each answer stops the refresh or load-more
 * indicator, then replaces or extends mListData before handing it to the adapter.
 */
package com.online.course.activity.education

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.headerfooter.songhang.library.SmartRecyclerAdapter
import com.online.course.R
import com.online.course.adapter.CourseListAdapter
import com.online.course.base.BaseActivity
import com.online.course.bean.CourseListBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.CourseListStatus
import com.online.course.util.AppUtils
import com.online.course.view.RoundImageView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_course_list.*

class CourseListActivity : BaseActivity(), CourseListAdapter.OnItemClickListener, CourseListStatus,
    OnRefreshListener {
    // Inner course adapter. It is wrapped by a SmartRecyclerAdapter so the header view can sit
    // above the rows.
    var mCoursesAdapter: CourseListAdapter? = null
    // A teacher id of 0 or below means there is no teacher filter, and getData then falls back to
    // the keyword search.
    var mTeacherId: Int = 0
    var mKey: String? = null
    // Rows currently shown. A page-1 response replaces this list and any later page is appended to
    // it.
    var mListData: MutableList<CourseListBean.CourseBean>? = null
    // Header inflated in initView. getData and both response handlers dereference it with !!, so
    // it must exist before any request is made.
    var headView: View? = null
    // Page number sent as "p". A value of 1 means a fresh load, and any other value means the
    // response is appended.
    var mPage: Int = 1

    override fun initResId(): Int = R.layout.activity_course_list

    override fun initData() {
        topTitle(getString(R.string.curriculum_schedule))
        mTeacherId = intent.getIntExtra("teacher_id", 0)
        mKey = intent.getStringExtra("key")
        getData()
    }

    // Builds the request parameters and chooses the endpoint. The teacher id wins over the
    // keyword. If there is no teacher id and the key is null or empty, no request is sent and no
    // loading indicator is shown.
    private fun getData() {
        val mNetRequest = NetRequest(mContext!!)
        val mNetHashMap = NetHashMap.getInstance()!!
        mNetHashMap.addParam("p", mPage)
        if (mTeacherId > 0) {
            mNetHashMap.addParam("teacher_id", mTeacherId)
            mNetRequest.netHashMap = mNetHashMap
            showLoading()
            ApiWork.courseListApi(mNetRequest, this)
            // The teacher card in the header only makes sense for the teacher list, so it is shown
            // here and hidden for searches.
            headView!!.findViewById<ConstraintLayout>(R.id.headLayout).visibility = View.VISIBLE
        } else {
            if (mKey != null && !TextUtils.isEmpty(mKey)){
                mNetHashMap.addParam("name", mKey!!)
                mNetRequest.netHashMap = mNetHashMap
                showLoading()
                ApiWork.searchCourseApi(mNetRequest, this)
                headView!!.findViewById<ConstraintLayout>(R.id.headLayout).visibility = View.GONE
            }

        }
    }


    // Wires the list. This must run before initData, since getData touches headView.
    override fun initView(savedInstanceState: Bundle?) {
        headView = LayoutInflater.from(mContext).inflate(R.layout.course_list_head, null)
        courseRv?.layoutManager = LinearLayoutManager(mContext)
        mCoursesAdapter = CourseListAdapter(mContext!!, this)
        val mRecyclerAdapter = SmartRecyclerAdapter(mCoursesAdapter!!)
        mRecyclerAdapter.setHeaderView(headView)
        courseRv?.adapter = mRecyclerAdapter
        // Pull-to-refresh calls onRefresh below.
        smartRefreshLayout?.setOnRefreshListener(this)
    }

    override fun itemClick(id: Int) {
        goAction(CourseInformationActivity::class.java, "course_id", id)
    }

    // Resets to page 1 so the handlers replace the list instead of appending.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getData()
    }

    // Handles the teacher course list response. The teacher card is filled only when the reply
    // carries teacher info. Example: page 1 with an empty list shows noDataLayout and gives the
    // adapter an empty list.
    override fun courseListData(data: CourseListBean) {
        hide()
        if (data.teacher != null) {
            Glide.with(this).load(AppUtils.getImageUrl(data.teacher!!.head_pic)).centerCrop()
                .placeholder(R.drawable.default_head).into(headView!!.findViewById<RoundImageView>(R.id.teacherHeadIv))
            headView!!.findViewById<TextView>(R.id.teacherNameTv).text = data.teacher!!.nickname
            headView!!.findViewById<TextView>(R.id.descTv).text = data.teacher!!.exp
        }
        if (mPage == 1) {
            smartRefreshLayout?.finishRefresh()
            mListData = data.list
            if (mListData != null && mListData!!.size > 0) {
                headView!!.findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.GONE
            } else {
                headView!!.findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.VISIBLE
            }
        } else {
            // The append path needs mListData from an earlier page-1 response, otherwise the !!
            // throws.
            smartRefreshLayout?.finishLoadMore()
            mListData!!.addAll(data.list)
        }
        mCoursesAdapter!!.setData(mListData!!)
    }

    // Same page logic as courseListData, but for keyword search results. Search responses carry no
    // teacher info, so the header card is left alone.
    override fun searchListData(data: MutableList<CourseListBean.CourseBean>) {
        hide()
        if (mPage == 1) {
            smartRefreshLayout?.finishRefresh()
            // toMutableList gives the activity its own list, so later appends do not touch the
            // list passed in.
            mListData = data.toMutableList()
            if (mListData != null && mListData!!.size > 0) {
                headView!!.findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.GONE
            } else {
                headView!!.findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.VISIBLE
            }
        } else {
            smartRefreshLayout?.finishLoadMore()
            mListData!!.addAll(data)
        }
        mCoursesAdapter!!.setData(mListData!!)
    }

    // Either a refresh or a load-more may be in progress, so both are finished.
    override fun onErrorStatus(msg: String) {
        showError(msg)
        // 结束刷新事件
        smartRefreshLayout?.finishRefresh();
        smartRefreshLayout?.finishLoadMore();
    }
}
