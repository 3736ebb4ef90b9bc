/*
 * Course detail holder that implements Serializable, so it can travel as one object. It carries
 * its teacher list and its RoomBean room list, which is itself Serializable.
 */
package com.online.course.bean

import java.io.Serializable
import java.util.ArrayList

class CourseDetailsBean : Serializable {
    var class_name: String? = null
    var content: String? = null
    var course_id = 0
    var course_title: String? = null
    var num = 0
    var share_img: String? = null
    var tuition_fee = 0.0
    var teacher_list: ArrayList<TeacherBean.TeacherInfoBean> = ArrayList()
    var room_list: ArrayList<RoomBean> = ArrayList()
    /**
     * The nested lists print through each element's toString, so room entries appear in RoomBean's
     * format.
     */
    override fun toString(): String {
        return "CourseDetailsBean(course_title=$course_title, course_id=$course_id, class_name=$class_name, share_img=$share_img, num=$num, tuition_fee=$tuition_fee, content=$content" +
                ", teacher_list=$teacher_list, room_list=$room_list)"
    }
}
