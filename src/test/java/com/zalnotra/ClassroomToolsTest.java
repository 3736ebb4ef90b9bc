/*
 * Checks two classroom helpers under Robolectric. Tools.showDialog builds a reminder dialog whose
 * ok and cancel buttons each pass the dialog to an OnDialogClickListener. TkStatisticsManager
 * records a video-list click in MobclickAgent.events.
 */
package com.zalnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalnotra.tools.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassroomToolsTest {

    /** The grouping windows' exit reminder: its texts, and each button hands the dialog to its action. */
    @Test
    public void reminderDialogHandsItsButtonsToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records which callback ran and in what order across both dialogs. It is final so the
        // anonymous listeners can add to it.
        final List<String> clicks = new ArrayList<>();
        Tools.showDialog(activity, R.string.remind, "Leave grouping?", "No", "Exit", null,
                new Tools.OnDialogClickListener() {
                    @Override
                    public void dialog_ok(Dialog dialog) {
                        clicks.add("ok");
                        dialog.dismiss();
                    }

                    @Override
                    public void dialog_cancle(Dialog dialog) {
                        clicks.add("cancel");
                        dialog.dismiss();
                    }
                });
        // showDialog shows the dialog itself, so the test reaches it through getLatestDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title comes from the R.string.remind resource rather than from a passed string.
        assertEquals("Reminder", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("Leave grouping?", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals("Exit", ((TextView) dialog.findViewById(R.id.bt_ok_dialog)).getText().toString());
        dialog.findViewById(R.id.bt_ok_dialog).performClick();
        assertEquals("[ok]", clicks.toString());
        assertFalse(dialog.isShowing());

        // This listener never dismisses. Only the cancel click is checked, and it is appended
        // after the earlier ok.
        Tools.showDialog(activity, R.string.remind, "Leave grouping?", "No", "Exit", null,
                new Tools.OnDialogClickListener() {
                    @Override
                    public void dialog_ok(Dialog dialog) {
                        clicks.add("ok");
                    }

                    @Override
                    public void dialog_cancle(Dialog dialog) {
                        clicks.add("cancel");
                    }
                });
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel_dialog).performClick();
        assertEquals("[ok, cancel]", clicks.toString());
    }

    /** A click on a video tool reaches the app's statistics plug-in with its label. */
    @Test
    public void videoToolClicksGoToTheStatisticsPlugin() {
        // The event list is static and outlives a test, so it is cleared first and holds only this
        // click.
        MobclickAgent.events.clear();
        TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videoreset", "reset");
        // Each recorded event prints its id followed by a map holding the label under name.
        assertEquals("[click_video_videoreset{name=reset}]", MobclickAgent.events.toString());
    }
}
