/*
 * A teacher's list arrives as one CourseListBean, while search results arrive as its inner
 * CourseBean items.
 */
package com.online.course.network.status

import com.online.course.bean.CourseListBean

/**
 * Replies of a teacher's course list and of a course search.
 */
interface CourseListStatus {
    fun courseListData(data: CourseListBean)
    fun searchListData(data: MutableList<CourseListBean.CourseBean>)
    fun onErrorStatus(msg: String)
}
