/*
 * Robolectric tests that drive the classroom activity's tool case from the teacher's side and from
 * a student's: the answer card, responder, timer, video lottery, network status, gifts, muting,
 * grouping and speed mode. Each test enters a room as LargeClassRoomActivity and makes other
 * clients as TKRoomManager instances, then checks both the views and the room messages those
 * clients hear. listen records each published or deleted message as a string, last reads the
 * newest of a name, and the main looper is idled after clicks so posted work runs.
 * RoomSession.isClassBegin, the popup singletons and the title bar's static views outlive a test,
 * so the class is ended after each one.
 */
package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.RandomGroupingDetailsPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.CpuStatUtil;
import com.zalnotra.utils.SharePreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The tool case's tools, the teacher's and the students' sides, through the stand-in room. */
@RunWith(RobolectricTestRunner.class)
public class ToolCaseTest extends ClassroomCase {

    @Test
    public void theTeacherAsksAQuestionAndTheCardCountsTheAnswersAndPublishesTheResult() throws Exception {
        // Two more clients in the same room; the assertions read the room's messages through the
        // first one's recorder only.
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        TKRoomManager ben = other("1010103", "4823", "2", "s-3", "Ben");
        List<String> heard = listen(ann);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        beginClass(room);

        View card = openTool(R.id.cb_tools_answer);
        // No right answer set, no question.
        card.findViewById(R.id.tv_answer_button).performClick();
        ShadowLooper.idleMainLooper();
        // The prompt field shows answer_lastone, and last returns null because no Question entry
        // has been recorded yet.
        assertEquals(room.getString(R.string.answer_lastone), text(card, R.id.answer_preinstall_or_my));
        assertEquals(null, last(heard, "Question"));
        // Choosing B makes it the right option: rightOptions holds its index, 1, counting A as 0.
        option(card, "B").performClick();
        card.findViewById(R.id.tv_answer_button).performClick();
        ShadowLooper.idleMainLooper();
        JSONObject question = new JSONObject(last(heard, "Question"));
        assertEquals("start", question.getString("action"));
        // Four options are published though only one was chosen, so four is the card's option
        // count here; the statistics view appears once the question starts.
        assertEquals(4, question.getJSONArray("options").length());
        assertEquals("[1]", question.getJSONArray("rightOptions").toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.answer_statistics_view).getVisibility());

        // Ann answers B, Ben A; the card asks the room for the count each second.
        answer(ann, question.getString("quesID"), 1, true);
        // Each answer is published as the student's card would send it: index 1 marked right,
        // index 0 marked wrong.
        answer(ben, question.getString("quesID"), 0, false);
        // One second of looper time lets the card's periodic count request run; the second idle
        // runs what its reply posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // Two answers give "2" with the people suffix, and each option bar's progress is that
        // option's count, so A and B both show 1.
        assertEquals("2" + room.getString(R.string.answer_people), text(card, R.id.tv_answer_people_count));
        assertEquals(1, ((SeekBar) card.findViewById(R.id.answer_sbar_a)).getProgress());
        assertEquals(1, ((SeekBar) card.findViewById(R.id.answer_sbar_b)).getProgress());

        // The end: the room hears it, and the result once the answers are read back from the server.
        card.findViewById(R.id.tv_answer_end_or_restart).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("end", new JSONObject(last(heard, "Question")).getString("action"));
        // A single idle is not enough here; waitFor keeps checking until a PublishResult entry has
        // been recorded.
        waitFor("the result", () -> last(heard, "PublishResult") != null);
        JSONObject result = new JSONObject(last(heard, "PublishResult"));
        // result holds one count per option in A to D order, so one A and one B give [1,1,0,0];
        // one right answer of two gives 50.00%.
        assertEquals("[1,1,0,0]", result.getJSONArray("result").toString());
        assertEquals("50.00%", result.getString("correctRate"));
        assertEquals(room.getString(R.string.answer_restart), text(card, R.id.tv_answer_end_or_restart));

        // Who answered what, the right answer in its colour.
        card.findViewById(R.id.answer_detail).performClick();
        ListView details = card.findViewById(R.id.answer_details_lv);
        // The details list is filled later, so the wait ends when its adapter holds one row per
        // answer, two here.
        waitFor("the details", () -> details.getAdapter().getCount() == 2);
        // getView builds the first row straight from the adapter, with no layout of the list
        // needed.
        View first = details.getAdapter().getView(0, null, details);
        assertEquals("Ann", text(first, R.id.txt_answer_name));
        assertEquals("B", text(first, R.id.txt_answer_option));
        assertEquals(room.getString(R.string.answer_accuracy) + "50.00%", text(card, R.id.tv_answer_accuracy));

