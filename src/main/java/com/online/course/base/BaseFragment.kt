/*
 * Base fragment that inflates a subclass layout, then calls initView and initData in that order,
 * and keeps one TipLoadDialog for loading, success and error prompts. Each show method creates the
 * dialog if it is null and reuses it, so a new message replaces the previous one. showError also
 * logs the user out when the message names a missing user. The goAction overloads start
 * activities, either plainly, with one typed extra, or for a result.
 */
package com.online.course.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.online.course.R
import com.online.course.activity.LoginActivity
import com.online.course.application.MyApplication
import com.online.course.permissions.PermissionsManager
import com.online.course.util.SharedPreferencesUtil
import com.online.course.view.loading.TipLoadDialog
import java.io.Serializable

abstract class BaseFragment : Fragment() {

    /**
     * Shared by every show method and by hide. It is created in onCreateView and recreated on
     * demand if it is null.
     */
    var promptDialog: TipLoadDialog? = null

    /**
     * Set to the host activity in onCreateView, so it is null until the view is first created.
     */
    var mContext: Context? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        val inflate = inflater.inflate(initResId(), container, false)
        // Must be set before the dialog is built on the next line, since the dialog takes this
        // context.
        mContext = activity
        promptDialog = TipLoadDialog(mContext)
        // initView runs before initData, so data loading can rely on views that are already bound.
        initView(inflate, savedInstanceState)
        initData()
        return inflate
    }

    abstract fun initResId():Int
    abstract fun initView(inflate: View, savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog still on screen so it is not left attached to the activity's window
        // after the fragment is destroyed.
        promptDialog?.let{
            if(it.isShowing){
                it.dismiss()
            }
        }
    }

    fun showLoading() {
        showLoading(getString(R.string.loading))
    }

    /**
     * Message and loading type are set before the finishing check, but the dialog is shown only
     * while the host activity is not finishing.
     */
    fun showLoading(value: String) {
        if (promptDialog == null) {
            promptDialog = TipLoadDialog(mContext)
        }
        promptDialog!!.setNoShadowTheme()
        promptDialog!!.setMsgAndType(value, TipLoadDialog.TYPE_LOADING)
        if (activity!!.isFinishing) {
            return
        }
        promptDialog?.let {
            it.show()
        }
    }

    fun showSuccess(value: String) {
        if (promptDialog == null) {
            promptDialog = TipLoadDialog(mContext)
        }
        // Hides any current prompt first, so the success message and type replace it.
        if (promptDialog!!.isShowing) {
            hide()
        }
        promptDialog!!.setNoShadowTheme()
        promptDialog!!.setMsgAndType(value, TipLoadDialog.TYPE_SUCCESS)
        promptDialog?.let {
            it.show()
        }
    }

    /**
     * Shows an error prompt unless the host activity is finishing. If the message contains the
     * user-does-not-exist string, it also clears the stored session and opens LoginActivity.
     */
    fun showError(value: String) {
        if (promptDialog == null) {
            promptDialog = TipLoadDialog(mContext)
        }
        if (promptDialog!!.isShowing) {
            hide()
        }
        if (activity!!.isFinishing) {
            return
        }
        promptDialog!!.setNoShadowTheme()
        promptDialog!!.setMsgAndType(value, TipLoadDialog.TYPE_ERROR)
        promptDialog?.let {
            it.show()
        }

        //判断用户不存在,退出重新登录
        if (value.contains(mContext!!.getString(R.string.user_does_not_exist))) {
            val token = MyApplication.mToken
            // An empty token means the session was already cleared, so a second matching error
            // does not open login again.
            if (token.isEmpty()) {
                return
            }
            MyApplication.mToken = ""//释放
            MyApplication.mUser = null
            // Clears the copy in shared preferences as well as the in-memory token and user.
            SharedPreferencesUtil.setValue(mContext, "token", "")

            val intent = Intent(activity, LoginActivity::class.java)
            // CLEAR_TOP drops activities above an existing LoginActivity in the task instead of
            // stacking another one. The current activity is then finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            activity!!.finish()
        }
    }

    fun hide() {
        if (promptDialog != null) {
            // Skips dismissing once the host activity is finishing.
            if (activity!!.isFinishing) {
                return
            }
            promptDialog!!.dismiss()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results to PermissionsManager when an instance exists, so pending
        // permission requests learn the outcome.
        PermissionsManager.getInstance()?.notifyPermissionsChange(permissions, grantResults)
    }

    protected fun goAction(cls: Class<*>?) {
        val intent = Intent(activity, cls)
        startActivity(intent)
    }

    protected fun goAction(cls: Class<*>?, finish: Boolean) {
        goAction(cls)
        if (finish) {
            activity!!.finish()
        }
    }


    /**
     * Adds obj as one extra under key. String, Boolean, Int and Long use putExtra, other
     * Serializable values go through a Bundle, and any other type starts the activity with no
     * extra. String is tested before Serializable because String is itself Serializable.
     */
    protected fun goAction(cls: Class<*>?, key: String?, obj: Any?) {
        val intent = Intent(activity, cls)
        when (obj) {
            is String -> {
                intent.putExtra(key, obj)
            }
            is Boolean -> {
                intent.putExtra(key, obj as Boolean?)
            }
            is Int -> {
                intent.putExtra(key, obj as Int?)
            }
            is Long -> {
                intent.putExtra(key, obj as Long?)
            }
            is Serializable -> {
                val bundle = Bundle()
                bundle.putSerializable(key, obj)
                intent.putExtras(bundle)
            }
        }
        startActivity(intent)
    }

    /**
     * Follows the same extra rules as the three-argument overload, but starts for a result so that
     * onActivityResult receives requestCode.
     */
    protected fun goAction(cls: Class<*>?, key: String?, obj: Any?, requestCode: Int) {
        val intent = Intent(activity, cls)
        when (obj) {
            is String -> {
                intent.putExtra(key, obj)
            }
            is Boolean -> {
                intent.putExtra(key, obj as Boolean?)
            }
            is Int -> {
                intent.putExtra(key, obj as Int?)
            }
            is Long -> {
                intent.putExtra(key, obj as Long?)
            }
            is Serializable -> {
                val bundle = Bundle()
                bundle.putSerializable(key, obj)
                intent.putExtras(bundle)
            }
        }
        startActivityForResult(intent, requestCode)
    }


}
