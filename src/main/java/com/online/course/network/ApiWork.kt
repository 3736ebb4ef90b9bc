/*
 * Sends the app's HTTP requests through Retrofit services declared in Api and delivers each
 * outcome to the caller on the Android main thread. A request takes one of three shapes. Most
 * calls send the key-value map in NetRequest.netHashMap. The two upload calls send a multipart
 * form built here from image files, and the download sends a bare url. Each call is its own RxJava
 * chain and the object keeps no state of its own, so calls can be issued in any order or at the
 * same time. Several methods share one status type, so one status object may receive results from
 * different endpoints in whatever order their responses arrive.
 */
package com.online.course.network

import com.online.course.bean.ClassCourseBean
import com.online.course.bean.CouponBean
import com.online.course.bean.CurriculumBean
import com.online.course.bean.OrderBean
import com.online.course.bean.RechargeBean
import com.online.course.bean.TeacherBean
import com.online.course.bean.UpdateBean
import com.online.course.bean.UserInfoBean
import com.online.course.download.DownloadListener
import com.online.course.network.status.AddStudentStatus
import com.online.course.network.status.AreaCodeStatus
import com.online.course.network.status.CommentsAndFeedbackStatus
import com.online.course.network.status.CourseDetailsStatus
import com.online.course.network.status.CourseListStatus
import com.online.course.network.status.HistoryCourseStatus
import com.online.course.network.status.HomeMessageStatus
import com.online.course.network.status.HomeWorkStatus
import com.online.course.network.status.MessageStatus
import com.online.course.network.status.PayOrderStatus
import com.online.course.network.status.TPushStatus
import com.online.course.network.status.UpdateHomeWorkStatus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Single entry point for every network call in the app. Each method builds its service from
 * RetrofitUtils.getRetrofit(request), sends the request and hands the outcome to a matching
 * XxxSuccessConsumer / XxxErrorConsumer pair. Nothing is returned to the caller, so results only
 * reach the caller through the status object it passes in.
 */
object ApiWork {
    //登录接口
    fun loginApi(request: NetRequest, retrofitStatus: RetrofitStatus<String>, url: String) {
        // subscribeOn(Schedulers.io()) runs the network call on RxJava's I/O pool instead of the
        // calling thread. observeOn(AndroidSchedulers.mainThread()) moves both the success and the
        // error callback onto the main thread, so the consumers may touch views directly.
        // observeOn only affects the steps after it, so it has to stay below response(...). The
        // Disposable returned by subscribe is not kept, so nothing here can cancel the call once
        // it has started. The url goes to the success consumer along with the status.
        RetrofitUtils.getRetrofit(request)
            .create(Api.LoginApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                LoginApiSuccessConsumer(retrofitStatus, url),
                LoginApiErrorConsumer(retrofitStatus)
            )
    }

    //注册接口
    fun registerApi(request: NetRequest, retrofitStatus: RetrofitStatus<String>, url: String) {
        // Uses the same chain as loginApi with a RetrofitStatus<String>. The success consumer also
        // receives url, while RegisterApiErrorConsumer gets only the status object.
        RetrofitUtils.getRetrofit(request)
            .create(Api.RegisterApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RegisterApiSuccessConsumer(retrofitStatus, url),
                RegisterApiErrorConsumer(retrofitStatus)
            )
    }

    //首页banner列表
    fun homeBannerListApi(request: NetRequest, retrofitStatus: HomeWorkStatus, url: String) {
        // HomeWorkStatus is shared with homeAdListApi and homeCourseListApi. When a screen starts
        // all three, each has its own subscription, so callbacks reach the status in the order the
        // responses arrive, not the order of these calls.
        RetrofitUtils.getRetrofit(request)
            .create(Api.HomeBannerListApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HomeBannerListSuccessConsumer(retrofitStatus, url),
                HomeBannerListErrorConsumer(retrofitStatus)
            )
    }

    //首页广告列表
    fun homeAdListApi(request: NetRequest, retrofitStatus: HomeWorkStatus, url: String) {
        // The service interface is Api.HomeAListdApi. As in the banner call, url goes to the
        // success consumer and the error consumer receives only the status.
        RetrofitUtils.getRetrofit(request)
            .create(Api.HomeAListdApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HomeAdListSuccessConsumer(retrofitStatus, url),
                HomeAdListErrorConsumer(retrofitStatus)
            )
    }

