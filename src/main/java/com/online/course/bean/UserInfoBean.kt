/*
 * User holder; user_id starts as an empty string instead of null, and each PersonnelBean in list
 * carries its own token for that account.
 */
package com.online.course.bean

/**
 * The signed-in user; list holds the other accounts the user can switch to.
 */
class UserInfoBean {
    var user_id: String = ""
    var nickname: String? = null
    var head_pic: String? = null
    var list: List<PersonnelBean>? = null

    class PersonnelBean {
        var token: String? = null
        var nickname: String? = null
        var head_pic: String? = null
    }
}
