/*
 * A lazily made single list of open screens; its getter is synchronized, but the list itself is
 * not.
 */
package com.online.course.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, in the order they were opened: BaseActivity adds each screen when it is created and
 * removes it when it is destroyed, so all of them can be closed at once (after a language change).
 */
public class ActiivtyStack {
    private static ActiivtyStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActiivtyStack getScreenManager() {
        if (instance == null) {
            instance = new ActiivtyStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        // Duplicates are kept and each one needs its own pop, because remove drops only the first
        // match.
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public void clearAllActivity() {
        // Walks a copy, so a screen leaving the list while it is finished cannot break the loop;
        // the list is emptied afterwards.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
