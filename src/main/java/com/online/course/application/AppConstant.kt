/*
 * Collects shared constants as compile-time values in a companion object: storage keys, web page
 * addresses with format placeholders, and request codes for picking, capturing and cropping
 * images.
 */
package com.online.course.application

class AppConstant {
    companion object {
        const val LANGUAGE_SWITCH = "language_switch"
        const val KEY_LANGUAGE = "language_key"
        const val DO_MAIN = "ukuni5"
        const val COMMON_PROBLEM =
            "http://admin.coursehost.example/api/web/common_problem"

        const val CUSTOMER_FEEDBACK = "http://admin.coursehost.example/api/web/feedback"
        const val AGREEMENT_PROTOCOL =
            "http://admin.coursehost.example/api/web/get_agreement_info?id=%d"

        /**
         * Fill with String.format, passing an integer course id and then a token string, in that
         * order.
         */
        const val COURSE_DETAILS =
            "https://admin.coursehost.example/api/web/course_content?course_id=%d&token=%s"

        const val COURSE_WARE ="http://admin.coursehost.example/api/web/courseware?serial=%s"

        /**
         * These three codes are distinct, so a result handler can tell which request returned.
         */
        const val REQUEST_CODE_GALLERY = 1
        const val REQUEST_CODE_CAMERA = 2
        const val REQUEST_CODE_CROP = 3
    }
}
