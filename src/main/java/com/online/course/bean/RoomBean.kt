/*
 * Room entry used in CourseDetailsBean.room_list. It implements Serializable so that a
 * CourseDetailsBean holding it can be serialized; room_id is a String here, unlike CourseBean's
 * Int.
 */
package com.online.course.bean

import java.io.Serializable

class RoomBean : Serializable {
    var is_open: String? = null
    var url: String? = null
    var course_level: String? = null
    var room_id: String? = null
    var roomname: String? = null
    var time_text: String? = null
    var teacher_head_pic: String? = null
    var teacher_nickname: String? = null
    var serial: String? = null
    var confuserpwd: String? = null
    /**
     * Leaves out serial and confuserpwd, so neither value appears when a RoomBean or an enclosing
     * CourseDetailsBean is printed.
     */
    override fun toString(): String {
        return "RoomBean(url=$url, is_open=$is_open, course_level=$course_level, room_id=$room_id, roomname=$roomname, time_text=$time_text, teacher_head_pic=$teacher_head_pic, teacher_nickname=$teacher_nickname)"
    }


}
