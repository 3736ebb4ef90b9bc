/*
 * Runs RoomClient's join, playback and leave paths against CourseServer, started before every
 * test, and checks what the screens are told and what the shared singletons hold afterwards. A
 * Screen registered for both callback interfaces writes each call into events, so tests can assert
 * which callbacks came and their order. Callbacks arrive asynchronously, so await idles the main
 * looper and polls until an event appears or ten seconds pass. Room state lives in static fields
 * and singletons, so tearDown destroys the manager and resets RoomClient and RoomSession between
 * tests.
 */
package com.zalnotra.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.classroomsdk.manage.WBSession;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.interfaces.MeetingNotify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.CourseServer;

@RunWith(RobolectricTestRunner.class)
public class RoomClientTest {

    /**
     * Shared by every Screen callback. Tests clear it before a new join so that events from an
     * earlier join cannot satisfy await.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** What the screens hear: the join's code and the room's events, in order. */
    private class Screen implements MeetingNotify, JoinmeetingCallBack {
        /**
         * nRet is 0 on success; on failure it is the same code that onEnterRoomFailed then
         * reports.
         */
        public void callBack(int nRet) { events.add("callBack " + nRet); }
        public void joinRoomComplete() { events.add("joinRoomComplete"); }
        public void onKickOut(int type, String msg) { events.add("onKickOut"); }
        public void onCameraDidOpenError() { events.add("onCameraDidOpenError"); }
        public void onWarning(int arg1) { events.add("onWarning"); }
        public void onEnterRoomFailed(int code, String msg) { events.add("onEnterRoomFailed " + code); }
        public void onLeftRoomComplete() { events.add("onLeftRoomComplete"); }
        public void onOpenEyeProtection(boolean enable) { events.add("onOpenEyeProtection"); }
        public void onClassBegin() { events.add("onClassBegin"); }
        public void onClassDismiss() { events.add("onClassDismiss"); }
    }

    @Before
    public void setUp() throws Exception {
        CourseServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen();
        // One Screen serves both interfaces, so the join result and the room events land in one
        // ordered list.
        RoomClient.getInstance().regiestInterface(screen, screen);
    }

    @After
    public void tearDown() {
        TKRoomManager.getInstance().destroy();
        // Idling after destroy runs the callbacks it posts now, rather than letting them leak into
        // the next test.
        ShadowLooper.idleMainLooper();
        RoomClient.getInstance().resetInstance();
        RoomSession.getInstance().resetInstance();
    }

    /** The parameters HomeFragment and CurriculumFragment send. */
    private static Map<String, Object> join(String serial, String password) {
        Map<String, Object> params = new HashMap<>();
        params.put("serial", serial);
        params.put("nickname", "Lily");
        params.put("userrole", "2");
        params.put("userid", "u-7");
        params.put("password", password);
        params.put("clientType", "2");
        return params;
    }

    private void await(String event) throws InterruptedException {
        // Waits up to ten seconds. Each round idles the main looper so posted callbacks run, then
        // sleeps 20 ms while background work goes on. On timeout the message lists the events seen
        // so far.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(events + " has no " + event, events.contains(event));
    }

    @Test
    public void joiningFromTheScreensParametersEntersTheRoom() throws Exception {
        RoomClient.getInstance().joinRoom(activity, join("1010103", "4823"));
        await("joinRoomComplete");

        // Exactly two events arrive, code 0 and then completion, with no failure or warning
        // between them.
        assertEquals("[callBack 0, joinRoomComplete]", events.toString());
        RoomUser me = TKRoomManager.getInstance().getMySelf();
        assertEquals("u-7", me.getPeerId());
        assertEquals("Lily", me.getNickName());
        assertEquals(2, me.getRole());
        assertTrue(RoomSession.isInRoom);
        assertTrue(TKRoomManager.getInstance().getUsers().containsKey("u-7"));
        assertEquals("1010103", RoomInfo.getInstance().getSerial());
        // Room type 4 and the room name come from the server's answer for serial 1010103.
        assertEquals(4, RoomInfo.getInstance().getRoomType());
        assertEquals("Lesson 3: At the shop", RoomClient.getInstance().getCheckRoomBean().getRoomname());
        assertEquals("127.0.0.1", RoomVariable.host);
        // The board's documents come from the same server.
        assertEquals("127.0.0.1", WBSession.host);
        assertEquals(RoomVariable.port, WBSession.port);
    }

    @Test
    public void aBadJoinComesBackWithTheCheckCode() throws Exception {
        // Each case holds serial, password and expected code: a wrong password gives 4008, an
        // unknown or empty serial 4007, an empty password 4110, and serial 2020201 with its own
        // password 3003.
        String[][] cases = {
                {"1010103", "wrong", "4008"},
                {"9999", "4823", "4007"},
                {"", "4823", "4007"},
                {"1010103", "", "4110"},
                {"2020201", "7311", "3003"},
        };
        for (String[] bad : cases) {
            // Cleared per case so await cannot match the previous case's failure.
            events.clear();
            RoomClient.getInstance().joinRoom(activity, join(bad[0], bad[1]));
            await("onEnterRoomFailed " + bad[2]);
            assertEquals("[callBack " + bad[2] + ", onEnterRoomFailed " + bad[2] + "]", events.toString());
            assertFalse(RoomSession.isInRoom);
        }
    }

