/*
 * Payment order record. Here order_id is a String and vat an Int, the reverse of OrderBean's
 * types, so values cannot be copied between them without conversion.
 */
package com.online.course.bean

class PayOrderBean {
    var order_total: String? = null
    var vat: Int = 0
    var order_id: String? = null
    var type = 0
    var create_time: String? = null
    var user_id: String? = null
    var order_sn: String? = null
    var update_time: String? = null
    var course_id: Int = 0
}
