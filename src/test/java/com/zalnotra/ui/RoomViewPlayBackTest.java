/*
 * Tests two playback paths. RoomClient.joinPlayBackRoom opens a class's recording in
 * LargeClassRoomActivity, whose seek popup shows elapsed and total time.
 * EnterRoomUtil.jsPlayBackVideo takes a JSON record and routes it by md_type: "mp4" opens
 * VideoViewPlayActivity and "link" opens the classroom join. ShadowLooper advances the main
 * looper's clock so the playback clock ticks without real waiting. Each test first lets the start
 * be queued, then takes the started activity with next(app). The player test checks the start
 * position taken from skipTime and the progress report that ClassroomApi keeps per serial.
 */
package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.online.course.util.EnterRoomUtil;
import com.velmeren.room.TKRoomManager;

import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.VideoViewPlayActivity;
import com.zalnotra.viewutils.CustomVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.ClassroomApi;
import standin.CourseServer;

/** Playbacks: a class's recording in the classroom, and an mp4 recording in the player. */
@RunWith(RobolectricTestRunner.class)
public class RoomViewPlayBackTest extends ClassroomCase {

    @Test
    public void aRecordingPlaysPausesJumpsAndEnds() throws Exception {
        // For serial 1010101 the bar's total reads 00:45:00, which is 2700 seconds.
        LargeClassRoomActivity room = playBack("1010101", "Lesson 1: Greetings");
        View bar = room.mPlayBackSeekPopupWindow.rel_play_back;
        TextView time = bar.findViewById(R.id.txt_play_back_time);
        SeekBar seek = bar.findViewById(R.id.sek_play_back);
        ImageView play = bar.findViewById(R.id.img_play_back);
        // No looper time has passed yet, so the clock still reads zero.
        assertEquals("00:00:00/00:45:00", time.getText().toString());

        // Three simulated seconds move the clock to 3. The seek bar counts whole seconds, so its
        // progress is also 3.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:00:03/00:45:00", time.getText().toString());
        assertEquals(3, seek.getProgress());
        // A click while the recording plays pauses it. Five more seconds leave the clock at 3, and
        // the button shows the play drawable again.
        play.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("00:00:03/00:45:00", time.getText().toString());
        assertEquals(R.drawable.tk_btn_play_normal, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());

        // Dragged near the end, played on: the recording ends and stops.
        seek.setProgress(2695);
        // setProgress alone does not seek. The bar reacts through its listener's
        // onStopTrackingTouch, so the test calls that directly, as the end of a drag would.
        // Progress 2695 seconds is 00:44:55, five seconds before the 2700-second end.
        Shadows.shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        ShadowLooper.idleMainLooper();
        assertEquals("00:44:55/00:45:00", time.getText().toString());
        // Ten seconds of play run past the five that remain. The clock stops at exactly 00:45:00
        // rather than 00:45:05, and the button falls back to play.
        play.performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("00:45:00/00:45:00", time.getText().toString());
        assertEquals(R.drawable.tk_btn_play_normal, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());

        // Played again, it starts over.
        play.performClick();
        // After the end, play restarts from zero, so two seconds read 00:00:02 rather than
        // continuing from 45:00.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:00:02/00:45:00", time.getText().toString());
    }

