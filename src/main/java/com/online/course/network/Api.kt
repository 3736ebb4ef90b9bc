/*
 * Declares the app's REST endpoints as Retrofit service interfaces, nested inside an otherwise
 * empty Api class. Each interface has one method bound to one path, so a caller builds the service
 * from an interface and calls it. Nearly every method takes its parameters as a NetHashMap sent as
 * query parameters, gets a ResponseResult wrapping the payload type, and returns it through an
 * RxJava Observable. The Observables are cold: nothing is sent until subscription, and each new
 * subscription sends the request again. The two upload methods take a prebuilt RequestBody, and
 * DownloadService fetches any URL as a raw stream.
 */
package com.online.course.network

import com.online.course.bean.AreaCodeBean
import com.online.course.bean.BannerAndAdBean
import com.online.course.bean.ClassCourseBean
import com.online.course.bean.CouponBean
import com.online.course.bean.CourseBean
import com.online.course.bean.CourseDetailsBean
import com.online.course.bean.CourseListBean
import com.online.course.bean.CourseReplayBean
import com.online.course.bean.CurriculumBean
import com.online.course.bean.HomeMessageBean
import com.online.course.bean.MessageBean
import com.online.course.bean.MessageInfoBean
import com.online.course.bean.OrderBean
import com.online.course.bean.PayConfigBean
import com.online.course.bean.PayOrderBean
import com.online.course.bean.RechargeBean
import com.online.course.bean.RoomInfoBean
import com.online.course.bean.TeacherBean
import com.online.course.bean.TeacherCommentBean
import com.online.course.bean.UpdateBean
import com.online.course.bean.UserInfoBean

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit service definitions
 */
class Api {
    /**
     * Relative paths such as this one are resolved against the Retrofit base URL, so that base
     * must end with a slash.
     */
    interface LoginApi {
        @POST("api/Login/do_login")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }

    interface RegisterApi {
        @POST("api/Login/reg")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }


    /**
     * Shares its element type with HomeAListdApi, so one bean serves both banners and ads.
     */
    interface HomeBannerListApi {
        @GET("api/ad/banner_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<BannerAndAdBean>>>
    }

    interface HomeAListdApi {
        @GET("api/ad/index_ad_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<BannerAndAdBean>>>
    }

    /**
     * The payload is untyped here, unlike the typed home list calls around it.
     */
    interface HomeCourseListApi {
        @GET("api/index/index")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }

    interface GetUserInfoApi {
        @GET("api/users/get_info")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<UserInfoBean>>
    }

    interface GetHistoryCourseApi {
        @GET("api/index/history_room_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<CourseBean>>>
    }


    interface GetCourseApi {
        @GET("api/index/app_room_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<CurriculumBean>>>
    }


    interface GetRechargeListApi {
        @GET("api/users/get_account")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<RechargeBean>>
    }

    interface GetCouponListApi {
        @GET("api/users/coupon_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<CouponBean>>>
    }



    /**
     * 上传作业
     */
    interface UpdateHomeWorkApi {
        /**
         * The RequestBody is built by the caller and sent as is; Retrofit adds no form encoding.
         * The payload comes back as a list of strings.
         */
        @POST("api/users/upload_homework")
        fun response(@Body requestBody: RequestBody): Observable<ResponseResult<ArrayList<String>>>
    }

    interface AddOrUpdateHomeWorkApi {
        /**
         * Query-map POST whose payload is left untyped, like the other write calls in this class.
         */
        @POST("api/users/users_homework")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }











    interface StudentFeedbackApi {
        /**
         * Sends its fields as query parameters, and callers get only the ResponseResult wrapper
         * with untyped data.
         */
        @POST("api/users/users_score")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }



    interface RoomInfoApi {
        /**
         * Uses POST like the other room endpoints, even though it returns data.
         */
        @POST("api/room/room_info")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<RoomInfoBean>>
    }



    interface TeacherCommentApi {
        @POST("api/room/room_teacher_score")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<TeacherCommentBean>>
    }


    /**
     * 上传头像
     */
    interface UpdateHeadApi {
        /**
         * Same shape as UpdateHomeWorkApi: a caller-built body in, a list of strings out, but a
         * different path.
         */
        @POST("api/users/upload")
        fun response(@Body requestBody: RequestBody): Observable<ResponseResult<ArrayList<String>>>
    }

    interface AddStudentApi {
        @POST("api/users/save_info")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }


    /**
     * TeacherListApi and SearchTeacherApi both yield List<TeacherBean>, so one list adapter can
     * show either result.
     */
    interface TeacherListApi {
        @POST("api/teacher/teacher_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<TeacherBean>>>
    }

    interface SearchTeacherApi {
        @POST("api/teacher/search_teacher")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<TeacherBean>>>
    }


