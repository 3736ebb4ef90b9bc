/*
 * Tests moving between a large class and its small class. The test posts directly over HTTP to the
 * room server's sendBigClassroomMsg, acting as the large class's teacher. msgType 1 gathers the
 * small class's students into LARGE, and msgType 0 sends them back. Each move passes from the
 * classroom to TransparentActivity, then DeviceTestingActivity, then the new classroom, and
 * through() walks that chain. The teacher-side test instead watches the AssemblyDisband messages
 * another user hears. After each step, the RoomInfo singleton's serial shows which room the local
 * user is in.
 */
package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Between a large class (English corner) and its small class (group A): the students gathered and sent back. */
@RunWith(RobolectricTestRunner.class)
public class RoomViewSwitchTest extends ClassroomCase {

    /**
     * SMALL's parent is LARGE, as the first test's parentSerial check shows.
     */
    private static final String LARGE = "5050500";
    private static final String SMALL = "5050501";

    @Test
    public void aSmallClassesStudentGoesToTheLargeClassAndBack() throws Exception {
        // Entering SMALL already tells RoomInfo the parent serial, before any gathering.
        LargeClassRoomActivity small = enter(SMALL, "5501", "2");
        assertEquals(LARGE, RoomInfo.getInstance().parentSerial);

        // The large class's teacher gathers the students.
        assertEquals("{\"result\":0}", bigClassroomMsg("msgType=1&serial=" + LARGE));
        // A result of 0 means the server accepted the gathering. The small classroom then leaves
        // on its own, and through() follows it, checking the hand-over text.
        LargeClassRoomActivity large = (LargeClassRoomActivity) through(small, R.string.jumping_to_large_class);
        assertEquals(LARGE, RoomInfo.getInstance().getSerial());
        // The local user is listed among the large room's users under its own peer id, so the join
        // completed.
        assertTrue(TKRoomManager.getInstance().getUsers().containsKey(TKRoomManager.getInstance().getMySelf().getPeerId()));

        // ... and sends them back to their small classes.
        assertEquals("{\"result\":0}", bigClassroomMsg("msgType=0&serial=" + LARGE));
        // msgType 0 makes the large classroom leave in the same way, this time for the small
        // class.
        through(large, R.string.jumping_to_small_class);
        assertEquals(SMALL, RoomInfo.getInstance().getSerial());
    }

    @Test
    public void theLargeClassesTeacherGathersTheSmallClassesStudentsAndSendsThemBack() throws Exception {
        // Ann is a second user in SMALL. heard records the AssemblyDisband messages she receives
        // as "pub …" or "del …" strings, as the checks below show.
        TKRoomManager ann = other(SMALL, "5501", "2", "s-2", "Ann");
        List<String> heard = heard(ann, "AssemblyDisband");
        LargeClassRoomActivity room = enter(LARGE, "5500", "0");
        // Role "0" in the large class shows the gathering button in the title bar.
        assertEquals(View.VISIBLE, room.titleBarView.txt_list.getVisibility());

        room.titleBarView.txt_list.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.assemble_all_students), ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        ask.findViewById(R.id.bt_ok_dialog).performClick();
        // Confirming the dialog publishes AssemblyDisband with LARGE as parentSerial, and Ann
        // receives it.
        waitFor("the gathering", () -> heard.contains("pub {\"parentSerial\":\"" + LARGE + "\"}"));

        room.titleBarView.txt_disband.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_dialog).performClick();
        // Disbanding deletes that message, so Ann hears exactly a second entry, beginning "del ".
        waitFor("the sending back", () -> heard.size() == 2 && heard.get(1).startsWith("del "));
    }

    @Test
    public void theLargeClassesOwnStudentStaysWhenTheSmallClassesCome() throws Exception {
        // This student belongs to LARGE itself, not to a small class.
        LargeClassRoomActivity large = enter(LARGE, "5500", "2");
        assertEquals("{\"result\":0}", bigClassroomMsg("msgType=1&serial=" + LARGE));
        // Two seconds of looper time give a move the chance to start. The room stays, and
        // RoomSession still reports the user in the room.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(large.isFinishing());
        assertEquals(LARGE, RoomInfo.getInstance().getSerial());
        assertTrue(RoomSession.isInRoom);
        // A large class that is none: the server refuses.
        assertEquals("{\"result\":4007}", bigClassroomMsg("msgType=1&serial=" + SMALL));
        // This ends the gathering started above; its reply is not checked.
        bigClassroomMsg("msgType=0&serial=" + LARGE);
    }

    /** The classroom leaves for the other class: the hand-over screen says where to, joins it and passes the device test. */
    private Activity through(LargeClassRoomActivity from, int going) throws Exception {
        // The move runs from posted work, so each poll advances the looper by 100 ms before
        // looking at the classroom's next start.
        waitFor("the move", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent started = Shadows.shadowOf(from).peekNextStartedActivity();
            // (Its request for the camera and microphone goes by.)
            if (started != null && started.getComponent() == null) {
                Shadows.shadowOf(from).getNextStartedActivity();
            }
            return started != null && started.getComponent() != null;
        });
        Activity hand = next(from);
        assertTrue(hand instanceof TransparentActivity);
        // The hand-over screen's text is the string resource given as going, which tells moves to
        // the large and small class apart.
        assertEquals(hand.getString(going), ((TextView) hand.findViewById(R.id.tv_load)).getText().toString());
        assertTrue(from.isFinishing());
        // The old classroom is already finishing. It is closed here before waiting for the
        // hand-over screen to start the next activity.
        close(from);
        waitFor("the join", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Shadows.shadowOf(hand).peekNextStartedActivity() != null;
        });
        DeviceTestingActivity test = (DeviceTestingActivity) next(hand);
        // Confirming the device test starts the destination classroom, which through() returns.
        test.findViewById(R.id.txt_testing_ok).performClick();
        return next(test);
    }

    /** What the large class's teacher asks of the room server (ClientAPI/sendBigClassroomMsg). */
    private static String bigClassroomMsg(String form) throws Exception {
        // The server's host and port come from the system property named by
        // RoomClient.SERVER_SETTING.
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + System.getProperty(RoomClient.SERVER_SETTING)
                + "/ClientAPI/sendBigClassroomMsg").openConnection();
        // setDoOutput makes the request a POST, and the form is sent as a urlencoded UTF-8 body.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream completes the request and returns the JSON reply.
        // HttpURLConnection throws an IOException here for an error status rather than returning a
        // body.
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
