/*
 * Handles a failed area-code request by passing the Throwable's message to the AreaCodeStatus
 * callback.
 */
package com.online.course.network

import com.online.course.network.status.AreaCodeStatus

import io.reactivex.functions.Consumer

/**
 * 获取国家区号的接口失败回调
 */
class InternationalAreaCodeErrorConsumer(private val retrofitStatus: AreaCodeStatus) :
    Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        // A throwable without a message reports nothing.
        if (throwable.message != null) {
            retrofitStatus.onErrorStatus(throwable.message!!)
        }
    }

}
