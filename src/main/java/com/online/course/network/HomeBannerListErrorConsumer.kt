/*
 * Reports a failed stream's Throwable to HomeWorkStatus.onErrorStatus using its message, and stays
 * silent when that message is null.
 */
package com.online.course.network

import com.online.course.network.status.HomeWorkStatus

import io.reactivex.functions.Consumer

class HomeBannerListErrorConsumer(retrofitStatus: HomeWorkStatus) : Consumer<Throwable> {

    private val retrofitStatus: HomeWorkStatus =retrofitStatus
    override fun accept(e: Throwable) {
        if(e.message!=null)  retrofitStatus!!.onErrorStatus(e.message!!)
    }

}
