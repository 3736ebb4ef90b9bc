/*
 * Plain holder of three nullable strings for a replay: duration, recordpath and recordtitle.
 */
package com.online.course.bean

class CourseReplayBean {
    var duration: String? = null
    var recordpath: String? = null
    var recordtitle: String? = null
}
