/*
 * Mutable order record with mostly nullable text fields; the total and vat are Strings here,
 * whereas PayOrderBean types vat as an Int.
 */
package com.online.course.bean

class OrderBean {
    var order_sn: String? = null
    var order_total: String? = null
    var vat: String? = null
    var class_name: String? = null
    /**
     * Defaults to 1 rather than 0, so an order parsed without this field still counts one course.
     */
    var course_num = 1
    var course_title: String? = null
    var pay_method: String? = null
    var create_time: String? = null
    var pay_status: Int = 0
    var teacher: String? = null
    var update_time: String? = null
    var order_id: Int = 0
    var share_img: String? = null
}
