package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

/** The classroom's jobs, from the join the app makes through the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    private final List<ActivityController<?>> started = new ArrayList<>();
    private final List<TKRoomManager> others = new ArrayList<>();
    private Activity app;

    @Before
    public void setUp() throws Exception {
        CourseServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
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
    private LargeClassRoomActivity enter(String serial, String password, String role) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("serial", serial);
        params.put("nickname", "Lily");
        params.put("userrole", role);
        params.put("userid", "u-" + role);
        params.put("password", password);
        params.put("clientType", "2");
        RoomClient.getInstance().joinRoom(app, params);
        waitFor("the join", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        DeviceTestingActivity test = (DeviceTestingActivity) next(app);
        test.findViewById(R.id.txt_testing_ok).performClick();
        assertTrue(test.isFinishing());
        return (LargeClassRoomActivity) next(test);
    }

    /** Another user's client in the room (its own TKRoomManager), joined with the room's password. */
    private TKRoomManager other(String serial, String password, String role, String id, String name) throws Exception {
        TKRoomManager other = new TKRoomManager();
        others.add(other);
        Map<String, Object> params = new HashMap<>();
        params.put("serial", serial);
        params.put("password", password);
        params.put("userrole", role);
        params.put("userid", id);
        String server = System.getProperty(RoomClient.SERVER_SETTING);
        other.joinRoom(server.substring(0, server.indexOf(':')), Integer.parseInt(server.substring(server.indexOf(':') + 1)), name, params);
        waitFor(name + " in the room", () -> other.getUsers().containsKey(id));
        return other;
    }

    /** The visible text view under root that shows the text, or null. */
    private static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    private Activity next(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started from " + from, intent != null);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("never happened: " + what, condition.call());
    }

    @Test
    public void theDeviceTestLeadsIntoTheLargeClassRoom() throws Exception {
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        assertTrue(RoomSession.isInRoom);
        assertEquals(View.GONE, room.findViewById(R.id.re_loading).getVisibility());
        assertEquals(room.getString(R.string.classbegin), room.titleBarView.txt_class_begin.getText().toString());
    }

    @Test
    public void theRoomsUsersOnStageHaveTheirVideoTiles() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        teacher.changeUserProperty("t-1", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        assertTrue(shown(room.mRootHolder.rel_students, "Ms Wu") != null);

        // A student who comes on stage later gets a tile too.
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        ShadowLooper.idleMainLooper();
        teacher.changeUserProperty("s-2", "__all", "publishstate", 3);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(room.mRootHolder.rel_students, "Ann") != null);
    }
}