    @Test
    public void joiningAPlaybackWatchesAnEndedRoomWithoutPassword() throws Exception {
        // The parameters CourseInformationActivity and HistoryCourseFragment send.
        Map<String, Object> params = new HashMap<>();
        // A playback join sends no password, and the user it creates has role -1.
        params.put("host", "playback.example");
        params.put("path", "record/2020201/");
        params.put("type", 2);
        params.put("serial", "2020201");
        params.put("recordtitle", "Present tenses");
        RoomClient.getInstance().joinPlayBackRoom(activity, params);
        await("joinRoomComplete");

        assertEquals("[callBack 0, joinRoomComplete]", events.toString());
        assertEquals(-1, TKRoomManager.getInstance().getMySelf().getRole());
        assertTrue(RoomSession.isPlayBack);
        assertEquals("record/2020201/", RoomVariable.path);
        assertEquals("Present tenses", RoomInfo.getInstance().getRoomName());
    }

    @Test
    public void savedMessagesReachTheRoomAndGoWithTheirClass() throws Exception {
        RoomClient.getInstance().joinRoom(activity, join("2020203", "7313"));
        await("joinRoomComplete");

        // The true argument and the ClassBegin association make FullScreen a saved message tied to
        // the class. That is why a later join hears it again and why deleting ClassBegin drops it.
        RoomOperation.getInstance().startClass();
        TKRoomManager.getInstance().pubMsg("FullScreen", "FullScreen", "__all", "{}", true, "ClassBegin", null);
        await("onClassBegin");
        assertTrue(RoomSession.isClassBegin);
        // The started class shows in both RoomSession and WBSession.
        assertTrue(WBSession.isClassBegin);

        // Who joins later hears the saved messages again.
        TKRoomManager.getInstance().leaveRoom();
        await("onLeftRoomComplete");
        // Cleared so the rejoin's onClassBegin can only come from the saved messages replayed to
        // it.
        events.clear();
        RoomClient.getInstance().joinRoom(activity, join("2020203", "7313"));
        await("onClassBegin");
        assertTrue(RoomSession.isClassBegin);
        assertTrue(RoomSession.fullScreen);

        // Ending the class drops ClassBegin and the messages of the class.
        assertEquals(0, TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>()));
        await("onClassDismiss");
        assertFalse(RoomSession.isClassBegin);
        assertFalse(WBSession.isClassBegin);
        TKRoomManager.getInstance().leaveRoom();
        await("onLeftRoomComplete");
        events.clear();
        RoomClient.getInstance().joinRoom(activity, join("2020203", "7313"));
        await("joinRoomComplete");
        // An extra idle gives any replayed message time to arrive. The list must still hold only
        // the join events, showing that nothing saved was replayed.
        ShadowLooper.idleMainLooper();
        assertEquals("[callBack 0, joinRoomComplete]", events.toString());
        assertFalse(RoomSession.isClassBegin);
        assertFalse(RoomSession.fullScreen);
    }

    @Test
    public void aPropertyChangeReachesTheUserAndTheLists() throws Exception {
        RoomClient.getInstance().joinRoom(activity, join("1010103", "4823"));
        await("joinRoomComplete");
        RoomUser me = TKRoomManager.getInstance().getMySelf();

        TKRoomManager.getInstance().changeUserProperty(me.getPeerId(), "__all", "publishstate", 3);
        // sendGift gets a copy of the user map, not the manager's own map.
        RoomOperation.getInstance().sendGift(new HashMap<>(TKRoomManager.getInstance().getUsers()), null, activity);
        // Runs the callbacks the property change and the gift posted before the user and the lists
        // are read.
        ShadowLooper.idleMainLooper();

        assertEquals(3, me.getPublishState());
        assertEquals(1, me.getProperties().get("giftnumber"));
        // The publishing user is added once to both RoomSession.publishState and
        // RoomSession.playingList.
        assertEquals(1, RoomSession.publishState.size());
        assertEquals(me, RoomSession.playingList.get(0));
    }

    @Test
    public void leavingTheRoomTellsTheScreens() throws Exception {
        RoomClient.getInstance().joinRoom(activity, join("1010103", "4823"));
        await("joinRoomComplete");

        TKRoomManager.getInstance().leaveRoom();
        await("onLeftRoomComplete");

        assertFalse(RoomSession.isInRoom);
        // Leaving removes this user from the manager's user map as well as clearing the in-room
        // flag.
        assertFalse(TKRoomManager.getInstance().getUsers().containsKey("u-7"));
        assertEquals(1, TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", null));
    }
}
