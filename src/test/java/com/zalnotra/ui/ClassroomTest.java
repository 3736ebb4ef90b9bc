/*
 * End-to-end tests of the classroom screens. Each test joins as the app does through enter, and
 * uses other clients to act as teacher or student in the same room. Most tests use room "1010103".
 * RoomFileApi.files holds the server's file list per room, and tests read it to check uploads,
 * renames and deletes. Tests that change it for a single case put it back in a finally block.
 * After each click, idling the main looper runs the work the screens post. heard records the room
 * messages another client receives.
 */
package com.zalnotra.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.entity.ChatData;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.activity.TKEndClassActivity;
import com.zalnotra.ui.dialogFragment.AddCourseDialog;
import com.zalnotra.ui.dialogFragment.CourseDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.RoomFileApi;

/** The classroom's jobs, from the join the app makes through the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest extends ClassroomCase {

    /**
     * Joins as role "2" with no other user in the room.
     */
    @Test
    public void theDeviceTestLeadsIntoTheLargeClassRoom() throws Exception {
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        assertTrue(RoomSession.isInRoom);
        // The loading cover must be gone, and the title bar must offer the begin-class text,
        // before the class has started.
        assertEquals(View.GONE, room.findViewById(R.id.re_loading).getVisibility());
        assertEquals(room.getString(R.string.classbegin), room.titleBarView.txt_class_begin.getText().toString());
    }

    @Test
    public void theRoomsUsersOnStageHaveTheirVideoTiles() throws Exception {
        // The teacher client joins and goes on stage (publish state 3) before the app enters, so
        // its tile must be built during the entry itself.
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        teacher.changeUserProperty("t-1", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        assertTrue(shown(room.mRootHolder.rel_students, "Ms Wu") != null);

        // A student who comes on stage later gets a tile too.
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        // Lets the room register the new user before the teacher changes that user's publish
        // state.
        ShadowLooper.idleMainLooper();
        teacher.changeUserProperty("s-2", "__all", "publishstate", 3);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(room.mRootHolder.rel_students, "Ann") != null);
    }

    @Test
    public void theTeacherTurnsTheBoardsPagesInClass() throws Exception {
        // Role "0": the app enters as the teacher, with one blank board page.
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        TextView pages = room.findViewById(R.id.page_tv_nums);
        assertEquals("1 / 1", pages.getText().toString());
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(RoomSession.isClassBegin);
        // The class's clock runs on the server's time from the class's start.
        waitFor("the class clock", () -> !"00".equals(room.titleBarView.txt_ss.getText().toString()));

        // In class the teacher goes past the blank board's last page: a page is added.
        tap(room.pagesViewTemp, room.pagesViewTemp.iv_right);
        // Going right on the last page adds one, so 1 / 1 becomes 2 / 2, and going left then gives
        // 1 / 2.
        assertEquals("2 / 2", pages.getText().toString());
        tap(room.pagesViewTemp, room.pagesViewTemp.iv_left);
        assertEquals("1 / 2", pages.getText().toString());
    }

    @Test
    public void aChatMessageAppearsAndTheTeachersBanStopsTheChat() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        // The input bar opens a popup window, which is found as the application's latest popup.
        room.mRootHolder.tv_input.performClick();
        PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(input.isShowing());
        ((EditText) input.getContentView().findViewById(R.id.edt_input)).setText("Good morning");
        input.getContentView().findViewById(R.id.txt_send).performClick();
        ShadowLooper.idleMainLooper();
        ListView chat = room.mRootHolder.lv_chat_list;
        // Builds the last chat row straight from the adapter with no recycled view, so the check
        // does not depend on the list having been laid out.
        View line = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
        assertTrue(shown(line, "Good morning") != null);

        // Not kept by the room, so the room's later visitors may chat.
        teacher.pubMsg("EveryoneBanChat", "EveryoneBanChat", "__all", "{\"isAllBanSpeak\":true}", false, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        // When chat is banned the input bar shows the chat title text, and tapping it no longer
        // shows the input popup.
        assertEquals(room.getString(R.string.popup_title_chat), room.mRootHolder.tv_input.getText().toString());
        room.mRootHolder.tv_input.performClick();
        assertFalse(input.isShowing());
    }

    /** The picture the album hands back for the room's pick, read from the file. */
    private static void pick(Activity room, File picture) {
        // Takes the pick intent the room started, checks it is ACTION_PICK, and answers it with
        // RESULT_OK and the file's URI as data, as an album would.
        Intent album = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Shadows.shadowOf(room).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void aChatPictureShowsFromTheRoomServerAndAClassPictureJoinsTheRoomsFiles() throws Exception {
        // Storage permission lets the room read the picked picture.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        File picture = new File(room.getCacheDir(), "plan.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 60 by 40 PNG, so that the upload carries actual bytes.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        room.mRootHolder.tv_input.performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_choose_photo).performClick();
        pick(room, picture);
        ListView chat = room.mRootHolder.lv_chat_list;
        // The upload completes asynchronously, so the test waits until the last chat item is a
        // picture item.
        waitFor("the chat picture", () -> chat.getAdapter().getCount() > 0
                && "onlyimg".equals(((ChatData) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1)).getMsgtype()));
        View line = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
        assertEquals(View.VISIBLE, line.findViewById(R.id.img_chat).getVisibility());
        String address = ((ChatData) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1)).getImage();
        // The picture the chat shows is fetched from the address the server gave, and must be
        // byte-for-byte the picked file.
        try (InputStream in = new URL(address).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        // A class picture from the file list's add button: the success prompt, and the room's files hold it as the teacher's.
        List<JSONObject> files = RoomFileApi.files.get("1010103");
        // The count before the upload, so the new file is the one at that index.
        int held = files.size();
        room.titleBarView.cb_file_person_media_list.performClick();
        ShadowLooper.idleMainLooper();
        CourseDialog.getInstance().getDialog().findViewById(R.id.tk_iv_course_add).performClick();
        ShadowLooper.idleMainLooper();
        AddCourseDialog.getInstance().getDialog().findViewById(R.id.tk_add_course_album).performClick();
        pick(room, picture);
        waitFor("the upload", () -> room.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(held + 1, files.size());
        // "u-0" is the id enter builds for role "0", so the server must record the upload as the
        // app user's.
        assertEquals("u-0", files.get(held).getString("uploadthirduserid"));
        // The file list shows it in the same visit.
        room.titleBarView.cb_file_person_media_list.performClick();
        ShadowLooper.idleMainLooper();
        row(CourseDialog.getInstance().getDialog().findViewById(R.id.tk_rv_course_list), files.get(held).getString("filename"));

        // An empty picture is refused.
        new FileOutputStream(picture).close();
        room.mRootHolder.tv_input.performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_choose_photo).performClick();
        pick(room, picture);
        waitFor("the refusal", () -> room.getString(R.string.upload_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The file list's row that shows the name. */
    private static View row(RecyclerView list, String name) {
        View view = shown(list, name);
        assertTrue("no row of " + name, view != null);
        // Climbs from the text view to the ancestor that is a direct child of the list, which is
        // the whole row.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theTeacherShowsARoomDocumentFromTheFileListInClass() throws Exception {
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        // A student client listens for ShowPage messages, which is how the room learns which
        // document is shown.
        List<String> pages = heard(other("1010103", "4823", "2", "s-2", "Ann"), "ShowPage");
        // The class is begun first, so that showing the document is sent to the room.
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();
        room.titleBarView.cb_file_person_media_list.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = CourseDialog.getInstance().getDialog().findViewById(R.id.tk_rv_course_list);
        row(list, "shop-words.pdf").performClick();
        ShadowLooper.idleMainLooper();
        TextView pageNumbers = room.findViewById(R.id.page_tv_nums);
        // The document has three pages and opens on its first.
        assertEquals("1 / 3", pageNumbers.getText().toString());
        // The latest ShowPage names file id 31, the id this room's list gives shop-words.pdf.
        assertTrue(pages.get(pages.size() - 1).contains("\"fileid\":\"31\""));

        // The list, opened again, has the shown document in use; tapped again on its second page, it sends nothing.
        room.titleBarView.cb_file_person_media_list.performClick();
        room.titleBarView.cb_file_person_media_list.performClick();
        ShadowLooper.idleMainLooper();
        list = CourseDialog.getInstance().getDialog().findViewById(R.id.tk_rv_course_list);
        assertTrue(shown(row(list, "shop-words.pdf"), room.getString(R.string.tk_tv_course_inuse)) != null);
        // Only the shown document carries the in-use label; the whiteboard row does not.
        assertTrue(shown(row(list, room.getString(R.string.share_pad)), room.getString(R.string.tk_tv_course_inuse)) == null);
        tap(room.pagesViewTemp, room.pagesViewTemp.iv_right);
        // Moves to page two, then notes how many messages have been heard so far.
        int sent = pages.size();
        row(list, "shop-words.pdf").performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the document that is already shown keeps its current page and sends no new
        // ShowPage.
        assertEquals("2 / 3", pageNumbers.getText().toString());
        assertEquals(sent, pages.size());
    }

    @Test
    public void theTeacherRenamesTheirDocumentAndTakesALibraryDocumentOffTheRoom() throws Exception {
        // A picture the teacher uploaded to the room's files before (as a class picture is kept).
        JSONObject plan = new JSONObject().put("fileid", 901).put("filename", "plan.jpg").put("filetype", "jpg").put("uploadthirduserid", "u-0");
        // plan is added to the server's list before entry, so the file list fetched on entry
        // includes it as the app user's file.
        List<JSONObject> files = RoomFileApi.files.get("1010103");
        files.add(plan);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        // A student client listens for FileRename messages.
        List<String> renames = heard(other("1010103", "4823", "2", "s-2", "Ann"), "FileRename");
        room.titleBarView.cb_file_person_media_list.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = CourseDialog.getInstance().getDialog();
        RecyclerView list = dialog.findViewById(R.id.tk_rv_course_list);

        // The library's document has no rename; its delete takes it off the room.
        row(list, "price-list.pptx").findViewById(R.id.tk_iv_course_more).performClick();
        // Library documents offer no rename, only delete; the list's own id 32 is the one removed.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_course_more_rename).getVisibility());
        dialog.findViewById(R.id.tv_course_more_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_ok_dialog).performClick();
        assertFalse(confirm.isShowing());
        // The delete goes through the server, so the test waits for id 32 to leave its list.
        waitFor("the library document off the room", () -> files.stream().noneMatch(file -> file.optLong("fileid") == 32));

        row(list, "plan.jpg").findViewById(R.id.tk_iv_course_more).performClick();
        dialog.findViewById(R.id.tv_course_more_rename).performClick();
        ((EditText) dialog.findViewById(R.id.et_course_rename)).setText("menu");
        dialog.findViewById(R.id.tv_course_rename_commit).performClick();
        waitFor("the rename heard", () -> !renames.isEmpty());
        // The server renamed the same JSONObject that was added, so plan itself shows the new
        // name.
        assertEquals("menu.jpg", plan.getString("filename"));
        assertTrue(renames.get(0).contains("menu.jpg"));

        // The teacher's own file, deleted, is gone from the room server's files.
        room.titleBarView.cb_file_person_media_list.performClick();
        ShadowLooper.idleMainLooper();
        Dialog reopened = CourseDialog.getInstance().getDialog();
        row(reopened.findViewById(R.id.tk_rv_course_list), "menu.jpg").findViewById(R.id.tk_iv_course_more).performClick();
        reopened.findViewById(R.id.tv_course_more_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_dialog).performClick();
        // The server removes the same object, so the check is by reference.
        waitFor("the own file off the room", () -> !files.contains(plan));
    }

    @Test
    public void aRoomFileWithNoTypeIsListedWithoutOne() throws Exception {
        // A file of the room whose type the server gives as null.
        JSONObject notes = new JSONObject().put("fileid", 903).put("filename", "notes").put("filetype", JSONObject.NULL).put("uploadthirduserid", "u-0");
        List<JSONObject> files = RoomFileApi.files.get("1010103");
        files.add(notes);
        try {
            LargeClassRoomActivity room = enter("1010103", "4823", "0");
            room.titleBarView.cb_file_person_media_list.performClick();
            ShadowLooper.idleMainLooper();
            RecyclerView list = CourseDialog.getInstance().getDialog().findViewById(R.id.tk_rv_course_list);
            // With no type the row's type label is hidden rather than showing empty or "null".
            assertEquals(View.GONE, row(list, "notes").findViewById(R.id.tk_tv_course_type).getVisibility());
        } finally {
            // Taken out again so later tests see the room's usual files.
            files.remove(notes);
        }
    }

    @Test
    public void aDocumentShownFromTheListIsTheOneItsRowsMoreButtonDeletes() throws Exception {
        List<JSONObject> files = RoomFileApi.files.get("1010103");
        // The file with id 31 and its position are kept so the finally block can put it back where
        // it was.
        JSONObject shown = files.stream().filter(file -> file.optLong("fileid") == 31).findFirst().get();
        int at = files.indexOf(shown);
        try {
            LargeClassRoomActivity room = enter("1010103", "4823", "0");
            // The list opened, closed and opened again.
            room.titleBarView.cb_file_person_media_list.performClick();
            ShadowLooper.idleMainLooper();
            room.titleBarView.cb_file_person_media_list.performClick();
            room.titleBarView.cb_file_person_media_list.performClick();
            ShadowLooper.idleMainLooper();
            Dialog dialog = CourseDialog.getInstance().getDialog();
            RecyclerView list = dialog.findViewById(R.id.tk_rv_course_list);
            // Shown, the document moves to the top of the list.
            row(list, "shop-words.pdf").performClick();
            ShadowLooper.idleMainLooper();
            row(list, "shop-words.pdf").findViewById(R.id.tk_iv_course_more).performClick();
            dialog.findViewById(R.id.tv_course_more_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_dialog).performClick();
            waitFor("the shown document off the room", () -> files.stream().noneMatch(file -> file.optLong("fileid") == 31));
            // Only id 31 goes; id 32 must remain, showing the delete acted on the shown document
            // and not on whatever row was previously at that position.
            assertTrue(files.stream().anyMatch(file -> file.optLong("fileid") == 32));
        } finally {
            // Put back at its old index only if the delete actually removed it.
            if (!files.contains(shown)) files.add(at, shown);
        }
    }

    /** A student in Lesson 3, once the teacher's chat line to everyone has arrived. */
    private LargeClassRoomActivity aStudentHearsTheTeacherSay(String text) throws Exception {
        // The teacher client joins before the app enters as student, then sends a text chat line,
        // with type 0, to everyone.
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        teacher.sendMessage(new JSONObject().put("msg", text).put("type", 0).put("msgtype", "text"), "__all", null);
        // Lets the received line reach the chat list before the test reads it.
        ShadowLooper.idleMainLooper();
        return room;
    }

    @Test
    public void aFingerSlidLeftOverTheChatClosesIt() throws Exception {
        LargeClassRoomActivity room = aStudentHearsTheTeacherSay("Hello");
        ListView chat = room.mRootHolder.lv_chat_list;
        View line = chat.getChildAt(chat.getChildCount() - 1);
        // The finger goes down on the line's blank right end (no link, no button there) and slides 120 px left.
        int[] at = new int[2];
        line.getLocationInWindow(at);
        // Ten px in from the line's right edge and ten down from its top. A line at (0, 300) that
        // is 500 wide is touched at (490, 310).
        float x = at[0] + line.getWidth() - 10;
        float y = at[1] + 10;
        View window = room.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger is held for a while before moving; both looper time and real time pass.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
        // Six moves of 20 px each, up to 120 px left, with 20 ms of looper time after each.
        for (int moved = 20; moved <= 120; moved += 20) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - moved, y, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - 120, y, 0));
        // A full second of looper time lets the closing run to its end.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, room.mRootHolder.iv_message.getVisibility());
        assertEquals(View.GONE, chat.getVisibility());
        // The line must not stay pressed after the swipe was taken as a slide.
        assertFalse(line.isPressed());
    }

    @Test
    public void aChatLinesTranslateButtonShowsItsTranslationUnderIt() throws Exception {
        LargeClassRoomActivity room = aStudentHearsTheTeacherSay("你好");
        ListView chat = room.mRootHolder.lv_chat_list;
        chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.img_translation).performClick();
        // The translation is fetched, so the test waits for the last line to show it with its
        // "[en] " prefix.
        waitFor("the translation under the line", () -> shown(chat.getChildAt(chat.getChildCount() - 1), "[en] 你好") != null);
    }

    @Test
    public void aLanguagePackRoomsReadyPhrasesAreOfferedAtTheChatInputAndOneTappedIsSent() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Room "1010106" with its own password is the room with a language pack.
        LargeClassRoomActivity room = enter("1010106", "4826", "2");
        // The phrases load into RoomOperation's static list after entry; the room's pack holds
        // three.
        waitFor("the room's phrases", () -> RoomOperation.fastReplyMsgs.size() == 3);
        room.mRootHolder.tv_input.performClick();
        PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping the offered phrase sends it as a chat line with no typing.
        shown(input.getContentView(), "I see, thank you!").performClick();
        ShadowLooper.idleMainLooper();
        ListView chat = room.mRootHolder.lv_chat_list;
        assertTrue(shown(chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat), "I see, thank you!") != null);

        // Out of the room and into one with no language pack: no phrases are offered there.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_dialog).performClick();
        ShadowLooper.idleMainLooper();
        close(room);
        // A new entry into a room with no pack must not still offer the phrases kept in the static
        // list.
        enter("1010103", "4823", "2").mRootHolder.tv_input.performClick();
        PopupWindow next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(next.isShowing());
        assertTrue(shown(next.getContentView(), "I see, thank you!") == null);
    }

    @Test
    public void aStudentsRaisedHandReachesTheTeacher() throws Exception {
        // The app enters as teacher before the student client joins.
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();

        // What the student's hand button sends while held down.
        ann.changeUserProperty("s-2", "__allExceptAuditor", "raisehand", true);
        ShadowLooper.idleMainLooper();
        // The hand counter appears and counts one raised hand.
        assertEquals(View.VISIBLE, room.mRootHolder.rase_hand_cl.getVisibility());
        assertEquals("1", room.mRootHolder.rase_hand_tv.getText().toString());
        room.mRootHolder.rase_hand_cl.performClick();
        PopupWindow hands = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hands.isShowing());
        RecyclerView list = hands.getContentView().findViewById(R.id.rv_rase_hand);
        // A popup's content is not laid out in this environment, and the RecyclerView creates its
        // rows only when it is laid out; without this, shown finds nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        assertTrue(shown(list, "Ann") != null);

        // Lowering the hand hides the counter.
        ann.changeUserProperty("s-2", "__allExceptAuditor", "raisehand", false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, room.mRootHolder.rase_hand_cl.getVisibility());
    }

    @Test
    public void theTeacherGivesAStudentThePenTakesTheMicAndSendsThemOffStage() throws Exception {
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        // The student client puts itself on stage before the app enters as teacher, so the
        // student's tile already exists.
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();
        // The student's own user object, whose properties follow what the teacher changes.
        RoomUser student = ann.getMySelf();

        // The pen tool sets the student's candraw property to true and shows the pen icon on the
        // tile.
        videoTool(room, "Ann", R.id.lin_candraw);
        assertEquals(true, student.getProperties().get("candraw"));
        assertEquals(View.VISIBLE, tile(room, "Ann").findViewById(R.id.img_pen).getVisibility());
        // Audio and video (3) less the audio: video only.
        videoTool(room, "Ann", R.id.lin_audio);
        // The off-stage tool sets the publish state to 0, which also removes the tile.
        assertEquals(2, student.getPublishState());
        videoTool(room, "Ann", R.id.lin_up_sd);
        assertEquals(0, student.getPublishState());
        assertTrue(shown(room.mRootHolder.rel_students, "Ann") == null);
    }

    @Test
    public void theClassBeginsAndEndsAndThePatrolLeavesForTheEndOfClassScreen() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        // Enters with role "4", while the teacher client runs the class.
        LargeClassRoomActivity room = enter("1010103", "4823", "4");
        // As the teacher's class button (RoomOperation.startClass) and end-of-class dialog do.
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        ShadowLooper.idleMainLooper();
        assertTrue(RoomSession.isClassBegin);
        assertEquals(room.getString(R.string.in_class), room.titleBarView.tv_statue.getText().toString());
        // Deleting ClassBegin ends the class. This viewer then leaves the room and finishes the
        // screen.
        teacher.delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        assertFalse(RoomSession.isInRoom);
        assertTrue(room.isFinishing());
        Activity end = next(room);
        assertTrue(end instanceof TKEndClassActivity);
        // The end screen shows the room time it was handed in its intent.
        assertEquals(end.getIntent().getStringExtra("roomTime"), ((TextView) end.findViewById(R.id.room_time)).getText().toString());
    }

    @Test
    public void theBackKeyLeavesTheRoom() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        // Back needs both key down and key up before it shows the leave dialog.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(room.getString(R.string.logouts), ((TextView) exit.findViewById(R.id.tv_dialog_message)).getText().toString());
        exit.findViewById(R.id.bt_ok_dialog).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(room.isFinishing());
        assertFalse(RoomSession.isInRoom);
        // The teacher client's user map now holds only its own id, so the app's leave reached the
        // server.
        assertEquals("[t-1]", teacher.getUsers().keySet().toString());
    }

    @Test
    public void aPlaybackOpensTheClassroomInPlayback() throws Exception {
        // The parameters CourseInformationActivity and HistoryCourseFragment send.
        Map<String, Object> params = new HashMap<>();
        params.put("host", "playback.example");
        params.put("path", "record/2020201/");
        params.put("type", 2);
        params.put("serial", "2020201");
        params.put("recordtitle", "Present tenses");
        // The parameters name a recorded room; this goes through joinPlayBackRoom, not the live
        // join, and there is no device test before the room screen.
        RoomClient.getInstance().joinPlayBackRoom(app, params);
        waitFor("the join", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        // The room is a one-to-one room: its classroom, with the playback bar in place of the title bar.
        OneToOneActivity room = (OneToOneActivity) next(app);
        // A playback viewer's role in the room is -1.
        assertEquals(-1, TKRoomManager.getInstance().getMySelf().getRole());
        assertEquals("Present tenses", ((TextView) room.findViewById(R.id.tv_back_name)).getText().toString());
        // The tool bar is hidden in playback, and the record's title is shown in the playback bar.
        assertEquals(View.INVISIBLE, room.mRootHolder.rel_tool_bar.getVisibility());
    }
}
