/*
 * Checks a ResponseResult of BannerAndAdBean items and calls HomeWorkStatus. On success it calls
 * onSuccessStatus with a fresh mutable copy of the list plus the stored url; otherwise it calls
 * onErrorStatus with msg.
 */
package com.online.course.network

import com.online.course.bean.BannerAndAdBean
import com.online.course.network.status.HomeWorkStatus

import io.reactivex.functions.Consumer

class HomeBannerListSuccessConsumer(retrofitStatus: HomeWorkStatus,val url:String) : Consumer<ResponseResult<List<BannerAndAdBean>>> {

    private val retrofitStatus: HomeWorkStatus = retrofitStatus

    override fun accept(result: ResponseResult<List<BannerAndAdBean>>) {
        // Status 1 with a null result still takes the error path.
        if (result.status == 1 && result.result != null) {
            //成功
            retrofitStatus!!.onSuccessStatus(result.result!!.toMutableList(),url)
        } else {
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
