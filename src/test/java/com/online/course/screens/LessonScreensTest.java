/*
 * Covers the screens of a past lesson, each started with teacherId 1 and roomId 101.
 * TeacherCommentActivity shows the teacher's comment and marks, and takes star feedback through a
 * popup. HomeworkActivity checks its inputs, uploads a picked picture, hands the homework in and
 * downloads the teacher's homework. Stars are set by real touch events after a forced layout, and
 * the picker and the download service run inside Robolectric.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.online.course.R;
import com.online.course.activity.education.HomeworkActivity;
import com.online.course.activity.education.TeacherCommentActivity;
import com.online.course.view.Star;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** What a past lesson offers: the teacher's comment, feedback, homework. */
public class LessonScreensTest extends ScreenCase {

    private static Intent lesson(Class<?> screen) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("teacherId", 1).putExtra("roomId", 101);
    }

    /** The popup's own view holding the one of this id (the screen may hold views of the same ids). */
    private static View popup(Activity screen, int id) {
        // Climbs from the view until its parent holds a closeIv and returns that parent. The view
        // must sit inside such a popup, or the climb reaches a parent that is not a View and the
        // cast throws.
        View view = screen.findViewById(id);
        while (((View) view.getParent()).findViewById(R.id.closeIv) == null) {
            view = (View) view.getParent();
        }
        return (View) view.getParent();
    }

    private static void rate(Star star, float stars) {
        // Star has no size until laid out, so the whole tree is measured and laid out at 720 by
        // 1280 before touching it.
        star.getRootView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        star.getRootView().layout(0, 0, 720, 1280);
        // Each star is taken as wide as the smaller of the height and the width / 6.5, and the
        // touch lands a quarter star short of the mark. With height 40 and width 390 the unit is
        // 40, so 5 stars gives x = 4.75 * 40 = 190.
        float x = (stars - 0.25f) * Math.min(star.getHeight(), star.getWidth() / 6.5f);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap; y 5 keeps it near the top edge of the
        // view.
        star.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void theTeachersCommentAndFeedbackStars() throws Exception {
        loggedIn();
        TeacherCommentActivity comment = start(TeacherCommentActivity.class, lesson(TeacherCommentActivity.class));
        waitFor("the comment", () -> text(comment, R.id.teacherNameTv).equals("Alice Brown"));
        // The delta is 0, so the teacher's mark must be exactly 4.
        assertEquals(4f, ((Star) comment.findViewById(R.id.oneStar)).getMark(), 0);
        assertEquals("Clear answers, keep practising the th sound.", text(comment, R.id.commentTextTv));

        click(comment, R.id.feedbackTv);
        View form = popup(comment, R.id.feedbackEdit);
        ((EditText) form.findViewById(R.id.feedbackEdit)).setText("Lively lesson");
        rate(form.findViewById(R.id.oneStar), 5);
        rate(form.findViewById(R.id.twoStar), 4);
        click(form.findViewById(R.id.submitTv));
        // With two of three marks given, submitting is refused with a toast; adding the third lets
        // it through.
        assertEquals(comment.getString(R.string.the_grading_has_not_been_completed), ShadowToast.getTextOfLatestToast());
        rate(form.findViewById(R.id.threeStar), 3);
        click(form.findViewById(R.id.submitTv));
        waitFor("the thanks", () -> tip(comment).equals(comment.getString(R.string.feedback_success)));
    }

    @Test
    public void homeworkPicturesAreUploadedAndHandedInAndTheTeachersHomeworkDownloads() throws Exception {
        loggedIn();
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeworkActivity homework = start(HomeworkActivity.class, lesson(HomeworkActivity.class));
        // Submitting checks the description first, then the pictures, each failure giving a toast.
        click(homework, R.id.submitTv);
        assertEquals(homework.getString(R.string.homework_introduction_edit), ShadowToast.getTextOfLatestToast());
        ((EditText) homework.findViewById(R.id.commentEdit)).setText("Five greetings");
        click(homework, R.id.submitTv);
        assertEquals(homework.getString(R.string.upload_job_content), ShadowToast.getTextOfLatestToast());

        // A picture picked from the gallery through the picture picker.
        click(homework, R.id.choosePicRal);
        click(homework, R.id.pick_gallery);
        Intent pick = Shadows.shadowOf(homework).getNextStartedActivity();
        // The picker's class is taken from the started intent and built as a real activity, so its
        // own gallery request and result can be played through.
        Activity picker = Robolectric.buildActivity(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick).setup().get();
        File picture = new File(homework.getCacheDir(), "greetings.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = Shadows.shadowOf(picker).getNextStartedActivity();
        Shadows.shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picker's result goes back to the homework screen as its answer to the pick intent.
        Shadows.shadowOf(homework).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        // The list holds one item besides the pictures, so one picture shows as two items.
        assertEquals(1, list(homework, R.id.picRv).getAdapter().getItemCount() - 1);

        click(homework, R.id.submitTv);
        waitFor("the homework handed in", () -> tip(homework).equals(homework.getString(R.string.uploaded_successfully)));

        // The download service runs in its own process on a device; here its binder is handed over directly.
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Binding to SeparateProcessService now returns this service's binder.
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        click(homework, R.id.right_iv);
        click(homework, R.id.tv_confirm);
        // The file is expected in the external Download folder, named after roomId 101.
        File downloaded = new File(android.os.Environment.getExternalStorageDirectory(), "Download/homework-101.txt");
        waitFor("the teacher's homework", downloaded::exists);
    }
}
