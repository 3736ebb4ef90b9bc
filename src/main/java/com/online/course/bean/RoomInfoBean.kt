/*
 * Holds the details of one room as plain mutable properties. Text and list fields start as null
 * and numeric ids as 0, so a caller can fill them one at a time. Four nested classes group the
 * playback entries, the homework data and two separate score sets.
 */
package com.online.course.bean

class RoomInfoBean {
    var course_level: String? = null
    var file: String? = null
    var pay_url: String? = null
    var enlarge_file: MutableList<String>? = null
    /**
     * Each entry pairs two path strings with a starttime. Null here means the list was never set,
     * which differs from an empty list.
     */
    var pay_url_all: MutableList<PayUrlAll>? = null
    /**
     * Starts at 0 rather than null, so an unset id reads the same as a real id of 0.
     */
    var room_id: Int = 0
    var serial: String? = null
    var roomname: String? = null
    var teacher_head_pic: String? = null
    var teacher_nickname: String? = null
    var student_text: String? = null
    var time_text: String? = null
    var teacher_id: Int = 0
    var room_teacher_score: RoomTeacherScore? = null
    /**
     * Kept apart from room_teacher_score because the two classes carry different score fields,
     * each with its own comment.
     */
    var room_users_score: RoomUsersScore? = null
    var teacher_homework: String? = null
    var users_homework: UsersHomework? = null

    class PayUrlAll {
        var playpath: String? = null
        var https_playpath: String? = null
        var starttime: Int = 0
    }

    class UsersHomework {
        var url: String? = null
        var teacher_upload_img: String? = null
        var comment: String? = null
        var feedback: String? = null
        var url_arr: MutableList<String>? = null
    }

    class RoomTeacherScore {
        var progress_score: Int = 0
        var attitude_score: Int = 0
        var comment: String? = null
        var knowledge_score: Int = 0


    }
    class RoomUsersScore {
        var teaching_score: Int = 0
        var difficulty: Int = 0
        var major_score: Int = 0
        var comment: String? = null
        var environment_score: Int = 0


    }
}
