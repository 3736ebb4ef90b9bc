/*
 * Lets a user attach pictures and a comment as homework for a room, submit it, and download the
 * room's homework file. initData reads the room and teacher ids from the launching intent. The
 * shared pictures list is filled by picker, preview and crop results in onActivityResult, shown by
 * the adapter and read on submit. Submitting takes two network round trips: updatePicApi uploads
 * the files, then onUpdateSuccessStatus sends the returned urls with the comment through
 * addOrUpdateHomeWorkApi. Downloading goes from getDownloadUrl to onGetDownloadUrl and then to
 * checkPermissionAndDownApk and downApk, and one cached FileDownloadListener drives both the
 * notification and the progress dialog.
 */
package com.online.course.activity.education

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.adapter.PictureAdapter
import com.online.course.base.BaseActivity
import com.online.course.download.DownloadListener
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.UpdateHomeWorkStatus
import com.online.course.permissions.PermissionsManager
import com.online.course.permissions.PermissionsResultAction
import com.online.course.pupup.PopupDownloadHomeWork
import com.online.course.pupup.PopupPhoto
import com.online.course.util.AppUtils
import com.online.course.util.ToastUtil
import com.online.course.view.ClearEditText
import com.online.course.view.CustomProgressDialog
import com.ycbjie.ycupdatelib.NotificationUtils

import devin.com.picturepicker.activity.PicturePreviewActivity
import devin.com.picturepicker.constant.PreviewAction
import devin.com.picturepicker.javabean.PictureItem
import devin.com.picturepicker.options.PickOptions
import devin.com.picturepicker.pick.PicturePicker

import kotlinx.android.synthetic.main.activity_homework.*

import java.io.File
import java.util.ArrayList

/**
 * Receives grid item clicks through PictureAdapter.OnItemClickListener and server results through
 * UpdateHomeWorkStatus, whose callbacks continue the submit and download flows.
 */
