package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zalnotra.ui.activity.TKEndClassActivity;
import com.zalnotra.ui.activity.WarmFieldVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;

import standin.CourseServer;

/** The live room's jobs: warm-up video, questionnaire, sign-in, notice, Q&A, shared editor, help and problem reports. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends ClassroomCase {

    @Test
    public void theWarmUpVideoPlaysBeforeClassAndItsEndLeadsToTheEndOfClassScreen() throws Exception {
        // The player of this machine knows the room's video (one minute five seconds); the screen plays its "-1" cut.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CourseServer.start().url() + "uploads/warm-up-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "1010105");
        params.put("nickname", "Lily");
        params.put("userrole", "2");
        params.put("userid", "u-2");
        params.put("password", "4825");
        RoomClient.getInstance().joinRoom(app, params);
        waitFor("the join", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        DeviceTestingActivity test = (DeviceTestingActivity) next(app);
        test.findViewById(R.id.txt_testing_ok).performClick();
        WarmFieldVideoActivity warm = (WarmFieldVideoActivity) next(test);

        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, warm.findViewById(R.id.surfaceView).getVisibility());
        assertEquals(View.GONE, warm.findViewById(R.id.iv_loading).getVisibility());
        // The student's own camera in the corner: the room holds their audio on.
        assertTrue(shown(warm.findViewById(R.id.tk_rl_content), "Lily") != null);
        assertEquals(1, TKRoomManager.getInstance().getMySelf().getPublishState());

        ShadowLooper.idleMainLooper(65000, TimeUnit.MILLISECONDS);
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals(warm.getString(R.string.class_closeed), ((TextView) end.findViewById(R.id.tv_exit_dialog_message)).getText().toString());
        end.findViewById(R.id.bt_ok_dialog).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(warm.isFinishing());
        assertFalse(RoomSession.isInRoom);
        Activity over = next(warm);
        assertTrue(over instanceof TKEndClassActivity);
        assertEquals("00:01:05", ((TextView) over.findViewById(R.id.room_time)).getText().toString());
    }
}
