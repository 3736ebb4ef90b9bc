/*
 * Shows one course's details and lets the user open a recorded lesson of it. The course id from
 * the launching intent drives a details request, and onCourseDetailsStatus fills the poster,
 * title, price, teacher list, outline list and a web page of rich content. Tapping an outline item
 * stores its serial and requests a playback URL. onPlayBackUrl combines that reply with the stored
 * serial to join a playback room through RoomClient. Room events and the numeric join result come
 * back through the MeetingNotify and JoinmeetingCallBack methods, and onDestroy resets the
 * RoomClient and RoomSession singletons registered in initData.
 */
package com.online.course.activity.education

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient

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
import com.online.course.R
import com.online.course.activity.order.ConfirmOrderActivity
import com.online.course.adapter.CourseOutlineAdapter
import com.online.course.adapter.CourseTeacherAdapter
import com.online.course.application.MyApplication
import com.online.course.base.BaseActivity
import com.online.course.bean.CourseBean
import com.online.course.bean.CourseDetailsBean
import com.online.course.bean.CourseReplayBean
import com.online.course.bean.RoomBean
import com.online.course.bean.TeacherBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.CourseDetailsStatus
import com.online.course.network.status.HistoryCourseStatus
import com.online.course.util.AppUtils
import com.online.course.util.ToastUtil
import com.velmeren.room.TKRoomManager
import kotlinx.android.synthetic.main.activity_course_information.*

import java.util.HashMap

/**
 * Serves as the listener for the network status interfaces, for both list adapters and for the
 * room SDK callbacks, so every reply is handled in this class.
 */
