/*
 * MainActivity is the app's tabbed home screen: five tab fragments share one container, and
 * switching a tab hides all of them and then shows the chosen one. onCreate must run addFragment
 * before hiddenFragment and selectIndex, because those dereference the fragment fields with `!!`.
 * A tap on a tab view goes through onClick to selectIndex, which recolours the five tab icons and
 * labels and then calls showFragment. On the network side, initData requests update info, and
 * onSuccessStatus then leads through VersionUpdate to a permission check and the update dialog.
 * Separately, push registration hands its device token to bindTPushDevice.
 */
package com.online.course.activity

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.online.course.R
import com.online.course.base.BaseActivity
import com.online.course.bean.UpdateBean
import com.online.course.fragment.CurriculumFragment
import com.online.course.fragment.HistoryCourseFragment
import com.online.course.fragment.HomeFragment
import com.online.course.fragment.MineFragment
import com.online.course.fragment.SignUpFragemnt
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.RetrofitStatus
import com.online.course.network.status.TPushStatus
import com.online.course.permissions.PermissionsManager
import com.online.course.permissions.PermissionsResultAction
import com.online.course.util.AppUtils
import com.online.course.util.ToastUtil
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.ycbjie.ycupdatelib.AppUpdateUtils
import com.ycbjie.ycupdatelib.UpdateFragment
import kotlinx.android.synthetic.main.activity_main.*

import java.io.File

class MainActivity : BaseActivity(), View.OnClickListener, RetrofitStatus<UpdateBean>, TPushStatus {
    var mKeyDownCount = false
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always exceeds the 2000 ms window.
     */
    var mExitTime: Long = 0

    var mHomeFragment: HomeFragment? = null
    var mCurriculumFragment: CurriculumFragment? = null
    var mSignUpFragment: SignUpFragemnt? = null
    var mHistoryCourseFragment: HistoryCourseFragment? = null
    var mMineFragment: MineFragment? = null
    /**
     * Assigned in onCreate. Every fragment helper dereferences it with `!!`, so calling them
     * before onCreate throws.
     */
    var mFragmentManager: FragmentManager? = null;

    /**
     * Tab index from 0 to 4. selectIndex stores any value it receives, but only 0 to 4 match a
     * branch; other values change neither the tabs nor the visible fragment.
     */
    var mCurrentSelectIndex: Int = 0

