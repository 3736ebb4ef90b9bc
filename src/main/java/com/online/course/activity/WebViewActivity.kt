/*
 * Shows one page in a WebView with JavaScript on; the view and title are set up in initView, then
 * initData loads the address, and the back arrow closes the screen.
 */
package com.online.course.activity

import android.os.Bundle
import android.webkit.WebViewClient
import com.online.course.R
import com.online.course.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * A web page of the course site (agreement, help, feedback, courseware): "web_title" over it, "web_url" in it.
 */
class WebViewActivity : BaseActivity() {

    override fun initResId(): Int = R.layout.activity_web_view

    override fun initView(savedInstanceState: Bundle?) {
        tv_title.text = intent.getStringExtra("web_title")
        iv_back.setOnClickListener { finish() }
        wv.settings.javaScriptEnabled = true
        // Links open in this page rather than in a browser.
        wv.webViewClient = WebViewClient()
    }

    override fun initData() {
        // An absent "web_url" loads an empty string instead of passing null to loadUrl.
        wv.loadUrl(intent.getStringExtra("web_url") ?: "")
    }
}
