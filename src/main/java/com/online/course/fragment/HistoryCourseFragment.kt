/*
 * Shows a paged list of past courses with pull-to-refresh and load-more, and starts actions for a
 * course: teacher comments, homework, courseware preview and class replay. getCourseData sends a
 * request for page mPage. The success callback either replaces or extends mData before passing it
 * to the adapter, while the refresh, load-more and error handlers move mPage. A replay click
 * stores the course in mCourseBean and requests a playback address, and onPlayBackUrl then joins a
 * playback room through the room client. Room events and join results come back through the
 * callbacks registered in initView, mostly as logs, dialogs, toasts or error messages.
 */
package com.online.course.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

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
import com.online.course.activity.WebViewActivity
import com.online.course.activity.education.HomeworkActivity
import com.online.course.activity.education.TeacherCommentActivity
import com.online.course.adapter.HistoryCourseUpdateAdapter
import com.online.course.base.BaseFragment
import com.online.course.bean.ClassCourseBean
import com.online.course.bean.CourseBean
import com.online.course.bean.CourseReplayBean
import com.online.course.bean.EventMsg
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.network.status.HistoryCourseStatus
import com.online.course.util.ToastUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velmeren.room.TKRoomManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click, refresh, load-more, network-status, room-notify and join-result listener,
 * so results for the requests and registrations below come back to methods of this class.
 */