    /**
     * Sends the app-update request with this activity as the RetrofitStatus callback. The result
     * arrives in onSuccessStatus or onErrorStatus.
     */
    override fun initData() {
        val request = NetRequest(mContext!!)
        request.netHashMap = NetHashMap.getInstance()
        ApiWork.appUpdateApi(request, this)
    }
    override fun initResId(): Int {
        return R.layout.activity_main
    }
    /**
     * The order matters: the fragments must exist before they can be hidden, and they must be
     * hidden before one is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mFragmentManager = supportFragmentManager
        addFragment();
        hiddenFragment()
        transparencyBar(this)

        // The field starts at 0, so a new activity opens on the home tab.
        selectIndex(mCurrentSelectIndex)

        tpnsRegisterPush()
    }
    override fun initView(bundle: Bundle?) {
        home.setOnClickListener(this)
        curriculum.setOnClickListener(this)
        signUp.setOnClickListener(this)
        historyCourse.setOnClickListener(this)
        mine.setOnClickListener(this)
    }
    /**
     * Adds all five fragments to R.id.fragment in one transaction, and they stay visible until
     * hiddenFragment runs. The hide and show transactions are committed after this one, so they
     * are queued behind it and apply in that order.
     */
    private fun addFragment() {
        val mFragmentTransaction = mFragmentManager!!.beginTransaction();
        // Tab fragments restored from saved state are replaced by the new instances below.
        for (restored in mFragmentManager!!.fragments) {
            if (restored != null && restored.id == R.id.fragment) mFragmentTransaction.remove(restored)
        }
        mHomeFragment = HomeFragment().newInstance()
        mCurriculumFragment = CurriculumFragment().newInstance()
        mSignUpFragment = SignUpFragemnt().newInstance()
        mHistoryCourseFragment = HistoryCourseFragment().newInstance()
        mMineFragment = MineFragment().newInstance()
        mFragmentTransaction.add(R.id.fragment, mHomeFragment!!)
        mFragmentTransaction.add(R.id.fragment, mCurriculumFragment!!)
        mFragmentTransaction.add(R.id.fragment, mSignUpFragment!!)
        mFragmentTransaction.add(R.id.fragment, mHistoryCourseFragment!!)
        mFragmentTransaction.add(R.id.fragment, mMineFragment!!)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Hides the five tabs in a separate transaction. It is used both right after creation and at
     * the start of every tab switch.
     */
    private fun hiddenFragment() {
        val mFragmentTransaction = mFragmentManager!!.beginTransaction();
        mFragmentTransaction.hide(mHomeFragment!!)
        mFragmentTransaction.hide(mCurriculumFragment!!)
        mFragmentTransaction.hide(mSignUpFragment!!)
        mFragmentTransaction.hide(mHistoryCourseFragment!!)
        mFragmentTransaction.hide(mMineFragment!!)
        mFragmentTransaction.commitAllowingStateLoss()
    }
    /**
     * Queues two transactions, first hide-all and then show-one. Because they run in commit order,
     * the net result is that only mFragment is visible.
     */
    private fun showFragment(mFragment: Fragment) {
        hiddenFragment()
        val mFragmentTransaction = mFragmentManager!!.beginTransaction();
        mFragmentTransaction.show(mFragment)
        mFragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Each branch gives the chosen tab the selected drawable and colour color_5D7CFF, and gives
     * the other four their unselected drawable and color_999999. For example, position 3
     * highlights historyCourseIv and historyCourseTv, then shows mHistoryCourseFragment.
     */
    private fun selectIndex(position: Int) {
        mCurrentSelectIndex = position
        when (position) {
            0 -> {
                homeIv.setImageResource(R.drawable.home_selected)
                homeTv.setTextColor(getColor(R.color.color_5D7CFF))

                curriculumIv.setImageResource(R.drawable.curriculum_unselected)
                curriculumTv.setTextColor(getColor(R.color.color_999999))

                signUpIv.setImageResource(R.drawable.history_course_unselected)
                signUpTv.setTextColor(getColor(R.color.color_999999))

                historyCourseIv.setImageResource(R.drawable.history_course_unselected)
                historyCourseTv.setTextColor(getColor(R.color.color_999999))

                mineIv.setImageResource(R.drawable.mine_unselected)
                mineTv.setTextColor(getColor(R.color.color_999999))

                showFragment(mHomeFragment!!)
            }
            1 -> {
                homeIv.setImageResource(R.drawable.home_unselected)
                homeTv.setTextColor(getColor(R.color.color_999999))

                curriculumIv.setImageResource(R.drawable.curriculum_selected)
                curriculumTv.setTextColor(getColor(R.color.color_5D7CFF))

                signUpIv.setImageResource(R.drawable.history_course_unselected)
                signUpTv.setTextColor(getColor(R.color.color_999999))

                historyCourseIv.setImageResource(R.drawable.history_course_unselected)
                historyCourseTv.setTextColor(getColor(R.color.color_999999))

                mineIv.setImageResource(R.drawable.mine_unselected)
                mineTv.setTextColor(getColor(R.color.color_999999))

                // Hiding and showing a fragment does not take it through onResume. This direct
                // call runs the curriculum fragment's onResume code each time its tab is selected.
                mCurriculumFragment!!.onResume()
                showFragment(mCurriculumFragment!!)
            }
            2 -> {
                homeIv.setImageResource(R.drawable.home_unselected)
                homeTv.setTextColor(getColor(R.color.color_999999))

                curriculumIv.setImageResource(R.drawable.curriculum_unselected)
                curriculumTv.setTextColor(getColor(R.color.color_999999))

                signUpIv.setImageResource(R.drawable.history_course_selected)
                signUpTv.setTextColor(getColor(R.color.color_5D7CFF))

                historyCourseIv.setImageResource(R.drawable.history_course_unselected)
                historyCourseTv.setTextColor(getColor(R.color.color_999999))

                mineIv.setImageResource(R.drawable.mine_unselected)
                mineTv.setTextColor(getColor(R.color.color_999999))

                showFragment(mSignUpFragment!!)
            }
            3 -> {
                homeIv.setImageResource(R.drawable.home_unselected)
                homeTv.setTextColor(getColor(R.color.color_999999))

                curriculumIv.setImageResource(R.drawable.curriculum_unselected)
                curriculumTv.setTextColor(getColor(R.color.color_999999))

                signUpIv.setImageResource(R.drawable.history_course_unselected)
                signUpTv.setTextColor(getColor(R.color.color_999999))


                historyCourseIv.setImageResource(R.drawable.history_course_selected)
                historyCourseTv.setTextColor(getColor(R.color.color_5D7CFF))

                mineIv.setImageResource(R.drawable.mine_unselected)
                mineTv.setTextColor(getColor(R.color.color_999999))

                showFragment(mHistoryCourseFragment!!)
            }
            4 -> {
                homeIv.setImageResource(R.drawable.home_unselected)
                homeTv.setTextColor(getColor(R.color.color_999999))

                curriculumIv.setImageResource(R.drawable.curriculum_unselected)
                curriculumTv.setTextColor(getColor(R.color.color_999999))

                signUpIv.setImageResource(R.drawable.history_course_unselected)
                signUpTv.setTextColor(getColor(R.color.color_999999))

                historyCourseIv.setImageResource(R.drawable.history_course_unselected)
                historyCourseTv.setTextColor(getColor(R.color.color_999999))

                mineIv.setImageResource(R.drawable.mine_selectd)
                mineTv.setTextColor(getColor(R.color.color_5D7CFF))

                // Same reason as the curriculum tab: it reruns the mine fragment's onResume code
                // on every selection.
                mMineFragment!!.onResume()
                showFragment(mMineFragment!!)
            }
        }
    }

    /**
     * Maps the five tab views to indexes 0 to 4. Clicks from any other view are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.home -> {
                selectIndex(0)
            }
            R.id.curriculum -> {
                selectIndex(1)
            }
            R.id.signUp -> {
                selectIndex(2)
            }
            R.id.historyCourse -> {
                selectIndex(3)
            }
            R.id.mine -> {
                selectIndex(4)
            }
            else -> {

            }
        }
    }
    /**
     * Implements a double press to exit. Example: a press at t=10000 shows the toast and stores
     * 10000. A press at t=11500 gives a gap of 1500 ≤ 2000, so finishAffinity closes this activity
     * and the ones below it in the task. A press at t=13000 instead gives 3000 > 2000, so the
     * toast shows again and the time is reset.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - mExitTime > 2 * 1000) {
                    ToastUtil.showShortToast(mContext, getString(R.string.exit_again_press))
                    mExitTime = System.currentTimeMillis()
                } else {
                    finishAffinity()
                }
                // Returning true consumes the back key, so the default back handling never runs
                // for ACTION_DOWN.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Clamps the position to 0 to 3, and anything outside that range selects home. Example:
     * onTabSelect(4) opens home, not the mine tab; only onClick reaches index 4.
     */
    fun onTabSelect(position: Int) {
        selectIndex(if (position < 0 || position > 3) 0 else position)
    }

    /**
     * On API 21 and above, it makes the status bar transparent and lets the layout extend under it
     * with LAYOUT_FULLSCREEN. LIGHT_STATUS_BAR requests dark status icons. On KitKat it only sets
     * the translucent-status flag, and below KitKat it does nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public fun transparencyBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
    /**
     * Update data without a code is ignored, so no dialog or permission request appears.
     */
    override fun onSuccessStatus(data: UpdateBean, url: String) {
        if (data.code != null) {
            VersionUpdate(data);
        }
    }
    override fun onSuccessBindTPushDevice() {
        Log.i("Interceptor-->", "绑定成功")
    }
    /**
     * Error messages from the network requests this activity starts arrive here and are shown to
     * the user.
     */
    override fun onErrorStatus(msg: String) {
        showError(msg)
    }

    /**
     * Leaving this empty keeps the default finish from running if a back event is dispatched here.
     */
    override fun onBackPressed() {
        // Back key is handled in onKeyDown
    }

    /**
     * Storage permissions are requested first. Only after they are granted does
     * AppUtils.isNewVersion compare data.code with the installed app, and only a newer version
     * with a non-empty url opens UpdateFragment. A denial shows the permission_deny message
     * instead.
     */
    private fun VersionUpdate(data: UpdateBean) {
        PermissionsManager.getInstance()?.requestPermissionsIfNecessaryForResult(this, mPermission, object : PermissionsResultAction() {
            override fun onGranted() {
                if (AppUtils.isNewVersion(this@MainActivity, data.code)) {
                    if (data.url != null && !TextUtils.isEmpty(data.url)) {
                        // The relative path "apk/downApk", built with File.separator, is set on
                        // the library's static field before the fragment is shown, so it is
                        // already in place when the download starts.
                        AppUpdateUtils.APP_UPDATE_DOWN_APK_PATH = "apk" + File.separator + "downApk"
                        UpdateFragment.showFragment(this@MainActivity, false, data.url, "course", data.content, packageName, null)
                    }
                }
            }

            override fun onDenied(permission: String?) {
                showError(getString(R.string.permission_deny))
            }
        })
    }
    /**
     * Although it is declared after VersionUpdate, this property is set when the activity is
     * constructed, so it is filled by the time any callback uses it.
     */
    val mPermission = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * TPush注册推送
     */
    fun tpnsRegisterPush() {
        val context: Context = this@MainActivity
        // On success, the callback's data is the device token, which is turned into a string and
        // sent to the server. A failure is only logged, and nothing retries the registration.
        XGPushManager.registerPush(context, object : XGIOperateCallback {
            override fun onSuccess(data: Any, flag: Int) {
                Log.d("TPush", "注册成功，设备token为：$data")
                // 绑定设备token到业务服务器
                bindTPushDevice(data.toString())
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {
                Log.d(
                    "TPush",
                    "注册失败，错误码：$errCode,错误信息：$msg"
                )

            }
        })
        // Enables the push SDK's debug mode every time registration is started from this activity.
        XGPushConfig.enableDebug(context, true)
    }

    /**
     * Sends type 0 and the token as app_token, passing this activity as the callback; it
     * implements TPushStatus, whose onSuccessBindTPushDevice logs a successful bind.
     */
    fun bindTPushDevice(token: String) {
        val request = NetRequest(mContext!!)
        val params = NetHashMap.getInstance()!!
        params.addParam("type", 0)
        params.addParam("app_token", token)
        request.netHashMap = params
        ApiWork.bindTPush(request, this@MainActivity)
    }
}
