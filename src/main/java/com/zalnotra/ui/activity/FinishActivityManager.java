/*
 * Keeps one lazily made registry of open activities, so any screen can close every open screen of
 * one exact class. Screens add themselves when made and remove themselves when destroyed.
 * finishActivity drops matching entries from the list before finishing them.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The classroom's open screens, so that one screen can close another kind (leaving the room closes every classroom
 * screen; a room switch closes the old room's screen).
 */
public class FinishActivityManager {

    private static FinishActivityManager manager;

    private final List<Activity> activities = new ArrayList<>();

    public static synchronized FinishActivityManager getManager() {
        if (manager == null) {
            manager = new FinishActivityManager();
        }
        return manager;
    }

    public void addActivity(Activity activity) {
        // The same activity is never listed twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Closes every open screen of that class (not of its subclasses). */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                // Removing through the iterator keeps the loop valid while the list shrinks; an
                // activity already finishing is dropped but not finished again.
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
