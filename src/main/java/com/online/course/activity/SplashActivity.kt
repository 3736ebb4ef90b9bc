/*
 * Entry screen that picks the first real screen: once the stored "agree" flag is true it opens the
 * home or login screen and finishes itself. The flag is checked both at creation and whenever the
 * window regains focus.
 */
package com.online.course.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.online.course.fragment.ServiceAgreementDialogFragment
import com.online.course.util.SharedPreferencesUtil
import com.zalnotra.utils.SharePreferenceUtil

/**
 * 启动页: the service agreement until the user has agreed (the dialog stores "agree" itself), then the home screen
 * when a token is stored, else log in.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SharePreferenceUtil.getBoolean(this, "agree", false)) {
            goOn()
        } else if (savedInstanceState == null) {
            ServiceAgreementDialogFragment().show(fragmentManager, "agreement")
        }
    }

    // The window gets the focus back when the agreement dialog closes.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // isFinishing stops goOn from running twice once it has already started the next screen.
        if (hasFocus && !isFinishing && SharePreferenceUtil.getBoolean(this, "agree", false)) {
            goOn()
        }
    }

    private fun goOn() {
        val token = SharedPreferencesUtil.getValue(this, "token")
        // A null or empty token sends the user to log in.
        startActivity(Intent(this, if (TextUtils.isEmpty(token)) LoginActivity::class.java else MainActivity::class.java))
        finish()
    }
}
