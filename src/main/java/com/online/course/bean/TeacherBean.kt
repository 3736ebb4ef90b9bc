/*
 * Holds a title plus a list of teacher entries; both classes implement Serializable, so the whole
 * object graph can be serialized.
 */
package com.online.course.bean

import java.io.Serializable
import java.util.ArrayList

class TeacherBean : Serializable {
    var title: String? = null
    var list: ArrayList<TeacherInfoBean> = ArrayList()


    class TeacherInfoBean : Serializable {
        var head_pic: String? = null
        var exp: String? = null
        var teacher_id: Int = 0
        var nickname: String? = null
    }
}
