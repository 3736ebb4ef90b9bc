/*
 * Holds the server's base address and the relative endpoint paths of the app's API as compile-time
 * strings. Each path is written without a leading slash, so Retrofit resolves it under the base
 * URL: "api/Login/reg" against BASE_HOST becomes BASE_HOST followed by "api/Login/reg".
 * RetrofitUtils uses the system property course.base.host when it is set and falls back to
 * BASE_HOST otherwise. Path text, including letter case such as "Login" versus "login", reaches
 * the server exactly as written.
 */
package com.online.course.network

class Constants {

    companion object {

        /**
         * Must keep its trailing slash: Retrofit rejects a base URL that does not end in "/", and
         * relative paths resolve against the last slash.
         */
        const val BASE_HOST = "https://admin.course-portal.example/"

        const val WEIXIN_APPID = "YOUR_WEIXIN_APPID"//微信appId
        //注册
        const val URL_REGISTER = "api/Login/reg"
        //登录
        const val URL_LOGIN = "api/Login/do_login"

        //获取用户信息
        const val URL_USER_INFO = "api/users/get_info"
        /**
         * Route for the international area code lookup; the path is sent exactly as spelled here.
         */
        const val URL_GET_INTERNATIONAL_AREA_CODE = "api/login/get_internationale_code"
        //新增学生
        const val URL_ADD_STUDENT = "api/users/save_info"
        //修改头像
        const val URL_UPDATE_HEAD = "api/users/upload"
        /**
         * The routes below are grouped by their first segment after "api/": index, ad and app
         * here, course and teacher further down.
         */
        const val URL_HOME_COURSE = "api/index/index"//首页
        const val URL_HOME_AD = "api/ad/index_ad_list"//广告
        const val URL_HISTORY_COURSE = "api/index/history_room_list"//历史直播
        const val URL_ROOM_LIST = "api/index/app_room_list"//直播列表
        const val URL_APP_UPDATE = "api/app/update" //请求app更新信息
        const val URL_HOME_BANNER = "api/ad/banner_list"//首页轮播图
        // 课程列表
        const val URL_COURSE_LIST = "api/course/course_list"
        //老师列表
        const val URL_TEACHER_LIST = "api/teacher/teacher_list"
        //搜索课程
        const val URL_SEARCH_COURSE = "api/course/search_course"
        //搜索老师
        const val URL_SEARCH_TEACHER = "api/teacher/search_teacher"
        //课程详情
        const val URL_COURSE_DETAILS = "api/course/course_info"
        //课堂信息
        const val URL_ROOM_INFO = "api/room/room_info"
        //学生老师评分
        const val URL_STUDENT_FEEDBACK = "api/users/users_score"
        //获取支付配置信息
        const val URL_PAYMENT_CONFIGURATION = "api/pay/app_pay_course"
        //我的充值记录
        const val URL_RECHARGE_LIST = "api/users/get_account"
        //我的订单
        const val URL_MY_ORDER = "api/order/order_list"
        //订单详情
        const val URL_ORDER_DETAILS = "api/order/order_info"
        //积分充值
        const val URL_RECHARGE_PAY = "api/Payglobepay/getCode"
        //提交订单
        const val URL_SUBMIT_ORDER = "api/pay/create_order_save"
        //新增作业
        const val URL_ADD_HOMEWORK = "api/users/users_homework"
        //上传作业
        const val URL_HOMEWORK_UPDATE = "api/users/upload_homework"
        //老师评论
        const val URL_TEACHER_COMMENT = "api/room/room_teacher_score"
        //下载作业
        const val URL_DOWNLOAD_HOMEWORK = "api/room/teacher_homework"
        const val URL_MESSAGE_NOTICE_LIST = "api/message/message_notice_list"//公告
        const val URL_MESSAGE_COURSE_LIST = "api/message/message_course_list"//备课
        const val URL_MESSAGE_SYSTEM_LIST = "api/message/message_system_list"
        const val URL_MESSAGE_NOTICE_DETAILS = "api/message/message_notice_details"//公告详情
        const val URL_MESSAGE_SYSTEM_DETAILS = "api/message/message_system_details"//消息详情
        const val URL_MESSAGE_SE_READ = "api/message/set_read"//标记消息为已读
        const val URL_USER_BIND_APP_TOKEN = "api/users/bind_app_token"//绑定app token
        //获取课件
        const val URL_GET_COURSEWARE = "api/room/getroomfile"
        //登出
        const val URL_LOGIN_OUT = "api/login/out_login"
        const val URL_PLAYBACK_FOR_ROOM_ID = "api/room/batchgetrecordlist"

        //获取课程列表
        const val URL_GET_INDEX_COURSE_LIST = "api/index/course_list"

        //获取消息未读数量
        const val URL_GET_MESSAGE_UNREAD_COUNT = "api/message/get_message_count"

        /**
         * This is a separate route from URL_GET_MESSAGE_UNREAD_COUNT above: that one ends in
         * "get_message_count", this one in "get_unread".
         */
        const val URL_APP_MESSAGE = "api/message/get_unread"
        const val URL_COUPON_LIST = "api/users/coupon_list"//优惠券列表

    }
}
