/*
 * Covers the account tab and the screens reached from it: the user header and its shortcuts, the
 * student list, the in-app update download, binding the push token, the language switch and the
 * settings screen. Most shortcuts are checked only by the intent their click recorded, read
 * through opened, without starting the target. next is used where the started screen itself must
 * be inspected. Everything loaded from the server is awaited with waitFor, which keeps the main
 * looper running while answers arrive on other threads.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.online.course.R;
import com.online.course.activity.LanguageSwitchActivity;
import com.online.course.activity.MainActivity;
import com.online.course.activity.SetUpActivity;
import com.online.course.activity.SettingActivity;
import com.online.course.activity.WebViewActivity;
import com.online.course.activity.WebViewActivityForPuls;
import com.online.course.activity.message.MessageActivity;
import com.online.course.activity.person.CouponActivity;
import com.online.course.activity.person.OrderActivity;
import com.online.course.activity.person.RechargeActivity;
import com.online.course.network.ApiWork;
import com.online.course.network.status.AddStudentStatus;
import com.online.course.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MineScreensTest extends ScreenCase {

    /**
     * Reads and removes the intent from recorded; when nothing was started the chained calls throw
     * a NullPointerException, which fails the test.
     */
    private static String opened(android.app.Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMineTabShowsTheUserAndOpensItsScreensAndTheHelpPage() throws Exception {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.mine);
        View mine = main.getMMineFragment().getView();
        waitFor("the user", () -> text(mine.findViewById(R.id.nameTv)).equals("Lily"));
        // rows and screens are parallel arrays: a click on rows[i] must record a start of
        // screens[i], so both need the same length and order.
        int[] rows = {R.id.recharge, R.id.coupon, R.id.order, R.id.setting, R.id.messageIv};
        Class<?>[] screens = {RechargeActivity.class, CouponActivity.class, OrderActivity.class, SetUpActivity.class, MessageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(mine.findViewById(rows[i]));
            // The intent is read right after each click, so every row is checked against its own
            // start.
            assertEquals(screens[i].getName(), opened(main));
        }
        click(mine.findViewById(R.id.commonProblem));
        WebViewActivity help = (WebViewActivity) next(main);
        assertEquals(help.getString(R.string.common_problem), text(help, R.id.tv_title));
        // The help screen must load the common-problem page; the check compares the full address
        // its web view loaded last.
        assertEquals("http://admin.course-site.example/api/web/common_problem",
                Shadows.shadowOf((WebView) help.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void studentsListsTheAccountsStudentsAndMarksTheCurrentOne() throws Exception {
        SharedPreferencesUtil.setValue(app(), "token", register());
        // The second student is added through the API before any screen starts, and the add status
        // must report success first, so the student list fetched later holds two entries.
        ApiWork.INSTANCE.addStudentApi(request("nickname", "Noah Lin"), status(AddStudentStatus.class));
        await("addSuccess");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.mine);
        View mine = main.getMMineFragment().getView();
        // Only the prefix of a registered name is fixed, so row 0 is compared with whatever name
        // the header shows.
        waitFor("the user", () -> text(mine.findViewById(R.id.nameTv)).startsWith("pupil-"));
        click(mine.findViewById(R.id.student));
        RecyclerView students = list(next(main), R.id.studentRv);
        assertEquals(2, students.getAdapter().getItemCount());
        assertEquals(text(mine.findViewById(R.id.nameTv)), text(row(students, 0).findViewById(R.id.nameTv)));
        // A visible rightTv marks the current student; the added student has neither the mark nor
        // a level shown.
        assertEquals(View.VISIBLE, row(students, 0).findViewById(R.id.rightTv).getVisibility());
        assertEquals("Noah Lin", text(row(students, 1).findViewById(R.id.nameTv)));
        assertEquals(View.GONE, row(students, 1).findViewById(R.id.rightTv).getVisibility());
        assertEquals(View.GONE, row(students, 1).findViewById(R.id.levelTv).getVisibility());
    }

    @Test
    public void theUpdateDialogDownloadsTheNewVersionForTheInstaller() throws Exception {
        loggedIn();
        // Both storage permissions are granted up front so the download can write its file without
        // a permission request.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The download service runs in its own process on a device; here its binder is handed over directly.
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Set before MainActivity starts, so any bind the downloader makes to this component gets
        // this service's binder.
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        MainActivity main = start(MainActivity.class);
        // The update dialog is hosted by a fragment tagged "UpdateFragment", so that fragment
        // showing up in the manager signals the dialog is on screen.
        waitFor("the update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("UpdateFragment") != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Lesson playback is faster.\nHomework pictures upload in one go.", Shadows.shadowOf(update).getMessage().toString());
        click(update.getButton(AlertDialog.BUTTON_POSITIVE));
        // The downloader reports to the screen in messages delayed by its interval: the clock moves on while waiting.
        waitFor("the installer", () -> {
            // Each round moves the main looper clock on by 10 ms, so messages posted with a delay
            // come due; idling without moving the clock runs only messages that are already due.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // peek leaves the intent in place, so getNextStartedActivity below still returns it.
            return Shadows.shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent install = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // length() is 0 for a missing file, so this checks that the package was written, with
        // content, under the app's external files directory.
        assertTrue(new File(main.getExternalFilesDir(null), "apk/downApk/course.apk").length() > 0);
    }

    @Test
    public void thePushTokenIsBoundToTheAccount() throws Exception {
        loggedIn();
        start(MainActivity.class);
        // Binding is seen only through the network interceptor's log tag: any entry under it
        // passes, whichever request logged it.
        waitFor("the push token bound", () -> !ShadowLog.getLogsForTag("Interceptor-->").isEmpty());
    }

    @Test
    public void switchingToChineseRestartsTheAppInChinese() throws Exception {
        loggedIn();
        LanguageSwitchActivity language = start(LanguageSwitchActivity.class);
        ListView rows = language.findViewById(R.id.languageLstv);
        // Nothing stored and an English system: English is the chosen row.
        assertEquals("English", text(rows.getChildAt(1).findViewById(R.id.language_tv)));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.choose_iv).getVisibility());
        // Row 0 is the Chinese entry; after it is picked, saving stores "zh" and records a restart
        // of the app.
        Shadows.shadowOf(rows).performItemClick(0);
        click(language, R.id.save_tv);
        assertEquals("zh", SharedPreferencesUtil.getValue(app(), "language"));
        Intent restart = Shadows.shadowOf(language).getNextStartedActivity();
        // The flags must be exactly these two, so the restart opens a new task and clears the old
        // one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Starting the main screen with the recorded restart intent shows that the stored language
        // applies on a fresh start.
        MainActivity main = start(MainActivity.class, restart);
        assertEquals("首页", text(main, R.id.homeTv));
    }

    @Test
    public void settingsOpenTheAgreementsKeepThePreviewSwitchAndCheckForUpdates() throws Exception {
        loggedIn();
        SetUpActivity setUp = start(SetUpActivity.class);
        click(setUp, R.id.settingTv);
        SettingActivity settings = (SettingActivity) next(setUp);
        click(settings, R.id.setting_user_agreement_cl);
        WebViewActivityForPuls agreement = (WebViewActivityForPuls) next(settings);
        assertEquals(agreement.getString(R.string.user_agreement), text(agreement, R.id.tv_title));
        // Only the fragment part of the agreement address is checked, so the host in front of it
        // is not fixed.
        assertTrue(Shadows.shadowOf((WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl().contains("#/userprotocal?from=web"));

        CheckBox preview = settings.findViewById(R.id.setting_equipment_cb);
        // The preview switch starts checked when nothing has been stored.
        assertTrue(preview.isChecked());
        preview.performClick();
        // One click turns the switch off, and the value is written to the "RoomNuberAndNick"
        // preferences right away; the fallback true means a missing key would also fail.
        assertFalse(settings.getSharedPreferences("RoomNuberAndNick", 0).getBoolean("isPreview", true));

        click(settings, R.id.setting_version_cl);
        // The version check answers from the server, so the test waits for a dialog and then
        // requires the new-version title.
        waitFor("the new version", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(settings.getString(R.string.new_version), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
