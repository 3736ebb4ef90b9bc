package com.online.course.screens;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.online.course.base.BaseActivity;
import com.online.course.network.StandInCase;
import com.online.course.util.SharedPreferencesUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app's screens as a user does (start, click, type, read the views) against the stand-in course server.
 */
public abstract class ScreenCase extends StandInCase {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The seeded student logged in, the token stored as the log-in screen stores it. */
    protected void loggedIn() throws InterruptedException {
        SharedPreferencesUtil.setValue(app(), "token", logIn());
    }

    protected <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent(app(), type));
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Starts the screen the given one asked for last. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started from " + from, intent != null);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected void click(View view) {
        assertTrue(view + " does not take clicks", view.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The message of the screen's prompt (loading, success or error). */
    protected static String tip(BaseActivity activity) {
        return activity.getPromptDialog() == null || !activity.getPromptDialog().isShowing() ? ""
                : text(activity.getPromptDialog().findViewById(com.online.course.R.id.tipTv));
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("never happened: " + what, condition.call());
    }
}