class HistoryCourseFragment : BaseFragment(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener, HistoryCourseStatus, MeetingNotify, JoinmeetingCallBack, RetrofitStatus<List<ClassCourseBean>>, HistoryCourseUpdateAdapter.OnItemClickListener {
    /**
     * Next page to request, starting at 1. Refresh and token updates reset it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    var mPage = 1
    /**
     * All rows shown so far; null until the first successful list response.
     */
    var mData: MutableList<ClassCourseBean>? = null

    var mView: View? = null
    /**
     * Course whose replay was last requested. onPlayBackUrl reads its serial and only shows an
     * error while it is null.
     */
    var mCourseBean: CourseBean? = null

    var mHistoryCourseUpdateAdapter: HistoryCourseUpdateAdapter? = null

    /**
     * The list, tab headers and refresh layout are looked up from mView each time they are used
     * rather than kept in fields. The adapter gets this fragment as its item listener.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        mView = view
        mView?.findViewById<RecyclerView>(R.id.historyCourseRv)?.layoutManager = LinearLayoutManager(mContext)
        mHistoryCourseUpdateAdapter = HistoryCourseUpdateAdapter(mContext!!, this)
        mView?.findViewById<RecyclerView>(R.id.historyCourseRv)?.adapter = mHistoryCourseUpdateAdapter

        mView?.findViewById<RelativeLayout>(R.id.completed)?.setOnClickListener(this)
        mView?.findViewById<RelativeLayout>(R.id.abnormal)?.setOnClickListener(this)

        mView?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnRefreshListener(this)
        mView?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setOnLoadMoreListener(this)

        // Registers this fragment for room notifications and join results. onDestroy resets the
        // room client and session afterwards.
        RoomClient.getInstance().regiestInterface(this, this)
    }

    override fun initResId(): Int {
        return R.layout.fragment_history_course
    }

    /**
     * Registration here is undone in onDestroy. The loading indicator shown here is hidden when
     * onSuccessStatus receives the list.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        showLoading()
        getCourseData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        RoomClient.getInstance().resetInstance()
        RoomSession.getInstance().resetInstance()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMsg(value: EventMsg?) {
        if (value == null) return

        // Only the token-update event is handled, and it refetches the list from page 1.
        when (value.name!!) {
            "event_update_token" -> {
                mPage = 1
                getCourseData()
            }
        }
    }

    var mFragment: HistoryCourseFragment? = null
    /**
     * Keeps one fragment in mFragment and returns that same object on every later call on this
     * instance.
     */
    fun newInstance(): HistoryCourseFragment {
        if (mFragment == null) {
            mFragment = HistoryCourseFragment()
        }
        return mFragment!!
    }



    /**
     * Switches the highlighted tab by swapping text colors and underline visibility between the
     * completed and abnormal headers.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.abnormal -> {
                mView?.findViewById<TextView>(R.id.completedTv)?.setTextColor(mContext!!.getColor(R.color.color_999999))
                mView?.findViewById<View>(R.id.completedLine)?.visibility = View.GONE

                mView?.findViewById<TextView>(R.id.abnormalTv)?.setTextColor(mContext!!.getColor(R.color.color_5D7CFF))
                mView?.findViewById<View>(R.id.abnormalLine)?.visibility = View.VISIBLE

                // The abnormal tab only shows the empty layout; mData and the adapter are left as
                // they are.
                mView?.findViewById<RelativeLayout>(R.id.emptyLayout)?.visibility = View.VISIBLE
            }
            R.id.completed -> {
                mView?.findViewById<TextView>(R.id.completedTv)?.setTextColor(mContext!!.getColor(R.color.color_5D7CFF))
                mView?.findViewById<View>(R.id.completedLine)?.visibility = View.VISIBLE

                mView?.findViewById<TextView>(R.id.abnormalTv)?.setTextColor(mContext!!.getColor(R.color.color_999999))
                mView?.findViewById<View>(R.id.abnormalLine)?.visibility = View.GONE

                mView?.findViewById<RelativeLayout>(R.id.emptyLayout)?.visibility = View.GONE
            }
        }
    }

    /**
     * Sends the current mPage as parameter p. The response is reported back to this fragment
     * through its status callbacks.
     */
    private fun getCourseData() {
        val netRequest = NetRequest(mContext!!)
        val netHashMap = NetHashMap.getInstance()!!
        netHashMap.addParam("p", mPage)
        netRequest.netHashMap = netHashMap
        ApiWork.getCourseListApi(netRequest, this@HistoryCourseFragment)
    }

    /**
     * Left empty because this screen takes its list from the overload below, which also receives a
     * url.
     */
    override fun onSuccessStatus(data: MutableList<CourseBean>) {}

    /**
     * Needs classReplayClick to have set mCourseBean first. The room join uses that course's
     * serial together with the record path and title from the response.
     */
    override fun onPlayBackUrl(data: CourseReplayBean) {
        if(mCourseBean != null){
            hide()
            val maps = HashMap<String, Any>()
            maps["host"] = "global.talk-cloud.net"
            maps["domain"] = "your_domain"
            maps["path"] = data.recordpath.toString()
            maps["type"] = 2
            maps["serial"] = mCourseBean!!.serial.toString()
            maps["recordtitle"] = data.recordtitle.toString()
            RoomClient.getInstance().joinPlayBackRoom(activity, maps)
        }else{
            showError(mContext!!.getString(R.string.no_playback_address))
        }
    }

    /**
     * Example: after pages 1 and 2 of 10 rows each, mData holds 20 rows. A refresh then resets
     * mPage to 1, and this method replaces mData with the 10 rows of the new page 1.
     */
    override fun onSuccessStatus(data: List<ClassCourseBean>, url: String) {
        hide()
        if(mPage == 1) {
            mView?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            mData = data.toMutableList()
        }else {
            mView?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
            // Load-more appends to the list built by the last page-1 load, starting a new list if
            // no page-1 response has arrived yet.
            mData = (mData ?: mutableListOf()).apply { addAll(data) }
        }
        // The adapter always gets the whole accumulated list, not only the page that just arrived.
        mHistoryCourseUpdateAdapter!!.setData(mData!!)
    }

    override fun onErrorStatus(msg: String) {
        // Both finish calls run because an error does not say whether a refresh or a load-more was
        // pending. After a failed load-more mPage steps back, so the next one asks for the failed
        // page again.
        if (mPage > 1 && mView?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.isLoading == true) {
            mPage--
        }
        mView?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
        mView?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
        showError(msg)
        Log.e("aaaaa", msg)
    }

    /**
     * Raises the page before requesting it, so getCourseData asks for the next page. Example: with
     * pages 1 and 2 loaded, mPage becomes 3.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        mPage++
        getCourseData()
    }

    /**
     * Starting again at page 1 makes the success callback replace mData instead of appending to
     * it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getCourseData()
    }

    override fun itemClick(data: CourseBean) {

    }

    /**
     * Passes the course's teacher and room ids under the teacherId and roomId keys. homeworkClick
     * uses the same keys for its screen.
     */
    override fun teacherCommentClick(data: CourseBean) {
        val intent = Intent(activity, TeacherCommentActivity::class.java)
        intent.putExtra("teacherId", data?.teacher_id)
        intent.putExtra("roomId", data?.room_id)
        startActivity(intent)
    }

    /**
     * Stores the course before the request goes out, because onPlayBackUrl relies on mCourseBean.
     * The loading indicator shown here is hidden there once a course is set.
     */
    override fun classReplayClick(data: CourseBean) {
        mCourseBean = data
        val netRequest = NetRequest(mContext!!)
        val netHashMap = NetHashMap.getInstance()!!
        netHashMap.addParam("serial", data.serial.toString())
        netRequest.netHashMap = netHashMap
        showLoading()
        ApiWork.getPlayBackUrlApi(netRequest, this@HistoryCourseFragment)
    }

    override fun homeworkClick(data: CourseBean) {
        val intent = Intent(activity, HomeworkActivity::class.java)
        intent.putExtra("teacherId", data?.teacher_id)
        intent.putExtra("roomId", data?.room_id)
        startActivity(intent)
    }

    /**
     * Builds a courseware address from the course serial and opens it in the web view screen under
     * a localized title.
     */
    override fun previewClick(data: CourseBean) {
        val url = String.format("http://admin.courses.example/api/web/courseware?serial=%s", data.serial)
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("web_title", mContext!!.getString(R.string.course_ware))
        intent.putExtra("web_url", url)
        startActivity(intent)
    }

    /**
     * The room callbacks from here to onCameraDidOpenError only write logs, except onClassDismiss
     * and onKickOut.
     */
    override fun onLeftRoomComplete() {
        Log.e("room", "onLeftRoomComplete")
    }

    override fun onEnterRoomFailed(result: Int, desc: String?) {
        Log.e("room", "onEnterRoomFailed")
    }

    override fun joinRoomComplete() {
        Log.e("room", "joinRoomComplete")
    }

    /**
     * Shows the class-closed toast only when the room type is not 4 and the room control reports
     * isNotLeaveAfterClass.
     */
    override fun onClassDismiss() {
        val roomInfo = RoomInfo.getInstance()
        if (roomInfo.roomType != 4) {
            if (RoomControler.isNotLeaveAfterClass()) {
                ToastUtil.showShortToast(mContext, getString(R.string.class_closeed))
            }
        }
    }

    /**
     * For a repeated login, a dialog names the user found for fromID and the session's teacher is
     * cleared. If no such user is found, a toast is shown instead. The other kickout reasons each
     * show a fixed dialog or toast, and any other res value shows nothing.
     */
    override fun onKickOut(res: Int, fromID: String?) {
        if(res == RoomVariable.Kickout_Repeat) {
            if(TKRoomManager.getInstance().getUser(fromID) != null) {
                val roomUser = TKRoomManager.getInstance().getUser(fromID)
                Tools.showDialogOneButton(mContext, R.string.remind, getString(R.string.kick_tes_out_tip, roomUser.nickName), Tools.OnDialogClick { dialog ->
                    dialog.dismiss()
                })
                val roomSession = RoomSession.getInstance()
                roomSession.setTeacherNew(null)
            } else {
                TKToast.showToast(mContext, getString(R.string.kick_out_tip), Toast.LENGTH_LONG)
            }
        } else if(res == RoomVariable.Kickout_ChairmanKickout) {
            Tools.showDialogOneButton(mContext, R.string.remind, getString(R.string.chairman_kick_out), Tools.OnDialogClick { dialog ->
                dialog.dismiss()
            })
        } else if(res == RoomVariable.Kickout_ClassFinsh) {
            TKToast.showToast(mContext, getString(R.string.chairman_class_finsh), Toast.LENGTH_LONG)
        } else if(res == RoomVariable.Kickout_ClassCancel) {
            TKToast.showToast(mContext, getString(R.string.chairman_class_cancel), Toast.LENGTH_LONG)
        }
    }

    override fun onWarning(code: Int) {
        Log.e("room", "onWarning")
    }

    override fun onClassBegin() {
        Log.e("room", "onCameraDidOpenError")
    }

    override fun onOpenEyeProtection(isOpen: Boolean) {
        Log.e("room", "onClassBegin")
    }

    override fun onCameraDidOpenError() {
        Log.e("room", "onCameraDidOpenError")
    }

    /**
     * Maps a join result code to feedback. Code 0 hides the loading indicator, a few codes stay
     * silent, each listed code shows its own string resource, and any other code shows the
     * contact-support message with the code filled in. Code 2 also leaves the room before showing
     * that message.
     */
    override fun callBack(nRet: Int) {
        if (nRet == 0) {
            hide()
        } else if (nRet == 41 || nRet == 100 || nRet == 4110) {
            // these codes show no message
        } else if (nRet == 4008 || nRet == 4012) {
            showError(mContext!!.getString(R.string.checkmeeting_error_4008))
        } else if (nRet == 63) {
            showError(mContext!!.getString(R.string.checkmeeting_error_63))
        } else if (nRet == 101) {
            showError(mContext!!.getString(R.string.checkmeeting_error_5005))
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
            // Leaving the room comes before the message, so the error appears only after the room
            // manager has been told to leave.
            TKRoomManager.getInstance().leaveRoom()
            showError(mContext!!.getString(R.string.please_contact_customer, nRet))
        } else {
            // Example: an unlisted code such as 9999 reaches this branch, and the message is
            // formatted with 9999.
            showError(mContext!!.getString(R.string.please_contact_customer, nRet))
        }
    }
}
