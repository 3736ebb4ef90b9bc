/*
 * Drives the live classroom under Robolectric end to end. A test joins as one user through the
 * shared `enter` helper and drives other users through their own `TKRoomManager` clients, which
 * publish, edit and delete room messages. It then runs the main looper and reads the dialogs,
 * popup windows, toasts, web views and chat rows that result. What the server side received is
 * read from static collections on `LiveApi` and `RedPacketApi`. Because these are static, a test
 * takes their size before acting and looks only at entries added after. Network replies arrive off
 * the main thread, so `waitFor` polls a condition, while `ShadowLooper.idleMainLooper` runs posted
 * UI work and moves the fake clock forward for countdowns and media playback.
 */
package com.zalnotra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.TKRoomManagerObserver;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zalnotra.ui.activity.HelpWebViewActivity;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.TKEndClassActivity;
import com.zalnotra.ui.activity.WarmFieldVideoActivity;
import com.zalnotra.ui.dialogFragment.TkLiveRedPacketDialog;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.live.TKLiveSignPopupView;
import com.zalnotra.ui.live.TKLiveWebView;
import com.zalnotra.ui.live.TKLiveWjDialog;
import com.zalnotra.ui.live.fragment.TKMyQuestionFragment;
import com.zalnotra.ui.synchronousediting.TKSyncEditWebView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.CourseServer;
import standin.LiveApi;
import standin.RedPacketApi;

