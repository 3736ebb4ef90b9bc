package com.online.course.activity.education

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.adapter.TeacherAdapter
import com.online.course.base.BaseActivity
import com.online.course.bean.TeacherBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.util.ToastUtil
import com.online.course.view.SideBar
import kotlinx.android.synthetic.main.activity_teacher_list.*

class TeacherListActivity : BaseActivity(), RetrofitStatus<List<TeacherBean>>,
        TeacherAdapter.OnItemClickListener, View.OnClickListener {

    // Stays null until the first successful load; the adapter owns the displayed copy.
    var mData: MutableList<TeacherBean>? = null
    var mAdapter: TeacherAdapter? = null
    // 0 searches teachers, anything else searches courses; set from the popup choice.
    var mSearchType = 0

    override fun initResId(): Int {
        return R.layout.activity_teacher_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        teacherRv?.layoutManager = LinearLayoutManager(mContext)
        mAdapter = TeacherAdapter(this, this)
        teacherRv?.adapter = mAdapter
        sideBar.setTextView(mTextDialog)
        sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(str: String) {
                // A return of -1 means no teacher is filed under the touched letter, so the list
                // is left where it is.
                val position = mAdapter!!.getPositionForSection(str)
                if (position != -1) {
                    teacherRv?.scrollToPosition(position)
                }
            }
        })
        searchTv?.setOnClickListener(this)
        searchTypeTv?.setOnClickListener(this)
        chooseSearchIv?.setOnClickListener(this)
    }

    override fun initData() {
        topTitle(getString(R.string.teacher_list))
        val netRequest = NetRequest(mContext!!)
        netRequest.netHashMap = NetHashMap.getInstance()
        showLoading()
        ApiWork.teacherListApi(netRequest, this)
    }

    override fun onSuccessStatus(data: List<TeacherBean>, url: String) {
        hide()
        // The old list is cleared before the reference is replaced, so an earlier list object held
        // elsewhere is emptied too.
        mData?.clear()
        mData = data.toMutableList()
        // Teacher searches also arrive here, so search results replace the full list in the same
        // adapter.
        mAdapter!!.setData(mData!!)
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    override fun itemClick(data: TeacherBean.TeacherInfoBean) {
        // The teacher id is passed so the course screen lists only that teacher's courses.
        startActivity(Intent(this, CourseListActivity::class.java)
                .putExtra("teacher_id", data.teacher_id))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.searchTypeTv, R.id.chooseSearchIv -> {
                XPopup.Builder(this)
                        .hasShadowBg(false)
                        .atView(searchTypeTv) //attachView的作用是点击某个控件弹出选择列表
                        .asAttachList(arrayOf(getString(R.string.search_teacher),
                                getString(R.string.search_course)), null
                        ) { position: Int, text: String ->
                            searchTypeTv.text = text
                            // The popup list order fixes the meaning: position 0 is the teacher
                            // entry and any other position is the course entry, which the search
                            // button branches on.
                            mSearchType = position
                        }.show()
            }
            R.id.searchTv -> {
                // Empty or blank-free input is rejected; a keyword of only spaces passes isEmpty
                // and is still sent.
                val keyword = searchEdit.text
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showShortToast(mContext, getString(R.string.please_enter_a_keyword))
                } else {
                    // Teacher search stays on this screen and reloads the list, while course
                    // search hands the keyword to CourseListActivity under "key".
                    if (mSearchType == 0) {
                        //搜索老师
                        val netRequest = NetRequest(mContext!!)
                        val netHashMap = NetHashMap.getInstance()!!
                        // The shared parameter map gets the name added before it is attached, so
                        // it is sent as the "name" field.
                        netHashMap.addParam("name", keyword.toString())
                        netRequest.netHashMap = netHashMap
                        showLoading()
                        ApiWork.searchTeacherApi(netRequest, this)
                    } else {
                        //搜索课程
                        startActivity(Intent(this, CourseListActivity::class.java)
                                .putExtra("key", keyword.toString()))
                    }

                }
            }
        }
    }
}
