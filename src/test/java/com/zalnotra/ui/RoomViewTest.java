/*
 * Tests how LargeClassRoomActivity lays out and updates its views in the shared room CORNER. Other
 * users, created with other(), publish room messages such as switchLayout, FullScreen,
 * videoDraghandle, VideoChangeSize and doubleClickVideo. The main looper is then idled so the room
 * applies each one. Video tiles are found by user name, and their LayoutParams widths and margins
 * are compared before and after. Eye protection is checked through ShadowSettings' overlay
 * permission and the views in the window manager. Screenshots are checked by counting files in the
 * screenshot folder, and the share by the intent it starts. tearDown removes CORNER's ClassBegin
 * message so that a later test enters before class begins.
 */
package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.obnovex.functiondomain.TKPluginsManager;
import com.online.course.util.FileUtils;
import com.zalnotra.R;
import com.zalnotra.interfaces.MeetingNotify;
import com.zalnotra.room.RoomClient;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.ui.activity.LargeClassRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The classroom's views: the room's layout, the teacher full screen, moved and swapped videos, eye protection, screenshots, the share. */
@RunWith(RobolectricTestRunner.class)
public class RoomViewTest extends ClassroomCase {

    /** English corner: a large class whose teacher's full screen shows the teacher's video over the room. */
    private static final String CORNER = "5050500";

