/*
 * Checks ApiWork's course calls after logIn, reading each answer from the listener method it
 * reaches. Several calls share one status type but land on different methods: courseListApi
 * reaches courseListData and searchCourseApi reaches searchListData. Refusals, such as an unknown
 * teacher, reach onErrorStatus with the server's message. Pages are passed as p, starting at 1.
 */
package com.online.course.network;

import static org.junit.Assert.assertEquals;

import com.online.course.bean.ClassCourseBean;
import com.online.course.bean.CourseDetailsBean;
import com.online.course.bean.CourseListBean;
import com.online.course.bean.CourseReplayBean;
import com.online.course.bean.CurriculumBean;
import com.online.course.bean.TeacherBean;
import com.online.course.network.status.CourseDetailsStatus;
import com.online.course.network.status.CourseListStatus;
import com.online.course.network.status.HistoryCourseStatus;

import org.junit.Test;

import java.util.List;

/** Teachers, courses, course information, the schedule, the history and playback. */
public class CoursesTest extends StandInCase {

    @Test
    @SuppressWarnings("unchecked")
    public void teachersComeByLetterAndCanBeSearched() throws Exception {
        logIn();
        RetrofitStatus<List<TeacherBean>> status = status(RetrofitStatus.class);
        ApiWork.INSTANCE.teacherListApi(request(), status);
        // Teachers come grouped by first letter: four groups, the first titled A and holding two
        // teachers.
        List<TeacherBean> letters = await("onSuccessStatus").arg(0);
        assertEquals("A", letters.get(0).getTitle());
        assertEquals(2, letters.get(0).getList().size());
        assertEquals(4, letters.size());

        status = status(RetrofitStatus.class);
        // The search term is lower case while the expected match is capitalised, so the search is
        // expected to ignore case.
        ApiWork.INSTANCE.searchTeacherApi(request("name", "clark"), status);
        List<TeacherBean> found = await("onSuccessStatus").arg(0);
        assertEquals("Brian Clark", found.get(0).getList().get(0).getNickname());
        // Only one letter group comes back, holding the single match.
        assertEquals(1, found.size());
    }

    @Test
    public void coursesOfATeacherAndCourseSearch() throws Exception {
        logIn();
        CourseListStatus status = status(CourseListStatus.class);
        // Page 1 for teacher id 5; the answer carries the teacher as well as that teacher's
        // courses.
        ApiWork.INSTANCE.courseListApi(request("p", 1, "teacher_id", 5), status);
        CourseListBean list = await("courseListData").arg(0);
        assertEquals("Daniel Evans", list.getTeacher().getNickname());
        assertEquals("Business English Writing", list.getList().get(0).getCourse_title());

        status = status(CourseListStatus.class);
        ApiWork.INSTANCE.searchCourseApi(request("p", 1, "name", "reading"), status);
        List<CourseListBean.CourseBean> found = await("searchListData").arg(0);
        assertEquals(1, found.size());
        // A delta of 0 demands the fee exactly.
        assertEquals(600.0, found.get(0).getTuition_fee(), 0);

        status = status(CourseListStatus.class);
        ApiWork.INSTANCE.courseListApi(request("p", 1, "teacher_id", 99), status);
        assertEquals("No such teacher: 99", await("onErrorStatus").arg(0));
    }

    @Test
    public void courseInformationHasTeachersAndLessons() throws Exception {
        logIn();
        CourseDetailsStatus status = status(CourseDetailsStatus.class);
        ApiWork.INSTANCE.getCourseDetailsApi(request("course_id", 4), status);
        CourseDetailsBean course = await("onCourseDetailsStatus").arg(0);
        assertEquals(2, course.getTeacher_list().size());
        // Index 1 is the course's second room in room_list.
        assertEquals("Writing reports", course.getRoom_list().get(1).getRoomname());
        assertEquals(2, course.getNum());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void scheduleAndHistoryHoldTheStudentsCourses() throws Exception {
        logIn();
        RetrofitStatus<List<CurriculumBean>> schedule = status(RetrofitStatus.class);
        ApiWork.INSTANCE.getCourseApi(request("p", 1), schedule);
        List<CurriculumBean> days = await("onSuccessStatus").arg(0);
        // Nine entries come back, and the first lesson of the first entry is already over (is_end
        // 1).
        assertEquals(9, days.size());
        assertEquals(1, days.get(0).getList().get(0).is_end());

        RetrofitStatus<List<ClassCourseBean>> history = status(RetrofitStatus.class);
        ApiWork.INSTANCE.getCourseListApi(request("p", 1), history);
        List<ClassCourseBean> courses = await("onSuccessStatus").arg(0);
        assertEquals("Spoken English Basics", courses.get(0).getCourse_title());
        assertEquals(4, courses.get(0).getSurplus_num());
        assertEquals(6, courses.get(0).getRoom_list().size());
    }

    @Test
    public void playbackOfAnEndedLessonAndNoneYet() throws Exception {
        logIn();
        HistoryCourseStatus status = status(HistoryCourseStatus.class);
        // The expected record path is the serial followed by a slash.
        ApiWork.INSTANCE.getPlayBackUrlApi(request("serial", "1010101"), status);
        CourseReplayBean replay = await("onPlayBackUrl").arg(0);
        assertEquals("record/1010101/", replay.getRecordpath());

        status = status(HistoryCourseStatus.class);
        ApiWork.INSTANCE.getPlayBackUrlApi(request("serial", "1010102"), status);
        // A lesson with no recording yet reaches onErrorStatus instead of onPlayBackUrl.
        assertEquals("No playback for this lesson yet", await("onErrorStatus").arg(0));
    }
}
