/*
 * Reports memory use: total memory in kilobytes from the first line of /proc/meminfo, available
 * memory in bytes from ActivityManager, and the used percentage computed from both.
 */
package com.zalnotra.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuStatUtil {

    private static ActivityManager mActivityManager;

    /**
     * Caches the ActivityManager obtained from the first context given; synchronized so concurrent
     * first calls store only one.
     */
    public static synchronized ActivityManager getActivityManager(Context cxt) {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

    /**
     * 获取内存已用百分比
     */
    public static int getUsedPercentValue(Context context) {
        long totalMemorySize = getTotalMemory();
        // Bytes are divided by 1024 to match the kilobytes of meminfo, so a total of 4000000 and
        // an available 1000000 kB give 75.
        long availSize = getAvailableMemory(context) / 1024;
        int percent = (int) ((totalMemorySize - availSize) / (float) totalMemorySize * 100);
        return percent;
    }

    /**
     * 获取当前可用内存，返回数据以字节为单位。
     *
     * @param context 可传入应用程序上下文。
     * @return 当前可用内存。
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = getActivityManager(context);

        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getTotalMemory() {
        long mTotal;
        String path = "/proc/meminfo";
        String content = null;
        try {
            FileReader fr = new FileReader(path);
            BufferedReader br = new BufferedReader(fr, 2048);
            // Only the first line is read, which is expected to hold MemTotal.
            content = br.readLine();
            int begin = content.indexOf("MemTotal:");
            content = content.substring(begin);
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        //将非数字的字符替换为空
        mTotal = Integer.parseInt(content.replaceAll("\\D+", ""));
        return mTotal;
    }
}
