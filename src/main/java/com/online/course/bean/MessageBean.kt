/*
 * Splits messages into notice, course and system groups; each MessageSuper pairs a count with an
 * optional MessageThird holding a title and creation time text.
 */
package com.online.course.bean

class MessageBean {
    var notice: MessageSuper? = null
    var course: MessageSuper? = null
    var system: MessageSuper? = null

    class MessageSuper {
        var info: MessageThird? = null
        var count = 0
    }

    class MessageThird {
        var title: String? = null
        var create_time_text: String? = null
    }
}
