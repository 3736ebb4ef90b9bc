/*
 * Home message summary: an unread count, a title and a list of entries, where the list starts
 * empty.
 */
package com.online.course.bean

import java.util.ArrayList

class HomeMessageBean {
    var unread_count = 0
    var title: String? = null
    /**
     * MessageBean here resolves to the nested class below, not to the package-level MessageBean,
     * because nested classes take precedence inside this class body.
     */
    var info: ArrayList<MessageBean> = ArrayList()

    class MessageBean {
        var room_id: String? = null
        var course_id = 0
        var pid_course_id: String? = null
        var endtime: String? = null
        var surplus_num: Int = 0
        var num: Int = 0
        var time_text: String? = null
        var class_name: String? = null
        var course_title: String? = null
        var share_img: String? = null
    }
}
