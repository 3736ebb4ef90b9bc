/*
 * Adds a student in two network steps. Tapping the head picture opens a popup offering camera or
 * gallery; the image comes back through onActivityResult, is cropped by UCrop into the
 * FileUtils.AVATAR file, and that file is uploaded, after which updateSuccess stores the server
 * path in mHeadUrl and shows the picture. Save sends the name and mHeadUrl to addStudentApi, and
 * addSuccess posts "event_add_student" on EventBus so other screens can refresh before this one
 * closes. Both calls answer through the AddStudentStatus methods this screen implements.
 */
package com.online.course.activity.education

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.application.AppConstant
import com.online.course.base.BaseActivity
import com.online.course.bean.EventMsg
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.AddStudentStatus
import com.online.course.pupup.PopupPhoto
import com.online.course.util.AppUtils
import com.online.course.util.FileUtils
import com.online.course.util.ToastUtil
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.activity_add_student.*
import org.greenrobot.eventbus.EventBus

/**
 * 添加学生: a name and, if chosen, a head picture (from the camera or the gallery, cut square and uploaded first).
 */
class AddStudentActivity : BaseActivity(), AddStudentStatus {
    /**
     * Stays empty when no picture was uploaded, and that empty value is then sent as head_pic.
     */
    private var mHeadUrl = "" // the uploaded head picture's path on the server

    override fun initResId(): Int = R.layout.activity_add_student

    override fun initView(savedInstanceState: Bundle?) {
        headIv.setOnClickListener {
            XPopup.Builder(mContext)
                .enableDrag(false)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .asCustom(PopupPhoto(mContext) { type -> if (type == PopupPhoto.CAMERA) camera() else gallery() })
                .show()
        }
        saveTv.setOnClickListener {
            val name = nameEdit.text.toString()
            // TextUtils.isEmpty refuses only a zero-length name; in that case no request is sent.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showShortToast(this, getString(R.string.please_enter_the_student_name))
            } else {
                val request = NetRequest(mContext!!)
                val map = NetHashMap.getInstance()!!
                map.addParam("nickname", name)
                map.addParam("head_pic", mHeadUrl)
                request.netHashMap = map
                showLoading()
                ApiWork.addStudentApi(request, this)
            }
        }
    }

    override fun initData() {
        topTitle(getString(R.string.add_student))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera, gallery or crop returns a code other than RESULT_OK and leaves the
        // shown picture and mHeadUrl unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            AppConstant.REQUEST_CODE_GALLERY -> crop(data?.data, FileUtils.AVATAR)
            // The camera path crops from mPhotoUri rather than from the returned intent.
            AppConstant.REQUEST_CODE_CAMERA -> crop(mPhotoUri, FileUtils.AVATAR)
            // A save pressed before updateSuccess arrives sends the previous mHeadUrl, which is
            // empty on a first upload.
            UCrop.REQUEST_CROP -> {
                val request = NetRequest(mContext!!)
                request.file = FileUtils.getFile(mContext, FileUtils.AVATAR)
                showLoading(getString(R.string.uploading))
                ApiWork.updateHeadApi(request, this)
            }
        }
    }

    override fun updateSuccess(url: String) {
        hide()
        mHeadUrl = url
        // AppUtils.getImageUrl turns the server path into a full image address; the default head
        // shows while it loads.
        Glide.with(this).load(AppUtils.getImageUrl(url)).centerCrop().placeholder(R.drawable.default_head).into(headIv)
    }

    override fun addSuccess(msg: String) {
        hide()
        ToastUtil.showShortToast(this, getString(R.string.student_added))
        EventBus.getDefault().post(EventMsg("event_add_student"))
        finish()
    }

    override fun onErrorStatus(msg: String) {
        // Failures of both the add call and the upload call arrive here.
        showError(msg)
    }
}
