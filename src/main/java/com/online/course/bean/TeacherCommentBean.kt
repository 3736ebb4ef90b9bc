/*
 * Pairs basic room and teacher details with a teacher score set. Inside this class, the name
 * RoomInfoBean means the nested class, not the top-level class in the same package.
 */
package com.online.course.bean

class TeacherCommentBean {
    var root_info: RoomInfoBean? = null
    /**
     * An untyped field next to the typed roomTeacherScore; nothing here links the two.
     */
    var room_teacher_score: Any? = null
    var roomTeacherScore: RoomTeacherScore? = null

    class RoomInfoBean {
        var teacher_name: String? = null
        var head_pic: String? = null
        var time_text: String? = null
        var teacher_id: Int = 0
        var room_id: Int = 0
    }

    class RoomTeacherScore {
        var knowledge_score: Int = 0
        var progress_score: Int = 0
        var attitude_score: Int = 0
        var comment: String? = null
    }
}
