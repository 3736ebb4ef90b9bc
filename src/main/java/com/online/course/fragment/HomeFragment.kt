package com.online.course.fragment

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalnotra.interfaces.JoinmeetingCallBack
import com.zalnotra.interfaces.MeetingNotify
import com.zalnotra.room.RoomClient
import com.zalnotra.room.RoomControler
import com.zalnotra.room.RoomInfo
import com.zalnotra.room.RoomSession
import com.zalnotra.room.RoomVariable
import com.zalnotra.tools.TKToast
import com.zalnotra.tools.Tools
import com.headerfooter.songhang.library.SmartRecyclerAdapter
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.activity.WebViewActivity
import com.online.course.activity.education.AddStudentActivity
import com.online.course.activity.education.CourseInformationActivity
import com.online.course.activity.message.MessageActivity
import com.online.course.adapter.HomeCoursesAdapter
import com.online.course.application.MyApplication
import com.online.course.base.BaseFragment
import com.online.course.bean.BannerAndAdBean
import com.online.course.bean.EventMsg
import com.online.course.bean.HomeMessageBean
import com.online.course.bean.RoomBean
import com.online.course.bean.UserInfoBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.network.status.HomeMessageStatus
import com.online.course.network.status.HomeWorkStatus
import com.online.course.pupup.PopupHomeMessage
import com.online.course.pupup.PopupLeftStaffShow
import com.online.course.util.AppUtils
import com.online.course.util.SharedPreferencesUtil
import com.online.course.util.ToastUtil
import com.online.course.view.GlideImageLoader
import com.online.course.view.RoundImageView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velmeren.room.TKRoomManager
import com.velmeren.room.entity.RoomUser
import com.youth.banner.Banner

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Home screen: banner header, course list, ad footer, staff picker popup, unread message badge,
 * and the room join and session callbacks for entering a class.
 */
