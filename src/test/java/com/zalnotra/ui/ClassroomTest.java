package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.activity.TKEndClassActivity;
import com.zalnotra.ui.dialogFragment.CourseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The classroom's jobs, from the join the app makes through the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest extends ClassroomCase {

    @Test
    public void theDeviceTestLeadsIntoTheLargeClassRoom() throws Exception {
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        assertTrue(RoomSession.isInRoom);
        assertEquals(View.GONE, room.findViewById(R.id.re_loading).getVisibility());
        assertEquals(room.getString(R.string.classbegin), room.titleBarView.txt_class_begin.getText().toString());
    }

    @Test
    public void theRoomsUsersOnStageHaveTheirVideoTiles() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        teacher.changeUserProperty("t-1", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        assertTrue(shown(room.mRootHolder.rel_students, "Ms Wu") != null);

        // A student who comes on stage later gets a tile too.
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        ShadowLooper.idleMainLooper();
        teacher.changeUserProperty("s-2", "__all", "publishstate", 3);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(room.mRootHolder.rel_students, "Ann") != null);
    }

    @Test
    public void theTeacherTurnsTheBoardsPagesInClass() throws Exception {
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
        assertEquals("2 / 2", pages.getText().toString());
        tap(room.pagesViewTemp, room.pagesViewTemp.iv_left);
        assertEquals("1 / 2", pages.getText().toString());
    }

    @Test
    public void aChatMessageAppearsAndTheTeachersBanStopsTheChat() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        room.mRootHolder.tv_input.performClick();
        PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(input.isShowing());
        ((EditText) input.getContentView().findViewById(R.id.edt_input)).setText("Good morning");
        input.getContentView().findViewById(R.id.txt_send).performClick();
        ShadowLooper.idleMainLooper();
        ListView chat = room.mRootHolder.lv_chat_list;
        View line = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
        assertTrue(shown(line, "Good morning") != null);

        teacher.pubMsg("EveryoneBanChat", "EveryoneBanChat", "__all", "{\"isAllBanSpeak\":true}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(room.getString(R.string.popup_title_chat), room.mRootHolder.tv_input.getText().toString());
        room.mRootHolder.tv_input.performClick();
        assertFalse(input.isShowing());
    }

    @Test
    public void aStudentsRaisedHandReachesTheTeacher() throws Exception {
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();

        // What the student's hand button sends while held down.
        ann.changeUserProperty("s-2", "__allExceptAuditor", "raisehand", true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, room.mRootHolder.rase_hand_cl.getVisibility());
        assertEquals("1", room.mRootHolder.rase_hand_tv.getText().toString());
        room.mRootHolder.rase_hand_cl.performClick();
        PopupWindow hands = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hands.isShowing());
        RecyclerView list = hands.getContentView().findViewById(R.id.rv_rase_hand);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        assertTrue(shown(list, "Ann") != null);

        ann.changeUserProperty("s-2", "__allExceptAuditor", "raisehand", false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, room.mRootHolder.rase_hand_cl.getVisibility());
    }

    @Test
    public void theTeacherGivesAStudentThePenTakesTheMicAndSendsThemOffStage() throws Exception {
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        room.findViewById(R.id.txt_class_begin).performClick();
        ShadowLooper.idleMainLooper();
        RoomUser student = ann.getMySelf();

        videoTool(room, "Ann", R.id.lin_candraw);
        assertEquals(true, student.getProperties().get("candraw"));
        assertEquals(View.VISIBLE, tile(room, "Ann").findViewById(R.id.img_pen).getVisibility());
        // Audio and video (3) less the audio: video only.
        videoTool(room, "Ann", R.id.lin_audio);
        assertEquals(2, student.getPublishState());
        videoTool(room, "Ann", R.id.lin_up_sd);
        assertEquals(0, student.getPublishState());
        assertTrue(shown(room.mRootHolder.rel_students, "Ann") == null);
    }

    @Test
    public void theTeachersFileListOpensAndListsTheBoard() throws Exception {
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        room.titleBarView.cb_file_person_media_list.performClick();
        ShadowLooper.idleMainLooper();
        Dialog files = CourseDialog.getInstance().getDialog();
        assertTrue(files.isShowing());
        assertTrue(shown(files.findViewById(R.id.tk_rv_course_list), room.getString(R.string.share_pad)) != null);
    }

    @Test
    public void theClassBeginsAndEndsAndThePatrolLeavesForTheEndOfClassScreen() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010103", "4823", "4");
        // As the teacher's class button (RoomOperation.startClass) and end-of-class dialog do.
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        ShadowLooper.idleMainLooper();
        assertTrue(RoomSession.isClassBegin);
        assertEquals(room.getString(R.string.in_class), room.titleBarView.tv_statue.getText().toString());
        teacher.delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        assertFalse(RoomSession.isInRoom);
        assertTrue(room.isFinishing());
        Activity end = next(room);
        assertTrue(end instanceof TKEndClassActivity);
        assertEquals(end.getIntent().getStringExtra("roomTime"), ((TextView) end.findViewById(R.id.room_time)).getText().toString());
    }

    @Test
    public void theBackKeyLeavesTheRoom() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(room.getString(R.string.logouts), ((TextView) exit.findViewById(R.id.tv_dialog_message)).getText().toString());
        exit.findViewById(R.id.bt_ok_dialog).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(room.isFinishing());
        assertFalse(RoomSession.isInRoom);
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
        RoomClient.getInstance().joinPlayBackRoom(app, params);
        waitFor("the join", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        // The room is a one-to-one room: its classroom, with the playback bar in place of the title bar.
        OneToOneActivity room = (OneToOneActivity) next(app);
        assertEquals(-1, TKRoomManager.getInstance().getMySelf().getRole());
        assertEquals("Present tenses", ((TextView) room.findViewById(R.id.tv_back_name)).getText().toString());
        assertEquals(View.INVISIBLE, room.mRootHolder.rel_tool_bar.getVisibility());
    }
}
