/*
 * Checks the home tab of MainActivity and the drawer of students. The first test waits for today's
 * classes, the banner pages, the user's name and the renewal popup, which opens
 * CourseInformationActivity for the course to renew. The second adds a student with a cropped
 * gallery picture through AddStudentActivity, then picks them in the drawer, which changes the
 * token and the name shown.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.online.course.R;
import com.online.course.activity.MainActivity;
import com.online.course.activity.education.AddStudentActivity;
import com.online.course.activity.education.CourseInformationActivity;
import com.online.course.application.MyApplication;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

public class HomeScreenTest extends ScreenCase {

    /**
     * Looks for a direct child ViewPager that has an adapter and returns 0 while there is none, so
     * it can be polled before the banner loads.
     */
    private static int pages(View banner) {
        for (int i = 0; i < ((ViewGroup) banner).getChildCount(); i++) {
            View child = ((ViewGroup) banner).getChildAt(i);
            if (child instanceof ViewPager && ((ViewPager) child).getAdapter() != null) {
                return ((ViewPager) child).getAdapter().getCount();
            }
        }
        return 0;
    }

    private static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // 0 while no adapter is set, so waits can start before any data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void homeShowsBannersTodaysClassesTheAvatarAndTheRenewalPopup() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        View home = main.getMHomeFragment().getView();
        RecyclerView classes = home.findViewById(R.id.homeCoursesRv);
        // A header (banner) and a footer (ads) around the classes not yet over, the nearest first.
        waitFor("today's classes", () -> rows(classes) > 2);
        assertEquals("Future forms", text(row(classes, 1).findViewById(R.id.roomNameTv)));
        assertEquals("Amy Foster", text(row(classes, 1).findViewById(R.id.teacherNameTv)));
        waitFor("the banners", () -> pages(classes.getRootView().findViewById(R.id.banner)) == 2);
        waitFor("the avatar's name", () -> text(home.findViewById(R.id.nameTv)).equals("Lily"));

        // Grammar Workshop has two lessons left: the popup offers to renew it.
        waitFor("the renewal popup", () -> main.findViewById(R.id.renewal_tv) != null);
        assertEquals("Grammar Workshop", text(main, R.id.course_name_tv));
        click(main, R.id.renewal_tv);
        Intent info = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CourseInformationActivity.class.getName(), info.getComponent().getClassName());
        // The course to renew travels as the "course_id" extra; 0 is only the default for a
        // missing extra.
        assertEquals(2, info.getIntExtra("course_id", 0));
    }

    /** The row of the drawer's list that shows this name. */
    private static View staffRow(RecyclerView staff, String name) {
        // The last row holds the add button, so it is left out. Null until the name appears, which
        // lets a wait poll this.
        for (int i = 0; i < rows(staff) - 1; i++) {
            if (text(row(staff, i).findViewById(R.id.nameTv)).equals(name)) {
                return row(staff, i);
            }
        }
        return null;
    }

    @Test
    public void addAStudentWithAPictureFromTheDrawerThenSwitchToThem() throws Exception {
        loggedIn();
        String token = MyApplication.mToken;
        MainActivity main = start(MainActivity.class);
        View home = main.getMHomeFragment().getView();
        waitFor("the user", () -> text(home.findViewById(R.id.nameTv)).equals("Lily"));
        click(home.findViewById(R.id.staffLayout));
        RecyclerView staff = main.findViewById(R.id.staffRv);
        // The add button sits in the drawer list's last row.
        click(row(staff, rows(staff) - 1).findViewById(R.id.addLayout));
        AddStudentActivity add = (AddStudentActivity) next(main);

        // A picture from the gallery, cut square and uploaded.
        click(add, R.id.headIv);
        click(add, R.id.pick_gallery);
        // A 60 by 40 PNG is written to the cache before the gallery result is delivered, so the
        // screen gets a readable, non-square picture to crop.
        File picture = new File(add.getCacheDir(), "tom.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent gallery = Shadows.shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery intent is answered with the file's URI. The screen then starts the crop,
        // which is built here, and its result is passed back as the screen's answer.
        Shadows.shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = Shadows.shadowOf(add).getNextStartedActivity();
        UCropActivity cropping = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        Shadows.shadowOf(add).receiveResult(crop, Shadows.shadowOf(cropping).getResultCode(), Shadows.shadowOf(cropping).getResultIntent());
        // The prompt dialog closing is taken as the end of the upload.
        waitFor("the upload", () -> !add.getPromptDialog().isShowing());

        // nanoTime keeps the name unique, so staffRow finds this student and no earlier one.
        String name = "Tom " + System.nanoTime();
        ((EditText) add.findViewById(R.id.nameEdit)).setText(name);
        click(add, R.id.saveTv);
        waitFor("the student saved", add::isFinishing);

        // Home hears of it, and the drawer lists the student: choosing them switches the account.
        waitFor("the student in the drawer", () -> staffRow(staff, name) != null);
        click(staffRow(staff, name));
        // Choosing the student changes the token, and home then shows their name.
        assertNotEquals(token, MyApplication.mToken);
        waitFor("the student's home", () -> text(home.findViewById(R.id.nameTv)).equals(name));
    }
}
