/*
 * Finds the screen in front of the app in two ways: the system's task list first, and, when that
 * gives no top screen, a reflective read of the main thread's record of its screens.
 * getCurrentActivityName returns a class name and falls back to getCurrentActivity. The single
 * shared instance holds no state, so the methods may be called in any order.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Which screen of the app is in front.
 */
public class ActivityManagerUtil {
    private static ActivityManagerUtil instance;

    /**
     * Synchronized so two threads calling at once cannot both see null and make two instances.
     */
    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    /** The class name of the screen on top of the app's task, "" when there is none. */
    public String getCurrentActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // getRunningTasks lists the most recent task first, so asking for one task is enough.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        }
        // Reached when there is no manager, no task, or no top screen in the task list.
        Activity activity = getCurrentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * The screen that is running and not paused, as the app's main thread records it; null when
     * none is.
     */
    public Activity getCurrentActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method current = threadClass.getMethod("currentActivityThread");
            Object thread = current.invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            // Returns the first record that is not paused, so when several are not paused, the
            // map's order decides which one; when all are paused, the loop ends and null is
            // returned.
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception e) {
            LogUtils.e("current activity: " + e);
        }
        return null;
    }
}
