/*
 * Opens a courseware viewer. initData sends the "serial" extra from the intent to the courseware
 * request, with this activity as the callback. initView loads a document preview page, fixed in
 * the code, into documentReaderView. The page it loads does not depend on the request's reply.
 */
package com.online.course.activity.education

import android.os.Bundle

import com.online.course.R
import com.online.course.base.BaseActivity
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus

import kotlinx.android.synthetic.main.activity_courseware.*

class CoursewareActivity : BaseActivity(), RetrofitStatus<String> {
    public override fun initResId(): Int = R.layout.activity_courseware

    // Serial taken from the intent. It is null when the extra is absent.
    var mSerial: String? = null


    override fun initData() {
        mSerial = intent.getStringExtra("serial")
        val mNetRequest = NetRequest(mContext!!)
        val mNetHashMap = NetHashMap.getInstance()!!
        // If the extra is missing, toString on the nullable value sends the text "null" rather
        // than omitting the parameter.
        mNetHashMap.addParam("serial", mSerial.toString())
        mNetRequest.netHashMap = mNetHashMap
        ApiWork.getCourseWareAoi(mNetRequest, this)
    }

    // The loaded page is independent of the serial response handled below.
    override fun initView(savedInstanceState: Bundle?) {
        val url = "https://doccdncf.talk-cloud.net//static//preview_1.3//index.html?url=%2Fupload0%2F116561_20210706_020814_jywusgvd-1.jpg&filetype=pdf&pagenum=8"
        documentReaderView.loadUrl(url)
    }

    override fun onSuccessStatus(data: String, url: String) {
    }

    override fun onErrorStatus(msg: String) {
    }

}
