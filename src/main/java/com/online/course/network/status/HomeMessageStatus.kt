/*
 * Callbacks for the home message request: one HomeMessageBean, or an error message.
 */
package com.online.course.network.status

import com.online.course.bean.HomeMessageBean

interface HomeMessageStatus {
    fun getHomeMessageData(data: HomeMessageBean)
    fun onErrorStatus(msg: String)
}
