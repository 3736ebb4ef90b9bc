/*
 * Callbacks for the area code list request: the parsed list, or an error message.
 */
package com.online.course.network.status

import com.online.course.bean.AreaCodeBean

interface AreaCodeStatus {
    fun onAreaCodeSuccess(data: List<AreaCodeBean>)
    fun onErrorStatus(msg: String)
}