    //首页课程列表
    fun homeCourseListApi(request: NetRequest, retrofitStatus: HomeWorkStatus) {
        // Unlike the other two home-page calls, no url is forwarded, so
        // HomeCourseListSuccessConsumer is built from the status object alone.
        RetrofitUtils.getRetrofit(request)
            .create(Api.HomeCourseListApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HomeCourseListSuccessConsumer(retrofitStatus),
                HomeCourseListErrorConsumer(retrofitStatus)
            )
    }

    //获取用户信息
    fun getUserInfoApi(request: NetRequest, retrofitStatus: RetrofitStatus<UserInfoBean>, url: String) {
        // url is forwarded to UserInfoSuccessConsumer in the same way as the login call.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetUserInfoApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UserInfoSuccessConsumer(retrofitStatus, url),
                UserInfoErrorConsumer(retrofitStatus)
            )
    }

    //历史课程
    fun getHistoryCourseApi(request: NetRequest, retrofitStatus: HistoryCourseStatus) {
        // HistoryCourseStatus also receives the results of getPlayBackUrlApi, so both calls report
        // to a status of the same type through separate consumer pairs.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetHistoryCourseApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HistoryCourseSuccessConsumer(retrofitStatus),
                HistoryCourseErrorConsumer(retrofitStatus)
            )
    }

    //获取课表
    fun getCourseApi(request: NetRequest, retrofitStatus: RetrofitStatus<List<CurriculumBean>>) {
        // The status is typed RetrofitStatus<List<CurriculumBean>>, so on success
        // CourseSuccessConsumer can only pass a list of CurriculumBean to it, not a single bean.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetCourseApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CourseSuccessConsumer(retrofitStatus),
                CourseErrorConsumer(retrofitStatus)
            )
    }

    //获取充值列表
    fun getRechargeList(request: NetRequest, retrofitStatus: RetrofitStatus<RechargeBean>) {
        // Here the status carries a single RechargeBean rather than a list. The request parameters
        // come only from request.netHashMap.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetRechargeListApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RechargeListSuccessConsumer(retrofitStatus),
                RechargeListErrorConsumer(retrofitStatus)
            )
    }

    //优惠券列表
    fun getCouponListApi(request: NetRequest, retrofitStatus: RetrofitStatus<List<CouponBean>>) {
        // Coupons arrive as List<CouponBean>. A failure goes to CouponListErrorConsumer on the
        // main thread, so the caller handles errors through the same status it passed in.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetCouponListApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CouponListSuccessConsumer(retrofitStatus),
                CouponListErrorConsumer(retrofitStatus)
            )
    }

    //提交作业图片
    fun updatePicApi(request: NetRequest, retrofitStatus: UpdateHomeWorkStatus) {
        // files must not be null. The !! below throws a NullPointerException on the caller's
        // thread before any request is built, and a null entry in the list does the same.
        val files = request.files
        // Without setType(FORM), OkHttp's builder defaults to multipart/mixed. FORM makes the body
        // multipart/form-data, so each part added below is sent as a named form field.
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // One part is added per file, in list order. With an empty list no part is added, and
        // OkHttp's build() then throws IllegalStateException for a multipart body with no parts,
        // again before the request is sent.
        for (i in files!!.indices) {
            // Every part is labelled image/png whatever the file's real format. The body reads the
            // file from disk only when the request is written on the I/O thread, not at this
            // point.
            val requestBody = RequestBody.create(MediaType.parse("image/png"), files[i])

            // The field name carries the list index, so two files yield parts named name[0] and
            // name[1]. Each part uses its file's own name as the filename.
            builder.addFormDataPart("name[$i]", files[i]!!.name, requestBody)
        }
        // Only the multipart body is sent. request.netHashMap is not part of this call, and
        // request is used here only for its files and to obtain the Retrofit instance.
        RetrofitUtils.getRetrofit(request)
            .create(Api.UpdateHomeWorkApi::class.java)
            .response(builder.build())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UpdatePicResultConsumer(retrofitStatus),
                UpdatePicErrorConsumer(retrofitStatus)
            )
    }

    //添加和更新作业状态
    fun addOrUpdateHomeWorkApi(request: NetRequest, retrofitStatus: UpdateHomeWorkStatus) {
        // Shares UpdateHomeWorkStatus with updatePicApi and getDownloadHomeWorkUrlApi. The three
        // calls do not wait on each other, so if one must follow another, the caller has to start
        // the next from the status callback of the first.
        RetrofitUtils.getRetrofit(request)
            .create(Api.AddOrUpdateHomeWorkApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AddOrUpdateHomeWorkSuccessConsumer(retrofitStatus),
                AddOrUpdateHomeWorkErrorConsumer(retrofitStatus)
            )
    }

    //学生反馈
    fun studentFeedbackApi(request: NetRequest, retrofitStatus: CommentsAndFeedbackStatus) {
        // Feedback, room info and teacher comment all report to a CommentsAndFeedbackStatus, each
        // through its own consumer pair.
        RetrofitUtils.getRetrofit(request)
            .create(Api.StudentFeedbackApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                StudentFeedbackSuccessConsumer(retrofitStatus),
                StudentFeedbackErrorConsumer(retrofitStatus)
            )
    }

    //获取房间信息
    fun roomInfoApi(request: NetRequest, retrofitStatus: CommentsAndFeedbackStatus) {
        // The success side is RoomInfoResultConsumer rather than a ...SuccessConsumer. It still
        // pairs with RoomInfoErrorConsumer on the same status object.
        RetrofitUtils.getRetrofit(request)
            .create(Api.RoomInfoApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RoomInfoResultConsumer(retrofitStatus),
                RoomInfoErrorConsumer(retrofitStatus)
            )
    }

    //教师点评
    fun teacherCommentApi(request: NetRequest, retrofitStatus: CommentsAndFeedbackStatus) {
        // Sent with request.netHashMap like the other form calls. Failures reach
        // TeacherCommentErrorConsumer on the main thread.
        RetrofitUtils.getRetrofit(request)
            .create(Api.TeacherCommentApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                TeacherCommentSuccessConsumer(retrofitStatus),
                TeacherCommentErrorConsumer(retrofitStatus)
            )
    }

    //更新头像
    fun updateHeadApi(request: NetRequest, retrofitStatus: AddStudentStatus) {
        // Builds a single-part form body with the same FORM type as updatePicApi, but with one
        // field named name and no index.
        val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // request.file must be set, or this method throws on the caller's thread before any
        // request is made. As with the homework images, the part is labelled image/png whatever
        // the file holds.
        val requestBody = RequestBody.create(MediaType.parse("image/png"), request.file)
        // The property is read again so its name can become the part's filename. For example, a
        // file avatar.jpg is sent with filename avatar.jpg under the field name.
        val file = request.file
        // The !! makes the non-null rule explicit. The part goes into the builder, which build()
        // below turns into the request body.
        builder.addFormDataPart("name", file!!.name, requestBody)

        // AddStudentStatus is shared with addStudentApi, so both the avatar upload and the new
        // student record report to a status of the same type.
        RetrofitUtils.getRetrofit(request)
            .create(Api.UpdateHeadApi::class.java)
            .response(builder.build())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UpdateHeadResultConsumer(retrofitStatus),
                UpdateHeadErrorConsumer(retrofitStatus)
            )
    }

    //添加学员
    fun addStudentApi(request: NetRequest, retrofitStatus: AddStudentStatus) {
        // Student data goes in request.netHashMap. Unlike updateHeadApi, no file or multipart body
        // is involved.
        RetrofitUtils.getRetrofit(request)
            .create(Api.AddStudentApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AddStudentSuccessConsumer(retrofitStatus),
                AddStudentErrorConsumer(retrofitStatus)
            )
    }

    //老师列表
    fun teacherListApi(request: NetRequest, retrofitStatus: RetrofitStatus<List<TeacherBean>>) {
        // Returns the teacher list as List<TeacherBean>. searchTeacherApi uses the same status
        // type, so one status object can serve both the full list and search results.
        RetrofitUtils.getRetrofit(request)
            .create(Api.TeacherListApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                TeacherListResultConsumer(retrofitStatus),
                TeacherListErrorConsumer(retrofitStatus)
            )
    }

    //查询老师
    fun searchTeacherApi(request: NetRequest, retrofitStatus: RetrofitStatus<List<TeacherBean>>) {
        // Search terms travel only in request.netHashMap. Results come back through
        // SearchTeacherSuccessConsumer as List<TeacherBean>.
        RetrofitUtils.getRetrofit(request)
            .create(Api.SearchTeacherApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SearchTeacherSuccessConsumer(retrofitStatus),
                SearchTeacherErrorConsumer(retrofitStatus)
            )
    }

    //查询课程
    fun searchCourseApi(request: NetRequest, retrofitStatus: CourseListStatus) {
        // CourseListStatus is shared with courseListApi, and each call uses its own consumer pair.
        RetrofitUtils.getRetrofit(request)
            .create(Api.SearchCourseApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SearchCourseSuccessConsumer(retrofitStatus),
                SearchCourseErrorConsumer(retrofitStatus)
            )
    }

    //课程列表
    fun courseListApi(request: NetRequest, retrofitStatus: CourseListStatus) {
        // Same chain as searchCourseApi, but through Api.CourseListApi and
        // CourseListSuccessConsumer.
        RetrofitUtils.getRetrofit(request)
            .create(Api.CourseListApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CourseListSuccessConsumer(retrofitStatus),
                CourseListErrorConsumer(retrofitStatus)
            )
    }

    //获取回放链接
    fun getPlayBackUrlApi(request: NetRequest, retrofitStatus: HistoryCourseStatus) {
        // The replay link comes back through HistoryCourseStatus, the same status type as
        // getHistoryCourseApi.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetPlayBackUrlApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PlayBackUrlSuccessConsumer(retrofitStatus),
                PlayBackUrlErrorConsumer(retrofitStatus)
            )
    }

    //退出登录
    fun loginOutApi(request: NetRequest, retrofitStatus: RetrofitStatus<String>) {
        // The status is typed to String like login and register, but no url goes to the consumers
        // here.
        RetrofitUtils.getRetrofit(request)
            .create(Api.LoginOutApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                LoginOutApiSuccessConsumer(retrofitStatus),
                LoginOutApiErrorConsumer(retrofitStatus)
            )
    }

    //获取课件链接
    fun getCourseWareAoi(request: NetRequest, retrofitStatus: RetrofitStatus<String>) {
        // Callers use the method name getCourseWareAoi as it stands. The result reaches the status
        // as a String.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetCourseWareApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CourseWareSuccessConsumer(retrofitStatus),
                CourseWareErrorConsumer(retrofitStatus)
            )
    }

    //获取作业需要的链接
    fun getDownloadHomeWorkUrlApi(request: NetRequest, retrofitStatus: UpdateHomeWorkStatus) {
        // The service interface is Api.GetDowmloadHomeWorkuRLApi, and the result goes to
        // UpdateHomeWorkStatus. This call only asks for a link. downFile in this object is the
        // method that takes a url and writes the received data to a path.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetDowmloadHomeWorkuRLApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DownloadHomeWorkUrlSuccessConsumer(retrofitStatus),
                DownloadHomeWorkUrlErrorConsumer(retrofitStatus)
            )
    }

    //文件下载
    fun downFile(
        request: NetRequest,
        url: String,
        downloadListener: DownloadListener,
        path: String
    ) {

        // The download takes the given url directly instead of request.netHashMap. request is used
        // only to obtain the Retrofit instance. Progress and errors go to downloadListener rather
        // than a status object. The received data is handed to DownFileConsumer together with path,
        // which decides where it is written.
        RetrofitUtils.getRetrofit(request).create(Api.DownloadService::class.java)
            .download(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DownFileConsumer(path, downloadListener),
                DownFileErrorConsumer(downloadListener)
            )
    }

    //课程详情页
    fun getCourseDetailsApi(request: NetRequest, retrofitStatus: CourseDetailsStatus) {
        // CourseDetailsStatus is used only by this call among the methods here. The parameters
        // come from request.netHashMap.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetCourseDetailsApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CourseDetailsSuccessConsumer(retrofitStatus),
                CourseDetailsErrorConsumer(retrofitStatus)
            )
    }

    //获取我的订单列表
    fun getMyOrderList(request: NetRequest, retrofitStatus: RetrofitStatus<List<OrderBean>>) {
        // Orders arrive as List<OrderBean>, while getOrderDetails delivers a single OrderBean.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetOrderList::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MyOrderListSuccessConsumer(retrofitStatus),
                MyOrderListErrorConsumer(retrofitStatus)
            )
    }

    //获取订单详情
    fun getOrderDetails(request: NetRequest, retrofitStatus: RetrofitStatus<OrderBean>) {
        // The status receives a single OrderBean. Which order is fetched depends only on what
        // request.netHashMap carries.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetOrderDetails::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                OrderDetailsSuccessConsumer(retrofitStatus),
                OrderDetailsErrorConsumer(retrofitStatus)
            )
    }

    //订单提交信息
    fun submitOrder(request: NetRequest, retrofitStatus: PayOrderStatus) {
        // PayOrderStatus is shared by submitOrder, paymentConfiguration and rechargeConfigPay.
        // Nothing here chains them, so if one result is needed before the next call, the caller
        // must start that call from the first one's callback.
        RetrofitUtils.getRetrofit(request)
            .create(Api.SubmitOrderApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SubmitOrderSuccessConsumer(retrofitStatus),
                SubmitOrderErrorConsumer(retrofitStatus)
            )
    }

    //支付配置信息
    fun paymentConfiguration(request: NetRequest, retrofitStatus: PayOrderStatus) {
        // Built the same way as submitOrder, but reports through the
        // PaymentConfigurationSuccessConsumer and PaymentConfigurationErrorConsumer pair.
        RetrofitUtils.getRetrofit(request)
            .create(Api.PaymentConfigurationApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                PaymentConfigurationSuccessConsumer(retrofitStatus),
                PaymentConfigurationErrorConsumer(retrofitStatus)
            )
    }

    //区号
    fun internationalAreaCode(request: NetRequest, retrofitStatus: AreaCodeStatus) {
        // Area codes go to an AreaCodeStatus, which no other method here uses.
        RetrofitUtils.getRetrofit(request)
            .create(Api.InternationalAreaCodeApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                InternationalAreaCodeSuccessConsumer(retrofitStatus),
                InternationalAreaCodeErrorConsumer(retrofitStatus)
            )
    }

    //获取课程类型列表
    fun getCourseListApi(request: NetRequest, retrofitStatus: RetrofitStatus<List<ClassCourseBean>>) {
        // Course types arrive as List<ClassCourseBean> through ClassCourseListSuccessConsumer.
        // This call does not involve the CourseListStatus used by courseListApi.
        RetrofitUtils.getRetrofit(request)
                .create(Api.GetCourseListApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ClassCourseListSuccessConsumer(retrofitStatus),
                        ClassCourseListErrorConsumer(retrofitStatus)
                )
    }

    //充值获取参数
    fun rechargeConfigPay(request: NetRequest, retrofitStatus: PayOrderStatus) {
        // This is the third PayOrderStatus user. The recharge parameters travel in
        // request.netHashMap.
        RetrofitUtils.getRetrofit(request)
            .create(Api.RechargeConfigApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RechargeConfigPaySuccessConsumer(retrofitStatus),
                RechargeConfigPayErrorConsumer(retrofitStatus)
            )
    }

    //更新app
    fun appUpdateApi(request: NetRequest, retrofitStatus: RetrofitStatus<UpdateBean>) {
        // Update information arrives as a single UpdateBean rather than a list.
        RetrofitUtils.getRetrofit(request)
                .create(Api.AppUpdateApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        AppUpdateSuccessConsumer(retrofitStatus),
                        AppUpdateErrorConsumer(retrofitStatus)
                )
    }

    //app消息
    fun getAppMessageApi(request: NetRequest, retrofitStatus: MessageStatus) {
        // MessageStatus is shared by seven methods, from getAppMessageApi to setMessageAllRead.
        // They are independent calls, so a screen that loads several message lists may receive
        // them in any order.
        RetrofitUtils.getRetrofit(request)
                .create(Api.AppMessageApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        AppMessageSuccessConsumer(retrofitStatus),
                        AppMessageErrorConsumer(retrofitStatus)
                )
    }

    //系统通知
    fun getMessageNoticeListApi(request: NetRequest, retrofitStatus: MessageStatus) {
        // The notice list comes back via MessageNoticeListSuccessConsumer. Any paging or filter
        // values are carried only in request.netHashMap.
        RetrofitUtils.getRetrofit(request)
                .create(Api.MessageNoticeListApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        MessageNoticeListSuccessConsumer(retrofitStatus),
                        MessageNoticeListErrorConsumer(retrofitStatus)
                )
    }

    //系统消息
    fun getMessageSystemListApi(request: NetRequest, retrofitStatus: MessageStatus) {
        // System messages follow the same pattern with their own consumer pair on a MessageStatus.
        RetrofitUtils.getRetrofit(request)
                .create(Api.MessageSystemListApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        MessageSystemListSuccessConsumer(retrofitStatus),
                        MessageSystemListErrorConsumer(retrofitStatus)
                )
    }

    //课程通知
    fun getMessageCourseListApi(request: NetRequest, retrofitStatus: MessageStatus) {
        // Course notices use Api.MessageCourseListApi and report to a MessageStatus through their
        // own consumer pair.
        RetrofitUtils.getRetrofit(request)
                .create(Api.MessageCourseListApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        MessageCourseListSuccessConsumer(retrofitStatus),
                        MessageCourseListErrorConsumer(retrofitStatus)
                )
    }

    //系统通知详情
    fun getMessageNoticeDetailsApi(request: NetRequest, retrofitStatus: MessageStatus) {
        // Notice details are fetched the same way. Which notice is chosen is carried by
        // request.netHashMap.
        RetrofitUtils.getRetrofit(request)
                .create(Api.MessageNoticeDetailsApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        MessageNoticeDetailsSuccessConsumer(retrofitStatus),
                        MessageNoticeDetailsErrorConsumer(retrofitStatus)
                )
    }

    //系统消息详情
    fun getMessageSystemDetailsApi(request: NetRequest, retrofitStatus: MessageStatus) {
        // System message details go through Api.MessageSystemDetailsApi and their own consumer
        // pair.
        RetrofitUtils.getRetrofit(request)
                .create(Api.MessageSystemDetailsApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        MessageSystemDetailsSuccessConsumer(retrofitStatus),
                        MessageSystemDetailsErrorConsumer(retrofitStatus)
                )
    }

    //设置消息为已读
    fun setMessageAllRead(request: NetRequest, retrofitStatus: MessageStatus) {
        // The read-state result goes to the same MessageStatus type as the lists. Any list refresh
        // that must follow has to be started from this call's callback.
        RetrofitUtils.getRetrofit(request)
                .create(Api.MessageSetReadApi::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        SetMessageAllReadSuccessConsumer(retrofitStatus),
                        SetMessageAllReadErrorConsumer(retrofitStatus)
                )
    }

    //首页消息数据
    fun getHomeMessageData(request: NetRequest, retrofitStatus: HomeMessageStatus) {
        // Reports to a HomeMessageStatus. The success consumer is HomeMessageSuccessConsumer and
        // the error consumer is HomeMessageDataErrorConsumer.
        RetrofitUtils.getRetrofit(request)
            .create(Api.GetHomeMessageDataApi::class.java)
            .response(request.netHashMap)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HomeMessageSuccessConsumer(retrofitStatus),
                HomeMessageDataErrorConsumer(retrofitStatus)
            )
    }

    //绑定推送token
    fun bindTPush(request: NetRequest, retrofitStatus: TPushStatus) {
        // Sends the push token through Api.UserBindAppToken. The outcome reaches a TPushStatus on
        // the main thread.
        RetrofitUtils.getRetrofit(request)
                .create(Api.UserBindAppToken::class.java)
                .response(request.netHashMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BindTPushSuccessConsumer(retrofitStatus),
                        BindTPushErrorConsumer(retrofitStatus)
                )
    }
}
