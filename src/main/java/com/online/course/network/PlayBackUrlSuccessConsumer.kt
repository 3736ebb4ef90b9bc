/*
 * Delivers the CourseReplayBean inside a ResponseResult to HistoryCourseStatus.onPlayBackUrl when
 * status is 1 and result is non-null, and otherwise passes msg to onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.CourseReplayBean
import com.online.course.network.status.HistoryCourseStatus

import io.reactivex.functions.Consumer

class PlayBackUrlSuccessConsumer(retrofitStatus: HistoryCourseStatus) :
    Consumer<ResponseResult<CourseReplayBean>> {

    private val retrofitStatus: HistoryCourseStatus = retrofitStatus

    override fun accept(result: ResponseResult<CourseReplayBean>) {
        if (result.status == 1 && result.result != null) {
            //成功
            retrofitStatus!!.onPlayBackUrl(result.result!!)
        } else {
            // A null msg on this path means no callback fires.
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
