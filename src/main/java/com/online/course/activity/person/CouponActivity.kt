/*
 * Shows a paged list of coupons, filtered by three tabs, with pull-to-refresh and load-more.
 * initView sets up the list adapter, the refresh and load-more listeners and the tab clicks, and
 * initData starts the first fetch. Every fetch goes through getData, which reads mPage and mType
 * when it is called, so callers set them first. Results come back to this activity:
 * onSuccessStatus replaces or extends mData and hands it to the adapter, while onErrorStatus ends
 * both refresh animations and steps the page back.
 */
package com.online.course.activity.person

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.online.course.R
import com.online.course.adapter.CouponAdapter
import com.online.course.base.BaseActivity
import com.online.course.bean.CouponBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_coupon.*

class CouponActivity : BaseActivity(), View.OnClickListener, RetrofitStatus<List<CouponBean>>, OnRefreshListener, OnLoadMoreListener {
    var mType = 0    //0 可用    1 已使用    2 已过期
    // The page number starts at 1. Page 1 replaces the list in onSuccessStatus, and higher pages
    // append to it.
    var mPage = 1
    var mCouponAdapter: CouponAdapter? = null
    // Stays null until the first successful response arrives.
    var mData:MutableList<CouponBean>? = null
    override fun initResId(): Int {
        return R.layout.activity_coupon
    }

    override fun initData() {
        topTitle(getString(R.string.coupon))
        showLoading()
        getData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        couponRv?.layoutManager = LinearLayoutManager(mContext)
        // onSuccessStatus uses this with !!, so it must be set before any response is handled.
        mCouponAdapter = CouponAdapter(this)
        couponRv?.adapter = mCouponAdapter
        smartRefreshLayout.setOnRefreshListener(this)
        smartRefreshLayout.setOnLoadMoreListener(this)
        beUsableTv.setOnClickListener(this)
        usedTv.setOnClickListener(this)
        expiredTv.setOnClickListener(this)
    }

    // A click only records the chosen type. setSelect restyles the tabs and reloads, even if the
    // same tab is tapped again.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.beUsableTv->{
                mType = 0
                setSelect()
            }
            R.id.usedTv->{
                mType = 1
                setSelect()
            }
            R.id.expiredTv->{
                mType = 2
                setSelect()
            }
        }
    }

    // All three tabs are reset to grey and then one is turned blue, so a value of mType outside
    // 0..2 leaves every tab grey.
    fun setSelect() {
        beUsableTv?.setTextColor(getColor(R.color.color_666666))
        beUsableTv?.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
        usedTv?.setTextColor(getColor(R.color.color_666666))
        usedTv?.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
        expiredTv?.setTextColor(getColor(R.color.color_666666))
        expiredTv?.setBackgroundResource(R.drawable.shape_bg_gray_corners_16dp)
        when(mType){
            0->{
                beUsableTv?.setTextColor(getColor(R.color.white))
                beUsableTv?.setBackgroundResource(R.drawable.shape_bg_blue_corners_16dp)
            }
            1->{
                usedTv?.setTextColor(getColor(R.color.white))
                usedTv?.setBackgroundResource(R.drawable.shape_bg_blue_corners_16dp)
            }
            2->{
                expiredTv?.setTextColor(getColor(R.color.white))
                expiredTv?.setBackgroundResource(R.drawable.shape_bg_blue_corners_16dp)
            }
        }
        // Going back to page 1 makes the new filter's result replace the old list instead of being
        // appended to it.
        mPage = 1
        showLoading()
        getData()
    }

    // For example, after choosing the expired tab and loading more once, this sends p=2 and
    // type=2.
    fun getData() {
        val netRequest = NetRequest(mContext!!)
        val netHashMap = NetHashMap.getInstance()
        netHashMap?.addParam("p", mPage)
        netHashMap?.addParam("type", mType)
        // This throws if getInstance returned null.
        netRequest.netHashMap = netHashMap!!
        ApiWork.getCouponListApi(netRequest, this)
    }
    /**
     * 加载成功
     * @param data
     * @param url
     */
    override fun onSuccessStatus(data: List<CouponBean>, url: String) {
        hide()
        if (mPage == 1){
            smartRefreshLayout?.finishRefresh()
            mData = data.toMutableList()
        }else{
            smartRefreshLayout?.finishLoadMore()
            // Later pages append to the list built by page 1, or start a new list if page 1
            // has not loaded.
            mData = (mData ?: mutableListOf()).apply { addAll(data) }
        }
        // Both branches above leave mData non-null, so this !! holds.
        mCouponAdapter!!.setData(mData!!)
    }

    /**
     * 加载异常
     * @param msg
     */
    override fun onErrorStatus(msg: String) {
        // Both animations are ended because the failed request may have come from either a refresh
        // or a load-more.
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
        // For example, a failed load of page 3 sets mPage back to 2, while page 1 stays at 1.
        if (mPage > 1) {
            mPage -= 1
        }
        showError(msg)
    }

    // The current mType is kept. Unlike setSelect, this does not call showLoading.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request and is lowered in onErrorStatus, so after
        // a failed load the next load-more asks for the same page again.
        mPage += 1
        getData()
    }
}
