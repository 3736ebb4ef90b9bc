/*
 * Plain holder filled from the area code list reply; every field may be null.
 */
package com.online.course.bean

/**
 * One international dialling code: tel is the number without "+", name and en its country.
 */
class AreaCodeBean {
    var tel: String? = null
    var name: String? = null
    var en: String? = null
}