class CourseInformationActivity : BaseActivity(), CourseDetailsStatus, CourseTeacherAdapter.OnTeacherClickListener,
    CourseOutlineAdapter.OnTeacherClickListener, HistoryCourseStatus, MeetingNotify, JoinmeetingCallBack {
    /**
     * Read from the "course_id" extra, which falls back to 0 when absent; used both for the
     * details request and for the content page URL.
     */
    var mCourseId: Int = 0
    /**
     * Stays null until the details reply arrives, so the sign-up button does nothing before then.
     */
    var mData: CourseDetailsBean? = null
    /**
     * Serial of the last tapped outline item; onPlayBackUrl reads it, so a later tap made before
     * the reply replaces the earlier serial.
     */
    var mSerial: String? = null

    override fun initData() {

        topTitle(getString(R.string.course_information))
        // A missing extra yields 0, which is still sent as the course_id parameter.
        mCourseId = intent.getIntExtra("course_id", 0)
        val mNetRequest = NetRequest(mContext!!)
        val mNetHashMap = NetHashMap.getInstance()!!
        mNetHashMap.addParam("course_id", mCourseId)
        mNetRequest.netHashMap = mNetHashMap
        showLoading()
        // The reply arrives in onCourseDetailsStatus, or in onErrorStatus on failure; either one
        // ends the loading state shown above.
        ApiWork.getCourseDetailsApi(mNetRequest, this)

        // This activity is passed in both the MeetingNotify and the JoinmeetingCallBack roles, so
        // the room methods further down receive the SDK events.
        RoomClient.getInstance().regiestInterface(this, this)
    }

    override fun initResId(): Int {
        return R.layout.activity_course_information
    }

    override fun initView(savedInstanceState: Bundle?) {
        // JavaScript is enabled and may open windows, and the zoom controls below are turned off,
        // so the content page renders as a fixed-width page.
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true//通过 js 打开新的窗口
        mWebView.settings.setSupportMultipleWindows(true)
        mWebView.webViewClient = WebViewClient()
        mWebView.webChromeClient = WebChromeClient()
        mWebView.settings.builtInZoomControls = false
        mWebView.settings.displayZoomControls = false
        mWebView.settings.setSupportZoom(false)

        //设置自适应屏幕，两者合用
        mWebView.settings.useWideViewPort = true //将图片调整到适合webview的大小
        mWebView.settings.loadWithOverviewMode = true // 缩放至屏幕的大小

        //https 页面只加载 http 图片等资源，不加载 http 脚本
        if (Build.VERSION.SDK_INT > 21) {
            // Compatibility mode lets a secure page load some insecure resources such as images
            // while blocking others.
            mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        mWebView.settings.blockNetworkImage = false

        //立即报名
        sign_up_tv.setOnClickListener {
            if (mData != null) {
                // The whole details bean is handed to the order screen under the "courseInfo" key.
                goAction(ConfirmOrderActivity::class.java, "courseInfo", mData)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in initData, so the singletons do not keep room state from
        // this screen.
        RoomClient.getInstance().resetInstance()
        RoomSession.getInstance().resetInstance()
    }

    override fun onSuccessStatus(data: MutableList<CourseBean>) {

    }


    override fun onCourseDetailsStatus(data: CourseDetailsBean) {
        // Dismisses the loading state that was started before the details request.
        hide()
        mData = data
        if (mData != null) {
            Glide.with(this@CourseInformationActivity).load(AppUtils.getImageUrl(data.share_img)).centerCrop()
                .placeholder(R.drawable.banner_bg).into(posterIv)
            courseNameTv.text = data.course_title
            couseTimeTv.text = getString(R.string.class_desc, data.class_name)

            val resSize = resources.getDimension(R.dimen.sp_12)
            // The price gets a "¥ " prefix and is passed with the sp_12 size to getFirstCharScale;
            // a tuition_fee of 99 becomes "¥ 99".
            coursePriceTv.text = AppUtils.getFirstCharScale("¥ " + data.tuition_fee, resSize)
            // 老师
            if (data.teacher_list != null) {
                // The teacher section is shown only when the list is non-null and non-empty; three
                // teachers show "(3)", and clicks go to teacherClick.
                if (data.teacher_list.size > 0) {
                    teacherNumTv.text = "(" + data.teacher_list.size + ")"
                    teacherRv.layoutManager = LinearLayoutManager(this@CourseInformationActivity)
                    val mAdapter =
                        CourseTeacherAdapter(this@CourseInformationActivity, this, data.teacher_list)
                    teacherRv.adapter = mAdapter
                    teacherLayout.visibility = View.VISIBLE
                } else {
                    teacherLayout.visibility = View.GONE
                }
            } else {
                teacherLayout.visibility = View.GONE
            }
            // 课程大纲
            if (data.room_list != null) {
                // Uses the same rule as the teachers section; outline item taps are routed to
                // outlineClick, which starts the playback flow.
                if (data.room_list.size > 0) {
                    outlineNumTv.text = "(" + data.room_list.size + ")"
                    outlineRv.layoutManager = LinearLayoutManager(this@CourseInformationActivity)
                    val mAdapter =
                        CourseOutlineAdapter(this@CourseInformationActivity, this, data.room_list)
                    outlineRv.adapter = mAdapter
                    outlineLayout.visibility = View.VISIBLE
                } else {
                    outlineLayout.visibility = View.GONE
                }
            } else {
                outlineLayout.visibility = View.GONE
            }

            // 富文本
            val url =
                "https://admin.school.example/api/web/course_content?course_id=%d&token=%s"
            // Fills %d with the course id and %s with the app token, so the page is loaded per
            // course and per user.
            mWebView.loadUrl(String.format(url, mCourseId, MyApplication.mToken))
        }
    }

    override fun onErrorStatus(msg: String) {
        // Shows the failure message through showError in place of the loading state.
        showError(msg)
    }

    /**
     * Saves the serial before the request, because the reply in onPlayBackUrl carries only the
     * record path and title.
     */
    override fun outlineClick(data: RoomBean) {

        mSerial = data.serial
        val mNetRequest = NetRequest(mContext!!)
        val mNetHashMap = NetHashMap.getInstance()!!
        mNetHashMap.addParam("serial", data.serial.toString())
        mNetRequest.netHashMap = mNetHashMap
        showLoading()
        ApiWork.getPlayBackUrlApi(mNetRequest, this)

    }

    /**
     * Opens the course list for the tapped teacher, passed as the "teacher_id" extra.
     */
    override fun teacherClick(data: TeacherBean.TeacherInfoBean) {
        val intent = Intent(mContext, CourseListActivity::class.java)
        intent.putExtra("teacher_id", data.teacher_id)
        startActivity(intent)
    }

    /**
     * Builds the playback join parameters: type 2, the record path and title from the reply, and
     * the serial saved by outlineClick.
     */
    override fun onPlayBackUrl(data: CourseReplayBean) {
        hide()
        val params = HashMap<String, Any>()
        params["host"] = "global.talk-cloud.net"
        params["domain"] = "YOUR_VELMEREN_DOMAIN"
        params["path"] = data.recordpath.toString()
        params["type"] = 2
        params["serial"] = mSerial.toString()
        params["recordtitle"] = data.recordtitle.toString()
        // The outcome of the join is reported through callBack as a numeric code.
        RoomClient.getInstance().joinPlayBackRoom(this, params)

    }

    override fun onLeftRoomComplete() {
        // This callback and the other room callbacks that only log leave the screen unchanged.
        Log.e("room", "onLeftRoomComplete")
    }

    override fun onEnterRoomFailed(enterRoomStatus: Int, description: String?) {
        Log.e("room", "onEnterRoomFailed")
    }

    override fun joinRoomComplete() {
        Log.e("room", "joinRoomComplete")
    }

    override fun onClassDismiss() {
        val roomInfo = RoomInfo.getInstance()
        // The class-closed toast appears only when the room type is not 4 and
        // RoomControler.isNotLeaveAfterClass() returns true.
        if (roomInfo.roomType != 4 && RoomControler.isNotLeaveAfterClass()) {

            ToastUtil.showShortToast(mContext,getString(R.string.class_closeed))
        }
    }

    override fun onKickOut(res: Int, fromID: String?) {
        // For a repeat-login kick, if the kicking user is still known, a dialog names them and the
        // session teacher is cleared; otherwise a generic toast is shown.
        if (res == RoomVariable.Kickout_Repeat) {
            if (TKRoomManager.getInstance().getUser(fromID) != null) {
                val user = TKRoomManager.getInstance().getUser(fromID)
                Tools.showDialogOneButton(
                    mContext,
                    R.string.remind,
                    getString(R.string.kick_tes_out_tip, user.nickName)
                ) { it.dismiss() }

                RoomSession.getInstance().setTeacherNew(null)
            } else {
                TKToast.showToast(mContext, getString(R.string.kick_out_tip), 1)
            }

        } else if (res == RoomVariable.Kickout_ChairmanKickout) {

            // Each remaining kick reason gets its own message; a reason code that matches none of
            // these branches is ignored.
            Tools.showDialogOneButton(mContext, R.string.remind, getString(R.string.chairman_kick_out)) { it.dismiss() }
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

    override fun onOpenEyeProtection(b: Boolean) {
        Log.e("room", "onOpenEyeProtection")
    }

    override fun onCameraDidOpenError() {
        Log.e("room", "onCameraDidOpenError")
    }

    /**
     * Code 0 hides the loading state. Codes 41, 100 and 4110 do nothing, so loading stays visible.
     * Each listed code maps to its own string, and codes 3, 11, 801 and 802 share the
     * network-waiting message. Any other code falls through to please_contact_customer with the
     * code inserted, so 9999 shows that message with 9999.
     */
    override fun callBack(nRet: Int) {
        if (nRet == 0) {
            hide()

        } else if (nRet == 41) {

        } else if (nRet == 63) {

            showError(mContext!!.getString(R.string.checkmeeting_error_63))

        } else if (nRet == 100) {

        } else if (nRet == 101) {

            showError(mContext!!.getString(R.string.checkmeeting_error_5005))

        } else if (nRet == 4008 || nRet == 4012) {

            showError(mContext!!.getString(R.string.checkmeeting_error_4008))

        } else if (nRet == 4110) {

        } else if (nRet == 4007) {

            showError(mContext!!.getString(R.string.checkmeeting_error_4007))

        } else if (nRet == 3001) {

            showError(mContext!!.getString(R.string.checkmeeting_error_3001))

        } else if (nRet == 3002) {

            showError(mContext!!.getString(R.string.checkmeeting_error_3002))

        } else if (nRet == 3003) {

            showError(mContext!!.getString(R.string.checkmeeting_error_3003))

        } else if (nRet == 3004) {

            showError(mContext!!.getString(R.string.checkmeeting_error_3004))

        } else if (nRet == 4109) {

            showError(mContext!!.getString(R.string.checkmeeting_error_4109))

        } else if (nRet == 4103) {

            showError(mContext!!.getString(R.string.checkmeeting_error_4103))

        } else if (nRet == 4112) {

            showError(mContext!!.getString(R.string.checkmeeting_error_4112))

        } else if (nRet == 4020) {

            showError(mContext!!.getString(R.string.checkmeeting_error_4020))

        } else if (nRet == 4113) {

            showError(mContext!!.getString(R.string.checkmeeting_error_4113))

        } else if (nRet == 1502) {

            showError(mContext!!.getString(R.string.checkmeeting_error_1502))

        } else if (nRet == 4116) {

            showError(mContext!!.getString(R.string.error_4116))

        } else if (nRet == 5300) {

            showError(mContext!!.getString(R.string.admin_join_room_message))

        } else if (nRet == 3 || nRet == 11 || nRet == 801 || nRet == 802) {

            showError(mContext!!.getString(R.string.WaitingForNetwork))

        } else if (nRet == -1) {

            showError(mContext!!.getString(R.string.getroommessageerror))

        } else if (nRet == 2) {

            // Code 2 leaves the room before the generic message is shown; no other branch calls
            // leaveRoom.
            TKRoomManager.getInstance().leaveRoom()

            showError(mContext!!.getString(R.string.please_contact_customer, nRet))

        } else {

            showError(mContext!!.getString(R.string.please_contact_customer, nRet))

        }
    }
}
