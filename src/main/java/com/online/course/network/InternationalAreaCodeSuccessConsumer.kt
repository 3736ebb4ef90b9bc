/*
 * Delivers the AreaCodeBean list from a ResponseResult to AreaCodeStatus.onAreaCodeSuccess when
 * status is 1 and result is set, and otherwise sends msg to onErrorStatus.
 */
package com.online.course.network

import com.online.course.bean.AreaCodeBean
import com.online.course.network.status.AreaCodeStatus

import io.reactivex.functions.Consumer

class InternationalAreaCodeSuccessConsumer(retrofitStatus: AreaCodeStatus) :
    Consumer<ResponseResult<List<AreaCodeBean>>> {

    private val retrofitStatus: AreaCodeStatus = retrofitStatus

    override fun accept(result: ResponseResult<List<AreaCodeBean>>) {
        // The list is passed as received, with no copy; a null msg on failure gives no callback.
        if (result.status == 1 && result.result != null) {
            //成功
            retrofitStatus!!.onAreaCodeSuccess(result.result!!)
        } else {
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
