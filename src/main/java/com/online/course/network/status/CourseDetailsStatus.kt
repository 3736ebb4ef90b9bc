/*
 * Callbacks for one course's details request: the details bean, or an error message.
 */
package com.online.course.network.status

import com.online.course.bean.CourseDetailsBean

interface CourseDetailsStatus {
    fun onCourseDetailsStatus(data: CourseDetailsBean)
    fun onErrorStatus(msg: String)
}
