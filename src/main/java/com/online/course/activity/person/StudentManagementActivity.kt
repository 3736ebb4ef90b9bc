/*
 * Shows the logged-in user's students in a vertical list. The adapter is built once in initView
 * from MyApplication.mUser's list, so changes to the user made later are not shown while this
 * screen stays open.
 */
package com.online.course.activity.person

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.online.course.R
import com.online.course.adapter.StudentManagementAdapter
import com.online.course.application.MyApplication
import com.online.course.base.BaseActivity
import kotlinx.android.synthetic.main.activity_student_management.*

/**
 * 我的——学生管理
 */
class StudentManagementActivity : BaseActivity() {

    var mStudentManagementAdapter:StudentManagementAdapter?=null

    override fun initData() {
        topTitle(getString(R.string.student_management))
    }

    override fun initResId(): Int {
        return R.layout.activity_student_management
    }

    override fun initView(savedInstanceState: Bundle?) {

        studentRv?.layoutManager = LinearLayoutManager(this)

        // An empty list stands in when there is no user or the user has no list, so the adapter
        // always receives a non-null list.
        mStudentManagementAdapter = StudentManagementAdapter(this, MyApplication.mUser?.list ?: ArrayList())

        studentRv?.adapter = mStudentManagementAdapter
    }

}
