/*
 * Order creation returns a PayOrderBean and the payment settings request a PayConfigBean, whose
 * channel says which payment path follows.
 */
package com.online.course.network.status

import com.online.course.bean.PayConfigBean
import com.online.course.bean.PayOrderBean

/**
 * Replies of creating an order and of asking how to pay it (or a recharge).
 */
interface PayOrderStatus {
    fun onSuccessOrderStatus(payOrder: PayOrderBean)
    fun onSuccessConfigStatus(payConfig: PayConfigBean)
    fun onErrorStatus(msg: String)
}
