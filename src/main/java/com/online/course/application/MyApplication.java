/*
 * Application subclass that sets up shared services once per process and holds app-wide state in
 * static fields. onCreate stores itself in context first, so getInstance and the later setup steps
 * can use it. It then configures the plugin manager and share option and initialises screen
 * scaling. It applies the Huawei verifier hook unless Tools.phoneIsSony is true, loads the saved
 * token, and starts crash reporting.
 */
package com.online.course.application;

import android.app.Application;

import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.online.course.bean.UserInfoBean;
import com.online.course.util.SharedPreferencesUtil;
import com.obnovex.functiondomain.TKPluginsManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends Application {

    /**
     * Set at the start of onCreate, so getInstance returns null before onCreate runs.
     */
    public static MyApplication context;

    public static boolean isSwitchUser;
    public static String mToken;
    public static UserInfoBean mUser;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // preInit comes last in the chain, after the context, share type and statistics type are
        // set on the same instance.
        TKPluginsManager.getInstance().setContext(this)
                .setPluginShareType(1)
                .setPluginStatisticsType(1)
                .preInit();
        FunctionSetManage.getInstance().setOpenUmengShare(true);
        ScreenScale.init(this);
        if (!Tools.phoneIsSony(context)) {
            LoadedApkHuaWei.hookHuaWeiVerifier(this);
        }
        // Loads the value persisted under the key token into mToken.
        mToken = SharedPreferencesUtil.getValue(context, "token");

        // The third argument turns on Bugly's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    // Suppresses the Android P hidden API warning dialog
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the hidden-API warning as already shown on the current ActivityThread. A
            // failure in either try block is only printed, so this method does not throw.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLanguageApp() {
        String language = "";
        String langName = SharedPreferencesUtil.getValue(MyApplication.this, "language");
        // A stored zh yields zh-cn. Any other stored value, including an empty one, yields en.
        if (langName.equals("zh")) {
            language = "zh-cn";
        } else {
            language = "en";
        }
        return language;
    }

    public static MyApplication getInstance() {
        return context;
    }
}
