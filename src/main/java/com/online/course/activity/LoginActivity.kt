/*
 * Drives one screen that works as either login or registration, depending on the "is_red" extra
 * read in initView, and switches between phone and email entry through onClick. Tapping loginTv
 * validates the fields, builds a NetHashMap and sends it through ApiWork; the result comes back
 * through onSuccessStatus or onErrorStatus, which store the returned token and open MainActivity.
 * The area-code list is fetched on the first tap of regionalNumbersTv, cached in mAreaCodeData,
 * and shown in a popup whose choice sets areaCodes for registration.
 */
package com.online.course.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.application.MyApplication
import com.online.course.base.BaseActivity
import com.online.course.bean.AreaCodeBean
import com.online.course.bean.EventMsg
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.network.status.AreaCodeStatus
import com.online.course.pupup.PopupChooseAreaCode
import com.online.course.util.AppUtils
import com.online.course.util.EncryptUtil
import com.online.course.util.SharedPreferencesUtil
import com.online.course.util.ToastUtil
import kotlinx.android.synthetic.main.activity_login_and_registered.*
import org.greenrobot.eventbus.EventBus

/**
 * 登录注册
 */
class LoginActivity : BaseActivity(), View.OnClickListener, RetrofitStatus<String>, AreaCodeStatus {

    /**
     * Only set by taps on mobileLoginRal and emailsLoginRal, so login starts in email mode.
     */
    private var isPhoneLogin = false //是否手机登录
    private var isAgree = false //是否同意隐私协议
    private var isReg = false //是否注册
    private var isPswShow = false //密码是否显示
    /**
     * Sent as international_code when registering; replaced by "+" plus the chosen tel, e.g. tel
     * 44 gives "+44".
     */
    private var areaCodes = "+86" //国际区号
    /**
     * Null or empty means the list still has to be fetched before the popup can open.
     */
    private var mAreaCodeData: MutableList<AreaCodeBean>? = null

