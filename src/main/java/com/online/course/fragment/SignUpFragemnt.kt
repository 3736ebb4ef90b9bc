/*
 * Shows a list of teachers and lets the user search teachers or courses. initView sets up the
 * RecyclerView, adapter, letter SideBar and click listeners. initData requests the full teacher
 * list, and the result arrives through the RetrofitStatus callbacks onSuccessStatus or
 * onErrorStatus. A teacher search uses the same callbacks, so its results replace the shown list.
 * A course search, or a tap on a teacher, opens CourseListActivity instead. mAdapter is assigned
 * in initView, and onSuccessStatus dereferences it with !!.
 */
package com.online.course.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.activity.education.CourseListActivity
import com.online.course.adapter.TeacherAdapter
import com.online.course.base.BaseFragment
import com.online.course.bean.TeacherBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.util.ToastUtil
import com.online.course.view.CenterLayoutManager
import com.online.course.view.ClearEditText
import com.online.course.view.SideBar

class SignUpFragemnt : BaseFragment(), RetrofitStatus<List<TeacherBean>>,
    TeacherAdapter.OnItemClickListener, View.OnClickListener {
    var mFragment: SignUpFragemnt? = null

    /**
     * Caches the fragment in mFragment on the instance it is called on, so repeated calls on that
     * object return the same fragment.
     */
    fun newInstance(): SignUpFragemnt {
        if (mFragment == null) {
            mFragment = SignUpFragemnt()
        }
        return mFragment!!
    }

    var mView: View? = null

    override fun initResId(): Int {
        return R.layout.activity_teacher_list
    }

    var mAdapter: TeacherAdapter? = null

    var mData: MutableList<TeacherBean>? = null

    override fun initView(rootView: View, bundle: Bundle?) {
        mView = rootView

        mView?.findViewById<RecyclerView>(R.id.teacherRv)?.layoutManager =
            CenterLayoutManager(mContext)
        // mContext!! throws if the fragment has no context yet; this fragment is passed as the
        // item click listener.
        mAdapter = TeacherAdapter(mContext!!, this)
        mView?.findViewById<RecyclerView>(R.id.teacherRv)?.adapter = mAdapter

        mView?.findViewById<SideBar>(R.id.sideBar)
            ?.setTextView(mView?.findViewById(R.id.mTextDialog))
        mView?.findViewById<SideBar>(R.id.sideBar)
            ?.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
                override fun onTouchingLetterChanged(s: String) {
                    // A result of -1 means the adapter has no entry for the touched letter, and
                    // the list then does not scroll.
                    val position = mAdapter!!.getPositionForSection(s)
                    if (position != -1) {
                        // Each letter change scrolls with a fresh RecyclerView.State toward the
                        // section position found above.
                        mView?.findViewById<RecyclerView>(R.id.teacherRv)?.layoutManager!!
                            .smoothScrollToPosition(
                                mView?.findViewById<RecyclerView>(R.id.teacherRv),
                                RecyclerView.State(), position
                            )
                    }
                }
            })

        mView?.findViewById<TextView>(R.id.searchTv)?.setOnClickListener(this)
        mView?.findViewById<TextView>(R.id.searchTypeTv)?.setOnClickListener(this)
        mView?.findViewById<ImageView>(R.id.chooseSearchIv)?.setOnClickListener(this)
    }

    override fun initData() {
        val request = NetRequest(mContext!!)
        request.netHashMap = NetHashMap.getInstance()
        showLoading()
        ApiWork.teacherListApi(request, this)
    }

    override fun onSuccessStatus(data: List<TeacherBean>, url: String) {
        hide()

        // Clears the previous list before the mData reference is replaced.
        if (mData != null) {
            mData?.clear()
        }

        // The callback's List is cast to a mutable list and handed to the adapter as its new
        // contents.
        mData = data as MutableList<TeacherBean>?
        mAdapter!!.setData(mData!!)
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    override fun itemClick(data: TeacherBean.TeacherInfoBean) {
        var intent = Intent(mContext, CourseListActivity::class.java)
        intent.putExtra("teacher_id", data.teacher_id)
        startActivity(intent)
    }

    /**
     * Popup index of the chosen search type: 0 searches teachers, any other value searches
     * courses.
     */
    var mSearchType: Int = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.searchTypeTv, R.id.chooseSearchIv -> {
                XPopup.Builder(mContext).hasShadowBg(false).atView(mView?.findViewById<TextView>(R.id.searchTypeTv))
                    .asAttachList(
                        arrayOf(getString(R.string.search_teacher), getString(R.string.search_course)),
                        null
                    ) { position, text ->
                        mView?.findViewById<TextView>(R.id.searchTypeTv)?.text = text
                        // position follows the array order, so picking search_teacher sets 0 and
                        // search_course sets 1.
                        mSearchType = position
                    }.show()
            }
            R.id.searchTv -> {
                var text = mView?.findViewById<ClearEditText>(R.id.searchEdit)?.getText()
                // Covers both an empty field and a missing searchEdit view, which gives null text;
                // either shows a toast and does nothing more.
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showShortToast(mContext, getString(R.string.please_enter_a_keyword))
                    return
                }else{
                    if(mSearchType == 0) {
                        val request = NetRequest(mContext!!)
                        val instance = NetHashMap.getInstance()!!
                        instance.addParam("name", text.toString())
                        request.netHashMap = instance
                        showLoading()
                        // The result reaches onSuccessStatus, so matching teachers replace the
                        // whole list on screen.
                        ApiWork.searchTeacherApi(request, this)
                    }else{
                        // Course search makes no request here; the keyword is passed to
                        // CourseListActivity under the extra "key".
                        startActivity(
                                Intent(mContext, CourseListActivity::class.java)
                                    .putExtra("key", text.toString())
                        )
                    }
                }
            }
        }
    }
}
