/*
 * Holds an optional teacher and a list of the nested CourseBean, which is a separate class from
 * the package-level CourseBean despite sharing its name.
 */
package com.online.course.bean

import java.util.ArrayList

class CourseListBean {
    var teacher: TeacherBean.TeacherInfoBean? = null
    var list: ArrayList<CourseBean> = ArrayList()

    class CourseBean {
        var class_name: String? = null
        var course_id: Int = 0
        var course_title: String? = null
        var num: Int = 0
        var share_img: String? = null
        var tuition_fee: Double = 0.0
    }
}
