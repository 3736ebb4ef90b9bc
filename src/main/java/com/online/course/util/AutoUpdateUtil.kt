/*
 * One shared instance sends the app-update request through ApiWork and answers in its callback. It
 * shows a dialog when the server's code is above the installed versionCode and an address is
 * given, and a toast otherwise. The update button opens the address with ACTION_VIEW, so whichever
 * app handles that address does the download.
 */
package com.online.course.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.online.course.R
import com.online.course.bean.UpdateBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus

/**
 * Asks the server for the newest version on demand: a newer one is offered with what it brings (the apk opens
 * from its address), else the user is told the app is up to date.
 */
class AutoUpdateUtil private constructor() {

    companion object {
        /**
         * Created eagerly and holds no state, so every caller shares it.
         */
        private val instance = AutoUpdateUtil()

        @JvmStatic
        fun getInstance(): AutoUpdateUtil = instance
    }

    /** from names the screen that asks ("setting"). */
    fun checkForUpdates(activity: Activity, from: String) {
        val request = NetRequest(activity)
        request.netHashMap = NetHashMap.getInstance()
        ApiWork.appUpdateApi(request, object : RetrofitStatus<UpdateBean> {
            override fun onSuccessStatus(any: UpdateBean, url: String) {
                // The answer can arrive after the screen has closed. A dialog needs a live window,
                // so a finishing activity gets nothing.
                if (activity.isFinishing) return
                if (AppUtils.isNewVersion(activity, any.code) && !TextUtils.isEmpty(any.url)) {
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.new_version)
                        .setMessage(any.content)
                        .setPositiveButton(R.string.update_now) { _, _ ->
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getImageUrl(any.url))))
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                } else {
                    // Also reached when the code is newer but the address is empty.
                    ToastUtil.showShortToast(activity, activity.getString(R.string.latest_version))
                }
            }

            override fun onErrorStatus(msg: String) {
                // The server's message is shown as given.
                ToastUtil.showShortToast(activity, msg)
            }
        })
    }
}
