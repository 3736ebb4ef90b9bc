/*
 * Holds one banner or ad entry of the home page by its url alone.
 */
package com.online.course.bean

class BannerAndAdBean {
    var url: String? = null
}
