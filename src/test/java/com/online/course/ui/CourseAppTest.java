/*
 * Runs the course app's screens end to end under Robolectric. Each activity is built from the
 * intent the previous screen started, so the tests check both the screens and the extras passed
 * between them. State carries through the tables reached via DataBaseHelper and the preferences
 * file named by LoginActivity.USER_NAME. Tests either create that state through the sign-up screen
 * or seed it with signedIn and insert statements. The helpers keep the order the views need: click
 * and layout idle the main looper, and layout also measures a 1080x1920 window so lists and pagers
 * have child views to read.
 */
package com.online.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.fragment.MyCourseFragment;
import com.online.course.fragment.SerCourFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The course app from another version: each screen started by the intent its callers send. */
@RunWith(RobolectricTestRunner.class)
public class CourseAppTest {

    @Test
    public void signingUpStoresTheUserAndOpensTheHome() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.et_fullName, "Ann O'Hara");
        type(signup, R.id.et_email, "ann@example.com");
        click(signup, R.id.txt_signup);

        assertEquals("Register Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signup.isFinishing());
        // Sign-up saves the new user's id in preferences, so the expected users_tb row is built
        // from that saved id rather than from a fixed one.
        String id = prefs().getString("user_id", null);
        assertEquals("[" + id + ", Ann O'Hara, ann@example.com]", rows("select user_id, username, email from users_tb"));
        assertEquals("ann@example.com", prefs().getString("user_email", null));

        // A second sign-up screen tries the same email and then a malformed one. Both are refused,
        // and users_tb keeps the single row from the first sign-up.
        SignupActivity again = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(again, R.id.et_fullName, "Ann");
        type(again, R.id.et_email, "ann@example.com");
        click(again, R.id.txt_signup);
        assertEquals("Email Already Exist", ShadowToast.getTextOfLatestToast());
        type(again, R.id.et_email, "ann@example");
        click(again, R.id.txt_signup);
        assertEquals("Enter Valid Email", ShadowToast.getTextOfLatestToast());
        assertEquals("1", rows("select count(*) from users_tb"));
    }

    @Test
    public void fromSignUpACategoryInTheDrawerAddsACourseWhoseModulesLeadToTheQuiz() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.et_fullName, "Ann");
        type(signup, R.id.et_email, "ann@example.com");
        click(signup, R.id.txt_signup);
        // MainActivity is built from the exact intent sign-up started, so it receives whatever
        // extras that handoff carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(signup).getNextStartedActivity()).setup().get();
        // An unmeasured RecyclerView has no child views, so every count below needs a layout pass
        // first, or getChildCount would read 0 whatever the adapter holds.
        layout(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MyCourseFragment);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_myCourse)).getChildCount());

        // The drawer lists the categories; Programming shows its courses.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        layout(main);
        RecyclerView categories = main.findViewById(R.id.rv_category);
        // The categories and courses come from the app's own data. These positions fix their
        // order: Programming first, then Java Basics first within it.
        assertEquals(2, categories.getChildCount());
        assertEquals("Programming", text(categories.getChildAt(0), R.id.txt_categoryname));
        assertEquals("Design", text(categories.getChildAt(1), R.id.txt_categoryname));
        categories.getChildAt(0).findViewById(R.id.txt_categoryname).performClick();
        layout(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SerCourFragment);
        RecyclerView grid = main.findViewById(R.id.rv_course);
        assertEquals(2, grid.getChildCount());
        View java = grid.getChildAt(0);
        assertEquals("Java Basics", text(java, R.id.txt_courseName));
        assertEquals("Android Apps", text(grid.getChildAt(1), R.id.txt_courseName));
        // This only checks that some image was set, not which one.
        assertTrue(((ImageView) java.findViewById(R.id.img_course)).getDrawable() != null);

        java.findViewById(R.id.txt_tooltip).performClick();
        // The tooltip opens a dialog, so its texts are looked up through the dialog window's decor
        // view rather than the activity's.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Variables, control flow, classes and objects.", text(info.getWindow().getDecorView(), R.id.txt_courseDescription));
        assertEquals("Duration : 4 Weeks", text(info.getWindow().getDecorView(), R.id.txt_courseDuration));
        info.dismiss();

        java.findViewById(R.id.txt_seleCourse).performClick();
        assertEquals("Course Added to Mycourse", ShadowToast.getTextOfLatestToast());
        // Adding the same course a second time is refused. The my-course list below confirms that
        // only one entry was stored.
        java.findViewById(R.id.txt_seleCourse).performClick();
        assertEquals("Course Already Addedd To MyCourse", ShadowToast.getTextOfLatestToast());

        // Back to my courses: the course leads to its modules, and completing them all to the quiz.
        main.onBackPressed();
        layout(main);
        RecyclerView mine = main.findViewById(R.id.rv_myCourse);
        assertEquals(1, mine.getChildCount());
        assertEquals("Java Basics", text(mine.getChildAt(0), R.id.txt_name));
        mine.getChildAt(0).findViewById(R.id.txt_name).performClick();
        // The controller is kept so the loop can pause and resume the module screen; that is when
        // it shows the progress saved by each details page.
        ActivityController<ModuleActivity> controller = Robolectric.buildActivity(ModuleActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ModuleActivity module = controller.get();
        layout(module);
        assertEquals("Course Name : Java Basics", text(module.getWindow().getDecorView(), R.id.txt_coursename));
        RecyclerView list = module.findViewById(R.id.rv_module);
        assertEquals(3, list.getChildCount());
        // The quiz stays disabled while any module is incomplete.
        assertFalse(module.findViewById(R.id.btn_quiz).isEnabled());

        // For each of the three modules: the row shows the baki icon, and a click opens details
        // with module_id i + 1, so ids start at 1. Completing the page finishes it, and the module
        // screen then shows the check icon.
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(R.drawable.baki, drawableOf(row.findViewById(R.id.cb_select)));
            row.findViewById(R.id.txt_name).performClick();
            Intent details = shadowOf(module).getNextStartedActivity();
            assertEquals(String.valueOf(i + 1), details.getStringExtra("module_id"));
            CourseDetailsActivity page = Robolectric.buildActivity(CourseDetailsActivity.class, details).setup().get();
            assertEquals(((TextView) row.findViewById(R.id.txt_name)).getText().toString(), text(page.getWindow().getDecorView(), R.id.txt_title));
            page.findViewById(R.id.btn_complete).performClick();
            assertTrue(page.isFinishing());
            // Pausing and resuming acts out the return from the finished details page. The row's
            // icon changes only after this.
            controller.pause().resume();
            layout(module);
            // The list is fetched again after the refresh so row i is read from the current
            // layout.
            list = module.findViewById(R.id.rv_module);
            assertEquals(R.drawable.img_check, drawableOf(list.getChildAt(i).findViewById(R.id.cb_select)));
        }
        // With all three complete, the button is enabled; startQuiz clicks it and checks the
        // course_id extra.
        assertEquals("Java Basics", text(startQuiz(module).getWindow().getDecorView(), R.id.txt_title));
    }

    @Test
    public void passingTheQuizCompletesTheCourse() {
        // Seeds the state that sign-up and module completion would leave. User 7 owns course 1 and
        // all three of its modules are complete, so the quiz opens at once.
        signedIn("7");
        DataBaseHelper.execute("insert into user_course_tb values ('7', 'Java Basics', '0', '1', '1', '0', null)");
        for (int i = 1; i <= 3; i++) {
            DataBaseHelper.execute("insert into user_module_tb values ('7', '" + i + "', '1', '1')");
        }
        ActivityController<ModuleActivity> controller = Robolectric.buildActivity(ModuleActivity.class, moduleIntent()).setup();
        ModuleActivity module = controller.get();

        // first try: two right answers of five
        QuizeActivity quiz = startQuiz(module);
        assertEquals("Java Basics", text(quiz.getWindow().getDecorView(), R.id.txt_title));
        // txtQueNo is a field of QuizeActivity read directly; it shows the current question over
        // five.
        assertEquals("1/5", quiz.txtQueNo.getText().toString());
        // These picks get two of five right and fail, while the second try gets four and passes.
        // So passing needs more than two right answers, and four is enough.
        answer(quiz, "int", "new", "do-while", "=", "run");
        assertEquals("Your 2 Answers Is Correct Out Of 5 ", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.fail_mark));
        // The quiz result is kept as a user_module_tb row with module_id '0'. A failed try still
        // writes the row, with 0 in its third column.
        assertEquals("[7, 0, 0, 1]", rows("select * from user_module_tb where module_id = '0'"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_goback).performClick();
        // Go back on the fail dialog closes the quiz screen itself.
        assertTrue(quiz.isFinishing());

        // second try: four right
        controller.pause().resume();
        quiz = startQuiz(module);
        answer(quiz, "int", "class", "do-while", "==", "init");
        assertEquals("Your 4 Answers Is Correct Out Of 5", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mark));
        // The query still returns a single row, so the pass updated the earlier row instead of
        // adding a second one; only the third column moved from 0 to 1.
        assertEquals("[7, 0, 1, 1]", rows("select * from user_module_tb where module_id = '0'"));

        // Another resume makes the module screen read the pass back. The user's course row is
        // marked complete as well.
        controller.pause().resume();
        Button button = module.findViewById(R.id.btn_quiz);
        assertEquals("Quiz Complete", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals("1", rows("select complete_status from user_course_tb where user_id = '7' and course_id = '1'"));
    }

    @Test
    public void aQuizAnotherUserPassedStaysOpenToThisOne() {
        signedIn("7");
        // A passed quiz row for user 8 must not count for user 7. The quiz state is looked up per
        // user, so with user 7's modules complete the button stays open.
        DataBaseHelper.execute("insert into user_module_tb values ('8', '0', '1', '1')");
        for (int i = 1; i <= 3; i++) {
            DataBaseHelper.execute("insert into user_module_tb values ('7', '" + i + "', '1', '1')");
        }
        ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class, moduleIntent()).setup().get();
        Button button = module.findViewById(R.id.btn_quiz);
        assertEquals("Quiz", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void anUnpaidCertificateStopsAtThePaymentScreen() {
        signedIn("7");
        // Two owned courses: Java Basics has no certificate name, and Web Design carries the name
        // Ann, which the certificate screen shows.
        DataBaseHelper.execute("insert into user_course_tb values ('7', 'Java Basics', '1', '1', '1', '0', null)");
        DataBaseHelper.execute("insert into user_course_tb values ('7', 'Web Design', '1', '3', '2', '1', 'Ann')");
        // No intent is given, so the course list is loaded for the user saved in preferences by
        // signedIn.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(main);
        RecyclerView mine = main.findViewById(R.id.rv_myCourse);
        assertEquals(2, mine.getChildCount());
        View java = mine.getChildAt(0);
        assertEquals("Java Basics", text(java, R.id.txt_name));
        // The certificate icon shows on the unpaid course too, since the payment path starts from
        // it.
        assertEquals(View.VISIBLE, java.findViewById(R.id.img_certificate).getVisibility());

        // paid already: straight to the certificate
        mine.getChildAt(1).findViewById(R.id.img_certificate).performClick();
        Intent certificate = shadowOf(main).getNextStartedActivity();
        assertEquals(certificate_activity.class.getName(), certificate.getComponent().getClassName());
        certificate_activity shown = Robolectric.buildActivity(certificate_activity.class, certificate).setup().get();
        assertEquals("Ann", text(shown.getWindow().getDecorView(), R.id.txt_name));
        assertEquals("Web Design", text(shown.getWindow().getDecorView(), R.id.txt_courseName));

        // not paid: the name, then the payment screen, whose payment does not go through
        java.findViewById(R.id.img_certificate).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Java Basics", text(ask, R.id.coursname));
        // In this dialog txt_seleCourse submits the name; with the field empty it only shows a
        // toast and starts nothing.
        ask.findViewById(R.id.txt_seleCourse).performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.edt_username)).setText("Ann Lee");
        ask.findViewById(R.id.txt_seleCourse).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentDemoActivity.class.getName(), pay.getComponent().getClassName());
        // The amount travels as a string extra and is shown by the payment screen.
        assertEquals("60", pay.getStringExtra("amount"));

        PaymentDemoActivity payment = Robolectric.buildActivity(PaymentDemoActivity.class, pay).setup().get();
        assertEquals("Amount : 60", text(payment.getWindow().getDecorView(), R.id.txt_amount));
        payment.findViewById(R.id.btn_pay).performClick();
        // The payment is refused here: the screen stays open and starts nothing. Only the name
        // typed in the dialog was saved, with is_purchase still 0.
        assertEquals("Payment Not Completed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertFalse(payment.isFinishing());
        assertEquals("[0, Ann Lee]", rows("select is_purchase, certificate_name from user_course_tb where course_id = '1'"));
    }

    /**
     * Builds the course_id and course_name extras that ModuleActivity reads for course 1, for
     * tests that skip the my-course list.
     */
    private static Intent moduleIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class);
        intent.putExtra("course_id", "1");
        intent.putExtra("course_name", "Java Basics");
        return intent;
    }

    /**
     * The quiz button must be enabled, or no intent is started and the extra lookup throws. The
     * quiz screen is laid out so its ViewPager pages exist for answer.
     */
    private static QuizeActivity startQuiz(ModuleActivity module) {
        click(module, R.id.btn_quiz);
        Intent intent = shadowOf(module).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("course_id"));
        QuizeActivity quiz = Robolectric.buildActivity(QuizeActivity.class, intent).setup().get();
        layout(quiz);
        return quiz;
    }

    /** Picks the option with each text, page by page, then "Next" past the last page. */
    private static void answer(QuizeActivity quiz, String... options) {
        ViewPager pager = quiz.findViewById(R.id.vp_quiz);
        for (String option : options) {
            // A ViewPager keeps neighbouring pages as children in no fixed order, so the shown
            // page is found by its "Question : n" label, with n being the current item plus one.
            // If no label matches, page stays null and the lookup below throws.
            View page = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (text(child, R.id.txt_queNo).equals("Question : " + (pager.getCurrentItem() + 1))) {
                    page = child;
                }
            }
            // Every option whose text matches is clicked; if none matches, that question is left
            // unanswered.
            for (int id : new int[]{R.id.rb_one, R.id.rb_two, R.id.rb_three, R.id.rb_four}) {
                RadioButton button = page.findViewById(id);
                if (button.getText().toString().equals(option)) {
                    button.performClick();
                }
            }
            // Next advances the pager, and layout attaches the next page before the following
            // search. After the last option the same click ends the quiz and shows the result
            // dialog.
            click(quiz, R.id.txt_next);
            layout(quiz);
        }
    }

    private static void signedIn(String userId) {
        // commit writes synchronously, so the user id is in place before the next activity is
        // built.
        prefs().edit().putString("user_id", userId).commit();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(LoginActivity.USER_NAME, Context.MODE_PRIVATE);
    }

    /** The rows of a query, values joined by ", ", rows by "; " (one value alone is given bare). */
    private static String rows(String sql) {
        // Every column is read as a string, so numbers come back as text. For example, count(*)
        // gives 1, while four columns give [7, 0, 1, 1].
        Cursor cursor = DataBaseHelper.rawQuery(sql);
        // A query with no rows yields an empty string.
        StringBuilder out = new StringBuilder();
        while (cursor.moveToNext()) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                values.add(cursor.getString(i));
            }
            out.append(out.length() > 0 ? "; " : "").append(values.size() == 1 ? values.get(0) : values.toString());
        }
        cursor.close();
        return out.toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A click through Butter Knife's debouncing listener, which takes one click per main-looper turn. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int drawableOf(View image) {
        // Gives the resource id the drawable was created from, so icons are compared by resource
        // rather than by pixels.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static void layout(Activity activity) {
        // Idling first lets pending fragment changes and posted work land before measuring.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Exact sizes give the RecyclerViews and the ViewPager real bounds, so they create the
        // child views that getChildAt reads.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
