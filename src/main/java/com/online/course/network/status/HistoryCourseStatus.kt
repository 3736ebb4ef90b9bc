/*
 * Past lessons arrive as a mutable list, and a playback address arrives separately in a
 * CourseReplayBean; both requests share onErrorStatus.
 */
package com.online.course.network.status

import com.online.course.bean.CourseBean
import com.online.course.bean.CourseReplayBean

/**
 * Replies of the past lessons and of a lesson's playback address.
 */
interface HistoryCourseStatus {
    fun onSuccessStatus(data: MutableList<CourseBean>)
    fun onPlayBackUrl(data: CourseReplayBean)
    fun onErrorStatus(msg: String)
}
