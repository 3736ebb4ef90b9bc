/*
 * Checks the message center screen by screen. A freshly registered account reads its unread counts
 * and marks everything read. It then opens each of the three message lists through openList and
 * follows one message into its details. Each screen comes from the intent the previous screen
 * recorded, so the order of clicks and next calls decides which screen is started and checked.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.online.course.R;
import com.online.course.activity.education.CourseInformationActivity;
import com.online.course.activity.message.MessageActivity;
import com.online.course.activity.message.MessageDetailsActivity;
import com.online.course.activity.message.MessageListActivity;
import com.online.course.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Shadows;

public class MessageScreensTest extends ScreenCase {

    /** Opens the list behind the row, follows the course link of the message at that place and returns the list. */
    private MessageListActivity openList(MessageActivity center, int row, int at, String title, int courseId) throws Exception {
        click(center, row);
        MessageListActivity list = (MessageListActivity) next(center);
        RecyclerView messages = list.findViewById(R.id.messageRv);
        // The list fills from the server on other threads, so this waits until position at exists;
        // with at set to 1, the list needs at least two rows.
        waitFor(title, () -> messages.getAdapter().getItemCount() > at);
        assertEquals(title, text(row(messages, at).findViewById(R.id.message_title_tv)));
        click(row(messages, at).findViewById(R.id.message_join_tv));
        // The course screen is not started here. Only the intent the list recorded is read, and
        // reading it removes it from that list's record.
        Intent course = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(CourseInformationActivity.class.getName(), course.getComponent().getClassName());
        // 0 is the fallback for a missing extra, so a course screen started without a course id
        // fails unless courseId is 0.
        assertEquals(courseId, course.getIntExtra("course_id", 0));
        return list;
    }

    @Test
    public void messageCountsMarkAllReadTheThreeListsAndADetail() throws Exception {
        // register() gives a new account, and its token is stored under the key the app reads, so
        // the counts below belong to that account.
        SharedPreferencesUtil.setValue(app(), "token", register());
        MessageActivity center = start(MessageActivity.class);
        waitFor("the counts", () -> text(center, R.id.announcement_num_tv).equals("2"));
        assertEquals("Holiday break", text(center, R.id.announcement_content_tv));
        assertEquals("1", text(center, R.id.system_notification_num_tv));
        assertEquals("1", text(center, R.id.renewal_message_num_tv));

        click(center, R.id.htw_right_tv);
        // Marking all read hides the count badges instead of showing 0, so the wait checks
        // visibility and not text.
        waitFor("all read", () -> center.findViewById(R.id.announcement_num_tv).getVisibility() == View.GONE
                && center.findViewById(R.id.renewal_message_num_tv).getVisibility() == View.GONE);

        // Row 1 is followed here because row 0 is the message opened at the end. The returned list
        // screen is kept for that step.
        MessageListActivity notices = openList(center, R.id.announcement_layout, 1, "Spring term starts", 3);
        openList(center, R.id.system_notification_layout, 0, "Welcome", 1);
        openList(center, R.id.renewal_message_layout, 0, "Grammar Workshop is nearly done", 2);

        // The notice list is still alive after the other two lists were started, because screens
        // are torn down only after the test, so its row 0 can still be clicked.
        click(row(notices.findViewById(R.id.messageRv), 0));
        Activity details = next(notices);
        assertEquals(MessageDetailsActivity.class, details.getClass());
        waitFor("the message", () -> text(details, R.id.message_title_tv).equals("Holiday break"));
        assertEquals("There are no lessons on the public holiday.", text(details, R.id.message_content_tv));
    }

    @Test
    public void aCourseMessageOpensItsDetails() throws Exception {
        SharedPreferencesUtil.setValue(app(), "token", register());
        MessageActivity center = start(MessageActivity.class);
        // The same course message as in the first test, this time opened for its details instead
        // of through its course link.
        click(center, R.id.renewal_message_layout);
        MessageListActivity courses = (MessageListActivity) next(center);
        RecyclerView messages = courses.findViewById(R.id.messageRv);
        waitFor("the course messages", () -> messages.getAdapter().getItemCount() > 0);
        click(row(messages, 0));
        Activity details = next(courses);
        waitFor("the message", () -> text(details, R.id.message_title_tv).equals("Grammar Workshop is nearly done"));
        assertEquals("Two lessons are left; renew to keep your teacher.", text(details, R.id.message_content_tv));
    }
}
