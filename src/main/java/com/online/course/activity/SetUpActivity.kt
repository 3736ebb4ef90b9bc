/*
 * Settings screen with two entries: the language row opens LanguageSwitchActivity and the settings
 * row opens SettingActivity, both through BaseActivity's goAction, while initData sets the title.
 */
package com.online.course.activity

import android.os.Bundle
import com.online.course.R
import com.online.course.base.BaseActivity
import kotlinx.android.synthetic.main.activity_set_up.*

/**
 * 设置: the language and the app's settings (agreements, device preview, update check).
 */
class SetUpActivity : BaseActivity() {

    override fun initResId(): Int = R.layout.activity_set_up

    override fun initView(savedInstanceState: Bundle?) {
        languageTv.setOnClickListener { goAction(LanguageSwitchActivity::class.java) }
        settingTv.setOnClickListener { goAction(SettingActivity::class.java) }
    }

    override fun initData() {
        topTitle(getString(R.string.set_up))
    }
}