    override fun initResId(): Int {
        return R.layout.activity_login_and_registered
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration mode shows both the phone and email fields, and loginTv's check then
        // requires both.
        isReg = intent.getBooleanExtra("is_red", false)
        if (!isReg) {
            //登录
            titleTv.text = getString(R.string.login_in)
            loginTv.text = getString(R.string.login_in)
            loginTypeLl.visibility = View.GONE
            mobileLoginTv.setTextColor(getColor(R.color.color_5D7CFF))
            mobileLoginTv.textSize = 18f
            mobileLoginLine.visibility = View.GONE
            mobileEditRal.visibility = View.GONE
            emailsEdit.visibility = View.VISIBLE
            backIv.visibility = View.GONE
            regTv.visibility = View.VISIBLE
        } else {
            //注册
            titleTv.text = getString(R.string.register)
            loginTv.text = getString(R.string.register)
            loginTypeLl.visibility = View.GONE
            mobileEditRal.visibility = View.VISIBLE
            emailsEdit.visibility = View.VISIBLE
            backIv.visibility = View.VISIBLE
            regTv.visibility = View.GONE
        }

        val protocol = resources.getString(R.string.user_agreement_and_privacy_policy)
        val mSpannableString = SpannableString(protocol)
        // Both language branches use the same fixed ranges, 8 to 12 and 14 to the end, so every
        // translation of the string must place its links there and be at least 14 characters long,
        // or setSpan throws.
        if (SharedPreferencesUtil.getValue(
                this,
                "language"
            ) == "en"
        ) {
            mSpannableString.setSpan(protocolClickSpan, 8, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(privacyClickSpan, 14, protocol.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_5D7CFF)), 14, protocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_5D7CFF)), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            mSpannableString.setSpan(protocolClickSpan, 8, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(privacyClickSpan, 14, protocol.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_5D7CFF)), 14, protocol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSpannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_5D7CFF)), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        protocolView.movementMethod = LinkMovementMethod.getInstance()
        protocolView.text = mSpannableString

        mobileLoginRal.setOnClickListener(this)
        emailsLoginRal.setOnClickListener(this)
        agreeIv.setOnClickListener(this)
        loginTv.setOnClickListener(this)
        regTv.setOnClickListener(this)
        backIv.setOnClickListener(this)
        pswShowIv.setOnClickListener(this)
        regionalNumbersTv.setOnClickListener(this)
    }

    //用户协议
    private val protocolClickSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            intent.putExtra("web_title", getString(R.string.user_agreement))
            intent.putExtra("web_url", String.format("http://admin.course-site.example/api/web/get_agreement_info?id=%d", 4))
            startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Drops the default link underline; the blue color comes from the ForegroundColorSpan
            // set over the same range.
            ds.isUnderlineText = false
        }
    }

    //隐私政策
    private val privacyClickSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
            intent.putExtra("web_title", getString(R.string.privacy_protocol))
            intent.putExtra("web_url", String.format("http://admin.course-site.example/api/web/get_agreement_info?id=%d", 3))
            startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //手机登录
            R.id.mobileLoginRal -> {
                isPhoneLogin = true
                mobileLoginTv.setTextColor(getColor(R.color.color_5D7CFF))
                mobileLoginTv.textSize = 18f
                mobileLoginLine.visibility = View.VISIBLE
                emailsTv.setTextColor(getColor(R.color.color_666666))
                emailsTv.textSize = 15f
                emailsLine.visibility = View.GONE
                mobileEditRal.visibility = View.VISIBLE
                emailsEdit.visibility = View.GONE
                mobileEdit.resources
            }
            //邮箱登录
            R.id.emailsLoginRal -> {
                isPhoneLogin = false
                mobileLoginTv.setTextColor(getColor(R.color.color_666666))
                mobileLoginTv.textSize = 15f
                mobileLoginLine.visibility = View.GONE
                emailsTv.setTextColor(getColor(R.color.color_5D7CFF))
                emailsTv.textSize = 18f
                emailsLine.visibility = View.VISIBLE
                mobileEditRal.visibility = View.GONE
                emailsEdit.visibility = View.VISIBLE
                emailsEdit.resources
            }
            //是否同意隐私协议
            R.id.agreeIv -> {
                if (isAgree) {
                    isAgree = false
                    // The circle outline shows "not agreed", and the solid fill shows "agreed";
                    // loginTv refuses to send anything until isAgree is true.
                    agreeIv.setBackgroundResource(R.drawable.shape_stroke_oval_blue)
                } else {
                    isAgree = true
                    agreeIv.setBackgroundColor(getColor(R.color.color_5D7CFF))
                }
            }
            //注册
            R.id.regTv -> {
                // Opens a second instance in registration mode, which backIv closes to come back
                // here.
                val intent = Intent(this, LoginActivity::class.java)
                intent.putExtra("is_red", true)
                startActivity(intent)
            }
            //返回登录
            R.id.backIv -> {
                finish()
            }
            //显示密码
            R.id.pswShowIv -> {
                if (isPswShow) {
                    // The password is hidden when the variation is combined with TYPE_CLASS_TEXT
                    // and shown when TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is used.
                    pswEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    isPswShow = false
                } else {
                    pswEdit.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    isPswShow = true
                }
                // Keeps the cursor at the end of the text after the input type changes.
                pswEdit.setSelection(pswEdit.text.length)
            }
            //注册/登录
            R.id.loginTv -> {
                val mobile = mobileEdit.text.toString()
                val email = emailsEdit.text.toString()
                val psw = pswEdit.text.toString()

                // Checks run in order and stop at the first failure: phone (phone mode or
                // registration), email (email mode or registration), password, then agreement.
                if ((isPhoneLogin||isReg) && TextUtils.isEmpty(mobile)) ToastUtil.showShortToast(this, getString(R.string.please_enter_the_phone_number))
                else if ((!isPhoneLogin||isReg) && TextUtils.isEmpty(email)) ToastUtil.showShortToast(this, getString(R.string.please_enter_your_email))
                else if (TextUtils.isEmpty(psw)) ToastUtil.showShortToast(this, getString(R.string.please_enter_the_password))
                else if (!isAgree) ToastUtil.showShortToast(this, getString(R.string.agree_to_the_user_agreement_and_privacy_agreement_first))
                else {
                    val netRequest = NetRequest(this)
                    val netHashMap = NetHashMap.getInstance()
                    // In login, username is the phone number or the email depending on the mode;
                    // in registration, mobile and international_code are added and username is the
                    // email.
                    if (isPhoneLogin) {
                        netHashMap!!.addParam("username", mobile)
                    }
                    if (isReg) {
                        netHashMap?.addParam("mobile", mobile)
                        netHashMap?.addParam("international_code", areaCodes)
                    }
                    if (!isPhoneLogin||isReg) {
                        netHashMap!!.addParam("username", email)
                    }
                    // Only the MD5 digest of the password is sent, never the plain text.
                    netHashMap!!.addParam("password", EncryptUtil.md5Digest(psw))
                    netRequest.netHashMap = netHashMap
                    // The same request goes to a different endpoint and loading message depending
                    // on the mode; the result arrives in onSuccessStatus or onErrorStatus.
                    if (!isReg) {
                        showLoading(getString(R.string.logging_in))
                        ApiWork.loginApi(netRequest, this, "api/Login/do_login")
                    } else {
                        showLoading(getString(R.string.registering))
                        ApiWork.registerApi(netRequest, this, "api/Login/reg")
                    }

                }
            }
            //区号
            R.id.regionalNumbersTv ->{
                // The first tap fetches the list and the popup opens from onAreaCodeSuccess, while
                // later taps reuse the cached list.
                if (mAreaCodeData == null || mAreaCodeData!!.size <= 0){
                    showLoading()
                    getInternationalAreaCode()
                }else{
                    chooseAreaCode()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismisses any loading dialog still open when the screen leaves view.
        hide()
    }

    /**
     * data is the token returned by either login or registration, so both paths save it the same
     * way.
     */
    override fun onSuccessStatus(data: String, url: String) {
        if (isReg) {
            showSuccess(getString(R.string.registration_success))
        } else {
            showSuccess(getString(R.string.login_successful))
        }
        SharedPreferencesUtil.setValue(this, "token", data)
        MyApplication.mToken = data
        // After a user switch, other screens are told through EventBus to reload the token, and
        // the flag is cleared so the event goes out only once.
        if (MyApplication.isSwitchUser) {
            EventBus.getDefault().post(EventMsg("event_update_token"))
            MyApplication.isSwitchUser = false
        }
        goAction(MainActivity::class.java, true)
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    private var mExitTime: Long = 0

    /**
     * Exits only on a second back press within 2000 ms. For example, a press at 10000 shows the
     * toast and records the time; a press at 11500 is 1500 later and closes the whole task, while
     * one at 12500 is 2500 later and just shows the toast again. mExitTime starts at 0, so the
     * first press always shows the toast.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN is consumed, so the key's other actions fall through to the default
            // handling.
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    ToastUtil.showShortToast(mContext, getString(R.string.exit_again_press))
                    mExitTime = System.currentTimeMillis()
                } else {
                    finishAffinity()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    //国际区号列表
    fun getInternationalAreaCode(){
        // Shares the NetHashMap.getInstance() holder with the login request; the answer arrives in
        // onAreaCodeSuccess.
        val netRequest = NetRequest(this)
        netRequest.netHashMap = NetHashMap.getInstance()
        ApiWork.internationalAreaCode(netRequest,this)
    }

    override fun onAreaCodeSuccess(data: List<AreaCodeBean>) {
        hide()
        // An empty list leaves the popup closed, and the next tap on regionalNumbersTv fetches
        // again.
        mAreaCodeData = data.toMutableList()
        if (mAreaCodeData != null && mAreaCodeData!!.size > 0){
            chooseAreaCode()
        }
    }

    //选择区号
    fun chooseAreaCode(){
        // Callers only reach this with a non-empty mAreaCodeData, which the non-null assertion
        // relies on.
        val popupChooseAreaCode = PopupChooseAreaCode(this,mAreaCodeData!!, object : PopupChooseAreaCode.OnAreaCodeListener{
            override fun onAreaClick(data: AreaCodeBean) {
                areaCodes = "+" + data.tel
                // The label and the value sent at registration both use the "+" form.
                regionalNumbersTv.text = areaCodes
            }
        })
        // The popup ignores drag and keyboard movement, closes on an outside tap, and is raised 10
        // dp, converted to pixels through dip2px.
        XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .offsetY(-AppUtils.dip2px(mContext, 10))
            .moveUpToKeyboard(false)
            .asCustom(popupChooseAreaCode)
            .show()
    }

}
