/*
 * The two onSuccessStatus overloads differ by list type; the banner one also passes the request
 * url, so one handler can tell banners from ads.
 */
package com.online.course.network.status

import com.online.course.bean.BannerAndAdBean
import com.online.course.bean.RoomBean

/**
 * Replies of the home page: banners and ads (told apart by url) and the lesson list.
 */
interface HomeWorkStatus {
    fun onSuccessStatus(listData: MutableList<BannerAndAdBean>, url: String)
    fun onSuccessStatus(listData: MutableList<RoomBean>)
    fun onErrorStatus(msg: String)
}
