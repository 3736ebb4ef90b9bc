package com.online.course.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.activity.SetUpActivity
import com.online.course.activity.WebViewActivity
import com.online.course.activity.message.MessageActivity
import com.online.course.activity.person.CouponActivity
import com.online.course.activity.person.OrderActivity
import com.online.course.activity.person.RechargeActivity
import com.online.course.activity.person.StudentManagementActivity
import com.online.course.application.MyApplication
import com.online.course.base.BaseFragment
import com.online.course.bean.EventMsg
import com.online.course.bean.HomeMessageBean
import com.online.course.bean.UserInfoBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.network.status.HomeMessageStatus
import com.online.course.util.AppUtils
import com.online.course.view.RoundImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), View.OnClickListener, RetrofitStatus<UserInfoBean>,
    HomeMessageStatus {
    var mFragment: MineFragment? = null

    fun newInstance(): MineFragment {
        if (mFragment == null) {
            mFragment = MineFragment()
        }
        return mFragment!!
    }

    var mView: View? = null

    override fun initResId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        mView = rootView

        mView?.findViewById<LinearLayout>(R.id.recharge)?.setOnClickListener(this)
        mView?.findViewById<LinearLayout>(R.id.coupon)?.setOnClickListener(this)
        mView?.findViewById<LinearLayout>(R.id.order)?.setOnClickListener(this)
        mView?.findViewById<LinearLayout>(R.id.student)?.setOnClickListener(this)
        mView?.findViewById<RoundImageView>(R.id.headIv)?.setOnClickListener(this)
        mView?.findViewById<LinearLayout>(R.id.setting)?.setOnClickListener(this)
        mView?.findViewById<ImageView>(R.id.messageIv)?.setOnClickListener(this)
        mView?.findViewById<LinearLayout>(R.id.commonProblem)?.setOnClickListener(this)
        mView?.findViewById<LinearLayout>(R.id.customerFeedback)?.setOnClickListener(this)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        showLoading()
        getData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recharge -> {
                startActivity(Intent(mContext, RechargeActivity::class.java))
            }

            R.id.student -> {
                startActivity(Intent(mContext, StudentManagementActivity::class.java))
            }

            R.id.order -> {
                startActivity(Intent(mContext, OrderActivity::class.java))
            }

            R.id.coupon -> {
                startActivity(Intent(mContext, CouponActivity::class.java))
            }

            R.id.setting -> {
                startActivity(Intent(mContext, SetUpActivity::class.java))
            }

            R.id.messageIv -> {
                startActivity(Intent(mContext, MessageActivity::class.java))
            }

            R.id.commonProblem -> {
                var intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("web_title", mContext!!.getString(R.string.common_problem))
                intent.putExtra("web_url", "http://admin.course-site.example/api/web/common_problem")
                startActivity(intent)
            }

            R.id.customerFeedback -> {
                var intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("web_title", mContext!!.getString(R.string.customer_feedback))
                intent.putExtra("web_url", "http://admin.course-site.example/api/web/feedback")
                startActivity(intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMsg(eventMsg: EventMsg?) {
        if (eventMsg == null) return
        when (eventMsg.name!!) {
            "event_update_token" -> {
                getData()
            }
        }
    }

    private fun getData() {
        val request = NetRequest(mContext!!)
        request.netHashMap = NetHashMap.getInstance()
        ApiWork.getUserInfoApi(request, this, "api/users/get_info")

        getMessageUnReadCount()
    }

    override fun onResume() {
        super.onResume()
        getMessageUnReadCount()
    }

    override fun onSuccessStatus(data: UserInfoBean, url: String) {
        hide()

        MyApplication.mUser = data

        mView?.findViewById<TextView>(R.id.nameTv)?.text = data.nickname

        Glide.with(mContext!!).load(AppUtils.getImageUrl(data.head_pic)).centerCrop()
            .placeholder(R.drawable.default_head).into(mView?.findViewById<RoundImageView>(R.id.headIv)!!)
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getMessageUnReadCount() {
        val request = NetRequest(mContext!!)
        request.netHashMap = NetHashMap.getInstance()
        ApiWork.getHomeMessageData(request, this)
    }

    override fun getHomeMessageData(data: HomeMessageBean) {
        if (data.unread_count > 0) {
            if (data.unread_count > 99) {
                view!!.findViewById<TextView>(R.id.message_num_tv).text = "99+"
            } else {
                view!!.findViewById<TextView>(R.id.message_num_tv).text =
                    "${data.unread_count}"
            }
            view!!.findViewById<TextView>(R.id.message_num_tv).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.message_num_tv).visibility = View.GONE
        }
    }

}
