/*
 * Mutable holder for one course class: counts, fee text and titles, plus a room_list of CourseBean
 * entries that starts empty rather than null, so callers can iterate it without a null check.
 */
package com.online.course.bean

import java.util.ArrayList

class ClassCourseBean {
    var class_name: String? = null
    var class_time = 0
    var course_id = 0
    var head_pic: String? = null
    var level_id = 0
    var nickname: String? = null
    var num = 0
    var one_class_fee: String? = null
    var surplus_num = 0
    var users_text: String? = null
    var course_level: String? = null
    var course_title: String? = null
    var room_list: ArrayList<CourseBean> = ArrayList()
}
