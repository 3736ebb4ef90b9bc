/*
 * Holds an account string and the recharge options on offer; each option keeps its money, bonus
 * money and hot flag as strings, with an Int id.
 */
package com.online.course.bean

import java.util.ArrayList

class RechargeBean {
    var account: String? = null
    var list: ArrayList<RechargeListBean> = ArrayList()

    class RechargeListBean {
        var give_money: String? = null
        var is_hot: String? = null
        var money: String? = null
        var recharge_id = 0
    }
}