/** The live room's jobs: warm-up video, questionnaire, sign-in, notice, Q&A, shared editor, help, problem reports, online number and red packets. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends ClassroomCase {

    /**
     * Joins through `RoomClient` rather than `enter`, so the device-test screen and the warm-up
     * screen are walked one by one, and the end-of-video path can be followed to the end-of-class
     * screen.
     */
    @Test
    public void theWarmUpVideoPlaysBeforeClassAndItsEndLeadsToTheEndOfClassScreen() throws Exception {
        // The player of this machine knows the room's video (one minute five seconds); the screen plays its "-1" cut.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CourseServer.start().url() + "uploads/warm-up-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        // The join parameters. The nickname and user id set here are the ones later shown in the
        // corner camera view and checked against the publish state of `getMySelf()`.
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "1010105");
        params.put("nickname", "Lily");
        params.put("userrole", "2");
        params.put("userid", "u-2");
        params.put("password", "4825");
        RoomClient.getInstance().joinRoom(app, params);
        // The join completes asynchronously, so the test polls until some activity has been
        // started from the application instead of reading `next` at once.
        waitFor("the join", () -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        DeviceTestingActivity test = (DeviceTestingActivity) next(app);
        // Confirming the device test is what leads on to the warm-up video screen, which the
        // following `next(test)` takes.
        test.findViewById(R.id.txt_testing_ok).performClick();
        WarmFieldVideoActivity warm = (WarmFieldVideoActivity) next(test);

        // Moving the clock 1.6 seconds runs the scheduled UI work, so the surface is visible and
        // the loading image gone before they are checked.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, warm.findViewById(R.id.surfaceView).getVisibility());
        assertEquals(View.GONE, warm.findViewById(R.id.iv_loading).getVisibility());
        // The student's own camera in the corner: the room holds their audio on.
        assertTrue(shown(warm.findViewById(R.id.tk_rl_content), "Lily") != null);
        // The test expects this user's publish state to read 1 here.
        assertEquals(1, TKRoomManager.getInstance().getMySelf().getPublishState());

        // 65000 ms is the duration given to `ShadowMediaPlayer.MediaInfo` above. With the 1600 ms
        // already passed, the clock now stands at 66600 ms, past the end of the video, so its
        // completion path has run.
        ShadowLooper.idleMainLooper(65000, TimeUnit.MILLISECONDS);
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals(warm.getString(R.string.class_closeed), ((TextView) end.findViewById(R.id.tv_exit_dialog_message)).getText().toString());
        end.findViewById(R.id.bt_ok_dialog).performClick();
        // The click only posts work. Idling lets the activity finish, leave the room and start the
        // next screen before those effects are asserted.
        ShadowLooper.idleMainLooper();
        assertTrue(warm.isFinishing());
        assertFalse(RoomSession.isInRoom);
        Activity over = next(warm);
        assertTrue(over instanceof TKEndClassActivity);
        // The 65000 ms duration is 65 seconds, that is 0 hours, 1 minute and 5 seconds, shown in
        // HH:MM:SS form as "00:01:05".
        assertEquals("00:01:05", ((TextView) over.findViewById(R.id.room_time)).getText().toString());
    }

    /** The page the live room's web view shows now (null before it loads one). */
    private static String page(WebView view) {
        // The shadow records every URL passed to `loadUrl`, `javascript:` calls included. After
        // script has been sent, this therefore returns that script rather than the page's address.
        return Shadows.shadowOf(view).getLastLoadedUrl();
    }

    /**
     * Publishes a questionnaire message as the teacher, with a JSON body of action, form id, form
     * number and the teacher's name and role 0. The looper is then idled so the room's handler has
     * run before the caller looks. For example, ("pub", "3001", "q-1") sends
     * {"action":"pub","id":"3001","form_number":"q-1",...}.
     */
    private void questionnaire(TKRoomManager teacher, String action, String formId, String formNumber) {
        teacher.pubMsg("QuestionnaireIn", "QuestionnaireIn", "__all", "{\"action\":\"" + action + "\",\"id\":\"" + formId
                + "\",\"form_number\":\"" + formNumber + "\",\"fromNickname\":\"Ms Wu\",\"fromRole\":0}", false, null, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theTeachersQuestionnaireOpensItsFormAndTheAnswersAreHandedInWhenItEnds() throws Exception {
        // Enters room 1010104 with password 4824 as role 98. The answers further down are filed
        // under user id "u-98".
        LargeClassRoomActivity room = enter("1010104", "4824", "98");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        questionnaire(teacher, "pub", "3001", "q-1");
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof TKLiveWjDialog && form.isShowing());
        WebView web = form.findViewById(R.id.wv_live);
        waitFor("the form's page", () -> page(web) != null);
        // `replaceAll("/$", "")` drops a trailing slash from the server base, so the expected
        // prefix has exactly one slash before "static".
        assertTrue(page(web), page(web).startsWith(CourseServer.start().url().replaceAll("/$", "") + "/static/" + LiveApi.FORM_VERSION + "/index.html?"));
        // The form opens for writing, so the query must carry `mode=write` together with the form
        // id and form number from the message.
        assertTrue(page(web), page(web).contains("mode=write") && page(web).contains("form_id=3001") && page(web).contains("form_number=q-1"));
        ListView chat = room.mRootHolder.lv_chat_list;
        // Builds the chat's last row fresh through the adapter (no recycled view), which is the
        // entry the questionnaire just added.
        View line = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
        assertTrue(shown(line, room.getString(R.string.questionnaire_enter)) != null);

        // The page keeps the answers given so far; the teacher's end hands them in.
        TKLiveWebView page = (TKLiveWebView) Shadows.shadowOf(web).getJavascriptInterface("JSWhitePadInterface");
        page.webFormAction("{\"type\":\"webFormAction_save\",\"data\":{\"answer\":[\"B\",[\"1\",\"3\"]]}}");
        questionnaire(teacher, "end", "3001", "q-1");
        assertFalse(form.isShowing());
        assertEquals(room.getString(R.string.stop_answering), ShadowToast.getTextOfLatestToast());
        // Answers are keyed by serial, form id, form number and user id joined with slashes. The
        // hand-in travels over the network, so the key is polled for.
        waitFor("the answers handed in", () -> LiveApi.formAnswers.containsKey("1010104/3001/q-1/u-98"));
        JSONObject answer = LiveApi.formAnswers.get("1010104/3001/q-1/u-98").getJSONObject("answer");
        // The saved array ["B",["1","3"]] is stored flattened by position: `answer[0]` is "B",
        // `answer[1][0]` is "1" and `answer[1][1]` is "3".
        assertEquals("B", answer.getString("answer[0]"));
        assertEquals("3", answer.getString("answer[1][1]"));

        // Its line in the chat opens it again, now to be read only.
        line = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
        shown(line, room.getString(R.string.questionnaire_enter)).performClick();
        // Reopened after the end, the same web view loads the form in preview mode. The form
        // dialog is the same instance and shows again.
        waitFor("the answered form", () -> page(web).contains("mode=preview"));
        assertTrue(form.isShowing());
    }

    @Test
    public void aFormTheServerDoesNotKnowLoadsNoPageAPagesErrorIsToldAndAFormItsPageHandedInIsNotHandedInAgain() throws Exception {
        LargeClassRoomActivity room = enter("1010104", "4824", "98");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        questionnaire(teacher, "pub", "9999", "q-2");
        Dialog form = ShadowDialog.getLatestDialog();
        WebView web = form.findViewById(R.id.wv_live);
        // An absence cannot be polled for, so the test waits a fixed half second for the lookup of
        // the unknown form 9999 to finish, then runs the looper before checking that nothing was
        // loaded.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(null, page(web));

        // A known form whose page fails says why.
        questionnaire(teacher, "pub", "3001", "q-2");
        // The dialog and web view captured for 9999 are reused, so the pub for the known form 3001
        // loads into that same view.
        waitFor("the form's page", () -> page(web) != null);
        ((TKLiveWebView) Shadows.shadowOf(web).getJavascriptInterface("JSWhitePadInterface"))
                .webFormAction("{\"type\":\"webFormAction_error\",\"data\":{\"message\":\"The form has no questions\"}}");
        // An error action's `data.message` is shown as a toast word for word.
        assertEquals("The form has no questions", ShadowToast.getTextOfLatestToast());
        // The page's own submit hands it in: the end hands in nothing more.
        ((TKLiveWebView) Shadows.shadowOf(web).getJavascriptInterface("JSWhitePadInterface")).webFormAction("{\"type\":\"webFormAction_submit\"}");
        // A submit from the page closes the form and shows the submit-success toast.
        assertFalse(form.isShowing());
        assertEquals(room.getString(R.string.submit_sucuess), ShadowToast.getTextOfLatestToast());
        // The teacher's end arrives after the page's own submit. The toast is unchanged and
        // nothing is stored under the key, so the end hands in no second copy.
        questionnaire(teacher, "end", "3001", "q-2");
        assertEquals(room.getString(R.string.submit_sucuess), ShadowToast.getTextOfLatestToast());
        assertFalse(LiveApi.formAnswers.containsKey("1010104/3001/q-2/u-98"));
    }

    /** The text of the last toast, a plain one or one with a picture. */
    private static String toast() {
        // Returns null when no toast has been shown yet, so a comparison with an expected string
        // fails instead of throwing.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // A toast with a custom view holds its text in `tv_msg_tk_toast`. A view without that id,
        // or no view at all, falls back to the plain toast text.
        TextView text = view == null ? null : view.findViewById(R.id.tv_msg_tk_toast);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** The names and data of the messages the client hears. */
    private static List<String> heard(TKRoomManager client) {
        // Filled by the observer below as messages arrive, so the caller reads it after acting and
        // usually looks at its last entry.
        final List<String> heard = new ArrayList<>();
        // A dynamic proxy implements the whole observer interface with one handler. Only
        // `onRemotePubMsg` records anything, and every other callback is ignored.
        client.registerRoomObserver((TKRoomManagerObserver) Proxy.newProxyInstance(TKRoomManagerObserver.class.getClassLoader(),
                new Class<?>[]{TKRoomManagerObserver.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRemotePubMsg")) {
                        // Records the message name (`args[1]`) and its data (`args[3]`) separated
                        // by a space, for example "UserSignIn {\"id\":\"u-98\"}".
                        heard.add(args[1] + " " + args[3]);
                    }
                    return null;
                }));
        return heard;
    }

    /**
     * Publishes a sign-in message with action, countdown in ms and prompt. `signinid` is left out
     * entirely when the id is null, so ("start", null, 60000) sends
     * {"action":"start","timer":60000,"prompt":"Sign in, please"}.
     */
    private void signIn(TKRoomManager teacher, String action, String signInId, long timer) {
        teacher.pubMsg("InitSignIn", "InitSignIn", "__all", "{\"action\":\"" + action + "\",\"timer\":" + timer
                + ",\"prompt\":\"Sign in, please\"" + (signInId == null ? "" : ",\"signinid\":\"" + signInId + "\"") + "}", false, null, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theTeachersSignInIsAnsweredBeforeItsCountdownEnds() throws Exception {
        LargeClassRoomActivity room = enter("1010104", "4824", "98");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        List<String> toTeacher = heard(teacher);
        // A 60-second countdown, so the answer given after 10 seconds falls well inside it.
        signIn(teacher, "start", "s-1", 60000);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof TKLiveSignPopupView && popup.isShowing());
        assertEquals("Sign in, please", ((TextView) popup.findViewById(R.id.tv_live_sign_desc)).getText().toString());

        ShadowLooper.idleMainLooper(10000, TimeUnit.MILLISECONDS);
        popup.findViewById(R.id.tv_live_sign_btn).performClick();
        // Signing in goes through the server, so the test polls for the popup to close.
        waitFor("the sign-in", () -> !popup.isShowing());
        assertEquals(room.getString(R.string.sign_in_success), toast());
        // Sign-ins are stored per "serial/signinid" and then per user id.
        assertEquals("u-98", LiveApi.signIns.get("1010104/s-1").get("u-98").getString("userid"));
        // The student's client tells the teacher about the sign-in with a `UserSignIn` message
        // that carries the user's id.
        assertEquals("UserSignIn {\"id\":\"u-98\"}", toTeacher.get(toTeacher.size() - 1));

        // Signed in, the user is not asked again until the teacher ends it.
        signIn(teacher, "start", "s-1", 60000);
        // The same id started again opens no new dialog: the latest dialog is still the earlier
        // popup, and it stays closed.
        assertTrue(ShadowDialog.getLatestDialog() == popup && !popup.isShowing());
    }

    @Test
    public void aSignInEndsWithItsCountdownOrTheTeachersEndAndOneWithoutAnIdIsRefused() throws Exception {
        LargeClassRoomActivity room = enter("1010104", "4824", "98");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        // A 5000 ms countdown, so idling 6000 ms below lets it run out with the popup still
        // unanswered.
        signIn(teacher, "start", "s-2", 5000);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
        assertEquals(room.getString(R.string.sign_in_end), toast());

        // Reuses the same popup, which shows again for a start that carries no id.
        signIn(teacher, "start", null, 60000);
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.tv_live_sign_btn).performClick();
        // The click is sent but refused, so the test polls for the request-failed toast, and the
        // popup stays open.
        waitFor("the refusal", () -> room.getString(R.string.request_failed).equals(toast()));
        assertTrue(popup.isShowing());
        // An end, with no id, closes the popup and gives the same sign-in-end toast as a countdown
        // that runs out.
        signIn(teacher, "end", null, 0);
        assertFalse(popup.isShowing());
        assertEquals(room.getString(R.string.sign_in_end), toast());
    }

    /** The Q&A tab of the given type, laid out in a 600 x 800 box. */
    private static View questions(LargeClassRoomActivity room, String type) {
        // The Q&A tabs are fragments told apart by the "key_arg_param" argument, for example
        // "type_my_question" or "type_all_question".
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TKMyQuestionFragment && type.equals(fragment.getArguments().getString("key_arg_param"))) {
                View view = fragment.getView();
                // The tab's view is measured and laid out in an exact 600 x 800 box so its list
                // creates rows that `shown` can search. The view is laid out again on every call,
                // so rows added since the last call appear.
                view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 600, 800);
                return view;
            }
        }
        // Fails the test if no tab of that type is attached.
        throw new AssertionError("no " + type + " tab");
    }

    /** Asks the question through the "my questions" tab's input. */
    private static PopupWindow ask(LargeClassRoomActivity room, String question) {
        // Tapping the input line opens a popup window with the edit box and send button.
        // Robolectric tracks it on the application.
        questions(room, "type_my_question").findViewById(R.id.tv_input_question).performClick();
        PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.edt_input_chat)).setText(question);
        input.getContentView().findViewById(R.id.txt_send).performClick();
        // Idling lets the send's posted work run before the caller checks the popup and the list.
        ShadowLooper.idleMainLooper();
        return input;
    }

    @Test
    public void myQuestionsAreListedAQuestionAskedJoinsThemAndTheTeachersAnswerAppearsUnderIt() throws Exception {
        // A question this user asked before (on another visit).
        post("ClientAPI/askQuestion", "serial=1010104&userId=u-98&userRoleId=98&userName=Lily&content=Is+there+homework%3F");
        LargeClassRoomActivity room = enter("1010104", "4824", "98");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        List<String> toTeacher = heard(teacher);
        room.findViewById(R.id.rl_live_qa_title).performClick();
        waitFor("the Q&A tabs", () -> room.getSupportFragmentManager().getFragments().toString().contains("TKMyQuestionFragment"));
        waitFor("my questions listed", () -> shown(questions(room, "type_my_question"), "Is there homework?") != null);
        // The tab title counts the user's questions: one from the earlier visit here, then two
        // after asking.
        assertEquals("My questions 1", ((TextView) room.findViewById(R.id.tv_my_qa)).getText().toString());
        PopupWindow input = ask(room, "What does aisle mean?");
        assertFalse(input.isShowing());
        waitFor("the question listed", () -> shown(questions(room, "type_my_question"), "What does aisle mean?") != null);
        assertEquals("My questions 2", ((TextView) room.findViewById(R.id.tv_my_qa)).getText().toString());
        // Finds the server id of the new question by its content. The answer message below must
        // name that id to be placed under the right question.
        String id = null;
        for (JSONObject question : LiveApi.questions) {
            if (question.getString("content").equals("What does aisle mean?")) {
                id = question.getString("id");
            }
        }
        // What the teacher hears embeds the stored question's JSON as it stands. This assumes the
        // new question is the last one stored.
        assertEquals("questionAnswer {\"type\":\"question\",\"data\":" + LiveApi.questions.get(LiveApi.questions.size() - 1) + "}",
                toTeacher.get(toTeacher.size() - 1));

        // The answer payload carries the question id twice, at top level and inside `data`. The
        // student's list then shows the answer text under the question, and a reminder toast
        // appears.
        teacher.pubMsg("questionAnswer", "questionAnswer", "__all", "{\"type\":\"answer\",\"questionId\":\"" + id + "\",\"data\":{\"questionId\":\""
                + id + "\",\"content\":\"The way between the shelves\",\"userName\":\"Ms Wu\",\"createTime\":1700000000}}", false, null, null);
        ShadowLooper.idleMainLooper();
        assertTrue(shown(questions(room, "type_my_question"), "The way between the shelves") != null);
        assertEquals(room.getString(R.string.remind_reply_content), toast());
    }

    @Test
    public void anEmptyQuestionIsNotAskedAndAStudentBarredFromAskingCannot() throws Exception {
        LargeClassRoomActivity room = enter("1010104", "4824", "98");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        room.findViewById(R.id.rl_live_qa_title).performClick();
        waitFor("the Q&A tabs", () -> room.getSupportFragmentManager().getFragments().toString().contains("TKMyQuestionFragment"));
        // Records the stored count so the test can show that neither attempt below adds a
        // question.
        int asked = LiveApi.questions.size();
        // Whitespace only counts as empty: the popup stays open and asks for a question.
        PopupWindow input = ask(room, "   ");
        assertTrue(input.isShowing());
        assertEquals(room.getString(R.string.enter_your_question), toast());
        input.dismiss();

        // Setting the user property `disableQuestion` to true on "u-98" bars that student. The
        // input line then shows the forbidden text and is disabled.
        teacher.changeUserProperty("u-98", "__all", "disableQuestion", true);
        ShadowLooper.idleMainLooper();
        TextView box = questions(room, "type_my_question").findViewById(R.id.tv_input_question);
        assertEquals(room.getString(R.string.forbidden_ask_questions), box.getText().toString());
        assertFalse(box.isEnabled());
        // A short fixed wait gives any request that might have been sent time to arrive before the
        // count is compared.
        Thread.sleep(300);
        assertEquals(asked, LiveApi.questions.size());
    }

    @Test
    public void theTeachersNoticePopsUpAndTheTitleBarShowsItAsEditedUntilItIsTakenDown() throws Exception {
        LargeClassRoomActivity room = enter("1010104", "4824", "98");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        // The notice button lives in the title bar, whose container must be visible for the click
        // to count.
        View notice = room.titleBarView.ll_action_bar_item_notice;
        assertEquals(View.VISIBLE, room.titleBarView.ll_action_bar_container.getVisibility());
        notice.performClick();
        assertEquals(room.getString(R.string.not_notice), toast());

        // Unlike the questionnaire and sign-in helpers, these notice messages are published with
        // the fifth argument true.
        teacher.pubMsg("LiveRoomNoticeInform", "LiveRoomNoticeInform", "__all", "{\"text\":\"Bring your workbook\",\"status\":\"pub\"}", true, null, null);
        ShadowLooper.idleMainLooper();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof TKLiveNoticePopupView && popup.isShowing());
        TextView text = popup.getContentView().findViewById(R.id.tv_live_notice_content);
        assertEquals("Bring your workbook", text.getText().toString());
        // The popup's own button dismisses it.
        popup.getContentView().findViewById(R.id.tv_live_notice_btn).performClick();
        assertFalse(popup.isShowing());

        // The "edit" status updates the notice text but does not open the popup.
        teacher.pubMsg("LiveRoomNoticeInform", "LiveRoomNoticeInform", "__all", "{\"text\":\"Bring your workbook and a pen\",\"status\":\"edit\"}", true, null, null);
        ShadowLooper.idleMainLooper();
        // An edit changes the notice without popping it up again; the title bar shows it.
        assertFalse(popup.isShowing());
        // The title bar's button reopens the same popup instance, so the `text` view captured
        // earlier now holds the edited notice.
        notice.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(popup.isShowing());
        assertEquals("Bring your workbook and a pen", text.getText().toString());
        popup.dismiss();

        // Deleting the message takes the notice down, and the button falls back to the no-notice
        // toast.
        teacher.delMsg("LiveRoomNoticeInform", "LiveRoomNoticeInform", "__all", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        notice.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertEquals(room.getString(R.string.not_notice), toast());
    }

    @Test
    public void aPatrolIsNotAskedToSignInOrAnswerAQuestionnaireButSeesEveryQuestionAsked() throws Exception {
        // Enters as role "4". Two other clients, a teacher and a student Ann with role 98, join
        // the same room.
        LargeClassRoomActivity room = enter("1010104", "4824", "4");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        TKRoomManager ann = other("1010104", "4824", "98", "s-2", "Ann");
        // Taking the latest dialog first lets the test show afterwards that neither the
        // questionnaire nor the sign-in opened a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        questionnaire(teacher, "pub", "3001", "q-3");
        signIn(teacher, "start", "s-3", 60000);
        assertTrue(ShadowDialog.getLatestDialog() == before);

        room.findViewById(R.id.rl_live_qa_title).performClick();
        waitFor("the Q&A tab", () -> room.getSupportFragmentManager().getFragments().toString().contains("TKMyQuestionFragment"));
        // The all-questions tab hides its input row for this role.
        assertEquals(View.GONE, questions(room, "type_all_question").findViewById(R.id.ll_input_question).getVisibility());
        // What Ann's client sends once the server has kept her question.
        ann.pubMsg("questionAnswer", "questionAnswer", "__all", "{\"type\":\"question\",\"data\":{\"id\":\"900\",\"userId\":\"s-2\","
                + "\"userRoleId\":98,\"userName\":\"Ann\",\"content\":\"Is the test on Friday?\",\"createTime\":1700000000}}", false, null, null);
        ShadowLooper.idleMainLooper();
        // The tab is fetched again so it is laid out after the question has arrived.
        View list = questions(room, "type_all_question");
        assertTrue(shown(list, "Is the test on Friday?") != null);
        assertTrue(shown(list, "Ann") != null);
    }

    /** The shared editor's page in the classroom, or null while it is closed. */
    private static TKSyncEditWebView editor(LargeClassRoomActivity room) {
        // Looks the editor up by id under the root container, so it returns null once the editor
        // view has been removed or moved elsewhere.
        return room.mRootHolder.tk_rel_parent.findViewById(R.id.web_view_sync_edit);
    }

    @Test
    public void theTeachersSharedEditorOpensTheStudentWithThePenEditsInItAndTheTeacherClosesIt() throws Exception {
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        List<String> toTeacher = heard(teacher);
        // The classroom is given two seconds of its own scheduled work before the teacher opens
        // the editor.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        teacher.pubMsg("CoopEditor", "CoopEditor", "__all", "{}", false, null, null);
        ShadowLooper.idleMainLooper();
        TKSyncEditWebView page = editor(room);
        // The editor URL carries the client type, the cursor flag, role 2, the room serial and the
        // user's name.
        String address = CourseServer.start().url() + "static/coop_editor_1.0.0.6/index.html?clientType=app&cursor=false&role=2&serial=1010103&userName=Lily";
        assertEquals(address, Shadows.shadowOf(page).getLastLoadedUrl());
        TextView title = room.mRootHolder.tk_rel_parent.findViewById(R.id.tv_title);
        assertEquals(room.getString(R.string.tk_synchronous_collaborative), title.getText().toString());

        // Giving the student `candraw` adds the editable suffix to the title after a "-" and shows
        // the full-screen button.
        teacher.changeUserProperty("u-2", "__all", "candraw", true);
        ShadowLooper.idleMainLooper();
        assertEquals(room.getString(R.string.tk_synchronous_collaborative) + "-" + room.getString(R.string.tk_editable), title.getText().toString());
        assertEquals(View.VISIBLE, room.mRootHolder.tk_rel_parent.findViewById(R.id.iv_full_screen).getVisibility());

        // The page is ready; the student's typing reaches the teacher, the teacher's reaches the page.
        page.coopEditorAction("{\"type\":\"CoopEditor_ready\"}");
        // An update from the page is forwarded to the room as a `CoopEditor_message` whose data is
        // the page's delta array.
        page.coopEditorAction("{\"type\":\"CoopEditor_update_message\",\"data\":[{\"insert\":\"Hello\"}]}");
        ShadowLooper.idleMainLooper();
        assertEquals("CoopEditor_message [{\"insert\":\"Hello\"}]", toTeacher.get(toTeacher.size() - 1));
        // The teacher's message goes to "__allExceptAuditorAndSender" and names "CoopEditor" as
        // its associated message.
        teacher.pubMsg("CoopEditor_message", "CoopEditor_message", "__allExceptAuditorAndSender", "[{\"insert\":\" world\"}]", false, "CoopEditor", null);
        // 200 ms lets the queued delivery reach the page, which the editor does by calling
        // `nativeToCoopEditorAction` through a `javascript:` URL.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("javascript:window.nativeToCoopEditorAction({\"type\":\"CoopEditor_message\",\"data\":[{\"insert\":\" world\"}]})",
                Shadows.shadowOf(page).getLastLoadedUrl());

        // Deleting the `CoopEditor` message closes the editor and removes its view from the
        // container.
        teacher.delMsg("CoopEditor", "CoopEditor", "__all", "{}");
        ShadowLooper.idleMainLooper();
        assertEquals(null, editor(room));
    }

    @Test
    public void theOpenSharedEditorMovesToANewRootContainer() throws Exception {
        LargeClassRoomActivity room = enter("1010103", "4823", "2");
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        teacher.pubMsg("CoopEditor", "CoopEditor", "__all", "{}", false, null, null);
        ShadowLooper.idleMainLooper();
        assertTrue(editor(room) != null);

        // The editor's root set again, to another container (as the dialog's layout): the editor goes there.
        RelativeLayout dialogLayout = new RelativeLayout(room);
        // Setting the root again to a fresh layout moves the editor out of the classroom
        // container. The old lookup finds nothing, and the new layout holds the editor's view.
        room.syncEditView.setRootView(room.mRootHolder.wb_container, dialogLayout);
        assertEquals(null, editor(room));
        assertTrue(dialogLayout.findViewById(R.id.web_view_sync_edit) != null);
        // Closes the editor at the end.
        teacher.delMsg("CoopEditor", "CoopEditor", "__all", "{}");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLateJoinerGetsTheOpenEditorWhoseMessagesWaitForItsPageAndWithoutThePenCannotEnlargeIt() throws Exception {
        TKRoomManager teacher = other("1010103", "4823", "0", "t-1", "Ms Wu");
        // Published with the fifth argument true before the student enters, so the late joiner
        // receives both the editor and its language change on entry.
        teacher.pubMsg("CoopEditor", "CoopEditor", "__all", "{}", true, null, null);
        teacher.pubMsg("CoopEditor_changeLang", "CoopEditor_changeLang", "__allExceptAuditorAndSender", "{\"lang\":\"Java\"}", true, "CoopEditor", null);
        // The `finally` deletes the editor message however the test ends, so the open editor is
        // not left in room 1010103 for other tests.
        try {
            LargeClassRoomActivity room = enter("1010103", "4823", "2");
            List<String> toTeacher = heard(teacher);
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            TKSyncEditWebView page = editor(room);
            // The language picker shows the value from the earlier `CoopEditor_changeLang`
            // message.
            assertEquals("Java", ((TextView) room.mRootHolder.tk_rel_parent.findViewById(R.id.tv_language_select)).getText().toString());
            // What the editor tells its page (the language, whether the user may write) waits until the page is ready.
            assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("/static/coop_editor_"));
            page.coopEditorAction("{\"type\":\"CoopEditor_ready\"}");
            // After ready, the queued calls are sent in order. The last one tells the page this
            // user may not write (`canDraw` false).
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals("javascript:window.nativeToCoopEditorAction({\"type\":\"CoopEditor_canDraw\",\"data\":false})",
                    Shadows.shadowOf(page).getLastLoadedUrl());

            room.mRootHolder.tk_rel_parent.findViewById(R.id.iv_full_screen).performClick();
            ShadowLooper.idleMainLooper();
            // Without the pen, the full-screen click sends nothing the teacher hears.
            assertTrue(toTeacher.isEmpty());
        } finally {
            teacher.delMsg("CoopEditor", "CoopEditor", "__all", "{}");
        }
    }

    @Test
    public void theHelpButtonOpensTheRoomsHelpPageAndTellsItWhoAsks() throws Exception {
        LargeClassRoomActivity room = enter("1010104", "4824", "2");
        assertEquals(View.VISIBLE, room.mRootHolder.ll_help.getVisibility());
        room.mRootHolder.ll_help.performClick();
        Activity help = next(room);
        assertTrue(help instanceof HelpWebViewActivity);
        WebView page = help.findViewById(R.id.help_wv);
        // The help page is the server base followed by "help".
        assertEquals(CourseServer.start().url() + "help", page(page));
        // The page has loaded: it is told who asks.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, page(page));
        // The script passes the room serial, user id, nickname and numeric role to
        // `window.setInfo`.
        assertEquals("javascript:window.setInfo({\"serial\":\"1010104\",\"id\":\"u-2\",\"nickname\":\"Lily\",\"role\":2})", page(page));
        help.findViewById(R.id.help_back).performClick();
        assertTrue(help.isFinishing());
    }

    /** The row of the list that shows the text, the list laid out in a 600 x 600 box. */
    private static View row(RecyclerView list, String text) {
        // Lays the list out in an exact 600 x 600 box so its rows exist before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        View view = shown(list, text);
        assertTrue("no row " + text, view != null);
        // `shown` returns the view holding the text. The loop climbs to the list's direct child,
        // which is the row that takes the click.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The problem report the title bar's button opens, its problems loaded. */
    private Dialog report(LargeClassRoomActivity room) throws Exception {
        // Each call opens the report from the title bar and waits until its problem list has
        // loaded.
        room.titleBarView.ivReportProblem.performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        RecyclerView problems = report.findViewById(R.id.recyclerView);
        // The problems come from the server, so the test polls until the adapter holds all 4.
        waitFor("the problems", () -> problems.getAdapter().getItemCount() == 4);
        return report;
    }

    @Test
    public void theTeacherReportsAProblemWithAStudentPickedFromTheRoom() throws Exception {
        // Ann joins first, so the teacher's student picker has someone to list.
        other("1010104", "4824", "2", "s-2", "Ann");
        LargeClassRoomActivity room = enter("1010104", "4824", "0");
        assertEquals(View.VISIBLE, room.titleBarView.ivReportProblem.getVisibility());
        Dialog report = report(room);
        row(report.findViewById(R.id.recyclerView), "I can't hear the teacher").performClick();
        row(report.findViewById(R.id.recyclerView), "The class keeps freezing").performClick();
        // The second type tab makes this a report about a student, which the commit then demands.
        report.findViewById(R.id.tv_select_type2).performClick();
        // A report about a student needs the student.
        report.findViewById(R.id.tv_commit).performClick();
        assertEquals(room.getString(R.string.tk_report_select_stu), toast());
        assertTrue(report.isShowing());
        // Opens the student list. Idling lets it fill before a row is picked.
        report.findViewById(R.id.tv_report_tudents).performClick();
        ShadowLooper.idleMainLooper();
        row(report.findViewById(R.id.rv_student_list), "Ann").performClick();
        assertEquals("Ann", ((TextView) report.findViewById(R.id.tv_report_tudents)).getText().toString());
        // `workOrders` is shared across tests, so only entries past this size belong to this test.
        int filed = LiveApi.workOrders.size();
        report.findViewById(R.id.tv_commit).performClick();
        assertFalse(report.isShowing());
        waitFor("the report filed", () -> LiveApi.workOrders.size() > filed);
        JSONObject order = LiveApi.workOrders.get(filed);
        // The two ticked problems are sent as ids "1" and "4".
        assertEquals("[\"1\",\"4\"]", order.getJSONArray("questionid").toString());
        assertEquals("s-2", order.getString("studentUserid"));
        assertEquals("1010104", order.getString("serial"));
        // `stuInfo` is a JSON string inside the order, so it is parsed again to read the name.
        assertEquals("Ann", new JSONObject(order.getString("stuInfo")).getString("nickName"));
        waitFor("the thanks", () -> room.getString(R.string.tk_report_commit_msg).equals(toast()));

        // Just filed, it can't be filed again at once.
        room.titleBarView.ivReportProblem.performClick();
        assertFalse(report.isShowing());
        assertEquals(room.getString(R.string.repeat_operation_message), toast());
    }

    @Test
    public void theTeachersReportOnTheFirstTabNamesNoStudent() throws Exception {
        LargeClassRoomActivity room = enter("1010104", "4824", "0");
        Dialog report = report(room);
        row(report.findViewById(R.id.recyclerView), "I can't see the teacher").performClick();
        int filed = LiveApi.workOrders.size();
        report.findViewById(R.id.tv_commit).performClick();
        waitFor("the report filed", () -> LiveApi.workOrders.size() > filed);
        // With the first tab chosen, the order has no `studentUserid`, and `teaInfo` names the
        // teacher as "u-0".
        assertFalse(LiveApi.workOrders.get(filed).has("studentUserid"));
        assertEquals("u-0", new JSONObject(LiveApi.workOrders.get(filed).getString("teaInfo")).getString("userid"));
    }

    @Test
    public void aStudentNeedsAProblemToReportThenFilesTwo() throws Exception {
        other("1010104", "4824", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010104", "4824", "2");
        Dialog report = report(room);
        // Committing with no problem ticked is refused with a toast.
        report.findViewById(R.id.tv_commit).performClick();
        assertEquals(room.getString(R.string.please_add_the_problem), toast());
        row(report.findViewById(R.id.recyclerView), "I can't hear the teacher").performClick();
        row(report.findViewById(R.id.recyclerView), "The class keeps freezing").performClick();
        int filed = LiveApi.workOrders.size();
        report.findViewById(R.id.tv_commit).performClick();
        assertFalse(report.isShowing());
        waitFor("the report filed", () -> LiveApi.workOrders.size() > filed);
        JSONObject order = LiveApi.workOrders.get(filed);
        assertEquals("[\"1\",\"4\"]", order.getJSONArray("questionid").toString());
        assertEquals("Lily", new JSONObject(order.getString("stuInfo")).getString("nickName"));
        assertEquals("Ms Wu", new JSONObject(order.getString("teaInfo")).getString("nickName"));
    }

    @Test
    public void aReportTheServerFailsToTakeComesBackWithItsProblemsTicked() throws Exception {
        other("1010104", "4824", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010104", "4824", "2");
        Dialog report = report(room);
        row(report.findViewById(R.id.recyclerView), "I can't hear the teacher").performClick();
        // The room server answers the report with an error.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // Points the client's room requests at the failing server. The `finally` restores the old
        // port and stops that server even if an assertion fails.
        int port = RoomVariable.port;
        RoomVariable.port = down.getAddress().getPort();
        try {
            report.findViewById(R.id.tv_commit).performClick();
            // The dialog closes when the commit is sent and shows again when the request fails.
            assertFalse(report.isShowing());
            waitFor("the report back", report::isShowing);
        } finally {
            RoomVariable.port = port;
            down.stop(0);
        }
        assertEquals(room.getString(R.string.request_failed), toast());
        int filed = LiveApi.workOrders.size();
        // The reopened report still has its problem ticked, so committing again files it with only
        // id "1".
        report.findViewById(R.id.tv_commit).performClick();
        waitFor("the report filed", () -> LiveApi.workOrders.size() > filed);
        assertEquals("[\"1\"]", LiveApi.workOrders.get(filed).getJSONArray("questionid").toString());
    }

    @Test
    public void theTitleBarShowsHowManyAreInTheRoom() throws Exception {
        other("1010104", "4824", "0", "t-1", "Ms Wu");
        other("1010104", "4824", "2", "s-2", "Ann");
        LargeClassRoomActivity room = enter("1010104", "4824", "2");
        // Three are present: the teacher, Ann and this user. After 600 ms of looper time, the
        // count is polled until the title bar reads 3.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor("the online number", () -> "Online: 3".equals(room.titleBarView.tv_online_number.getText().toString()));
    }

    @Test
    public void theTeachersRedPacketOpensForOneShareAUserAndListsWhoGotWhat() throws Exception {
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        LargeClassRoomActivity room = enter("1010104", "4824", "2");
        // Announces the packet. The dialog's header names the sender and their role.
        Dialog packet = redPacket(teacher, "rp-1");
        assertEquals("Red packet from Ms Wu (teacher)", ((TextView) packet.findViewById(R.id.tv_redpacket_from)).getText().toString());
        RecyclerView records = open(packet, "1 taken");
        assertTrue(shown(records, "Lily") != null);
        // This user's share appears in the records as "3 pcs".
        assertTrue(shown(records, "3 pcs") != null);

        // Announced again, the packet gives this user no second share.
        redPacket(teacher, "rp-1");
        open(packet, "1 taken");
        assertEquals(1, RedPacketApi.packets.get("1010104/rp-1").getJSONArray("grabs").length());
    }

    @Test
    public void aRedPacketEmptiedBeforeTheUserOpensItListsWhoGotItAndItsChatLineSaysSo() throws Exception {
        // Ann's client takes the only share.
        post("ClientAPI/grabRedPacket", "packetId=rp-2&userId=s-2&userName=Ann&serial=1010104");
        TKRoomManager teacher = other("1010104", "4824", "0", "t-1", "Ms Wu");
        enter("1010104", "4824", "2");
        RecyclerView records = open(redPacket(teacher, "rp-2"), "1 taken");
        assertTrue(shown(records, "Ann") != null);
        assertTrue(shown(records, "5 pcs") != null);
        assertTrue(shown(records, "Lily") == null);
        // The chat's last entry is the packet's announcement, and its red packet state must read
        // 2.
        assertEquals(2, RoomSession.chatList.get(RoomSession.chatList.size() - 1).getRedpacketState());
    }

    /** Posts the form to the room server, as another client (or an earlier visit) does. */
    private static void post(String path, String form) throws Exception {
        // Opening the output stream with `setDoOutput(true)` makes `HttpURLConnection` send a
        // POST. The form is written as UTF-8 bytes.
        HttpURLConnection connection = (HttpURLConnection) new URL(CourseServer.start().url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // `getResponseCode` completes the request. Any answer other than 200 fails the test.
        assertEquals(200, connection.getResponseCode());
    }

    /** The teacher announces the packet in the chat: the red packet's dialog. */
    private Dialog redPacket(TKRoomManager teacher, String id) throws Exception {
        // A chat message with `msgtype` "redenvelope" and a `redpacket_id` is what the student's
        // client turns into a red packet dialog.
        teacher.sendMessage(new JSONObject().put("msg", "Well done!").put("msgtype", "redenvelope").put("redpacket_id", id)
                .put("redpacket_blessing", "Well done!"), "__all", null);
        ShadowLooper.idleMainLooper();
        // The dialog is read from the `TkLiveRedPacketDialog` singleton. Before opening, its
        // closed layout must be the one showing.
        Dialog packet = TkLiveRedPacketDialog.getInstance().getDialog();
        assertEquals(View.VISIBLE, packet.findViewById(R.id.ll_redpacket_closed).getVisibility());
        return packet;
    }

    /** Opens the packet: its records, once it shows how many shares were taken. */
    private RecyclerView open(Dialog packet, String taken) throws Exception {
        packet.findViewById(R.id.tv_redpacket_open).performClick();
        // Opening asks the server, so the test polls until the detail layout becomes visible.
        waitFor("the packet's records", () -> packet.findViewById(R.id.ll_redpacket_detail).getVisibility() == View.VISIBLE);
        assertEquals(taken, ((TextView) packet.findViewById(R.id.tv_redpacket_received)).getText().toString());
        RecyclerView records = packet.findViewById(R.id.rv_redpacket_records);
        // Laid out in an exact 600 x 600 box so the record rows exist for `shown`.
        records.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 600, 600);
        return records;
    }
}
