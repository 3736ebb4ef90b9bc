/*
 * Walks the course screens with a logged-in user. The teachers tab lists and searches teachers or
 * courses and opens CourseListActivity. CourseInformationActivity loads a course's teachers,
 * outline and web content, and both its outline and the history tab can enter a recorded lesson.
 * Playback is read from static RoomSession and RoomVariable fields, so leaveTheRoom resets the
 * room singletons after each test to keep one test's room out of the next.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.online.course.R;
import com.online.course.activity.MainActivity;
import com.online.course.activity.education.CourseInformationActivity;
import com.online.course.activity.education.CourseListActivity;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class CourseScreensTest extends ScreenCase {

    @After
    public void leaveTheRoom() {
        // These singletons outlive the test instance, so they are cleared after every test,
        // whether it passed or not.
        TKRoomManager.getInstance().destroy();
        RoomClient.getInstance().resetInstance();
        RoomSession.getInstance().resetInstance();
    }

    @Test
    public void teachersTabSearchesTeachersAndCoursesAndOpensATeachersCourses() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.signUp);
        View tab = main.getMSignUpFragment().getView();
        RecyclerView teachers = tab.findViewById(R.id.teacherRv);
        waitFor("the teachers", () -> rowWith(teachers, R.id.nameTv, "Brian Clark") != null);
        // The list opens with a sort label row, expected to read "A".
        assertEquals("A", text(row(teachers, 0).findViewById(R.id.sortTv)));

        // An empty keyword is refused with a toast before any search.
        click(tab.findViewById(R.id.searchTv));
        assertEquals(main.getString(R.string.please_enter_a_keyword), ShadowToast.getTextOfLatestToast());
        ((EditText) tab.findViewById(R.id.searchEdit)).setText("chloe");
        click(tab.findViewById(R.id.searchTv));
        // Searching by a lower-case part of the name is expected to leave two rows in the same
        // list.
        waitFor("the teacher found", () -> teachers.getAdapter().getItemCount() == 2);
        click(rowWith(teachers, R.id.nameTv, "Chloe Davis"));
        CourseListActivity courses = (CourseListActivity) next(main);
        RecyclerView list = courses.findViewById(R.id.courseRv);
        waitFor("her courses", () -> rowWith(list, R.id.courseNameTv, "Business English Writing") != null);
        // The teacher's name sits outside the list, so it is looked up from the list's root view.
        assertEquals("Chloe Davis", text(list.getRootView().findViewById(R.id.teacherNameTv)));

        // Searching courses instead hands the keyword to the course list.
        click(tab.findViewById(R.id.searchTypeTv));
        // The option is found by its text across the whole window, since the chooser is not inside
        // the tab's view.
        click(viewWith(main.getWindow().getDecorView(), main.getString(R.string.search_course)));
        ((EditText) tab.findViewById(R.id.searchEdit)).setText("grammar");
        click(tab.findViewById(R.id.searchTv));
        CourseListActivity found = (CourseListActivity) next(main);
        RecyclerView foundList = found.findViewById(R.id.courseRv);
        waitFor("the course found", () -> rowWith(foundList, R.id.courseNameTv, "Grammar Workshop") != null);
        // A course search opens the list without a teacher, so the head layout is hidden.
        assertEquals(View.GONE, foundList.getRootView().findViewById(R.id.headLayout).getVisibility());
    }

    @Test
    public void courseInformationShowsTeachersAndOutlineAndPlaysALessonBack() throws Exception {
        loggedIn();
        CourseInformationActivity info = start(CourseInformationActivity.class,
                new Intent(app(), CourseInformationActivity.class).putExtra("course_id", 1));
        waitFor("the course", () -> text(info, R.id.courseNameTv).equals("Spoken English Basics"));
        assertEquals("Class: Beginner Class A", text(info, R.id.couseTimeTv));
        assertEquals("Alice Brown", text(row(list(info, R.id.teacherRv), 0).findViewById(R.id.nameTv)));
        assertEquals("(6)", text(info, R.id.outlineNumTv));
        // The web view's URL carries the course id and the token, so the content is loaded for the
        // logged-in user.
        assertTrue(Shadows.shadowOf((WebView) info.findViewById(R.id.mWebView)).getLastLoadedUrl().contains("course_content?course_id=1&token="));

        // Tapping the first outline row enters a room; isPlayBack and path then show it is a
        // recording at that path.
        click(row(list(info, R.id.outlineRv), 0));
        waitFor("the playback", () -> RoomSession.isInRoom);
        assertTrue(RoomSession.isPlayBack);
        assertEquals("record/1010101/", RoomVariable.path);
    }

    @Test
    public void historyListsTheCoursesLessonsAndPlaysOneBack() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.historyCourse);
        RecyclerView courses = main.getMHistoryCourseFragment().getView().findViewById(R.id.historyCourseRv);
        waitFor("the courses", () -> rowWith(courses, R.id.class_name_tv, "Grammar Workshop") != null);
        View grammar = rowWith(courses, R.id.class_name_tv, "Grammar Workshop");
        // The count line holds the total and the remaining lessons; the home screen's renewal
        // popup offers this same course.
        assertEquals("4 lessons, 2 left", text(grammar.findViewById(R.id.course_num_tv)));
        // A course's lessons are listed only after show_or_hide_ll is tapped, in the nested
        // course_rv of its row.
        click(grammar.findViewById(R.id.show_or_hide_ll));
        View lesson = rowWith(grammar.findViewById(R.id.course_rv), R.id.roomNameTv, "Present tenses");
        assertNotNull(lesson);
        click(lesson.findViewById(R.id.classReplayLl));
        waitFor("the playback", () -> RoomSession.isInRoom);
        assertTrue(RoomSession.isPlayBack);
        assertEquals("record/2020201/", RoomVariable.path);
    }
}
