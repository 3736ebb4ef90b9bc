/*
 * Version check holder; code is an Int? that starts at null rather than 0.
 */
package com.online.course.bean

/**
 * The newest app version: its version code, the apk address and what changed.
 */
class UpdateBean {
    var code: Int? = null
    var url: String? = null
    var content: String? = null
}
