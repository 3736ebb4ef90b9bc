/*
 * Mutable holder for one room session, with all fields defaulting to null or 0. Here room_id is an
 * Int, while RoomBean stores it as a String.
 */
package com.online.course.bean

class CourseBean {
    var course_level: String? = null
    var is_open: String? = null
    var roomname: String? = null
    var serial: String? = null
    var student_text: String? = null
    var teacher_head_pic: String? = null
    var teacher_id = 0
    var teacher_nickname: String? = null
    var time_text: String? = null
    var room_id = 0
    var is_end = 0
    var url: String? = null
    var confuserpwd: String? = null
    /**
     * Lists every field except confuserpwd, so printing or logging an instance never shows that
     * value.
     */
    override fun toString(): String {
        return "CourseBean(room_id=$room_id, teacher_id=$teacher_id, teacher_nickname=$teacher_nickname, teacher_head_pic=$teacher_head_pic, serial=$serial, student_text=$student_text, time_text=$time_text, roomname=$roomname, course_level=$course_level, is_open=$is_open" +
                ",is_end=$is_end, url=$url)"
    }

}