    @Test
    public void anMp4RecordingPlaysInThePlayer() throws Exception {
        // The record's recordpath is this address on the course server unchanged, and md_type
        // "mp4" routes it to the player.
        String url = CourseServer.start().url() + "record/1010101/lesson.mp4";
        EnterRoomUtil.jsPlayBackVideo(app, "{\"md_type\":\"mp4\",\"media_type\":1,\"recordpath\":\"" + url + "\"}");
        VideoViewPlayActivity player = (VideoViewPlayActivity) next(app);
        ShadowVideoView video = Shadows.shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The player receives the recordpath as its video path without changes, and its state is
        // START, so it starts at once.
        assertEquals(url, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The back button finishes the player.
        player.findViewById(R.id.btn_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void thePlayerReportsHowFarTheRecordingWasWatched() throws Exception {
        String server = CourseServer.start().url();
        // The player reads these extras: mp4Url, skipTime as a decimal string of seconds, and
        // breakUrl, whose curTime and duration start at 0.
        Intent intent = new Intent(app, VideoViewPlayActivity.class).putExtra("mp4Url", server + "record/1010101/lesson.mp4")
                .putExtra("skipTime", "12.5").putExtra("breakUrl", server + "record/1010101/progress?curTime=0&duration=0");
        ActivityController<VideoViewPlayActivity> controller = Robolectric.buildActivity(VideoViewPlayActivity.class, intent).setup();
        started.add(controller);
        CustomVideoView video = controller.get().findViewById(R.id.video_view);
        // skipTime "12.5" lands at 12000 ms, so the half second is dropped rather than rounded up.
        assertEquals(12000, video.getCurrentPosition());

        // Once the player knows the recording's length, paused and played on through its controls.
        Shadows.shadowOf(video).setDuration(2700 * 1000);
        // setDuration is in milliseconds, so 2700 * 1000 is 45 minutes. The pause and start
        // through the video's controls trigger the report, and waitFor polls until ClassroomApi
        // holds an entry under the serial.
        video.pause();
        video.start();
        waitFor("the report", () -> ClassroomApi.progress.containsKey("1010101"));
        // The report is in whole seconds: 12000 ms gives curTime 12 and 2 700 000 ms gives
        // duration 2700.
        assertEquals(12, ClassroomApi.progress.get("1010101").getLong("curTime"));
        assertEquals(2700, ClassroomApi.progress.get("1010101").getLong("duration"));
    }

    @Test
    public void aRecordingWithNoAddressClosesThePlayer() throws Exception {
        // With an empty recordpath the player still opens, then finishes itself and shows the
        // toast asserted below.
        EnterRoomUtil.jsPlayBackVideo(app, "{\"md_type\":\"mp4\",\"recordpath\":\"\"}");
        Activity player = next(app);
        assertTrue(player.isFinishing());
        assertEquals("未找到视频播放源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordingsRoomLinkOpensItsPlaybackInTheClassroom() throws Exception {
        EnterRoomUtil.jsPlayBackVideo(app, "{\"md_type\":\"link\",\"recordpath\":\"enterroomnew://playback?host=playback.example"
                + "&serial=2020201&path=record/2020201/&type=2&recordtitle=Present\"}");
        waitFor("the join", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        LargeClassRoomActivity room = (LargeClassRoomActivity) next(app);
        // Joining a playback gives the local user role -1.
        assertEquals(-1, TKRoomManager.getInstance().getMySelf().getRole());
        assertEquals("2020201", RoomInfo.getInstance().getSerial());
        // This recording runs 30 minutes, and the clock starts at zero.
        assertEquals("00:00:00/00:30:00", ((TextView) room.mPlayBackSeekPopupWindow.rel_play_back.findViewById(R.id.txt_play_back_time)).getText().toString());
    }

    /** Opens a lesson's playback as CourseInformationActivity and HistoryCourseFragment do. */
    private LargeClassRoomActivity playBack(String serial, String title) throws Exception {
        // The keys match the link's query in the test above. The type is given as the Integer 2
        // here, where the link gives it as text.
        Map<String, Object> params = new HashMap<>();
        params.put("host", "playback.example");
        params.put("path", "record/" + serial + "/");
        params.put("type", 2);
        params.put("serial", serial);
        params.put("recordtitle", title);
        RoomClient.getInstance().joinPlayBackRoom(app, params);
        // joinPlayBackRoom returns before the classroom starts. waitFor polls until the
        // application has a queued start, which next then takes.
        waitFor("the join", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return (LargeClassRoomActivity) next(app);
    }
}
