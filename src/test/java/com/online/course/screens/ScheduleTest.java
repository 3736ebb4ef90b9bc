/*
 * Tests the schedule tab and joining live classes. The schedule lists lessons under date headers,
 * and today's class joins its room from the home tab. An ended lesson is refused, a teacher client
 * ending the class moves the student to the end-of-class screen, and a lesson's courseware opens
 * in a web view. Room state lives in process-wide singletons and static flags, so leaveTheRoom
 * runs after every test to clear the room before the next one.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.online.course.R;
import com.online.course.activity.MainActivity;
import com.online.course.activity.WebViewActivity;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.time.ZoneOffset;

public class ScheduleTest extends ScreenCase {

    @After
    public void leaveTheRoom() {
        // The room manager is destroyed first, then the client and session singletons are reset.
        TKRoomManager.getInstance().destroy();
        RoomClient.getInstance().resetInstance();
        RoomSession.getInstance().resetInstance();
    }

    @Test
    public void theScheduleListsTheLessonsByDay() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.curriculum);
        // The tapped tab's label takes this highlight color.
        assertEquals(main.getColor(R.color.color_5D7CFF), ((android.widget.TextView) main.findViewById(R.id.curriculumTv)).getCurrentTextColor());
        RecyclerView lessons = main.getMCurriculumFragment().getView().findViewById(R.id.courseRv);
        waitFor("the schedule", () -> lessons.getAdapter().getItemCount() > 0);
        // Row 0 is a date header, and the earliest lesson is 14 days before today's date in UTC;
        // the same UTC day is used here so the expected text does not depend on the local zone.
        assertEquals(LocalDate.now(ZoneOffset.UTC).minusDays(14).toString(), text(row(lessons, 0).findViewById(R.id.timeTv)));
        assertEquals("Lesson 1: Greetings", text(row(lessons, 1).findViewById(R.id.roomNameTv)));
        assertEquals("Alice Brown", text(row(lessons, 1).findViewById(R.id.teacherNameTv)));
    }

    /** Logs in and taps today's class on now (2020203, one-to-one) on the home tab: the app joins its room. */
    private MainActivity joinTheClassOnNow() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView classes = main.getMHomeFragment().getView().findViewById(R.id.homeCoursesRv);
        // The name view is checked for null first because the home header may not be inflated yet;
        // more than two classes means row 1 exists.
        waitFor("the user and today's classes", () -> main.getMHomeFragment().getView().findViewById(R.id.nameTv) != null
                && text(main.getMHomeFragment().getView().findViewById(R.id.nameTv)).equals("Lily") && classes.getAdapter().getItemCount() > 2);
        click(row(classes, 1));
        // Joining is seen only through the static session flag.
        waitFor("the room", () -> RoomSession.isInRoom);
        return main;
    }

    @Test
    public void joinTheClassOnNowFromHomeAndAnEndedOneFromTheScheduleIsRefused() throws Exception {
        MainActivity main = joinTheClassOnNow();
        assertEquals("2020203", RoomInfo.getInstance().getSerial());
        assertEquals("Lily", TKRoomManager.getInstance().getMySelf().getNickName());
        // The room is left before the schedule part, so the ended lesson is tried from outside any
        // room.
        TKRoomManager.getInstance().leaveRoom();

        click(main, R.id.curriculum);
        RecyclerView lessons = main.getMCurriculumFragment().getView().findViewById(R.id.courseRv);
        waitFor("the schedule", () -> rowWith(lessons, R.id.roomNameTv, "Present tenses") != null);
        View ended = rowWith(lessons, R.id.roomNameTv, "Present tenses");
        click(ended);
        // The refusal is the checkmeeting error string shown in the last dialog; latestTip returns
        // an empty string until it shows.
        waitFor("the refusal", () -> latestTip().equals(main.getString(R.string.checkmeeting_error_3003)));
    }

    @Test
    public void aStudentFromHomeLeavesForTheEndOfClassScreenWhenTheTeacherEndsTheClass() throws Exception {
        MainActivity main = joinTheClassOnNow();
        // Joining first opens a check screen, and confirming it with its ok button opens the room
        // screen.
        Activity test = next(main);
        click(test, R.id.txt_testing_ok);
        Activity room = next(test);
        // The teacher's client in the room begins and ends the class.
        TKRoomManager teacher = new TKRoomManager();
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "2020203");
        params.put("password", "7313");
        params.put("userrole", "0");
        params.put("userid", "t-2");
        // The setting holds host and port joined by a colon; it is split at the first colon, so
        // for example host:9000 gives port 9000.
        String server = System.getProperty(RoomClient.SERVER_SETTING);
        teacher.joinRoom(server.substring(0, server.indexOf(':')), Integer.parseInt(server.substring(server.indexOf(':') + 1)), "Amy Foster", params);
        waitFor("the teacher in the room", () -> teacher.getUsers().containsKey("t-2"));
        // Publishing ClassBegin to everyone starts the class for the student, and deleting the
        // same message ends it.
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        waitFor("the class", () -> RoomSession.isClassBegin);
        teacher.delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>());
        // The room screen finishing is the sign that the end of class reached the student.
        waitFor("the end of class", room::isFinishing);
        teacher.leaveRoom();
        Activity end = next(room);
        // The end-of-class screen shows the serial of the room that was joined.
        assertEquals("2020203", text(end, R.id.room_number));
    }

    @Test
    public void previewALessonsCourseware() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView classes = main.getMHomeFragment().getView().findViewById(R.id.homeCoursesRv);
        waitFor("today's classes", () -> classes.getAdapter().getItemCount() > 2);
        // The preview link in row 1 opens the courseware for that class's serial.
        click(row(classes, 1).findViewById(R.id.previewTv));
        WebViewActivity courseware = (WebViewActivity) next(main);
        assertEquals(main.getString(R.string.course_ware), text(courseware, R.id.tv_title));
        assertEquals("http://admin.courses.example/api/web/courseware?serial=2020203",
                Shadows.shadowOf((WebView) courseware.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
