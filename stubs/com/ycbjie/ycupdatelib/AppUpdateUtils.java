package com.ycbjie.ycupdatelib;

/** Stand-in for the ycupdatelib update dialog (not served): where downloaded apks go, under the external files folder. */
public class AppUpdateUtils {
    public static String APP_UPDATE_DOWN_APK_PATH = "downApk";
}
