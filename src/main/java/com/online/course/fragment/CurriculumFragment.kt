/*
 * Lists courses page by page and lets the user join a course's live room or open its courseware.
 * initData registers with EventBus and requests page one, and getCourseData sends mPage to
 * ApiWork. onSuccessStatus and onErrorStatus then update the adapter and the refresh layout;
 * pull-to-refresh resets mPage to 1 and load-more advances it. Item clicks go to itemClick, which
 * hands join parameters to RoomClient. Because initView registers this fragment with RoomClient,
 * room events and the join result come back through the MeetingNotify and JoinmeetingCallBack
 * methods, and onDestroy resets the shared RoomClient and RoomSession instances.
 */
package com.online.course.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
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
import com.online.course.adapter.CourseAdapter
import com.online.course.application.MyApplication
import com.online.course.base.BaseFragment
import com.online.course.bean.CourseBean
import com.online.course.bean.CurriculumBean
import com.online.course.bean.EventMsg
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.util.ToastUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velmeren.room.TKRoomManager
import com.velmeren.room.entity.RoomUser
import kotlinx.android.synthetic.main.fragment_curriculum.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurriculumFragment : BaseFragment(), RetrofitStatus<List<CurriculumBean>>,
    OnRefreshListener,
    OnLoadMoreListener,
    CourseAdapter.OnItemClickListener,
    MeetingNotify,
    JoinmeetingCallBack {
    /**
     * Holds the instance returned by newInstance. It is a field of each fragment object, so only
     * calls made on the same object share it.
     */
    var mFragment: CurriculumFragment? = null
    /**
     * One-based page number sent as "p". A value of 1 makes the next result replace the list, and
     * any larger value makes it append.
     */
    var mPage: Int = 1
    var mView: View? = null
    /**
     * Rows gathered across pages; null until the first successful response.
     */
    var mData: MutableList<CurriculumBean>? = null
    var mHistoryCoursesAdapter: CourseAdapter? = null

    /**
     * Creates a fragment the first time it is called on this object and returns that same fragment
     * on every later call.
     */
    fun newInstance(): CurriculumFragment {
        if (mFragment == null) {
            mFragment = CurriculumFragment()
        }
        return mFragment!!
    }

    override fun initResId(): Int = R.layout.fragment_curriculum

    /**
     * Runs on the main thread because it resets paging and starts a request whose result updates
     * views. eventMsg.name must be non-null or !! throws, and names other than event_update_token
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventMsg(eventMsg: EventMsg?) {
        eventMsg ?: return
        when (eventMsg.name!!) {
            "event_update_token" -> {
                mPage = 1
                getCourseData()
            }
        }
    }

    /**
     * This registration pairs with the unregister in onDestroy. The loading view from showLoading
     * stays until the response callbacks call hide or showError.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        showLoading()
        getCourseData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Resets the shared room instances that initView registered this fragment with.
        RoomClient.getInstance().resetInstance()
        RoomSession.getInstance().resetInstance()
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        mView = view
        mView?.courseRv?.layoutManager = LinearLayoutManager(mContext)
        // The adapter reports itemClick and previewClick back to this fragment. mContext must
        // already be set here or !! throws.
        mHistoryCoursesAdapter = CourseAdapter(mContext!!, this)
        mView?.courseRv?.adapter = mHistoryCoursesAdapter
        mView?.smartRefreshLayout?.setOnRefreshListener(this)
        mView?.smartRefreshLayout?.setOnLoadMoreListener(this)

        //注册房间类要实现的回调
        RoomClient.getInstance().regiestInterface(this, this)
    }

    /**
     * Builds a request carrying only the current mPage, and ApiWork answers through
     * onSuccessStatus or onErrorStatus on this fragment.
     */
    private fun getCourseData() {
        val request = NetRequest(mContext!!)
        val params = NetHashMap.getInstance()!!
        params.addParam("p", mPage)
        request.netHashMap = params
        ApiWork.getCourseApi(request, this)
    }

    override fun onSuccessStatus(data: List<CurriculumBean>, msg: String) {
        // Dismisses the loading view shown by initData.
        hide()
        if (mPage == 1) {
            mView?.smartRefreshLayout?.finishRefresh()
            // Page 1 (first load, pull-to-refresh or token update) replaces the list with a fresh
            // copy; later pages append to it, starting a new list if no page-1 success has set
            // mData yet.
            mData = data.toMutableList()
        } else {
            mView?.smartRefreshLayout?.finishLoadMore()
            mData = (mData ?: mutableListOf()).apply { addAll(data) }
        }
        // Both branches leave mData non-null, so this !! cannot fail.
        mHistoryCoursesAdapter!!.setData(mData!!)
    }

    /**
     * Both finish calls are made because the failed request may have come from either refresh or
     * load-more. For example, a load-more from page 3 set mPage to 4, and on failure it goes back
     * to 3. Page 1 is never lowered.
     */
    override fun onErrorStatus(msg: String) {
        mView?.smartRefreshLayout?.finishRefresh()
        mView?.smartRefreshLayout?.finishLoadMore()
        if (mPage > 1) {
            mPage -= 1
        }
        showError(msg)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // mPage advances before the request and is rolled back in onErrorStatus, so after a
        // failed load-more the next load-more asks for the same page again.
        mPage += 1
        getCourseData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        getCourseData()
    }

    override fun itemClick(data: CourseBean) {
        // Does nothing when no user is stored in MyApplication.
        val user = MyApplication.mUser ?: return
        val map = HashMap<String, Any?>()
        map["serial"] = data.serial.toString()
        map["nickname"] = user.nickname.toString()
        // userrole and clientType are sent as the same fixed strings for every join.
        map["userrole"] = "2"
        map["userid"] = user.user_id
        map["password"] = data.confuserpwd.toString()
        map["clientType"] = "2"

        // The result of the join arrives later through callBack as a numeric code.
        RoomClient.getInstance().joinRoom(activity, map)
    }

    override fun previewClick(data: CourseBean) {
        // The course serial is placed as a query parameter in the courseware page address, which
        // WebViewActivity then shows.
        val url = String.format("http://admin.course.example/api/web/courseware?serial=%s", data.serial)
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("web_title", mContext!!.getString(R.string.course_ware))
        intent.putExtra("web_url", url)
        startActivity(intent)
    }

    /**
     * This callback and the other room callbacks below that only call Log.e record the event and
     * change nothing.
     */
    override fun onLeftRoomComplete() {
        Log.e("room", "onLeftRoomComplete")
    }

    override fun onEnterRoomFailed(result: Int, desc: String) {
        Log.e("room", "onEnterRoomFailed")
    }

    override fun joinRoomComplete() {
        Log.e("room", "joinRoomComplete")
    }

    override fun onClassDismiss() {
        // Shows the toast only when the room type is not 4 and
        // RoomControler.isNotLeaveAfterClass() returns true; in every other case nothing happens.
        val roomInfo: RoomInfo = RoomInfo.getInstance()
        if (roomInfo.getRoomType() != 4
            && RoomControler.isNotLeaveAfterClass()
        ) {
            ToastUtil.showShortToast(mContext, getString(R.string.class_closeed));
        }
    }

    /**
     * Picks a message by kick-out reason. Reasons other than the four RoomVariable constants
     * checked here produce nothing.
     */
    override fun onKickOut(res: Int, fromID: String) {
        if (res == RoomVariable.Kickout_Repeat) {
            // If TKRoomManager still knows the user named by fromID, the dialog shows that user's
            // nickname and the session's new-teacher value is cleared. Otherwise only a generic
            // toast is shown.
            if (TKRoomManager.getInstance().getUser(fromID) != null) {
                val peerObj: RoomUser = TKRoomManager.getInstance().getUser(fromID)
                Tools.showDialogOneButton(
                    mContext,
                    R.string.remind,
                    getString(
                        R.string.kick_tes_out_tip,
                        peerObj.getNickName()
                    )
                ) { dialog -> dialog.dismiss() }
                val roomSession: RoomSession = RoomSession.getInstance()
                roomSession.setTeacherNew(null)
            } else {
                // The last argument to TKToast.showToast is 1 in each toast in this method.
                TKToast.showToast(mContext, getString(R.string.kick_out_tip), 1)
            }
        } else if (res == RoomVariable.Kickout_ChairmanKickout) {
            // A dialog with one button that only dismisses itself, the same as in the repeat case
            // above.
            Tools.showDialogOneButton(
                mContext,
                R.string.remind,
                getString(R.string.chairman_kick_out)
            ) { dialog -> dialog.dismiss() }
        } else if (res == RoomVariable.Kickout_ClassFinsh) {
            TKToast.showToast(mContext, getString(R.string.chairman_class_finsh), 1)
        } else if (res == RoomVariable.Kickout_ClassCancel) {
            TKToast.showToast(mContext, getString(R.string.chairman_class_cancel), 1)
        }
    }

    override fun onWarning(arg0: Int) {
        Log.e("room", "onWarning")
    }

    override fun onClassBegin() {
        Log.e("room", "onCameraDidOpenError")
    }

    override fun onOpenEyeProtection(arg0: Boolean) {
        Log.e("room", "onClassBegin")
    }

    override fun onCameraDidOpenError() {
        Log.e("room", "onCameraDidOpenError")
    }

    // Shows the message that belongs to the join-room result code
    override fun callBack(nRet: Int) {
        // Codes 0 and 41 only dismiss the loading view. Codes 100 and 4110 do nothing, so any
        // loading view stays up. Some codes share a string: 4008 and 4012 show one message, and
        // 101 uses checkmeeting_error_5005.
        if (nRet == 0) {
            hide()
        } else if (nRet == 41) {
            hide()
        } else if (nRet == 63) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_63)
            showError(msg)
        } else if (nRet == 100) {
            // no message for this code
        } else if (nRet == 101) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_5005)
            showError(msg)
        } else if (nRet == 4008 || nRet == 4012) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_4008)
            showError(msg)
        } else if (nRet == 4110) {
            // no message for this code
        } else if (nRet == 4007) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_4007)
            showError(msg)
        } else if (nRet == 3001) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_3001)
            showError(msg)
        } else if (nRet == 3002) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_3002)
            showError(msg)
        } else if (nRet == 3003) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_3003)
            showError(msg)
        } else if (nRet == 3004) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_3004)
            showError(msg)
        } else if (nRet == 4109) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_4109)
            showError(msg)
        } else if (nRet == 4103) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_4103)
            showError(msg)
        } else if (nRet == 4112) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_4112)
            showError(msg)
        } else if (nRet == 4020) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_4020)
            showError(msg)
        } else if (nRet == 4113) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_4113)
            showError(msg)
        } else if (nRet == 1502) {
            val msg = mContext!!.getString(R.string.checkmeeting_error_1502)
            showError(msg)
        } else if (nRet == 4116) {
            val msg = mContext!!.getString(R.string.error_4116)
            showError(msg)
        } else if (nRet == 5300) {
            val msg = mContext!!.getString(R.string.admin_join_room_message)
            showError(msg)
        } else if (nRet == 3 || nRet == 11 || nRet == 801 || nRet == 802) {
            // Codes 3, 11, 801 and 802 all show the same WaitingForNetwork message.
            val msg = mContext!!.getString(R.string.WaitingForNetwork)
            showError(msg)
        } else if (nRet == -1) {
            val msg = mContext!!.getString(R.string.getroommessageerror)
            showError(msg)
        } else if (nRet == 2) {
            // Code 2 is the only branch that leaves the room before showing a message. The message
            // is the same contact text used for unknown codes.
            TKRoomManager.getInstance().leaveRoom()
            val msg = mContext!!.getString(R.string.please_contact_customer, nRet)
            showError(msg)
        } else {
            // Any code not matched above ends here, and nRet is formatted into the message. For
            // example, nRet 999 shows please_contact_customer filled with 999.
            val msg = mContext!!.getString(R.string.please_contact_customer, nRet)
            showError(msg)
        }
    }

}
