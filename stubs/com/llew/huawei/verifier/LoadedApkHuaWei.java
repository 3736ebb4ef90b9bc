package com.llew.huawei.verifier;

import android.app.Application;
import android.os.Build;

/**
 * Stand-in for the LoadedApkHuaWei library (not served). On Huawei phones the library lifts the system's cap on
 * registered broadcast receivers; that cap lives in Huawei's own framework, which no other device has, so here the
 * hook only notes whether it would apply.
 */
public class LoadedApkHuaWei {
    public static boolean hooked;

    public static void hookHuaWeiVerifier(Application application) {
        hooked = "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