class HomeworkActivity : BaseActivity(), View.OnClickListener,
    PictureAdapter.OnItemClickListener, UpdateHomeWorkStatus, DownloadListener {
    override fun initResId(): Int {
        return R.layout.activity_homework
    }


    /**
     * Built lazily by getListener and reused for every download, so each task reports to the same
     * notification and progress dialog.
     */
    private var listener: FileDownloadListener? = null


    /**
     * takePhoto and pickerPicture both start the picker with this code, so camera and gallery
     * results are appended in the same onActivityResult branch.
     */
    private val pickImgRequest = 1 //图片选择request code
    /**
     * Passed to PicturePreviewActivity in showPicClick, and its result trims the pictures list to
     * what the user kept.
     */
    private val previewImgRequest = 2 //图片预览request code
    private val cropImgRequest = 3 //图片剪切request code

    /**
     * Holds every selected image in display order, and the adapter is refreshed after each change
     * to it.
     */
    private var pictures: MutableList<PictureItem> = ArrayList<PictureItem>() //选择的图片

    /**
     * Both ids fall back to 0 when the extra is missing; roomID goes into the download query and
     * the submission, while teacherID goes only into the submission.
     */
    override fun initData() {
        val title = getString(R.string.homework)
        topTitle(title)
        right_iv.visibility = View.VISIBLE
        right_iv.setImageResource(R.drawable.history_course_selected)
        roomID = intent.getIntExtra("roomId", 0)
        teacherID = intent.getIntExtra("teacherId",0)
    }

    /**
     * FileDownloader.setup runs here so that FileDownloader.getImpl in downApk has been
     * initialised before any download starts.
     */
    override fun initView(arg: Bundle?) {
        picRv?.layoutManager = GridLayoutManager(this, 3)
        mPictureAdapter = PictureAdapter(this, this)
        picRv?.adapter = mPictureAdapter

        choosePicRal?.setOnClickListener(this)
        submitTv?.setOnClickListener(this)
        right_iv.setOnClickListener(this)
        FileDownloader.setup(mContext)
    }

    private var sizePictures = 0
    /**
     * The `!!` throws if a null view is ever passed in.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.choosePicRal -> {//添加图片
                //判断权限
                PermissionsManager.getInstance()?.requestPermissionsIfNecessaryForResult(this,
                    arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    object : PermissionsResultAction() {
                        override fun onGranted() {
                            XPopup.Builder(mContext)
                                .enableDrag(false) .dismissOnTouchOutside(true).hasShadowBg(true).offsetY(-AppUtils.dip2px(mContext,10)).moveUpToKeyboard(false)
                                .asCustom(
                                    PopupPhoto(
                                        mContext,
                                        object : PopupPhoto.OnPopupClick {

                                            // Position 1 opens the camera, and every other
                                            // position opens the gallery picker.
                                            override fun onItemClick(position: Int) {
                                                if (position == 1) {
                                                    takePhoto()
                                                } else {
                                                    pickerPicture()
                                                }
                                            }
                                        })).show()

                        }

                        override fun onDenied(permission: String) {
                            showError(getString(R.string.permission_deny))
                        }
                    })
            }
            R.id.submitTv -> {
                // The checks run in order, comment text first and then at least one picture, and
                // either failure shows a toast and sends nothing.
                val toEdit: ClearEditText? = findViewById(R.id.commentEdit)
                if (TextUtils.isEmpty(toEdit?.text)) {
                    ToastUtil.showShortToast(
                        this,
                        getString(R.string.homework_introduction_edit)
                    )
                    return
                }
                if (pictures.isEmpty()) {
                    ToastUtil.showShortToast(
                        this,
                        getString(R.string.upload_job_content)
                    )
                    return
                }
                // Turns each picked item's absolute path into a File for the upload; the uploaded
                // urls come back through onUpdateSuccessStatus.
                val stringPictures: MutableList<File> = ArrayList()

                for (picturesItem in pictures) {
                    val picturePath = picturesItem.pictureAbsPath
                    stringPictures.add(File(picturePath))
                }

                val netRequest = NetRequest(mContext!!)
                netRequest.files = stringPictures
                showLoading(getString(R.string.uploading))
                ApiWork.updatePicApi(netRequest, this)
            }
            R.id.right_iv -> {
                // The popup's download action starts the chain that fetches the homework file url
                // for this room.
                XPopup.Builder(mContext)
                    .enableDrag(false).dismissOnTouchOutside(true).hasShadowBg(true).offsetY(-AppUtils.dip2px(mContext,10)).moveUpToKeyboard(false)
                    .asCustom(PopupDownloadHomeWork(this, object : PopupDownloadHomeWork.OnDownListener {
                        override fun download() {
                            getDownloadUrl()
                        }
                    }))
                    .show()

            }
        }
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // Opens the camera directly for one image, and the result returns under pickImgRequest and
        // is appended to pictures.
        val pickOptions = PickOptions.Builder()//设置为true，直接启动相机，不需要再选择一遍
            .setJustTakePhoto(true)
            //设置为true，支持多选
            .setMultiMode(false)
            //设置多选时的最大数
            .setPickMaxCount(1)
            //设置为true，支持预览图片
            .setCanPreviewImg(true)
            //设置为true，显示相机
            .setShowCamera(false)
            //设置为true，显示相Gif
            .setSelectGif(true)
            .build()
        PicturePicker.getInstance().startPickPicture(this, pickImgRequest, pickOptions)
    }

    /**
     * 选择图片
     */
    private fun pickerPicture() {
        val pickOptions = PickOptions.Builder()//设置为true，直接启动相机，不需要再选择一遍
            .setJustTakePhoto(false)
            //设置为true，支持多选
            .setMultiMode(true)
            //设置多选时的最大数
            .setPickMaxCount(9 - pictures.size)
            //设置为true，支持预览图片
            .setCanPreviewImg(true)
            //设置为true，显示相机
            .setShowCamera(false)
            //设置为true，显示相Gif
            .setSelectGif(true)
            .build()
        PicturePicker.getInstance().startPickPicture(this, pickImgRequest, pickOptions)
    }


    /**
     * 获取下载的路劲
     */
    private fun getDownloadUrl() {
        // Sends room_id, and the url returned by the server arrives in onGetDownloadUrl.
        val request = NetRequest(mContext!!)
        val map = NetHashMap.getInstance()!!
        map.addParam("room_id", roomID)
        request.netHashMap = map
        showLoading()
        ApiWork.getDownloadHomeWorkUrlApi(request, this)

    }


    /**
     * The pick branch appends the returned items, the preview branch keeps only items equal to
     * ones the preview returns without checking resultCode, and the crop branch wraps the returned
     * path in a new PictureItem. For example, pictures [a, b, c] and a preview result of [a, c]
     * leave [a, c]. A missing extra in the first two branches makes the `!!` throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        //选择图片后返回
        if (intent != null && requestCode == pickImgRequest && resultCode == Activity.RESULT_OK) {
            val picturesTemp =
                intent.getSerializableExtra("extra_result_pick_pictures") as List<PictureItem>?
            pictures.addAll(picturesTemp!!.toMutableList())
            mPictureAdapter?.updateData(pictures)
            sizePictures = pictures.size
        } else if (intent != null && requestCode == previewImgRequest) {
            //预览后返回
            val picturesTemp =
                intent.getSerializableExtra("extra_result_preview_pictures") as List<PictureItem>?
            pictures.retainAll(picturesTemp!!.toMutableList())
            mPictureAdapter?.updateData(pictures)
            sizePictures = pictures.size
        } else if (intent != null && requestCode == cropImgRequest && resultCode == Activity.RESULT_OK) {
            //剪切后返回
            val cropImgPath = intent.getStringExtra("cropImgPath")
            var pictureItem = PictureItem()
            pictureItem.pictureAbsPath = cropImgPath
            pictures.add(pictureItem)
            mPictureAdapter?.updateData(pictures)
            sizePictures = pictures.size
        }
    }

    override fun delClick(position: Int) {
        // Positions past the end are ignored: with 3 pictures, position 3 removes nothing.
        if (pictures.size > position) {
            pictures.removeAt(position)
            mPictureAdapter!!.updateData(pictures)
        }
    }


    override fun addClick() {
        // Opens the same photo source popup as the add button in onClick, but without asking for
        // permissions first.
        XPopup.Builder(mContext)
            .enableDrag(false).dismissOnTouchOutside(true).hasShadowBg(true).offsetY(-AppUtils.dip2px(mContext,10)).moveUpToKeyboard(false)
            .asCustom(
                PopupPhoto(
                    mContext,
                    object : PopupPhoto.OnPopupClick {

                        override fun onItemClick(position: Int) {
                            if (position == 1) {
                                takePhoto()
                            } else {
                                pickerPicture()
                            }
                        }
                    })).show()

    }

    override fun showPicClick(position: Int) {
        // Opens the preview in delete mode, and when it returns under previewImgRequest,
        // onActivityResult drops the removed pictures.
        PicturePreviewActivity.startActivity(
            (mContext as Activity?)!!,
            pictures,
            position,
            PreviewAction.PREVIEW_DELETE,
            previewImgRequest
        )
    }

    private var mProcessingDialog: CustomProgressDialog? = null//进度条
    override fun onGetDownloadUrl(url: String) {
        // hide() closes the loading view shown by getDownloadUrl. An empty url shows an error and
        // starts no download.
        hide()
        PermissionsManager.getInstance()!!.requestPermissionsIfNecessaryForResult(
            this,
            arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            object : PermissionsResultAction() {
                override fun onDenied(permission: String) {
                    showError(getString(R.string.permission_deny))
                }

                override fun onGranted() {
                    if (url.isNotEmpty()) {
                        // Keeps only the file name after the last slash, so ".../files/hw.zip"
                        // becomes "hw.zip" and is saved as path + "hw.zip".
                        val upUrl = url.substring(url.lastIndexOf("/") + 1)
                        // When a task already exists, it is paused before a fresh transfer
                        // begins.
                        if (downloadTask != null) {
                            downloadTask!!.pause()
                        }
                        checkPermissionAndDownApk(AppUtils.getImageUrl(url), path + upUrl)
                        // The dialog is created and shown only when none exists yet; cancelling it
                        // dismisses it but leaves the download task running.
                        if (mProcessingDialog == null) {
                            mProcessingDialog =
                                CustomProgressDialog(mContext)
                            mProcessingDialog?.setOnCancelListener(object : DialogInterface.OnCancelListener {
                                override fun onCancel(dialog: DialogInterface) {
                                    if (mProcessingDialog != null) {
                                        mProcessingDialog!!.dismiss()
                                    }
                                }
                            })
                            if (mProcessingDialog != null) {
                                mProcessingDialog!!.show()
                            }
                        }
                    } else {
                        showError(getString(R.string.no_uploaded_the_homework))
                    }
                }

            }
        )

    }


    /**
     * Joins the urls with commas and then cuts the trailing one, so ["u1", "u2"] gives "u1,u2,"
     * and then "u1,u2". At least one url is needed, because with an empty list endIndex is -1 and
     * substring throws.
     */
    override fun onUpdateSuccessStatus(listData: List<String>) {
        var url: String = ""

        for (item in listData) {
            url = url + item + ","
        }
        val endIndex = url.length - 1
        url = url.substring(0, endIndex)
        val toEdit: ClearEditText? = findViewById(R.id.commentEdit)
        val text = toEdit?.text.toString()
        val request = NetRequest(mContext!!)
        val map = NetHashMap.getInstance()!!
        // The comment text, url list and both ids go in one request; the reply arrives in
        // onSumbitSuccessStatus or onErrorStatus.
        map.addParam("comment", text)
        map.addParam("url", url)
        map.addParam("teacher_id", teacherID)
        map.addParam("room_id", roomID)
        request.netHashMap = map
        ApiWork.addOrUpdateHomeWorkApi(request, this)
    }

    override fun onSumbitSuccessStatus(msg: String) {
        showSuccess(getString(R.string.uploaded_successfully))
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    //下载任务
    var downloadTask: BaseDownloadTask? = null

    /**
     * Points to the Downloads folder on external storage and ends with a separator, so a bare file
     * name can be appended. It is built once, when the activity is constructed.
     */
    val path: String =
        Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator

    /**
     * Asks again for the camera and storage permissions. On grant it posts a 0% notification, then
     * starts the task with the shared listener and stores it in downloadTask.
     */
    private fun checkPermissionAndDownApk(apkUrl: String, saveApkPath: String) {

        PermissionsManager.getInstance()?.requestPermissionsIfNecessaryForResult(
            this,
            arrayOf<String>(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            object : PermissionsResultAction() {
                override fun onGranted() {
                    setNotification(0)
                    Log.e("aaaa", "zoule")
                    downloadTask = getListener()?.let { downApk(apkUrl, saveApkPath, it) }

                }

                override fun onDenied(permission: String) {
                    showError(getString(R.string.permission_deny))
                }

            }
        )


    }

    /**
     * A progress of 100 or -1 clears the notification instead of posting it; any other value posts
     * or replaces notification 1 with a bar whose maximum is 100. The notification is built in
     * every case, including when it is then cleared.
     */
    protected fun setNotification(progress: Int) {
        val intent = Intent()
        val pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val views = RemoteViews(mContext?.packageName, R.layout.remote_notification_view)
        views.setTextViewText(R.id.tvTitle, mContext?.getString(R.string.download_apk))
        views.setProgressBar(R.id.pb, 100, progress, false)
        val notificationUtils = NotificationUtils(mContext)
        val notificationManager =
            notificationUtils.manager
        val notification: Notification =
            notificationUtils.setContentIntent(pendingIntent).setContent(views).setFlags(Notification.FLAG_AUTO_CANCEL)
                .setOnlyAlertOnce(true).getNotification(mContext?.getString(R.string.received_a_message), mContext?.getString(R.string.download_apk), R.mipmap.ic_launcher)
        if (progress == 100 || progress == -1) {
            notificationUtils.clearNotification()
        } else {
            notificationManager.notify(1, notification)
        }

    }

    /**
     * 下载文件
     */
    private fun downApk(
        apkUrl: String,
        saveApkPath: String,
        listener: FileDownloadListener
    ): BaseDownloadTask {

        //设置下载器参数设置
        val baseDownTask = FileDownloader.getImpl().create(apkUrl)
            .setPath(saveApkPath)
            .setListener(listener)
        baseDownTask.start()
        return baseDownTask
    }


    /**
     * After the first call this returns the cached instance, so callbacks from every task go
     * through the same handlers.
     */
    fun getListener(): FileDownloadListener? {
        if (listener != null) {
            return listener
        }
        listener = object : FileDownloadListener() {

            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                // Computes a whole percent from the byte counters: 512 of 2048 bytes gives 25. If
                // both counters are 0, 0/0f is NaN, which toInt turns into 0.
                val percent = (task.getSmallFileSoFarBytes() / task.getSmallFileTotalBytes().toFloat() * 100).toInt()
                setNotification(percent)
                if (mProcessingDialog != null) {
                    mProcessingDialog!!.setProgress(percent)
                }
            }

            override fun completed(task: BaseDownloadTask) {
                // Passing 100 clears the notification. The dialog is set to full and then
                // dismissed, and the success message is formatted with the folder path, not the
                // file name.
                setNotification(100)
                if (mProcessingDialog != null) {
                    mProcessingDialog!!.setProgress(100)
                }
                if (mProcessingDialog != null) {
                    mProcessingDialog!!.dismiss()
                }
                showSuccess(getString(R.string.download_successful,path))


            }

            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                // Passing -1 clears the download notification. The progress dialog is closed in
                // this branch.
                setNotification(-1)
                mProcessingDialog?.dismiss()
                // Clearing the reference means a later download does not try to pause this failed
                // task.
                downloadTask = null
                showError(e.message ?: e.toString())


            }

            override fun warn(task: BaseDownloadTask) {

            }
        }
        return listener
    }

    /**
     * This and onProgress are DownloadListener callbacks with empty bodies, so they have no effect
     * here.
     */
    override fun onDownloadStart() {

    }

    override fun onProgress(progress: Int) {


    }

    /**
     * The message shows the path passed in by the DownloadListener caller, which is separate from
     * the FileDownloader flow above.
     */
    override fun onFinish(path: String) {
        showSuccess(getString(R.string.download_successful,path))

    }

    override fun onFail(errorInfo: String) {
        showError(errorInfo)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Filled in initData from intent extras and read later by getDownloadUrl and
     * onUpdateSuccessStatus.
     */
    private var roomID = 0
    private var teacherID = 0
    private var mPictureAdapter: PictureAdapter? = null

}