    interface SearchCourseApi {
        /**
         * Returns the nested CourseListBean.CourseBean items directly, while CourseListApi below
         * returns the whole CourseListBean wrapper.
         */
        @POST("api/course/search_course")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<CourseListBean.CourseBean>>>
    }

    interface CourseListApi {
        @POST("api/course/course_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<CourseListBean>>
    }

    interface GetPlayBackUrlApi {
        /**
         * Maps the server's lowercase path to a CourseReplayBean payload.
         */
        @POST("api/room/batchgetrecordlist")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<CourseReplayBean>>
    }

    interface LoginOutApi {
        @POST("api/login/out_login")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }

    interface GetCourseWareApi {
        /**
         * The payload is untyped, so callers must read it themselves.
         */
        @POST("api/room/getroomfile")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }


    interface GetDowmloadHomeWorkuRLApi {
        @POST("api/room/teacher_homework")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }

    /**
     * 文件下载
     */

    interface DownloadService {
        @Streaming
        @GET
        fun download(@Url url: String): Observable<Response<ResponseBody>>
    }


    interface GetCourseDetailsApi {
        @GET("api/course/course_info")
        fun response(@QueryMap map: NetHashMap):Observable<ResponseResult<CourseDetailsBean>>
    }

    /**
     * GetOrderList and GetOrderDetails share OrderBean, so a list item and a detail view use the
     * same model.
     */
    interface GetOrderList {
        @GET("api/order/order_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<OrderBean>>>
    }

    interface GetOrderDetails {
        @GET("api/order/order_info")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<OrderBean>>
    }

    /**
     * 提交购课订单
     */
    interface SubmitOrderApi {
        /**
         * Returns a PayOrderBean, which is separate from the PayConfigBean returned by the payment
         * configuration calls.
         */
        @POST("api/pay/create_order_save")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<PayOrderBean>>
    }

    /**
     * 获取付款配置
     */
    interface PaymentConfigurationApi {
        /**
         * Shares PayConfigBean with RechargeConfigApi, so both calls hand back the same
         * configuration shape.
         */
        @POST("api/pay/app_pay_course")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<PayConfigBean>>
    }

    /**
     * 获取国际区号列表
     */
    interface InternationalAreaCodeApi {
        /**
         * The path is sent exactly as written, including its spelling.
         */
        @POST("api/login/get_internationale_code")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<AreaCodeBean>>>
    }

    interface  GetCourseListApi {
        @GET("api/index/course_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<ClassCourseBean>>>
    }

    /**
     * 获取支付配置
     */
    interface RechargeConfigApi {
        @POST("api/Payglobepay/getCode")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<PayConfigBean>>
    }

    /**
     * app更新
     */
    interface AppUpdateApi {
        /**
         * An update check that sends its map on a GET request.
         */
        @GET("api/app/update")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<UpdateBean>>
    }

    /**
     * app消息盒子
     */
    interface AppMessageApi {
        @GET("api/message/get_unread")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<MessageBean>>
    }

    /**
     * 获取公告消息列表
     */
    interface  MessageNoticeListApi{
        /**
         * The notice, system and course list calls all return List<MessageInfoBean>, the same type
         * the detail calls return singly.
         */
        @GET("api/message/message_notice_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<List<MessageInfoBean>>>
    }

    /**
     * 获取系统消息列表
     */
    interface  MessageSystemListApi{
        @GET("api/message/message_system_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<  List<MessageInfoBean>>>
    }

    /**
     * 获取课程消息列表
     */
    interface  MessageCourseListApi{
        @GET("api/message/message_course_list")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult< List<MessageInfoBean>>>
    }

    /**
     * 获取公告消息详情
     */
    interface  MessageNoticeDetailsApi{
        /**
         * The detail calls use POST, while the message list calls use GET.
         */
        @POST("api/message/message_notice_details")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<MessageInfoBean>>
    }

    /**
     * 获取系统消息详情
     */
    interface  MessageSystemDetailsApi{
        @POST("api/message/message_system_details")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<MessageInfoBean>>
    }

    /**
     * 设置消息已读
     */
    interface  MessageSetReadApi{
        /**
         * Which messages are marked is decided only by the map contents, and no payload type is
         * declared.
         */
        @POST("api/message/set_read")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }

    /**
     * 获取消息数量
     */
    interface  GetHomeMessageDataApi{
        /**
         * Returns the HomeMessageBean counts, which are separate from the MessageBean used by
         * AppMessageApi.
         */
        @GET("api/message/get_message_count")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<HomeMessageBean>>
    }

    /**
     * 更新用户推送id
     */
    interface  UserBindAppToken{
        /**
         * Sends the token through the query map on POST, so it appears in the request URL.
         */
        @POST("api/users/bind_app_token")
        fun response(@QueryMap map: NetHashMap): Observable<ResponseResult<Any>>
    }

}
