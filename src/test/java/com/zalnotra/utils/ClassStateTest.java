/*
 * Runs the classroom's helper classes under Robolectric against rooms served by CourseServer, and
 * checks the rules they keep on users, hands, groups and windows. Each test gets a started server
 * and a fresh resumed Activity. Most tests then join as teacher ("0") or student ("2") through
 * RoomClient and wait for the join callback. Other users never join: user() writes them straight
 * into TKRoomManager's user map, and the code under test reads them from there or from static
 * state such as RoomSession.memberList. tearDown empties that map and resets the room singletons,
 * because their state would otherwise carry into the next test.
 */
package com.zalnotra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.WindowManager;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.toolcase.GroupingNumsPopupWindow;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.viewutils.ClassFinshPop;
import com.zalnotra.viewutils.InputWindowPop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.CourseServer;

/** The classroom's state rules over the stand-in room: who can be grouped, hands up, the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class ClassStateTest {

    /**
     * Built afresh by setUp for every test; joinRoom, the views and the popups all use it as their
     * context.
     */
    private Activity activity;
    /**
     * Last code the join callback reported; -1 means none yet, and join() waits for 0. JUnit makes
     * a new instance for each test, so every test starts at -1.
     */
    private int joined = -1;

    @Before
    public void setUp() throws Exception {
        CourseServer.start();
        // setup() takes the Activity through create, start and resume, so popups can attach to its
        // decor view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The stand-in's rooms outlive a test: the users put in them go with it.
        TKRoomManager.getInstance().getUsers().clear();
        // The users are cleared while the manager instance that holds them still exists, before
        // destroy.
        TKRoomManager.getInstance().destroy();
        // Runs whatever destroy posted to the main thread now, before the singletons below are
        // reset, rather than during the next test.
        ShadowLooper.idleMainLooper();
        RoomClient.getInstance().resetInstance();
        RoomSession.getInstance().resetInstance();
    }

    /** Joins the live large class 1010103 in the role, as the app's screens do. */
    private void join(String role) throws InterruptedException {
        // The callback is registered before joinRoom so no result is missed; any code but 0 keeps
        // the loop below waiting until the deadline.
        RoomClient.getInstance().regiestInterface(null, new JoinmeetingCallBack() {
            @Override
            public void callBack(int code) {
                joined = code;
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("serial", "1010103");
        params.put("password", "4823");
        params.put("nickname", "Ms Wu");
        params.put("userrole", role);
        // The user id is built from the role, so "0" joins as me-0 and "2" as me-2.
        params.put("userid", "me-" + role);
        RoomClient.getInstance().joinRoom(activity, params);
        // Polls for up to ten seconds and idles the main looper every 20 ms; Robolectric runs
        // main-thread callbacks only when the looper is idled, so a callback posted there would
        // otherwise never run.
        long end = System.currentTimeMillis() + 10000;
        while (joined != 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Fails with -1 if nothing came back in time, or with any other code the callback gave.
        assertEquals(0, joined);
    }

    /** Another user in the room, with its client version and properties. */
    private static RoomUser user(String peerId, int role, String version, Object... properties) {
        Map<String, Object> map = new HashMap<>();
        map.put("nickname", peerId);
        map.put("role", role);
        map.put("version", version);
        // Properties come as key, value pairs: user("Eve", 2, "9", "tk_lowConsume", "0") adds
        // tk_lowConsume = "0" beside nickname Eve, role 2 and version "9". A pair can override
        // those three, being put after them; keys must be Strings, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < properties.length; i += 2) {
            map.put((String) properties[i], properties[i + 1]);
        }
        RoomUser user = new RoomUser(peerId, map);
        // Keyed by peer id, so a second user() with the same id replaces the first.
        TKRoomManager.getInstance().getUsers().put(peerId, user);
        return user;
    }

    @Test
    public void theGroupCountsGoFromTwoToOneStudentAGroupOfThoseWhoCanJoin() throws Exception {
        join("0");
        user("Ann", 2, "9");
        user("Ben", 2, "10");
        user("Cal", 2, "9");
        user("Dot", 2, "8");
        user("Eve", 2, "9", "tk_lowConsume", "0");
        user("Fay", 2, "9", "devicetype", "MobileBrowser");
        user("Gus", 1, "9");
        // Called after every user() call, so it sees the whole room.
        GroupingNumsUtil.initData();

        // Holds the count currently chosen; a clicked row writes its count back into it.
        TextView chosen = new TextView(activity);
        chosen.setText("2");
        GroupingNumsPopupWindow window = new GroupingNumsPopupWindow(activity, chosen, 400);
        RecyclerView list = window.getContentView().findViewById(R.id.rv_group_nums);
        // Measure and layout make the RecyclerView bind its rows; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 200, 400);
        // Dot (version 8), Eve (tk_lowConsume), Fay (MobileBrowser) and Gus (role 1) drop out,
        // leaving Ann, Ben and Cal. The counts therefore run from 2 up to 3, one student a group:
        // two rows, and row 1 is "3".
        assertEquals(2, list.getAdapter().getItemCount());
        TextView three = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group_nums);
        assertEquals("3", three.getText().toString());
        three.performClick();
        assertEquals("3", chosen.getText().toString());

        assertTrue(GroupingNumsUtil.isCanGroup());
        // Six of the seven seeded users remain once those in auditStudentList() are taken off the
        // member list.
        assertEquals(6, RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size());
        assertTrue(GroupingNumsUtil.studntCanGroup("Ben"));
        assertFalse(GroupingNumsUtil.studntCanGroup("Fay"));

        // Those left out are named: the old client, and the low-power device.
        CanNotParticipateGroupPopupWindow.getInstance().setPopVisibility(activity, activity.getWindow().getDecorView(), true, null);
        // popupText reads the view added to the window manager last, which is this popup's.
        assertTrue(CanNotParticipateGroupPopupWindow.getInstance().isShowing());
        assertEquals("Dot", popupText(R.id.tv_lower_version_tip));
        assertEquals("Eve", popupText(R.id.tv_power_version_tip));
    }

    /** The teacher's hand counter shows while a student's hand is up, with how many are. */
    @Test
    public void theTeachersHandCounterFollowsTheStudentsHands() throws Exception {
        join("0");
        user("Ann", 2, "9", "raisehand", false);
        user("Ben", 2, "9", "raisehand", false);
        // The counter sits in a RelativeLayout so it carries layout params whose width
        // initControlShow can set; it starts at 0 by 0.
        RelativeLayout parent = new RelativeLayout(activity);
        ConstraintLayout counter = new ConstraintLayout(activity);
        parent.addView(counter, new RelativeLayout.LayoutParams(0, 0));
        TextView number = new TextView(activity);
        // With 1000 given here, the counter's width comes out as 75 below.
        TeacherRaseHandUtil.initControlSize(1000);

        TKRoomManager.getInstance().changeUserProperty("Ann", "__allExceptAuditor", "raisehand", true);
        TKRoomManager.getInstance().changeUserProperty("Ben", "__allExceptAuditor", "raisehand", true);
        // Delivers both property changes before RaiseHandUtil reads them.
        ShadowLooper.idleMainLooper();
        assertTrue(RaiseHandUtil.getRoomUserRaiseHand());
        // With both hands up, true shows the counter and writes the number of raised hands, 2.
        TeacherRaseHandUtil.initControlShow(true, counter, number);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("2", number.getText().toString());
        assertEquals(75, counter.getLayoutParams().width);

        TKRoomManager.getInstance().changeUserProperty("Ann", "__allExceptAuditor", "raisehand", false);
        TKRoomManager.getInstance().changeUserProperty("Ben", "__allExceptAuditor", "raisehand", false);
        ShadowLooper.idleMainLooper();
        assertFalse(RaiseHandUtil.getRoomUserRaiseHand());
    }

    /** A blacklisted student can't chat, and stays blacklisted on coming back until the class ends. */
    @Test
    public void theBlacklistClosesTheChatAndOutlivesARejoin() throws Exception {
        // Joins as a student; the stored blacklist entry is keyed by this user's own peer id.
        join("2");
        String me = TKRoomManager.getInstance().getMySelf().getPeerId();
        TextView input = new TextView(activity);
        InputWindowPop inputWindowPop = new InputWindowPop(activity, RoomSession.chatList);

        // Turning it on sets the static flag, puts the no_say_something text in the input and
        // stores true under the peer id in shared preferences.
        BlackListUtil.setBlackList(activity, true, input, inputWindowPop);
        assertTrue(BlackListUtil.ISBLACKLISTT);
        assertEquals(activity.getString(R.string.no_say_something), input.getText().toString());
        // What the classroom reads on joining again.
        assertTrue(SharePreferenceUtil.contains(activity, me));
        assertTrue(SharePreferenceUtil.getBoolean(activity, me, false));

        BlackListUtil.setBlackList(activity, false, input, inputWindowPop);
        assertFalse(BlackListUtil.ISBLACKLISTT);
        assertEquals(activity.getString(R.string.say_something), input.getText().toString());

        BlackListUtil.setBlackList(activity, true, input, inputWindowPop);
        // Removes the stored key altogether, not just setting it false, and clears the static flag
        // as well.
        BlackListUtil.clearBlackListSp(activity);
        assertFalse(BlackListUtil.ISBLACKLISTT);
        assertFalse(SharePreferenceUtil.contains(activity, me));
    }

    /** Random groups: every student who can join a group is in one, the groups as even as the count allows. */
    @Test
    public void randomGroupingSpreadsTheStudentsWhoCanJoinEvenly() throws Exception {
        join("0");
        for (String name : new String[]{"Ann", "Ben", "Cal", "Dot", "Eve", "Fay", "Gus"}) {
            user(name, 2, "9");
        }
        // The seven on version 9 can all be grouped; Hal on version 8 cannot.
        user("Hal", 2, "8");
        GroupingNumsUtil.initData();

        // As the grouping window's start button asks for three groups.
        List<RandomGroupingDetailsBean> groups = StartGroupingDataUtil.getGroupList("3");
        // Those who can't join (Hal's old client) come first, as the ungrouped.
        assertEquals(4, groups.size());
        // The ungrouped entry comes first with id "unGrouped", so the three real groups are
        // subList(1, 4).
        assertEquals("unGrouped", groups.get(0).getGroupId());
        assertEquals("Hal", groups.get(0).getStudentData().get(0).getUserId());
        List<String> grouped = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        for (RandomGroupingDetailsBean group : groups.subList(1, 4)) {
            sizes.add(group.getStudentData().size());
            for (RandomGroupingDetailsBean.StudentData student : group.getStudentData()) {
                grouped.add(student.getUserId());
            }
        }
        // Seven students over three groups: 7 / 3 is 2 with 1 left over, and the extra student
        // goes to the first group, giving 3, 2, 2.
        assertEquals("[3, 2, 2]", sizes.toString());
        Collections.sort(grouped);
        // Sorted, the grouped ids are exactly the seven, so no one is dropped, doubled or left
        // with Hal.
        assertEquals("[Ann, Ben, Cal, Dot, Eve, Fay, Gus]", grouped.toString());
    }

    /** The speed-mode prompt: memory use from 80 % or packet loss over 0.12, until the user has chosen speed mode. */
    @Test
    public void theSpeedModePromptComesAtEightyPercentMemoryOrTwelvePercentLoss() throws Exception {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // With available memory set from the full total, 100 and 12 give a skip and 40 and 5 do
        // not.
        memory.availMem = CpuStatUtil.getTotalMemory() * 1024;
        Shadows.shadowOf(manager).setMemoryInfo(memory);
        assertTrue(SpeedModeUtil.shouldSkipSpeedPop(activity, 100, 12));
        assertFalse(SpeedModeUtil.shouldSkipSpeedPop(activity, 40, 5));
        // Dividing by 100 before multiplying by 15 sets available memory to 15 % of the earlier
        // figure. That puts 85 % in use, past the 80 % mark, so the prompt is not skipped even
        // with 0 as the second number.
        memory.availMem = CpuStatUtil.getTotalMemory() * 1024 / 100 * 15;
        Shadows.shadowOf(manager).setMemoryInfo(memory);
        assertFalse(SpeedModeUtil.shouldSkipSpeedPop(activity, 100, 0));
        SharePreferenceUtil.putBoolean(activity, "speedmode", true);
        // Once speedmode is stored true, the same call skips the prompt despite the memory.
        assertTrue(SpeedModeUtil.shouldSkipSpeedPop(activity, 100, 0));
    }

    /** The answer card's statistics at the end of a question: the votes of each option, the right answer, the time. */
    @Test
    public void theAnswerStatisticsShowTheVotesTheRightAnswerAndTheTime() throws Exception {
        join("0");
        // getInstance hands out one shared card, so the test dismisses it at the end rather than
        // leaving it showing.
        AnswerPopupWindow card = AnswerPopupWindow.getInstance();
        card.setActivity(activity);
        card.showPopupWindow(activity.getWindow().getDecorView());
        // The result array gives the votes for A to D as 3, 1, 0 and 2, which add up to resultNum
        // 6. rightOptions 0 and 3 are A and D, and ansTime 75 is in seconds, hence
        // formatTime(75000).
        card.setEndData(new JSONObject("{\"quesID\":\"q1\",\"state\":{\"result\":[3,1,0,2],\"resultNum\":6,"
                + "\"rightOptions\":[0,3],\"ansTime\":75,\"event\":{\"message\":{}}}}"), false);
        View view = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("6" + activity.getString(R.string.answer_people), text(view, R.id.tv_answer_people_count));
        // Each option's bar shows its votes out of resultNum: A 3 of 6, D 2 of 6.
        assertEquals(3, ((SeekBar) view.findViewById(R.id.answer_sbar_a)).getProgress());
        assertEquals(2, ((SeekBar) view.findViewById(R.id.answer_sbar_d)).getProgress());
        assertEquals(6, ((SeekBar) view.findViewById(R.id.answer_sbar_a)).getMax());
        // Only four results came, so the row for a fifth option stays hidden.
        assertEquals(View.GONE, view.findViewById(R.id.answer_rl_e).getVisibility());
        assertEquals(activity.getString(R.string.answer_right) + "AD", text(view, R.id.tv_answer_right_or_my));
        assertEquals(com.classroomsdk.utils.Tools.formatTime(75000), text(view, R.id.answer_time));
        card.dismiss();
    }

    /** A user with two cameras: each camera's state goes with the user's; the second camera's can go alone. */
    @Test
    public void aTwoCameraUsersStatesGoTogetherOrTheSecondCamerasAlone() throws Exception {
        join("0");
        // tk_maincamera and tk_vicecamera name her two cameras, front and doc; each camera's state
        // lives under publishstate: plus that name.
        RoomUser ann = user("Ann", 2, "9", "tk_maincamera", "front", "tk_vicecamera", "doc");
        // Once the looper has run it, the user's state 3 reaches her own publish state and both
        // cameras.
        DoubleShotUtils.getInstance().pushNewState(ann, "__all", 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, ann.getPublishState());
        assertEquals(3, ann.getProperties().get("publishstate:front"));
        assertEquals(3, ann.getProperties().get("publishstate:doc"));
        // Touches only the second camera: doc goes to 0 while the user's state stays 3.
        DoubleShotUtils.getInstance().pushNewStateVice(ann, "__all", 0);
        ShadowLooper.idleMainLooper();
        assertEquals(3, ann.getPublishState());
        assertEquals(0, ann.getProperties().get("publishstate:doc"));

        // The second camera's tile is the user's, for that camera.
        VideoItemToMany tile = new VideoItemToMany(activity);
        // A second camera's tile has peer id "user:camera"; true returns the part before the
        // colon, and false returns the camera name after it.
        tile.peerid = "Ann:doc";
        assertEquals("Ann", DoubleShotUtils.getInstance().getUserId(tile, true));
        assertEquals("doc", DoubleShotUtils.getInstance().getUserId(tile, false));
    }

    /** The last end-of-class countdown asked of a screen that is going shows nothing, and nothing fails as it counts. */
    @Test
    public void theLastCountdownOfAScreenThatIsGoingShowsNothingAndCountsOnQuietly() throws Exception {
        ClassFinshPop pop = new ClassFinshPop();
        // Finished first, so the countdown is asked of a screen that is already going.
        activity.finish();
        pop.setData(activity, activity.getWindow().getDecorView(), R.string.class_10seconds_finsh);
        pop.showDownPopwindow(11);
        // Twelve seconds of looper time run past the 11-second countdown; it must tick through
        // without throwing and without any popup window ever shown.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals(null, Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow());
    }

    private static String text(View root, int id) {
        // An id that is absent or not a TextView throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a view of the window shown last. */
    private String popupText(int id) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The shadow keeps the added views in order, so the last one is the window shown most
        // recently.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        return ((TextView) views.get(views.size() - 1).findViewById(id)).getText().toString();
    }
}
