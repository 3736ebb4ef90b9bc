/*
 * Coupon holder; money and end_time are kept as text, condition and status as numbers.
 */
package com.online.course.bean

/**
 * condition is the least spend the coupon needs (0: none); status 0 usable, 1 used, 2 expired.
 */
class CouponBean {
    var condition: Int = 0
    var money: String? = null
    var end_time: String? = null
    var status: Int = 0
}