    /** The class ends once the test is done: the room forgets what it kept for the class. */
    @Override
    public void tearDown() {
        // The base teardown runs first. The ClassBegin delete is then sent to CORNER's server.
        super.tearDown();
        // server(CORNER) is null when no test has created that room, so the delete is skipped.
        if (TKRoomManager.server(CORNER) != null) {
            TKRoomManager.server(CORNER).delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>());
        }
    }

    @Test
    public void theRoomsLayoutSwitchesAndTheTeacherSwapsTheMainVideo() throws Exception {
        // Ann's publishstate is set to 3, the value these tests give every user whose tile they
        // measure.
        TKRoomManager ann = other(CORNER, "5500", "2", "s-2", "Ann");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        TKRoomManager assistant = other(CORNER, "5500", "1", "a-1", "Mr Li");
        LargeClassRoomActivity room = enter(CORNER, "5500", "0");
        // The local user is the teacher, so class begins by clicking the button. The idle lets the
        // room act on it before the layout message, which is tied to ClassBegin.
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();

        // The main speaker's layout, as the layout menu of a computer in the room sends it: the board goes.
        assistant.pubMsg("switchLayout", "switchLayout", "__all", "{\"nowLayout\":\"MainPeople\"}", true, "ClassBegin", null);
        // The assistant, role "1", sends switchLayout as a computer in the room would.
        ShadowLooper.idleMainLooper();
        // "MainPeople" becomes layout state 2 in both the room and the LayoutPopupWindow
        // singleton. The board is made INVISIBLE, not GONE.
        assertEquals(2, room.mLayoutState);
        assertEquals(2, LayoutPopupWindow.getInstance().layoutState);
        assertEquals(View.INVISIBLE, room.mRootHolder.rel_wb.getVisibility());
        // Before the swap Lily's tile holds the main place, so main is the wider width and small
        // the narrower.
        int small = tile(room, "Ann").getLayoutParams().width;
        int main = tile(room, "Lily").getLayoutParams().width;

        // The teacher swaps Ann into the main speaker's place.
        videoTool(room, "Ann", R.id.lin_change);
        // The swap exchanges the two widths exactly: Ann takes main and Lily takes small.
        assertEquals(main, tile(room, "Ann").getLayoutParams().width);
        assertEquals(small, tile(room, "Lily").getLayoutParams().width);
    }

    @Test
    public void aStudentsScreenKeepsItsLayout() throws Exception {
        TKRoomManager assistant = other(CORNER, "5500", "1", "a-1", "Mr Li");
        LargeClassRoomActivity room = enter(CORNER, "5500", "2");
        assistant.pubMsg("switchLayout", "switchLayout", "__all", "{\"nowLayout\":\"OnlyVideo\"}", true, "ClassBegin", null);
        // The same message reaches a student's room, which ignores it.
        ShadowLooper.idleMainLooper();
        // The student's room stays at state 0 and keeps the board visible.
        assertEquals(0, room.mLayoutState);
        assertEquals(View.VISIBLE, room.mRootHolder.rel_wb.getVisibility());
    }

    @Test
    public void theTeachersFullScreenShowsTheTeachersVideoOverTheRoom() throws Exception {
        TKRoomManager teacher = other(CORNER, "5500", "0", "t-1", "Ms Wu");
        teacher.changeUserProperty("t-1", "__all", "publishstate", 3);
        TKRoomManager ann = other(CORNER, "5500", "2", "s-2", "Ann");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        // focused() gives the window focus so the room measures its sizes before the teacher
        // begins the class.
        LargeClassRoomActivity room = focused(enter(CORNER, "5500", "2"));
        // The teacher here is another user, so ClassBegin is published directly rather than
        // clicked.
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        ShadowLooper.idleMainLooper();
        View annsVideo = tile(room, "Ann");
        // Ann's leftMargin before full screen is kept for comparison after the drag.
        int left = ((RelativeLayout.LayoutParams) annsVideo.getLayoutParams()).leftMargin;

        // Full screen of type courseware_file shows the full-screen video item and hides the
        // students' row entirely.
        teacher.pubMsg("FullScreen", "FullScreen", "__all", "{\"fullScreenType\":\"courseware_file\"}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, room.mRootHolder.rel_fullscreen_videoitem.getVisibility());
        assertEquals(View.GONE, room.mRootHolder.rel_students.getVisibility());
        // No video is moved while the teacher is full screen.
        drag(teacher, "s-2", 0.5, 0.5);
        // The drag to the middle (0.5, 0.5) was ignored, so the margin is unchanged.
        assertEquals(left, ((RelativeLayout.LayoutParams) annsVideo.getLayoutParams()).leftMargin);

        // Deleting the FullScreen message, rather than publishing a new one, undoes both
        // visibility changes.
        teacher.delMsg("FullScreen", "FullScreen", "__all", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, room.mRootHolder.rel_fullscreen_videoitem.getVisibility());
        assertEquals(View.VISIBLE, room.mRootHolder.rel_students.getVisibility());
    }

    @Test
    public void aVideoTheTeacherMovesSizesOrPutsOnTheBoardDoesSoOnTheStudentsScreen() throws Exception {
        TKRoomManager teacher = other(CORNER, "5500", "0", "t-1", "Ms Wu");
        TKRoomManager ann = other(CORNER, "5500", "2", "s-2", "Ann");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        LargeClassRoomActivity room = focused(enter(CORNER, "5500", "2"));
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        ShadowLooper.idleMainLooper();
        int width = tile(room, "Ann").getLayoutParams().width;

        // Dragged to the board's top left corner.
        drag(teacher, "s-2", 0, 0);
        // A drag to (0, 0) places the tile at allMargin on both axes, not at zero.
        RelativeLayout.LayoutParams moved = (RelativeLayout.LayoutParams) tile(room, "Ann").getLayoutParams();
        assertEquals(room.allMargin, moved.leftMargin);
        assertEquals(room.allMargin, moved.topMargin);
        // Placed on the board, the tile takes a different width, which the next test asserts. The
        // scale below applies to that width.
        int movedWidth = moved.width;

        // ScaleVideoData is keyed by peer id. A scale of 2 gives twice the moved width; for
        // example, 150 becomes 300.
        teacher.pubMsg("VideoChangeSize", "VideoChangeSize", "__all", "{\"ScaleVideoData\":{\"s-2\":{\"scale\":2}}}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(2 * movedWidth, tile(room, "Ann").getLayoutParams().width);

        // A double click puts the video over the whole board, and another takes it back among the others.
        teacher.pubMsg("doubleClickVideo", "doubleClickVideo", "__all", "{\"doubleId\":\"s-2\",\"isScreen\":true}", true, "ClassBegin", null);
        // isScreen true stretches the tile to the board's measured width.
        ShadowLooper.idleMainLooper();
        assertEquals(room.mRootHolder.rel_wb.getWidth(), tile(room, "Ann").getLayoutParams().width);
        teacher.pubMsg("doubleClickVideo", "doubleClickVideo", "__all", "{\"doubleId\":\"s-2\",\"isScreen\":false}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        // isScreen false returns the tile to its width from before the drag, not to movedWidth,
        // because it goes back among the others.
        assertEquals(width, tile(room, "Ann").getLayoutParams().width);
    }

    @Test
    public void theTeacherPutsAMovedVideoBackForEveryone() throws Exception {
        TKRoomManager ann = other(CORNER, "5500", "2", "s-2", "Ann");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        // moves records every videoDraghandle message Ann hears, so the teacher's own restore can
        // be seen from another client.
        List<String> moves = heard(ann, "videoDraghandle");
        TKRoomManager assistant = other(CORNER, "5500", "1", "a-1", "Mr Li");
        LargeClassRoomActivity room = focused(enter(CORNER, "5500", "0"));
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();
        int width = tile(room, "Ann").getLayoutParams().width;
        // The assistant's drag also moves the tile on the teacher's screen, and the tile's width
        // changes.
        drag(assistant, "s-2", 0, 0);
        assertTrue(tile(room, "Ann").getLayoutParams().width != width);

        // The count is taken first, so exactly one further message is expected.
        int heard = moves.size();
        // lin_single_fuwe on Ann's tile restores the width at once on the local screen. It then
        // publishes videoDraghandle with isDrag false for s-2.
        videoTool(room, "Ann", R.id.lin_single_fuwe);
        assertEquals(width, tile(room, "Ann").getLayoutParams().width);
        waitFor("the room hears it", () -> moves.size() == heard + 1);
        assertTrue(moves.get(heard).contains("\"s-2\":{\"isDrag\":false"));
    }

    @Test
    public void eyeProtectionLaysItsLayerOverTheScreenOnceDrawingOverAppsIsAllowed() throws Exception {
        final List<Boolean> told = new ArrayList<>();
        // The eyeCare listener records each onOpenEyeProtection call. The second argument is null.
        RoomClient.getInstance().regiestInterface(eyeCare(told), null);
        LargeClassRoomActivity room = enter(CORNER, "5500", "2");
        CheckBox eye = room.titleBarView.eye_protection;
        assertEquals(View.VISIBLE, eye.getVisibility());

        // Not allowed yet: one question, whose OK opens the setting; eye protection stays off.
        ShadowSettings.setCanDrawOverlays(false);
        // canDrawOverlays now reports false, so the click asks instead of turning the layer on.
        eye.performClick();
        assertFalse(eye.isChecked());
        // Exactly one dialog was shown, and the box was put back to unchecked.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.eye_protection_permission), ((TextView) ask.findViewById(R.id.tv_dialog_message)).getText().toString());
        ask.findViewById(R.id.bt_ok_dialog).performClick();
        // OK starts the system's overlay-permission screen for a result, not a plain start.
        ShadowActivity.IntentForResult setting = Shadows.shadowOf(room).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.intent.getAction());
        assertTrue(layers().isEmpty());

        // Allowed there: back in the room eye protection is on.
        ShadowSettings.setCanDrawOverlays(true);
        // When the result returns, the room checks the permission again. It is now allowed, so the
        // box becomes checked and one layer is added.
        Shadows.shadowOf(room).receiveResult(setting.intent, Activity.RESULT_OK, null);
        assertTrue(eye.isChecked());
        assertEquals(1, layers().size());
        // Unchecking removes the layer. The listener heard true and then false, exactly once each.
        eye.performClick();
        assertTrue(layers().isEmpty());
        assertEquals("[true, false]", told.toString());
    }

    @Test
    public void theTeacherTakesAScreenshotOfTheBoard() throws Exception {
        LargeClassRoomActivity room = focused(enter(CORNER, "5500", "0"));
        // The test counts the files in FileUtils' screenshot folder for this room, starting from
        // none.
        File folder = new File(FileUtils.getScreenShotFilePath(room));
        View button = room.pagesViewTemp.page_iv_course_screenshots;
        // tap goes through the page bar, as a user's touch would.
        tap(room.pagesViewTemp, button);
        assertEquals(1, folder.list().length);
        // Its preview, half the board's size, flies to the corner.
        assertEquals(room.mRootHolder.rl_course_screenshots.getWidth() / 2, room.mRootHolder.iv_screenshots_pre.getLayoutParams().width);

        // Of two taps at once (what the page bar hands on) one takes a screenshot; one after a while takes another.
        ShadowLooper.idleMainLooper(room.screenShotsDelayTime, TimeUnit.MILLISECONDS);
        room.onCourseScreenshots(button);
        room.onCourseScreenshots(button);
        assertEquals(2, folder.list().length);
        // A tap after another full delay adds a third file.
        ShadowLooper.idleMainLooper(room.screenShotsDelayTime, TimeUnit.MILLISECONDS);
        tap(room.pagesViewTemp, button);
        assertEquals(3, folder.list().length);
    }

    @Test
    public void aStudentSharesTheLessonsPageThroughWeChat() throws Exception {
        // Installing a package with this name makes the share button visible; without it the
        // button is GONE, as the last test shows.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // A lesson of the home tab.
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        // Lesson 1010103 is entered with the "4823" argument instead of CORNER's "5500".
        CheckBox share = room.titleBarView.share;
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        // The share opens a popup board on the application, and shown() finds the "WEIXIN" entry
        // inside it.
        PopupWindow board = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        shown(board.getContentView(), "WEIXIN").performClick();
        Intent sent = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The text is the lesson title, a space, then the share link ending in the room's serial.
        assertEquals("Lesson 3: At the shop https://course.example/share/1010103", sent.getStringExtra(Intent.EXTRA_TEXT));
        // After sending, the share box is unchecked again.
        assertFalse(share.isChecked());
    }

    @Test
    public void withoutWeChatThereIsNoShare() throws Exception {
        LargeClassRoomActivity room = enter(CORNER, "5500", "2");
        assertEquals(View.GONE, room.titleBarView.share.getVisibility());
        // Nor does a share open a board.
        TKPluginsManager.getInstance().getShareApi().onShare(room, "https://course.example/share/5050500", "English corner", "", "", null);
        // A null latest popup means no board was shown in this test.
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** The teacher drags the user's video to a part of the room's free width and height, as the teacher's client sends it. */
    private static void drag(TKRoomManager teacher, String peerId, double left, double top) {
        // percentLeft and percentTop are fractions of the room's free width and height, so (0.5,
        // 0.5) is the middle and (0, 0) the top left. isDrag true marks the video as moved, and
        // the message is tied to ClassBegin.
        teacher.pubMsg("videoDraghandle", "videoDraghandle", "__all", "{\"otherVideoStyle\":{\"" + peerId + "\":{\"percentTop\":"
                + top + ",\"percentLeft\":" + left + ",\"isDrag\":true}}}", true, "ClassBegin", null);
        // The idle applies the move before drag() returns, so the callers can assert straight
        // after.
        ShadowLooper.idleMainLooper();
    }

    /** The eye-protection layers over the screen. */
    private static List<View> layers() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> layers = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            // Only views whose background is a ColorDrawable of this exact ARGB value count. A
            // change to the room's layer colour must be repeated here.
            if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == 0x33FFB000) {
                layers.add(view);
            }
        }
        return layers;
    }

    /** Hears whether the classroom's eye protection opens, as the app's screens do. */
    private static MeetingNotify eyeCare(final List<Boolean> told) {
        // Only onOpenEyeProtection records anything; the other callbacks are empty.
        return new MeetingNotify() {
            public void joinRoomComplete() {
            }

            public void onKickOut(int type, String msg) {
            }

            public void onCameraDidOpenError() {
            }

            public void onWarning(int arg1) {
            }

            public void onEnterRoomFailed(int code, String msg) {
            }

            public void onLeftRoomComplete() {
            }

            public void onOpenEyeProtection(boolean enable) {
                told.add(enable);
            }

            public void onClassBegin() {
            }

            public void onClassDismiss() {
            }
        };
    }

    /** The room's window has the focus, as once it shows: the screen takes its sizes then. */
    private LargeClassRoomActivity focused(LargeClassRoomActivity room) {
        // started holds the controllers the tests' helpers built. Only the one owning this room
        // receives windowFocusChanged(true).
        for (ActivityController<?> controller : started) {
            if (controller.get() == room) {
                controller.windowFocusChanged(true);
            }
        }
        // Idling runs the layout work that gaining focus posts, so sizes are measured before the
        // test reads them.
        ShadowLooper.idleMainLooper();
        return room;
    }
}
