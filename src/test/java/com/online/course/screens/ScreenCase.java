/*
 * Starts screens through Robolectric controllers and keeps every controller so closeScreens can
 * tear them down after each test. It also offers helpers to click, read text, find list rows and
 * dialog prompts, and wait for asynchronous results. Every helper that changes the screen idles
 * the main looper afterwards, so posted work has run before the next assertion. Data from the
 * server arrives on other threads, so reads of loaded values go through waitFor, which polls for
 * up to 15 seconds.
 */
package com.online.course.screens;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

    /**
     * Every controller that start created, in start order; closeScreens walks this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Screens that are already destroyed are skipped, so each screen is torn down only
            // once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Runs whatever the teardown posted before the next test begins.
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
        // setup() runs create, start, post-create, resume and visible, so the returned screen is
        // laid out and takes input.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs the work the screen posted while starting that is already due.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Starts the screen the given one asked for last. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started from " + from, intent != null);
        // The class named in the intent is loaded and started with that same intent, so its extras
        // reach the new screen; a class that is not an activity fails the cast.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected void click(View view) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // the test instead of passing silently.
        assertTrue(view + " does not take clicks", view.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View view) {
        // A view that is not a TextView fails with a ClassCastException, and a missing one with a
        // NullPointerException.
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The row of a list at that position, laid out tall enough to hold every row. */
    protected static View row(RecyclerView list, int position) {
        // Measuring 720 by 20000 pixels lays out every row that fits in that height, so each one
        // gets a view holder; a row beyond that height would have none and fail the assert.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    /** The row whose view of that id shows the text, or null. */
    protected static View rowWith(RecyclerView list, int id, String text) {
        // A list with no adapter yet counts as empty, so null is returned.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View found = row(list, i).findViewById(id);
            if (found instanceof TextView && text(found).equals(text)) {
                return row(list, i);
            }
        }
        return null;
    }

    /** The first visible text view under root that shows the text, or null. */
    protected static TextView viewWith(View root, String text) {
        // Hidden subtrees are skipped whole, so text inside a GONE or INVISIBLE parent is never
        // found; the search is depth first, in child order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text(root).equals(text)) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWith(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the prompt shown last (a screen's or a tab's). */
    protected static String latestTip() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // No dialog, a hidden dialog or one without tipTv all give an empty string, so callers can
        // compare with equals without a null check.
        return dialog == null || !dialog.isShowing() || dialog.findViewById(com.online.course.R.id.tipTv) == null ? ""
                : text(dialog.findViewById(com.online.course.R.id.tipTv));
    }

    protected static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The message of the screen's prompt (loading, success or error). */
    protected static String tip(BaseActivity activity) {
        // Same rule for the screen's own prompt: an empty string when there is none or it is
        // hidden.
        return activity.getPromptDialog() == null || !activity.getPromptDialog().isShowing() ? ""
                : text(activity.getPromptDialog().findViewById(com.online.course.R.id.tipTv));
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 15 seconds ahead; each round idles the looper, then sleeps 10 ms so
        // other threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle and check after the loop, so a condition met in the final round still
        // passes, and a timeout fails with the named wait.
        ShadowLooper.idleMainLooper();
        assertTrue("never happened: " + what, condition.call());
    }
}
