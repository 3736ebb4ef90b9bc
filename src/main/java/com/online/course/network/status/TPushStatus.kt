/*
 * onSuccessBindTPushDevice carries no data; failures arrive through onErrorStatus.
 */
package com.online.course.network.status

interface TPushStatus {
    fun onSuccessBindTPushDevice()
    fun onErrorStatus(msg: String)
}
