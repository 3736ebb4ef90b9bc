/*
 * Shared setup and helpers for the classroom tests, run under Robolectric. Each test starts
 * CourseServer, then either drives the app's own join through enter, which walks from the
 * launching activity through the device test into the room, or adds other room clients through
 * other. The activities that next builds go into started, and the clients that other creates go
 * into others. tearDown ends both lists and resets the room singletons, so every test begins from
 * an empty room state. waitFor, shown, tap and heard let the tests poll, find views, touch and
 * listen without real screens or timing.
 */
package com.zalnotra.ui;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.dialogFragment.TkVideoToolsDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.CourseServer;

/** What the classroom's tests share: the join the app makes, other users' clients in the room, waiting for the room. */
public abstract class ClassroomCase {

    /**
     * Controllers built by next, in start order; tearDown ends any of them not yet destroyed.
     */
    protected final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Clients created by other; tearDown makes each leave the room.
     */
    protected final List<TKRoomManager> others = new ArrayList<>();
    /**
     * A bare activity used only as the context the joins start from; the first room screen is
     * started from it.
     */
    protected Activity app;

    @Before
    public void setUp() throws Exception {
        // Started before the permission grant and before any join, so every join in the test has a
        // server to reach.
        CourseServer.start();
        // Granted up front so the camera and microphone checks the room screens make pass without
        // a prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Activities are ended first, then the other clients leave, then the shared manager is
        // destroyed. Idling the looper runs work those steps posted before RoomClient and
        // RoomSession are reset, so the next test starts from fresh singletons.
        for (ActivityController<?> controller : started) {
            // Screens already ended by close stay in the list and are skipped here.
            if (!controller.get().isDestroyed()) {
                // finish() runs before the lifecycle winds down, so the activity reports itself as
                // finishing while it is paused, stopped and destroyed, as a screen that ends
                // normally does.
                controller.get().finish();
                controller.pause().stop().destroy();
            }
        }
        for (TKRoomManager other : others) {
            other.leaveRoom();
        }
        TKRoomManager.getInstance().destroy();
        ShadowLooper.idleMainLooper();
        RoomClient.getInstance().resetInstance();
        RoomSession.getInstance().resetInstance();
    }