        // Closing the card takes the question out of the room.
        card.findViewById(R.id.tools_img_close).performClick();
        ShadowLooper.idleMainLooper();
        // The deletion is second from the end because one more message is heard after the close;
        // checking the last entry would fail.
        assertEquals("-Question", heard.get(heard.size() - 2));
        assertFalse(AnswerPopupWindow.getInstance().isShowing());
    }

    @Test
    public void aStudentAnswersTheQuestionAndSeesTheResult() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        List<String> heard = listen(teacher);
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        // With the entered user a student, the teacher's client begins the class with a ClassBegin
        // message rather than the activity's button.
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        // The question as the teacher's card publishes it: four options, B right.
        Map<String, Object> question = new HashMap<>();
        question.put("answerId", "ques_1");
        question.put("write2DB", true);
        teacher.pubMsg("Question", "Question_1010103", "__allExceptAuditor", "{\"action\":\"start\",\"quesID\":\"ques_1\","
                + "\"options\":[{},{},{},{}],\"rightOptions\":[1]}", true, "ClassBegin", null, question);
        ShadowLooper.idleMainLooper();
        // latestPopup returns whichever window opened last, so this relies on the question card
        // being the newest popup.
        View card = latestPopup().getContentView();
        assertTrue(latestPopup().isShowing());
        assertEquals(room.getString(R.string.answer_commit), text(card, R.id.tv_answer_button));
        assertEquals(View.GONE, card.findViewById(R.id.tools_img_close).getVisibility());

        // Nothing chosen, nothing sent.
        card.findViewById(R.id.tv_answer_button).performClick();
        // With nothing submitted the room's tally shows zero answers, totalUsers 1 and an empty
        // values map.
        assertEquals("{\"answerCount\":0,\"totalUsers\":1,\"correctAnswers\":0,\"values\":{}}", count(teacher, heard));
        option(card, "B").performClick();
        card.findViewById(R.id.tv_answer_button).performClick();
        // After a submit the button reads submitted and the other options are disabled, so the
        // choice can't change.
        assertEquals(room.getString(R.string.submitted), text(card, R.id.tv_answer_button));
        assertFalse(option(card, "C").isEnabled());
        JSONObject counted = new JSONObject(count(teacher, heard));
        assertEquals(1, counted.getInt("answerCount"));
        // B is the right option, so the answer counts as right.
        assertEquals(1, counted.getInt("correctAnswers"));
        // values maps an option's index to its number of answers: B is index 1, with one answer.
        assertEquals("{\"1\":1}", counted.getJSONObject("values").toString());

        // The end, then the right answer published.
        teacher.pubMsg("Question", "Question_1010103", "__allExceptAuditor", "{\"action\":\"end\",\"quesID\":\"ques_1\","
                + "\"state\":{\"result\":[0,1,0,0],\"resultNum\":1,\"rightOptions\":[1],\"ansTime\":12,"
                + "\"event\":{\"message\":{}}}}", true, "ClassBegin", null);
        // The end message's state carries the result, so the card shows its statistics and the
        // student's own choice, B, before any right answer is shown.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, card.findViewById(R.id.answer_statistics_view).getVisibility());
        assertEquals(room.getString(R.string.answer_my) + "B", text(card, R.id.tv_answer_right_or_my));
        // PublishResult with hasPub puts the right answer in front of the student's own.
        teacher.pubMsg("PublishResult", "PublishResult", "__allExceptAuditor", "{\"hasPub\":true}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(room.getString(R.string.answer_right) + "B " + room.getString(R.string.answer_my) + "B",
                text(card, R.id.tv_answer_right_or_my));
        // Deleting the Question message closes the card; AnswerPopupWindow is a singleton, so it
        // is checked through getInstance.
        teacher.delMsg("Question", "Question_1010103", "__allExceptAuditor", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        assertFalse(AnswerPopupWindow.getInstance().isShowing());
    }

    @Test
    public void theTeacherStartsTheResponderAndSeesWhoGrabbedIt() throws Exception {
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        List<String> heard = listen(ann);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        beginClass(room);
        View responder = openTool(R.id.cb_tools_responder);
        assertEquals(room.getString(R.string.responder_click), text(responder, R.id.tv_responds_top));

        // A round nobody grabs: three seconds to get ready, five to grab.
        responder.findViewById(R.id.responder_tv_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The round's start is heard as a qiangDaQi message with begin true, and the countdown
        // starts at 3.
        assertTrue(new JSONObject(last(heard, "qiangDaQi")).getBoolean("begin"));
        assertEquals("3", text(responder, R.id.tv_time));
        // 3.5 seconds passes the three-second countdown with half a second to spare, so the grab
        // phase is on.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(room.getString(R.string.responder_answering_other), text(responder, R.id.tv_responds_bottom));
        // Five more seconds with no grab ends the round with the responder_nobody text.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(room.getString(R.string.responder_nobody), text(responder, R.id.tv_responds_top));

        // Again (the button first clears the round), and Ann grabs it.
        responder.findViewById(R.id.responder_tv_btn).performClick();
        responder.findViewById(R.id.responder_tv_btn).performClick();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // The grab as the student's client sends it: a QiangDaZhe message keyed by the student's
        // peer id, naming the user in userAdmin.
        ann.pubMsg("QiangDaZhe", "QiangDaZhe_s-2", "__allExceptAuditor", "{\"userAdmin\":\"Ann\",\"isClick\":true}", true, "qiangDaQiMesg", null);
        ShadowLooper.idleMainLooper();
        assertEquals("Ann", text(responder, R.id.tv_someone_rush_answer));
        assertEquals(View.VISIBLE, responder.findViewById(R.id.ll_someone_rush_answer).getVisibility());
        responder.findViewById(R.id.responder_img_close).performClick();
        ShadowLooper.idleMainLooper();
        // Closing the responder deletes its qiangDaQi message, the last entry heard.
        assertEquals("-qiangDaQi", heard.get(heard.size() - 1));
    }

    @Test
    public void aStudentGrabsTheRespondersRoundOnceItOpens() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        List<String> heard = listen(teacher);
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        // The teacher's message opens the round with userAdmin empty; the student's responder then
        // opens as the latest popup.
        teacher.pubMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", "{\"isShow\":true,\"begin\":true,\"userAdmin\":\"\"}", true, null, null);
        ShadowLooper.idleMainLooper();
        View responder = latestPopup().getContentView();
        TextView grab = responder.findViewById(R.id.responder_tv_btn);
        // Not before the three seconds of getting ready.
        assertFalse(grab.isEnabled());
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // Once the three seconds pass, the button is enabled and reads rush_answer.
        assertEquals(room.getString(R.string.rush_answer), grab.getText().toString());
        grab.performClick();
        ShadowLooper.idleMainLooper();
        // The grab is published under the entered user's nickname, Lily in this room, and the card
        // then shows responder_winning.
        assertEquals("Lily", new JSONObject(last(heard, "QiangDaZhe")).getString("userAdmin"));
        assertEquals(room.getString(R.string.responder_winning), text(responder, R.id.tv_someone_rush_answer));
        teacher.delMsg("qiangDaQi", "qiangDaQiMesg", "__allExceptAuditor", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        // Deleting the round's message closes the student's responder window.
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void theTeachersTimerCountsDownForEveryone() throws Exception {
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        List<String> heard = listen(ann);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        View timer = openTool(R.id.cb_tools_timer);
        // The timer opens at five minutes; one add click raises it to six.
        assertEquals("05:00", text(timer, R.id.txt_timer_time));
        timer.findViewById(R.id.txt_timer_add).performClick();
        assertEquals("06:00", text(timer, R.id.txt_timer_time));
        timer.findViewById(R.id.txt_timer_start).performClick();
        ShadowLooper.idleMainLooper();
        // Starting publishes isStatus true and the time in seconds: 6 × 60 = 360; the start button
        // then reads timer_pause.
        JSONObject sent = new JSONObject(last(heard, "timer"));
        assertTrue(sent.getBoolean("isStatus"));
        assertEquals(360, sent.getInt("leftSeconds"));
        assertEquals(room.getString(R.string.timer_pause), text(timer, R.id.txt_timer_start));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The text is compared as a string; zero-padded mm:ss sorts like the time itself, so after
        // three seconds "05:57" passes, allowing one second of slack, while "05:59" would fail.
        assertTrue(text(timer, R.id.txt_timer_time).compareTo("05:58") <= 0);
        timer.findViewById(R.id.img_timer_close).performClick();
        ShadowLooper.idleMainLooper();
        // Closing deletes the timer message for the room.
        assertEquals("-timer", heard.get(heard.size() - 1));
    }

    @Test
    public void aStudentSeesTheTeachersTimerWithoutItsButtons() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        // isStatus false is a paused timer; leftSeconds 90 shows as 01:30, while totalSeconds 120
        // is not what the display shows.
        teacher.pubMsg("timer", "timerMesg", "__allExceptAuditor", "{\"isStatus\":false,\"totalSeconds\":120,\"leftSeconds\":90}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        PopupWindow window = latestPopup();
        View timer = window.getContentView();
        assertTrue(window.isShowing());
        assertEquals("01:30", text(timer, R.id.txt_timer_time));
        // For a student the timer's button row is hidden.
        assertEquals(View.GONE, timer.findViewById(R.id.ll_timer_buttons).getVisibility());
        // Paused, it stays.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("01:30", text(timer, R.id.txt_timer_time));
        // The deletion is passed null data, and the window still closes.
        teacher.delMsg("timer", "timerMesg", "__allExceptAuditor", null);
        ShadowLooper.idleMainLooper();
        assertFalse(window.isShowing());
    }

    @Test
    public void theTeachersVideoLotteryDrawsForEveryone() throws Exception {
        List<String> heard = listen(other("1010103", "4823", "2", "s-2", "Ann"));
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        beginClass(room);
        // The lottery is opened by hand rather than through openTool because its view sits in the
        // whiteboard area, rel_wb, not in a new popup.
        ClassRoomTitleBarView.cb_tool_case.performClick();
        latestPopup().getContentView().findViewById(R.id.cb_tools_lottery).performClick();
        View lottery = room.mRootHolder.rel_wb.findViewById(R.id.iv_tools_start);
        lottery.performClick();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertTrue(new JSONObject(last(heard, "videoDisk")).getBoolean("isStart"));
        room.mRootHolder.rel_wb.findViewById(R.id.iv_tools_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("-videoDisk", heard.get(heard.size() - 1));
        // The lottery view is held by the ToolCaseMgr singleton; closing hides it rather than
        // removing it.
        assertEquals(View.GONE, ToolCaseMgr.getInstance().lotteryVideoView.getVisibility());
    }

    @Test
    public void aStudentSeesTheLotteryTheTeacherDraws() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        // The draw's message names a peer and sets isStart; the student's client then shows
        // ToolCaseMgr's lottery view.
        teacher.pubMsg("videoDisk", "videoDisk", "__all", "{\"peerid\":\"tkAngle_2\",\"isStart\":true}", true, "ClassBegin", "");
        ShadowLooper.idleMainLooper();
        View lottery = ToolCaseMgr.getInstance().lotteryVideoView;
        assertEquals(View.VISIBLE, lottery.getVisibility());
        // Only the teacher draws.
        assertEquals(View.GONE, lottery.findViewById(R.id.iv_tools_start).getVisibility());
        teacher.delMsg("videoDisk", "videoDisk", "__all", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, lottery.getVisibility());
    }

    @Test
    public void theNetworkStatusShowsTheStreamsOfThoseOnStage() throws Exception {
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        // publishstate 3 is set before the teacher enters, so the student is listed among the
        // others on stage.
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        View status = openTool(R.id.cb_tools_network);
        ShadowLooper.idleMainLooper();
        assertEquals(room.getString(R.string.room_id) + "1010103", text(status, R.id.tv_my_network_status_roomid));
        // The room sends no media: its figures are all 0.
        assertEquals("0.0kbps", text(status, R.id.tv_up_network));
        assertEquals("0%", text(status, R.id.tv_up_packet_loss_rate));
        assertEquals("0ms", text(status, R.id.tv_down_network_delay));
        ListView others = status.findViewById(R.id.rv_other_network_status);
        assertEquals(View.VISIBLE, others.getVisibility());
        // shown searches the first row for a view showing the name; the adapter builds that row
        // without a layout pass.
        assertTrue(shown(others.getAdapter().getView(0, null, others), "Ann") != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Ann leaves the stage: the refresh reads the stage again.
        ann.changeUserProperty("s-2", "__all", "publishstate", 0);
        ShadowLooper.idleMainLooper();
        // tv_reset reads the stage again; with publishstate 0 no student is on it, so the
        // empty-stage notice shows.
        status.findViewById(R.id.tv_reset).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, status.findViewById(R.id.tv_no_students_on_stage).getVisibility());
        status.findViewById(R.id.network_close).performClick();
        // Closing dismisses the status window, which is still the latest popup.
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void theTeacherGivesAStudentAGiftThenEveryoneOnStage() throws Exception {
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        TKRoomManager ben = other("1010103", "4823", "2", "s-3", "Ben");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        ben.changeUserProperty("s-3", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        beginClass(room);
        // Every child added to tk_rel_parent is recorded; the gift animation adds one view per
        // recipient, which flown counts.
        final List<View> flown = new ArrayList<>();
        room.mRootHolder.tk_rel_parent.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // The room has no trophies of its own: the plain trophy goes to Ann, and flies into her video.
        videoTool(room, "Ann", R.id.lin_gift);
        // giftnumber is read on the student's own client, showing the gift reached the room; the
        // student's tile shows "1" as well.
        assertEquals(1, ann.getMySelf().getProperties().get("giftnumber"));
        assertEquals("1", text(tile(room, "Ann"), R.id.txt_gift_num));
        assertEquals(1, flown.size());
        assertTrue(flown.get(0) instanceof ImageView);

        // A gift to everyone on stage, from the class controls.
        ClassRoomTitleBarView.cb_control.performClick();
        latestPopup().getContentView().findViewById(R.id.tk_all_gift).performClick();
        ShadowLooper.idleMainLooper();
        // tk_all_gift adds one to each on-stage student's count: 1 → 2 and 0 → 1, and two more
        // views are added, 1 + 2 = 3.
        assertEquals(2, ann.getMySelf().getProperties().get("giftnumber"));
        assertEquals(1, ben.getMySelf().getProperties().get("giftnumber"));
        assertEquals("1", text(tile(room, "Ben"), R.id.txt_gift_num));
        assertEquals(3, flown.size());
    }

    @Test
    public void theTeacherMutesEveryoneOnStageThenLetsEveryoneTalk() throws Exception {
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        TKRoomManager ben = other("1010103", "4823", "2", "s-3", "Ben");
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        ben.changeUserProperty("s-3", "__all", "publishstate", 1);
        List<String> told = heard(ann, "allMute");
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        beginClass(room);

        ClassRoomTitleBarView.cb_control.performClick();
        latestPopup().getContentView().findViewById(R.id.tk_all_mute).performClick();
        ShadowLooper.idleMainLooper();
        // All mute changes each on-stage student's publish state, 3 → 2 and 1 → 4, and a toast
        // shows close_all_microphone.
        assertEquals(2, ann.getMySelf().getPublishState());
        assertEquals(4, ben.getMySelf().getPublishState());
        assertEquals(room.getString(R.string.close_all_microphone), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ClassRoomTitleBarView.cb_control.performClick();
        latestPopup().getContentView().findViewById(R.id.tk_all_talk).performClick();
        ShadowLooper.idleMainLooper();
        // All talk brings back each earlier state, 3 and 1.
        assertEquals(3, ann.getMySelf().getPublishState());
        assertEquals(1, ben.getMySelf().getPublishState());
        // Both allMute values reached the student's client, false listed before true.
        assertEquals("[pub {\"allMute\":false}, pub {\"allMute\":true}]", told.toString());
    }

    @Test
    public void theTeacherGroupsTheStudentsAtRandomForADiscussion() throws Exception {
        List<String> heard = listen(other("3030301", "5501", "2", "s-2", "Ann"));
        // Three more students beside the first, four in all, in a room whose ids open
        // OneToManyActivity.
        for (String name : new String[]{"Ben", "Cal", "Dot"}) {
            other("3030301", "5501", "2", "s-" + name, name);
        }
        LargeClassRoomActivity room = enter("3030301", "5501", "0");
        assertTrue(room instanceof OneToManyActivity);
        View grouping = openTool(R.id.cb_tools_grouping);
        assertEquals("4" + room.getString(R.string.people), text(grouping, R.id.tv_grouping_people_num));
        // Not before the class begins.
        grouping.findViewById(R.id.tv_start_grouping).performClick();
        // Before the class begins the start click leaves the grouping window showing as the latest
        // popup.
        assertTrue(latestPopup().isShowing());
        grouping.findViewById(R.id.tools_img_close).performClick();
        beginClass(room);

        grouping = openTool(R.id.cb_tools_grouping);
        grouping.findViewById(R.id.tv_start_grouping).performClick();
        ShadowLooper.idleMainLooper();
        View groups = latestPopup().getContentView();
        // Four students give two groups here.
        assertEquals(room.getString(R.string.number_of_groups) + "2", text(groups, R.id.tv_random_grouping_nums));
        groups.findViewById(R.id.tv_random_start_discussion).performClick();
        ShadowLooper.idleMainLooper();
        JSONObject divided = new JSONObject(last(heard, "DivideIntoGroup"));
        assertEquals("opened", divided.getString("state"));
        // groups has one entry per student, four in all, while state is opened and the title bar's
        // discussing banner shows.
        assertEquals(4, divided.getJSONArray("groups").length());
        assertEquals(View.VISIBLE, ClassRoomTitleBarView.ll_group_discussing.getVisibility());
        assertEquals(View.VISIBLE, groups.findViewById(R.id.tv_random_end_discussion).getVisibility());

        // The end of the discussion, once the teacher confirms it.
        groups.findViewById(R.id.tv_random_end_discussion).performClick();
        // Ending needs the confirm dialog's OK; only then is state closed heard and the banner
        // hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_dialog).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("closed", new JSONObject(last(heard, "DivideIntoGroup")).getString("state"));
        assertEquals(View.GONE, ClassRoomTitleBarView.ll_group_discussing.getVisibility());
    }

    @Test
    public void theTeacherPutsStudentsInAGroupByHand() throws Exception {
        List<String> heard = listen(other("3030301", "5501", "2", "s-2", "Ann"));
        other("3030301", "5501", "2", "s-3", "Ben");
        other("3030301", "5501", "2", "s-4", "Cal");
        LargeClassRoomActivity room = enter("3030301", "5501", "0");
        beginClass(room);
        View grouping = openTool(R.id.cb_tools_grouping);
        grouping.findViewById(R.id.tv_manual_grouping).performClick();
        // tv_manual_grouping switches the start button to the manual window.
        grouping.findViewById(R.id.tv_start_grouping).performClick();
        ShadowLooper.idleMainLooper();
        View manual = latestPopup().getContentView();
        // 3/3 is three ungrouped students of three.
        assertEquals("3/3", text(manual, R.id.tv_manual_ungrouping_stu_num));

        // Ann and Ben chosen, then put in the first group; Cal stays out of the groups.
        RecyclerView students = laidOut(manual.findViewById(R.id.rv_manual_ungrouping));
        for (String name : new String[]{"Ann", "Ben"}) {
            View row = shown(students, name);
            // shown returns the text view with the name; walking up its parents reaches the
            // clickable row that selects the student, and if no ancestor has that id the cast
            // fails once getParent is not a View.
            while (row.getId() != R.id.cl_manual_grouping_student) {
                row = (View) row.getParent();
            }
            row.performClick();
        }
        RecyclerView groups = laidOut(manual.findViewById(R.id.rv_manual_grouping_details));
        // Clicking the first group's ll_manual_group moves the two chosen students into it,
        // leaving one of three ungrouped.
        groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_manual_group).performClick();
        assertEquals("1/3", text(manual, R.id.tv_manual_ungrouping_stu_num));
        // The second group is empty: no start until it is filled or gone.
        manual.findViewById(R.id.tv_manual_start_discussion).performClick();
        // Even with the dialog confirmed, no DivideIntoGroup is sent while a group is empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok_dialog).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, last(heard, "DivideIntoGroup"));
        // The list is laid out again before each holder lookup so the holders reflect the more
        // click and the revealed delete.
        View second = laidOut(groups).findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.iv_manual_group_more).performClick();
        laidOut(groups).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_manual_group_delete).performClick();
        manual.findViewById(R.id.tv_manual_start_discussion).performClick();
        ShadowLooper.idleMainLooper();
        JSONObject divided = new JSONObject(last(heard, "DivideIntoGroup"));
        // groupMode "0" is sent for manual grouping; each student's first group id is then
        // collected by nickname.
        assertEquals("0", divided.getString("groupMode"));
        Map<String, String> groupOf = new HashMap<>();
        for (int i = 0; i < divided.getJSONArray("groups").length(); i++) {
            JSONObject student = divided.getJSONArray("groups").getJSONObject(i);
            groupOf.put(student.getString("nickName"), student.getJSONArray("group").getString(0));
        }
        assertEquals("unGrouped", groupOf.get("Cal"));
        assertEquals(groupOf.get("Ann"), groupOf.get("Ben"));
        assertFalse("unGrouped".equals(groupOf.get("Ann")));
    }

    @Test
    public void aStudentGoesIntoTheGroupTheTeacherPutThemIn() throws Exception {
        TKRoomManager teacher = other("3030301", "5501", "0", "t-1", "Ms Wu");
        // The teacher has video and publishstate 3, so the teacher's tile shows video with its
        // cover hidden.
        teacher.getMySelf().setHasVideo(true);
        teacher.changeUserProperty("t-1", "__all", "publishstate", 3);
        other("3030301", "5501", "2", "s-3", "Ben");
        LargeClassRoomActivity room = enter("3030301", "5501", "2");
        View teacherTile = tile(room, "Ms Wu");
        assertEquals(View.GONE, teacherTile.findViewById(R.id.img_video_back).getVisibility());
        teacher.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        // The groups as the teacher's window sends them: Lily and Ben in g1.
        teacher.pubMsg("DivideIntoGroup", "DivideIntoGroup", "__all", "{\"state\":\"opened\",\"groupMode\":\"1\",\"groups\":["
                + "{\"userId\":\"u-2\",\"nickName\":\"Lily\",\"group\":[\"g1\"]},"
                + "{\"userId\":\"s-3\",\"nickName\":\"Ben\",\"group\":[\"g1\"]}]}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ClassRoomTitleBarView.ll_group_discussing.getVisibility());
        // The entered user's group property becomes the group sent for its userId, u-2, so it
        // reads [g1].
        assertEquals("[g1]", String.valueOf(TKRoomManager.getInstance().getMySelf().getProperties().get("group")));
        // Away from the class, the teacher is not seen until joining the group.
        assertEquals(View.VISIBLE, teacherTile.findViewById(R.id.img_video_back).getVisibility());
        teacher.pubMsg("DiscussionOrView", "DiscussionOrView", "__all", "{\"type\":\"discussion\",\"groupid\":\"g1\"}", true, "ClassBegin", null);
        // One second of looper time lets the move into g1's discussion finish before the cover is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, teacherTile.findViewById(R.id.img_video_back).getVisibility());

        teacher.pubMsg("DivideIntoGroup", "DivideIntoGroup", "__all", "{\"state\":\"closed\",\"groupMode\":\"1\",\"groups\":["
                + "{\"userId\":\"u-2\",\"nickName\":\"Lily\",\"group\":[\"g1\"]},"
                + "{\"userId\":\"s-3\",\"nickName\":\"Ben\",\"group\":[\"g1\"]}]}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, ClassRoomTitleBarView.ll_group_discussing.getVisibility());
        // Closing the grouping empties the user's group property to [].
        assertEquals("[]", String.valueOf(TKRoomManager.getInstance().getMySelf().getProperties().get("group")));
    }

    @Test
    public void theTeacherBackInARandomGroupingSpreadsTheStudentsWithoutAGroupOverTheGroups() throws Exception {
        // The grouping windows are the process's: one left open by another room is closed first.
        RandomGroupingDetailsPopupWindow.getInstance().dismiss();
        TKRoomManager ann = other("3030301", "5501", "2", "s-2", "Ann");
        TKRoomManager ben = other("3030301", "5501", "2", "s-3", "Ben");
        other("3030301", "5501", "2", "s-4", "Cal");
        other("3030301", "5501", "2", "s-5", "Dot");
        // Two students already hold g1 and g2; the other two have no group property at all.
        ann.changeUserProperty("s-2", "__all", "group", new String[]{"g1"});
        ben.changeUserProperty("s-3", "__all", "group", new String[]{"g2"});
        ann.pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
        // Ann in g1, Ben in g2; Cal and Dot came after the groups were made.
        ann.pubMsg("DivideIntoGroup", "DivideIntoGroup", "__all", "{\"state\":\"opened\",\"groupMode\":\"1\",\"groups\":["
                + "{\"userId\":\"s-2\",\"nickName\":\"Ann\",\"group\":[\"g1\"]},"
                + "{\"userId\":\"s-3\",\"nickName\":\"Ben\",\"group\":[\"g2\"]}]}", true, "ClassBegin", null);
        // The teacher enters while the grouping is open; the group-less students then get a group
        // list each.
        enter("3030301", "5501", "0");
        ShadowLooper.idleMainLooper();
        Object cal = TKRoomManager.getInstance().getUser("s-4").getProperties().get("group");
        Object dot = TKRoomManager.getInstance().getUser("s-5").getProperties().get("group");
        assertTrue(String.valueOf(cal), cal instanceof List);
        // The TreeSet sorts the two strings, so the check holds whichever student went to g1: one
        // [g1] and one [g2].
        assertEquals("[[g1], [g2]]", new TreeSet<>(Arrays.asList(String.valueOf(cal), String.valueOf(dot))).toString());
        // The grouping ends, and its window goes.
        ann.pubMsg("DivideIntoGroup", "DivideIntoGroup", "__all", "{\"state\":\"closed\",\"groupMode\":\"1\",\"groups\":[]}", true, "ClassBegin", null);
        ShadowLooper.idleMainLooper();
        // The singleton window is dismissed again so a later test does not find it open.
        RandomGroupingDetailsPopupWindow.getInstance().dismiss();
    }

    @Test
    public void aBusyDeviceIsOfferedSpeedModeWhichClosesTheOtherStudentsVideos() throws Exception {
        memoryInUse(85);
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        ann.getMySelf().setHasVideo(true);
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        View annTile = tile(room, "Ann");
        // The tile's closed-video cover is hidden while the student's video is open, and the
        // speed-mode prompt is the latest popup.
        assertEquals(View.GONE, annTile.findViewById(R.id.rlyt_video_back).getVisibility());
        PopupWindow prompt = latestPopup();
        assertTrue(prompt.isShowing());
        assertEquals(room.getString(R.string.speed_mode_tip), text(prompt.getContentView(), R.id.txt_speed_mode_tip));

        prompt.getContentView().findViewById(R.id.txt_speed_mode_open).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ClassRoomTitleBarView.cb_speed_mode.isChecked());
        // Opening speed mode checks the title bar's switch and stores speedmode true in the
        // preferences.
        assertTrue(SharePreferenceUtil.getBoolean(room, "speedmode", false));
        // Ann's video is closed: its closed-video cover shows.
        assertEquals(View.VISIBLE, annTile.findViewById(R.id.rlyt_video_back).getVisibility());
    }

    @Test
    public void aDeviceWithMemoryToSpareIsNotOfferedSpeedMode() throws Exception {
        memoryInUse(40);
        TKRoomManager ann = other("1010103", "4823", "2", "s-2", "Ann");
        ann.getMySelf().setHasVideo(true);
        ann.changeUserProperty("s-2", "__all", "publishstate", 3);
        LargeClassRoomActivity room = enter("1010103", "4823", "0");
        // Either no popup was shown at all, or the latest one is not the speed-mode prompt.
        assertTrue(latestPopup() == null || latestPopup().getContentView().findViewById(R.id.txt_speed_mode_tip) == null);
        assertFalse(ClassRoomTitleBarView.cb_speed_mode.isChecked());
    }

    /** The device's memory in use, in percent, as the system tells it. */
    private void memoryInUse(int percent) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // availMem is the free share: with a total of 1000 and 85% in use, 1000 × 1024 / 100 × 15
        // = 153600; dividing before multiplying drops any remainder.
        memory.availMem = CpuStatUtil.getTotalMemory() * 1024 / 100 * (100 - percent);
        // The shadow of the system ActivityManager hands this MemoryInfo to the app's
        // getMemoryInfo calls.
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** The stand-in's rooms outlive a test: the class begun in one ends, and the messages of the class go with it. */
    @After
    public void endTheClass() {
        // The deletion goes through TKRoomManager.getInstance, the entered user's manager, with
        // empty data.
        TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>());
    }

    /** The teacher's class button, unless the class is on already. */
    private static void beginClass(LargeClassRoomActivity room) {
        // The flag is static, so the click is skipped when a class is already on; the assert fails
        // the test if the click did not begin one.
        if (!RoomSession.isClassBegin) {
            room.findViewById(R.id.txt_class_begin).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(RoomSession.isClassBegin);
    }

    /** The tool case's popup under the title bar's button, and the card its tool opens. */
    private static View openTool(int tool) {
        ClassRoomTitleBarView.cb_tool_case.performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow tools = latestPopup();
        assertTrue(tools.isShowing());
        // The tool's click must open a new popup; otherwise the tool case's own window would be
        // returned.
        tools.getContentView().findViewById(tool).performClick();
        ShadowLooper.idleMainLooper();
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        // Robolectric's shadow application keeps the latest PopupWindow shown; this returns it, or
        // null if none has been shown.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The list, laid out (its rows made). */
    private static RecyclerView laidOut(RecyclerView list) {
        // Without measure and layout a RecyclerView here makes no view holders, so
        // findViewHolderForAdapterPosition would return null; 600 px square is room for the rows
        // used.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        return list;
    }

    /** The answer card's option (A, B, ...), laid out in its grid. */
    private static CompoundButton option(View card, String name) {
        GridView grid = card.findViewById(R.id.gridview);
        // GridView creates its option views only during layout; the cast fails if the text found
        // is not a CompoundButton.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 400);
        TextView found = shown(grid, name);
        assertTrue("no option " + name, found != null);
        return (CompoundButton) found;
    }

    /** A student's answer as the student's card sends it: the option chosen of four, whether it is right. */
    private static void answer(TKRoomManager student, String quesID, int option, boolean right) throws JSONException {
        JSONArray options = new JSONArray();
        for (int i = 0; i < 4; i++) {
            // For option 1 this gives
            // [{hasChose:false},{hasChose:true},{hasChose:false},{hasChose:false}], and actions
            // {"1":1}; isRight is 1 or 0.
            options.put(new JSONObject().put("hasChose", i == option));
        }
        JSONObject actions = new JSONObject().put(String.valueOf(option), 1);
        Map<String, Object> count = new HashMap<>();
        count.put("type", "count");
        count.put("write2DB", true);
        count.put("modify", 0);
        count.put("actions", actions);
        // The answer goes to "__none" with save set to false, and its extra map of type count
        // carries the same actions that the tallies later reflect.
        student.pubMsg("AnswerCommit", "Question_1010103", "__none", new JSONObject().put("options", options)
                .put("actions", actions).put("modify", 0).put("stuName", student.getMySelf().getNickName())
                .put("quesID", quesID).put("isRight", right ? 1 : 0).toString(), false, "Question", null, count);
    }

    /** The room's count of the question's answers, as the teacher's card asks for it each second. */
    private static String count(TKRoomManager teacher, List<String> heard) {
        Map<String, Object> getCount = new HashMap<>();
        getCount.put("type", "getCount");
        // The request is addressed to the teacher's own peer id, so the reply reaches the
        // teacher's client and is read back through last.
        teacher.pubMsg("GetQuestionCount", "Question_1010103", teacher.getMySelf().getPeerId(), "{}", false, "Question", null, getCount);
        ShadowLooper.idleMainLooper();
        return last(heard, "GetQuestionCount");
    }

    /** What the client hears of the room's messages: each message's data under its name, "-name" for a deletion. */
    private static List<String> listen(TKRoomManager client) {
        // CopyOnWriteArrayList lets callbacks add entries while the test reads or iterates the
        // list.
        final List<String> heard = new CopyOnWriteArrayList<>();
        client.registerRoomObserver((TKRoomManagerObserver) Proxy.newProxyInstance(TKRoomManagerObserver.class.getClassLoader(),
                new Class<?>[]{TKRoomManagerObserver.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        // Object methods such as equals, hashCode and toString are answered by the
                        // list itself, giving the proxy a working identity when it is registered.
                        return method.invoke(heard, args);
                    }
                    // Entries become "name data" from the callback's second and fourth arguments,
                    // or "-name" for a deletion; every other callback is ignored and returns null.
                    if (method.getName().equals("onRemotePubMsg")) {
                        heard.add(args[1] + " " + args[3]);
                    } else if (method.getName().equals("onRemoteDelMsg")) {
                        heard.add("-" + args[1]);
                    }
                    return null;
                }));
        return heard;
    }

    /** The data of the last message of that name heard, or null. */
    private static String last(List<String> heard, String name) {
        for (int i = heard.size() - 1; i >= 0; i--) {
            // The trailing space keeps a name from matching a longer one, so "timer" never matches
            // "timerX"; deletions start with "-" and never match.
            if (heard.get(i).startsWith(name + " ")) {
                return heard.get(i).substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // The cast fails if the view is not a TextView, and a missing id gives a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