class HomeFragment : BaseFragment(), HomeWorkStatus, HomeCoursesAdapter.OnItemClickListener,
        OnRefreshListener, RetrofitStatus<UserInfoBean>, View.OnClickListener, PopupLeftStaffShow.OnLeftStaffListener, MeetingNotify, JoinmeetingCallBack, HomeMessageStatus {
    private var mFragment: HomeFragment? = null
    private var mCoursesAdapter: HomeCoursesAdapter? = null
    private var footView: View? = null
    override fun initResId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Returns the instance cached on this object, creating it once; a fresh HomeFragment has its
     * own null cache, so each new receiver makes a new fragment.
     */
    fun newInstance(): HomeFragment {
        if (mFragment == null) {
            mFragment = HomeFragment()
        }
        return mFragment!!
    }

    override fun initView(layoutView: View, savedInstanceState: Bundle?) {
        // Header and footer are inflated without a parent and handed to SmartRecyclerAdapter,
        // which places them around the course rows.
        headView = LayoutInflater.from(mContext).inflate(R.layout.home_head_view, null)
        footView = LayoutInflater.from(mContext).inflate(R.layout.home_foot_view, null)
        headView?.findViewById<Banner>(R.id.banner)?.setBannerStyle(1)
        headView?.findViewById<Banner>(R.id.banner)?.setIndicatorGravity(6)
        footView?.findViewById<Banner>(R.id.adBanner)?.setBannerStyle(1)
        footView?.findViewById<Banner>(R.id.adBanner)?.setIndicatorGravity(6)
        val homeCoursesRv = layoutView?.findViewById<RecyclerView>(R.id.homeCoursesRv)
        homeCoursesRv?.setLayoutManager(LinearLayoutManager(mContext))
        mCoursesAdapter = HomeCoursesAdapter(mContext!!, this)
        val smartRecyclerAdapter = SmartRecyclerAdapter(mCoursesAdapter!!)
        smartRecyclerAdapter.setHeaderView(headView)
        smartRecyclerAdapter.setFooterView(footView)
        homeCoursesRv?.setAdapter(smartRecyclerAdapter)
        // Fade the top bar's background in as the list header scrolls out of view
        homeCoursesRv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = homeCoursesRv?.getLayoutManager() as LinearLayoutManager
                val firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                // Only while the header (position 0) is the first visible item; once it leaves,
                // the alpha keeps whatever value it last got.
                if (firstItemPosition == 0) {
                    // The header's top goes negative as it scrolls up, so negating it gives the
                    // scrolled distance in pixels; 40px scrolled gives alpha 40.
                    var top = -linearLayoutManager.findViewByPosition(firstItemPosition)!!.top
                    // Drawable alpha runs 0 to 255, so once the header has scrolled 255px or more
                    // the bar stays fully opaque.
                    if (top > 255) {
                        top = 255
                    }
                    val background = layoutView!!.findViewById<ConstraintLayout>(R.id.topLayout).background
                    background.alpha = top
                }
            }
        })
        layoutView?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener(this)
        headView?.findViewById<LinearLayout>(R.id.moreLl)?.setOnClickListener(this)
        layoutView?.findViewById<ConstraintLayout>(R.id.staffLayout)?.setOnClickListener(this)
        layoutView?.findViewById<ImageView>(R.id.messageIv)?.setOnClickListener(this)

        leftView = PopupLeftStaffShow(mContext!!, this)
    }

    private var headView: View? = null
    /**
     * Registers with EventBus and RoomClient here; onDestroy undoes the EventBus registration and
     * resets the room singletons.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        showLoading()
        getHomeData()
        RoomClient.getInstance().regiestInterface(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        RoomClient.getInstance().resetInstance()
        RoomSession.getInstance().resetInstance()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge each time the screen returns, so counts read elsewhere show up
        // without pulling to refresh.
        getMessageUnReadCount()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMsg(eventMsg: EventMsg?) {
        if (eventMsg == null) {
            return
        }
        val name = eventMsg.name
        // The hashCode check only short-circuits the string comparison; the equality test alone
        // decides, and a null name throws before either runs.
        if (name!!.hashCode() == 436939384 && name == "event_add_student") {
            val request = NetRequest(mContext!!)
            request.netHashMap = NetHashMap.getInstance()
            ApiWork.getUserInfoApi(request, this, "api/users/get_info")
        }
    }

    private var bannerData: List<BannerAndAdBean>? = null
    private var adData: List<BannerAndAdBean>? = null
    /**
     * One request object is shared by the banner, ad, course, user info and message calls; each
     * reply arrives through its own callback.
     */
    private fun getHomeData() {
        val request = NetRequest(mContext!!)
        request.netHashMap = NetHashMap.getInstance()
        ApiWork.homeBannerListApi(request, this, "api/ad/banner_list")
        ApiWork.homeAdListApi(request, this, "api/ad/index_ad_list")
        ApiWork.homeCourseListApi(request, this)
        ApiWork.getUserInfoApi(request, this, "api/users/get_info")
        getMessageUnReadCount()
    }

    /**
     * Banner and ad replies share this callback and are told apart by url; an empty list leaves
     * the current banner as it is.
     */
    override fun onSuccessStatus(listData: MutableList<BannerAndAdBean>, url: String) {
        if (url == "api/ad/banner_list") {
            if (listData.size > 0) {
                bannerData = listData
                val images: MutableList<String> = ArrayList()
                for (bean in bannerData!!) {
                    // Any bean with a null url throws here.
                    images.add(AppUtils.getImageUrl(bean.url!!))
                }
                headView?.findViewById<Banner>(R.id.banner)?.setImages(images)
                headView?.findViewById<Banner>(R.id.banner)?.setImageLoader(GlideImageLoader())
                headView?.findViewById<Banner>(R.id.banner)?.start()
            }
        } else if (url == "api/ad/index_ad_list") {
            if (listData.size > 0) {
                adData = listData
                val images: MutableList<String> = java.util.ArrayList()
                for (bean in adData!!) {
                    images.add(AppUtils.getImageUrl(bean.url!!))
                }
                footView?.findViewById<Banner>(R.id.adBanner)?.setImages(images)
                footView?.findViewById<Banner>(R.id.adBanner)?.setImageLoader(GlideImageLoader())
                footView?.findViewById<Banner>(R.id.adBanner)?.start()
            }
        }
    }

    /**
     * Guards the popup so only the first message shown after the fragment is created appears, not
     * one per refresh or resume.
     */
    private var isFirstMessage = true
    override fun onSuccessStatus(listData: MutableList<RoomBean>) {
        // The course list reply ends both the first load spinner and a pull-to-refresh.
        hide()
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        if (listData.size > 0) {
            headView?.findViewById<LinearLayout>(R.id.noDataLayout)?.visibility = View.GONE
            mCoursesAdapter!!.setData(listData)
        } else {
            headView?.findViewById<LinearLayout>(R.id.noDataLayout)?.visibility = View.VISIBLE
            mCoursesAdapter!!.setData(listData)
        }
    }


    override fun getHomeMessageData(data: HomeMessageBean) {
        if (data.unread_count>0){
            // Counts above 99 show as "99+" to fit the badge; zero or less hides it.
            if (data.unread_count>99){
                view!!.findViewById<TextView>(R.id.message_num_tv).text = "99+"
            }else{
                view!!.findViewById<TextView>(R.id.message_num_tv).text = "${data.unread_count}"
            }
            view!!.findViewById<TextView>(R.id.message_num_tv).visibility = View.VISIBLE
        }else{
            view!!.findViewById<TextView>(R.id.message_num_tv).visibility = View.GONE
        }

        // Only the first entry of info is shown as a popup.
        if (data.info.size > 0&&isFirstMessage) {
            popupMessage(data.info[0])
            isFirstMessage = false
        }
    }

    override fun onErrorStatus(msg: String) {
        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        showError(msg)
    }

    override fun itemClick(data: RoomBean) {
        // Tapping a course does nothing until user info has loaded and set MyApplication.mUser.
        var user = MyApplication.mUser
        if (user != null) {
            var stuName = user.nickname
            var params: HashMap<String, Any> = HashMap()
            params.put("serial", "${data.serial}")
            params.put("nickname", "${stuName}")
            // Joins as userrole 2 from clientType 2; the result comes back through callBack.
            params.put("userrole", "2")
            params.put("userid", user.user_id)
            params.put("password", "${data.confuserpwd}")
            params.put("clientType", "2")

            RoomClient.getInstance().joinRoom(activity, params)
        }

    }

    override fun previewClick(data: RoomBean) {
        val url = String.format("http://admin.courses.example/api/web/courseware?serial=%s", data.serial)
        var intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("web_title", mContext!!.getString(R.string.course_ware))
        intent.putExtra("web_url", url)
        startActivity(intent)
    }

    //SmartRefreshLayoutListener
    override fun onRefresh(refreshlayout: RefreshLayout) {
        getHomeData()
    }

    /**
     * User info also carries the staff list for the left popup, so this runs after adding a
     * student and after changing token.
     */
    override fun onSuccessStatus(data: UserInfoBean, url: String) {
        MyApplication.mUser = data
        view?.findViewById<TextView>(R.id.nameTv)?.text = data.nickname

        Glide.with(mContext!!)
                .load(AppUtils.getImageUrl(data.head_pic))
                .placeholder(R.drawable.default_head)
                .centerCrop()
                .into(view?.findViewById<RoundImageView>(R.id.headIv)!!)

        mUserData = data.list
        // The builder is made lazily and bound to leftView once; the same check in onClick covers
        // a tap before this reply.
        if (xPopup == null || leftView == null) {
            xPopup = XPopup.Builder(mContext)
            xPopup?.hasShadowBg(true)
            xPopup?.asCustom(leftView)
        }
        leftView!!.setStaffData(mUserData!!)
    }


    private var mUserData: List<UserInfoBean.PersonnelBean>? = null
    private var xPopup: XPopup.Builder? = null
    private var leftView: PopupLeftStaffShow? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.staffLayout -> {
                if (xPopup == null || leftView == null) {
                    xPopup = XPopup.Builder(mContext)
                    xPopup?.hasShadowBg(true)
                    xPopup?.asCustom(leftView)
                }
                leftView!!.onShow()
                // mUserData is null until user info has loaded, so the staff data is only set
                // once it is there.
                mUserData?.let { leftView!!.setStaffData(it) }
            }
            R.id.messageIv -> {
                startActivity(Intent(mContext, MessageActivity::class.java))
            }
        }
    }

    override fun chooseStaff(data: UserInfoBean.PersonnelBean) {
        // A staff entry without a token is ignored, so the current session stays active.
        if (!TextUtils.isEmpty(data.token)) {
            // The token is saved for later launches and set in memory for this one; other screens
            // learn of it through event_update_token, then home data reloads under the new token.
            SharedPreferencesUtil.setValue(mContext, "token", data.token)
            MyApplication.mToken = data.token
            leftView!!.onDismiss()
            EventBus.getDefault().post(EventMsg("event_update_token"))
            showLoading()
            getHomeData()
        }
    }

    override fun addStaff() {
        goAction(AddStudentActivity::class.java)
    }


    override fun onLeftRoomComplete() {
        Log.e("room", "onLeftRoomComplete")
    }

    override fun onEnterRoomFailed(result: Int, desc: String?) {
        Log.e("room", "onEnterRoomFailed")
    }

    override fun joinRoomComplete() {
        Log.e("room", "joinRoomComplete")
    }

    override fun onClassDismiss() {
        val roomInfo = RoomInfo.getInstance()
        // Room type 4 never shows the class closed toast.
        if (roomInfo.roomType != 4) {
            if (RoomControler.isNotLeaveAfterClass()) {
                ToastUtil.showShortToast(mContext, getString(R.string.class_closeed))
            }
        }
    }


    override fun onKickOut(res: Int, fromID: String) {
        if (res == RoomVariable.Kickout_Repeat) {
            // A repeat login kick names the other user in a dialog when the room still knows them,
            // and falls back to a plain toast otherwise.
            if (TKRoomManager.getInstance().getUser(fromID) != null) {
                val user: RoomUser = TKRoomManager.getInstance().getUser(fromID)
                Tools.showDialogOneButton(mContext, R.string.remind, getString(R.string.kick_tes_out_tip, user.nickName)) { dialog -> dialog.dismiss() }
                RoomSession.getInstance().setTeacherNew(null)
            } else {
                TKToast.showToast(mContext, getString(R.string.kick_out_tip), 1)
            }
        } else if (res == RoomVariable.Kickout_ChairmanKickout) {
            Tools.showDialogOneButton(mContext, R.string.remind, getString(R.string.chairman_kick_out)) { dialog -> dialog.dismiss() }
        } else if (res == RoomVariable.Kickout_ClassFinsh) {
            TKToast.showToast(mContext, getString(R.string.chairman_class_finsh), 1)
        } else if (res == RoomVariable.Kickout_ClassCancel) {
            TKToast.showToast(mContext, getString(R.string.chairman_class_cancel), 1)
        }
    }

    override fun onWarning(code: Int) {
        Log.e("room", "onWarning")
    }

    override fun onClassBegin() {
        Log.e("room", "onClassBegin")
    }

    override fun onOpenEyeProtection(isOpen: Boolean) {
        Log.e("room", "onOpenEyeProtection")
    }

    override fun onCameraDidOpenError() {
        Log.e("room", "onCameraDidOpenError")
    }


    /**
     * Room join result: 0 means success and clears loading; 4110, 100 and 41 show nothing; codes
     * not listed here show a contact support message with the code.
     */
    override fun callBack(nRet: Int) {
        if (nRet == 0) {
            hide()
        } else if (nRet == 4008 || nRet == 4012) {
            showError(mContext!!.getString(R.string.checkmeeting_error_4008))
        } else if (nRet == 4110) {

        } else if (nRet == 4007) {
            showError(mContext!!.getString(R.string.checkmeeting_error_4007))
        } else if (nRet == 5300) {
            showError(mContext!!.getString(R.string.admin_join_room_message))
        } else if (nRet == 11 || nRet == 801 || nRet == 802 || nRet==3) {
            showError(mContext!!.getString(R.string.WaitingForNetwork))
        } else if (nRet == -1) {
            showError(mContext!!.getString(R.string.getroommessageerror))
        } else if (nRet == 100) {

        } else if (nRet == 2) {
            // Code 2 leaves the room before the error is shown.
            TKRoomManager.getInstance().leaveRoom()
            showError(mContext!!.getString(R.string.please_contact_customer, nRet))
        } else if (nRet == 4109) {
            showError(mContext!!.getString(R.string.checkmeeting_error_4109))
        } else if (nRet == 4103) {
            showError(mContext!!.getString(R.string.checkmeeting_error_4103))
        } else if (nRet == 4112) {
            showError(mContext!!.getString(R.string.checkmeeting_error_4112))
        } else if (nRet == 4020) {
            showError(mContext!!.getString(R.string.checkmeeting_error_4020))
        } else if (nRet == 63) {
            showError(mContext!!.getString(R.string.checkmeeting_error_63))
        } else if (nRet == 41) {

        } else if (nRet == 4116) {
            showError(mContext!!.getString(R.string.error_4116))
        } else if (nRet == 4113) {
            showError(mContext!!.getString(R.string.checkmeeting_error_4113))
        } else if (nRet == 3001) {
            showError(mContext!!.getString(R.string.checkmeeting_error_3001))
        } else if (nRet == 3002) {
            showError(mContext!!.getString(R.string.checkmeeting_error_3002))
        } else if (nRet == 3003) {
            showError(mContext!!.getString(R.string.checkmeeting_error_3003))
        } else if (nRet == 3004) {
            showError(mContext!!.getString(R.string.checkmeeting_error_3004))
        } else if (nRet == 101) {
            showError(mContext!!.getString(R.string.checkmeeting_error_5005))
        } else if (nRet == 1502) {
            showError(mContext!!.getString(R.string.checkmeeting_error_1502))
        } else {
            showError(mContext!!.getString(R.string.please_contact_customer, nRet))
        }
    }
    private fun popupMessage(data: HomeMessageBean.MessageBean){
        XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .offsetY(-AppUtils.dip2px(mContext,10))
                .moveUpToKeyboard(false)
                .asCustom(PopupHomeMessage(mContext!!, data, object : PopupHomeMessage.OnCourseRenewalClickListener{
                    override fun courseRenewal(data: HomeMessageBean.MessageBean?) {
                        goToCourseDetails(data!!)
                    }

                }))
                .show()
    }
    /**
     * Opens course details for the course id sent with the message, used by the popup's renewal
     * button.
     */
    fun goToCourseDetails(data: HomeMessageBean.MessageBean){
        val intent = Intent(mContext, CourseInformationActivity::class.java)
        intent.putExtra("course_id",data.pid_course_id!!.toInt())
        startActivity(intent)
    }
    private fun getMessageUnReadCount(){
        val request = NetRequest(mContext!!)
        request.netHashMap = NetHashMap.getInstance()
        ApiWork.getHomeMessageData(request,this)
    }
}
