/*
 * One message as the list and detail replies give it; course_id and pid_course_id identify a
 * course, numbers start at 0 and texts at null.
 */
package com.online.course.bean

/**
 * One message. direction (announcements): 0 stays, 1 opens the course named by direction_url,
 * 2 opens a web page.
 */
class MessageInfoBean {
    var message_id: Int = 0
    var title: String? = null
    var content: String? = null
    var image: String? = null
    var create_time_text: String? = null
    var direction: Int = 0
    var direction_url: String? = null
    var course_id: Int = 0
    var pid_course_id: Int = 0
}
