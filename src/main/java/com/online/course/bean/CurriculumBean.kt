/*
 * Groups package-level CourseBean entries under a nullable title; toString prints each entry
 * through CourseBean's own toString.
 */
package com.online.course.bean

import java.util.ArrayList

class CurriculumBean {
    var title: String? = null
    var list: ArrayList<CourseBean> = ArrayList()
    override fun toString(): String {
        return "CurriculumBean(title=$title, list=$list)"
    }
}