    /** Joins the room as HomeFragment and CurriculumFragment do, and passes the device test. */
    protected LargeClassRoomActivity enter(String serial, String password, String role) throws Exception {
        // The user id is built from the role, so role "0" joins as "u-0". Tests compare uploaded
        // files' owner against that id.
        Map<String, Object> params = new HashMap<>();
        params.put("serial", serial);
        params.put("nickname", "Lily");
        params.put("userrole", role);
        params.put("userid", "u-" + role);
        params.put("password", password);
        params.put("clientType", "2");
        RoomClient.getInstance().joinRoom(app, params);
        // peek leaves the started intent in place so that next can still take it.
        waitFor("the join", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        DeviceTestingActivity test = (DeviceTestingActivity) next(app);
        // The device test's OK button must finish that screen; the classroom is then the next
        // activity started from the device test, not from app.
        test.findViewById(R.id.txt_testing_ok).performClick();
        assertTrue(test.isFinishing());
        return (LargeClassRoomActivity) next(test);
    }

    /** Another user's client in the room (its own TKRoomManager), joined with the room's password. */
    protected TKRoomManager other(String serial, String password, String role, String id, String name) throws Exception {
        // Each call builds a separate manager with its own connection, not the shared instance the
        // app uses.
        TKRoomManager other = new TKRoomManager();
        // Added before the join, so tearDown makes it leave even if the wait below fails.
        others.add(other);
        Map<String, Object> params = new HashMap<>();
        params.put("serial", serial);
        params.put("password", password);
        params.put("userrole", role);
        params.put("userid", id);
        // The setting must hold "host:port". For "host:8080" the host is "host" and the port 8080.
        // If the property is unset, substring throws a NullPointerException.
        String server = System.getProperty(RoomClient.SERVER_SETTING);
        other.joinRoom(server.substring(0, server.indexOf(':')), Integer.parseInt(server.substring(server.indexOf(':') + 1)), name, params);
        // The join returns before the server confirms it; the user's id appearing in this client's
        // own user map shows the join has completed.
        waitFor(name + " in the room", () -> other.getUsers().containsKey(id));
        return other;
    }

    /** The visible text view under root that shows the text, or null. */
    protected static TextView shown(View root, String text) {
        // A view that is not VISIBLE (INVISIBLE or GONE) hides its whole subtree, so the search
        // never looks below it.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth-first in child order and returns the first exact match, so a root
        // that shows the text wins over its children.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on the view, given to the bar that takes its touches (the page bar clicks the button under the finger). */
    protected static void tap(View bar, View button) {
        // Finds the button's centre in screen coordinates. A button at (100, 50) that is 40 by 20
        // is tapped at (120, 60).
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the bar, which decides which child is under the point. Down and up
        // share one time, making a tap rather than a long press.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The click the bar posts runs only once the main looper is idled.
        ShadowLooper.idleMainLooper();
    }

    /** The video tile (in the room's students area) that shows the name. */
    protected static View tile(LargeClassRoomActivity room, String name) {
        // Fails the test if no visible text view under the students area shows the name.
        View view = shown(room.mRootHolder.rel_students, name);
        assertTrue("no tile of " + name, view != null);
        // Climbs from the matching text view to its ancestor that is a direct child of the
        // students area, which is the whole tile.
        while (view.getParent() != room.mRootHolder.rel_students) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the tile and one of the video tools the teacher gets for it. */
    protected static void videoTool(LargeClassRoomActivity room, String name, int tool) {
        // The tile's click opens the tools dialog, which is looked up by its class name as tag.
        // tool is the id of a view inside that dialog.
        tile(room, name).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment tools = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(TkVideoToolsDialogFragment.class.getName());
        assertTrue(tools.getDialog().isShowing());
        tools.getDialog().findViewById(tool).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike peek, getNextStartedActivity takes the intent off the queue, so each started screen
     * is built once. The activity class comes from the intent's component, and setup() runs
     * create, start and resume.
     */
    protected Activity next(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started from " + from, intent != null);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Recorded so tearDown ends it and close can find it.
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** A finished screen goes, as Android ends it. */
    protected void close(Activity activity) {
        // Matches by identity and runs the lifecycle down without finish(); the controller stays
        // in started, and tearDown then skips it as destroyed.
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls every 10 ms for up to 15 seconds, idling the main looper each time so that posted
     * callbacks can make the condition true.
     */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that becomes true right at the
        // deadline still passes.
        assertTrue("never happened: " + what, condition.call());
    }

    /** What the client hears of the room's messages of the name, in order: "pub " or "del " and the message's data. */
    protected static List<String> heard(TKRoomManager client, final String name) {
        // A copy-on-write list, so tests can read it while the observer appends without locking.
        final List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The proxy implements every method of the observer interface and returns null from all of
        // them. Only the remote message calls are recorded.
        client.registerRoomObserver((com.velmeren.room.TKRoomManagerObserver) java.lang.reflect.Proxy.newProxyInstance(
                ClassroomCase.class.getClassLoader(), new Class<?>[]{com.velmeren.room.TKRoomManagerObserver.class},
                (proxy, method, args) -> {
                    // Only calls named onRemote… with eight arguments count: the message name at
                    // index 1 and its data, as a String, at index 3. onRemotePubMsg is recorded
                    // with "pub "; any other match with "del ".
                    if (method.getName().startsWith("onRemote") && args.length == 8 && args[3] instanceof String && name.equals(args[1])) {
                        heard.add((method.getName().equals("onRemotePubMsg") ? "pub " : "del ") + args[3]);
                    }
                    return null;
                }));
        return heard;
    }

}
