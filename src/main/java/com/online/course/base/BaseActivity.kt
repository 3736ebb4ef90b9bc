/*
 * Base for the app's screens. onCreate inflates the layout from initResId, tints the status bar,
 * runs initView then initData, and registers the activity on ActiivtyStack, which onDestroy
 * undoes. One TipLoadDialog, created on first use, serves loading, success and error messages and
 * is hidden in onStop. Subclasses also get navigation helpers, gallery, camera and UCrop picking,
 * permission results forwarded to PermissionsManager, and a context localized from the saved
 * language.
 */
package com.online.course.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView

import com.githang.statusbar.StatusBarCompat
import com.online.course.R
import com.online.course.activity.LoginActivity
import com.online.course.application.AppConstant
import com.online.course.application.MyApplication
import com.online.course.permissions.PermissionsManager
import com.online.course.util.FileUtils
import com.online.course.util.LanguageUtils
import com.online.course.util.SharedPreferencesUtil
import com.online.course.view.ActiivtyStack
import com.online.course.view.loading.TipLoadDialog
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.Serializable

abstract class BaseActivity : AppCompatActivity() {
    var promptDialog: TipLoadDialog? = null
    /**
     * Set only by onRequestPermissionsResult, so reading it before any permission result throws
     * because it is lateinit.
     */
    protected lateinit var grantResults: IntArray
    var mContext: Context? = null
    /**
     * Set by camera() to the file the capture app writes into, so a subclass can read or crop the
     * photo when the REQUEST_CODE_CAMERA result arrives.
     */
    protected var mPhotoUri: Uri? = null
    protected var requestCode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must exist before initView looks up views. mContext is set before
        // initView and initData because the dialog helpers use it.
        setContentView(initResId())
        mContext = this@BaseActivity
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_FFFFFF), true)
        initView(savedInstanceState)
        initData()
        //添加Activity到堆栈
        ActiivtyStack.getScreenManager().pushActivity(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        promptDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        //从堆栈中移除Activity
        ActiivtyStack.getScreenManager().popActivity(this)
    }

    /**
     * The current layout must contain htw_title_tv and htw_back_iv, and the back arrow just
     * finishes this activity.
     */
    fun topTitle(title: String){
        val title_tv = findViewById<TextView>(R.id.htw_title_tv)
        title_tv.text = title;
        val back_iv = findViewById<ImageView>(R.id.htw_back_iv)
        back_iv.setOnClickListener { finish()}
    }

    abstract fun initResId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    fun showLoading() {
        showLoading(getString(R.string.loading))
    }

    /**
     * Unlike showSuccess and showError, it does not hide first; it retypes the shared dialog and
     * shows it.
     */
    fun showLoading(msg: String) {
        if (promptDialog == null) {
            promptDialog = TipLoadDialog(mContext)
        }
        promptDialog!!.setNoShadowTheme()
        promptDialog!!.setMsgAndType(msg, TipLoadDialog.TYPE_LOADING)
        promptDialog!!.show()
    }

    fun showSuccess(msg: String) {
        if (promptDialog == null) {
            promptDialog = TipLoadDialog(mContext)
        }
        if (promptDialog!!.isShowing) {
            hide()
        }
        promptDialog!!.setNoShadowTheme()
        promptDialog!!.setMsgAndType(msg, TipLoadDialog.TYPE_SUCCESS)
        promptDialog!!.show()
    }

    fun showError(msg: String) {
        if (promptDialog == null) {
            promptDialog = TipLoadDialog(mContext)
        }
        if (promptDialog!!.isShowing) {
            hide()
        }
        promptDialog!!.setNoShadowTheme()
        promptDialog!!.setMsgAndType(msg, TipLoadDialog.TYPE_ERROR)
        promptDialog!!.show()
        // An error whose text contains the localized user_does_not_exist message logs the user
        // out. It clears the token, cached user and saved token, starts LoginActivity with
        // CLEAR_TOP and finishes this activity. An already empty token returns early, so repeated
        // errors open login only once.
        if (msg.contains(mContext!!.getString(R.string.user_does_not_exist))) {
            if (MyApplication.mToken.isEmpty()) {
                return
            }
            MyApplication.mToken = ""
            MyApplication.mUser = null
            SharedPreferencesUtil.setValue(mContext, "token", "")
            val intent1 = Intent(mContext, LoginActivity::class.java)
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent1)
            finish()
        }
    }

    fun hide() {
        if (promptDialog != null) {
            promptDialog!!.dismiss()
        }
    }

    fun goAction(cls: Class<*>?) {
        val intent = Intent(mContext, cls)
        startActivity(intent)
    }

    override fun onStop() {
        super.onStop()
        hide()
    }

    fun goAction(cls: Class<*>?, isFinish: Boolean) {
        goAction(cls)
        if (isFinish)
            this.finish()
    }

    /**
     * A String goes in as a plain extra and a Boolean as a Serializable extra. Any other
     * Serializable goes through a Bundle, and a null or non-serializable value starts the activity
     * with no extra.
     */
    fun goAction(cls: Class<*>?, key: String?, value: Any?) {
        val intent = Intent(mContext, cls)
        if (value is String) {
            intent.putExtra(key, value)
        } else if (value is Boolean) {
            intent.putExtra(key, value as Serializable)
        } else if (value is Serializable) {
            val bundle = Bundle()
            bundle.putSerializable(key, value)
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Keeps the code and results for subclasses, then tells PermissionsManager of the change
        // if an instance exists.
        this.requestCode = requestCode
        this.grantResults = grantResults
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val mInstance = PermissionsManager.getInstance()
        mInstance?.notifyPermissionsChange(permissions, grantResults)
    }

    fun gallery() {
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.type = "image/*"
        startActivityForResult(intent, AppConstant.REQUEST_CODE_GALLERY)
    }

    fun camera() {
        val intentPhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Runs only when some app can take the picture, which is handed mPhotoUri, pointing at
        // temp.png, as EXTRA_OUTPUT.
        if (intentPhoto.resolveActivity(packageManager) != null) {
            val photoFile: File = FileUtils.getNewFileDir(mContext, "temp.png")
            if (photoFile != null) {
                mPhotoUri = FileUtils.getUriForFile(mContext, photoFile)
                intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri)
                startActivityForResult(intentPhoto, AppConstant.REQUEST_CODE_CAMERA)
            }
        }
    }

    /**
     * Starts UCrop on source, which must be non-null, with a fixed 1:1 aspect ratio. The result is
     * written to the file FileUtils makes for destination.
     */
    protected open fun crop(source: Uri?, destination: String?) {
        UCrop.of(
            source!!, Uri.fromFile(FileUtils.getNewFileDir(mContext, destination))
        ).withAspectRatio(1F, 1F).start(this@BaseActivity)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Below Android N the base context is used as is. From N on, it is wrapped with the locale
        // from the saved "language" preference.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            super.attachBaseContext(newBase)
        } else {
            super.attachBaseContext(
                    LanguageUtils.initAppLanguage(newBase, SharedPreferencesUtil.getValue(newBase, "language"))
            )
        }
    }
}
