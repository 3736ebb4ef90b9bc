/*
 * Checks homework and comment calls after logIn. Picture files are set on the request with
 * setFiles and go up through updatePicApi. The urls it returns are what addOrUpdateHomeWorkApi
 * accepts, joined by commas, and a url no upload returned is refused. The teacher's homework file,
 * the comment and the student's feedback are fetched or sent per room_id.
 */
package com.online.course.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.online.course.bean.TeacherCommentBean;
import com.online.course.network.status.CommentsAndFeedbackStatus;
import com.online.course.network.status.UpdateHomeWorkStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Homework (upload the pictures, submit them, the teacher's homework file) and the teacher's comment and feedback. */
public class HomeworkTest extends StandInCase {

    /**
     * Files made in this folder are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void picturesAreUploadedThenSubmitted() throws Exception {
        logIn();
        File first = folder.newFile("page1.png");
        File second = folder.newFile("page2.png");
        // The contents are not real images; only the number of urls and their later acceptance are
        // checked.
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5});
        NetRequest upload = request();
        upload.setFiles(Arrays.asList(first, second));
        UpdateHomeWorkStatus status = status(UpdateHomeWorkStatus.class);
        ApiWork.INSTANCE.updatePicApi(upload, status);
        List<String> urls = await("onUpdateSuccessStatus").arg(0);
        // One url comes back for each uploaded file.
        assertEquals(2, urls.size());

        status = status(UpdateHomeWorkStatus.class);
        ApiWork.INSTANCE.addOrUpdateHomeWorkApi(request("comment", "done", "url", urls.get(0) + "," + urls.get(1),
                "teacher_id", 1, "room_id", 101), status);
        // Success here carries no value; await only confirms that onSumbitSuccessStatus was
        // reached.
        await("onSumbitSuccessStatus");

        status = status(UpdateHomeWorkStatus.class);
        ApiWork.INSTANCE.addOrUpdateHomeWorkApi(request("comment", "done", "url", "uploads/elsewhere.png",
                "teacher_id", 1, "room_id", 101), status);
        // The refusal names the url that no upload produced.
        assertEquals("This file was not uploaded: uploads/elsewhere.png", await("onErrorStatus").arg(0));
    }

    @Test
    public void theTeachersHomeworkFile() throws Exception {
        logIn();
        UpdateHomeWorkStatus status = status(UpdateHomeWorkStatus.class);
        ApiWork.INSTANCE.getDownloadHomeWorkUrlApi(request("room_id", 101), status);
        assertEquals("files/homework-101.txt", await("onGetDownloadUrl").arg(0));

        status = status(UpdateHomeWorkStatus.class);
        ApiWork.INSTANCE.getDownloadHomeWorkUrlApi(request("room_id", 103), status);
        // A room without a homework file still reaches onGetDownloadUrl, with an empty string
        // rather than an error.
        assertEquals("", await("onGetDownloadUrl").arg(0));
    }

    @Test
    public void teacherCommentWithItsScoreOrWithout() throws Exception {
        logIn();
        CommentsAndFeedbackStatus status = status(CommentsAndFeedbackStatus.class);
        ApiWork.INSTANCE.teacherCommentApi(request("room_id", 101), status);
        TeacherCommentBean scored = await("onCommentSuccessStatus").arg(0);
        assertEquals("Alice Brown", scored.getRoot_info().getTeacher_name());
        // Room 101 has a score attached, while room 102 below answers with a null
        // getRoomTeacherScore, so code reading the score has to handle null.
        assertNotNull(scored.getRoomTeacherScore());
        assertEquals("Clear answers, keep practising the th sound.", scored.getRoomTeacherScore().getComment());
        assertEquals(5, scored.getRoomTeacherScore().getProgress_score());

        status = status(CommentsAndFeedbackStatus.class);
        ApiWork.INSTANCE.teacherCommentApi(request("room_id", 102), status);
        assertNull(((TeacherCommentBean) await("onCommentSuccessStatus").arg(0)).getRoomTeacherScore());
    }

    @Test
    public void feedbackScoresGoFromOneToFive() throws Exception {
        logIn();
        CommentsAndFeedbackStatus status = status(CommentsAndFeedbackStatus.class);
        ApiWork.INSTANCE.studentFeedbackApi(request("comment", "Very clear", "major_score", 5, "teaching_score", 4,
                "environment_score", 5, "teacher_id", 1, "room_id", 101), status);
        await("onFeedbackSuccessStatus");

        status = status(CommentsAndFeedbackStatus.class);
        ApiWork.INSTANCE.studentFeedbackApi(request("comment", "", "major_score", 6, "teaching_score", 4,
                "environment_score", 5, "teacher_id", 1, "room_id", 101), status);
        // A major_score of 6 is outside 1 to 5 and is refused, while the other scores in this
        // request are in range.
        assertEquals("Scores go from 1 to 5", await("onErrorStatus").arg(0));
    }
}
