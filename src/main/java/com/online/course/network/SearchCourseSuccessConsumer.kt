/*
 * Passes a successful course search's list to searchListData, or reports the server message when
 * the search fails.
 */
package com.online.course.network

import com.online.course.bean.CourseListBean
import com.online.course.network.status.CourseListStatus

import io.reactivex.functions.Consumer

/**
 * 搜索课程请求结果回调
 */
class SearchCourseSuccessConsumer(private val retrofitStatus: CourseListStatus) :
    Consumer<ResponseResult<List<CourseListBean.CourseBean>>> {
    @Throws(Exception::class)
    override fun accept(searchCourseResult: ResponseResult<List<CourseListBean.CourseBean>>) {
        // An empty list still counts as success, while status 1 with a null result counts as
        // failure.
        if (searchCourseResult.status == 1 && searchCourseResult.result != null) {
            // toMutableList hands the callback a new mutable copy.
            retrofitStatus.searchListData(searchCourseResult.result!!.toMutableList())
        } else {
            if (searchCourseResult.msg != null) {
                retrofitStatus.onErrorStatus(searchCourseResult.msg)
            }
        }
    }

}
