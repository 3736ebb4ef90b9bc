/*
 * Turns a ResponseResult of BannerAndAdBean items into a HomeWorkStatus callback. On success it
 * sends the list with the constructor's url; otherwise it sends the server msg.
 */
package com.online.course.network

import com.online.course.bean.BannerAndAdBean
import com.online.course.network.status.HomeWorkStatus

import io.reactivex.functions.Consumer

class HomeAdListSuccessConsumer(retrofitStatus: HomeWorkStatus,val url:String) : Consumer<ResponseResult<List<BannerAndAdBean>>> {

    private val retrofitStatus: HomeWorkStatus = retrofitStatus

    override fun accept(result: ResponseResult<List<BannerAndAdBean>>) {
        if (result.status == 1 && result.result != null) {
            //成功
            retrofitStatus!!.onSuccessStatus(result.result!!.toMutableList(),url)
        } else {
            // A status other than 1, or a null result, lands here; a null msg means no callback.
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
