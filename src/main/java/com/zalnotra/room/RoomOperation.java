/*
 * Turns classroom actions into room calls on TKRoomManager: publishing ClassBegin, setting
 * raisehand while the hand button is pressed, and changing giftnumber and giftinfo on users. It
 * also holds static clock and timer state shared with the classroom screens, and polls the large
 * room's member list through RoomSession. Two HTTP calls go to the room server at the host and
 * port the last join stored in RoomVariable: one for the server time, one for ready chat phrases.
 * Both ignore failure, so a failed call leaves the previous values in place.
 */
package com.zalnotra.room;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.entity.Trophy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * What the classroom does to the room: begin the class, raise a hand, give or take back gifts; and its clocks.
 */
public class RoomOperation {

    /** The server's clock, the class's start and the time since, in seconds. */
    public static long serviceTime;
    public static long classStartTime;
    public static long localTime;

    /** The member-count poll and the class clock (one tick a second). */
    public static Timer numberTimer;
    public static Timer timerAddTime;

    /** The room's ready chat phrases (a language-pack room has them), offered beside the chat input. */
    public static List<String> fastReplyMsgs = new ArrayList<>();

    private static RoomOperation instance;

    public static synchronized RoomOperation getInstance() {
        if (instance == null) {
            instance = new RoomOperation();
        }
        return instance;
    }

    /** Begins the class: the saved ClassBegin message, which the messages of the class are associated with. */
    public void startClass() {
        TKRoomManager.getInstance().pubMsg("ClassBegin", "ClassBegin", "__all", "{\"recordchat\":true}", true, null, null);
    }

    /** Touching the hand button raises this user's hand while class is on; letting go of it lowers it. */
    public void handAction(ImageView icon, TextView text, RelativeLayout button, Activity activity) {
        // A touch listener rather than a click listener, so the hand is up exactly while the
        // finger is down.
        button.setOnTouchListener((view, event) -> {
            // Before the class begins, touches change nothing.
            if (!RoomSession.isClassBegin) {
                return false;
            }
            String me = TKRoomManager.getInstance().getMySelf().getPeerId();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TKRoomManager.getInstance().changeUserProperty(me, "__allExceptAuditor", "raisehand", true);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // ACTION_CANCEL also lowers the hand, so a gesture taken over by a parent view
                // does not leave it raised.
                TKRoomManager.getInstance().changeUserProperty(me, "__allExceptAuditor", "raisehand", false);
            }
            // Returning false leaves the touch unconsumed, so the button's own touch handling,
            // such as pressed state and clicks, still runs.
            return false;
        });
    }

    /** Gives each user a gift: its giftnumber goes up by one; a chosen trophy goes with it (giftinfo). */
    public void sendGift(HashMap<String, RoomUser> users, Trophy trophy, Activity activity) {
        addGifts(users, 1, trophy);
    }

    /** The reward to everyone on stage: a gift each. */
    public void sendGiftrewardAll(HashMap<String, RoomUser> users, Trophy trophy, Activity activity) {
        addGifts(users, 1, trophy);
    }

    /** Takes a gift back from each user, down to none. */
    public void delGift(HashMap<String, RoomUser> users, Trophy trophy, Activity activity) {
        // Passes no trophy, so only giftnumber changes and giftinfo is left as it was.
        addGifts(users, -1, null);
    }

    private static void addGifts(Map<String, RoomUser> users, int add, Trophy trophy) {
        for (RoomUser user : users.values()) {
            Object gifts = user.getProperties().get("giftnumber");
            // A missing or non-numeric giftnumber counts as 0.
            int number = gifts instanceof Number ? ((Number) gifts).intValue() : 0;
            Map<String, Object> change = new HashMap<>();
            // Clamped at 0: a count of 2 with -1 gives 1, 0 with -1 stays 0, and a missing count
            // with +1 gives 1.
            change.put("giftnumber", Math.max(0, number + add));
            if (trophy != null) {
                Map<String, Object> giftinfo = new HashMap<>();
                giftinfo.put("trophyname", trophy.getTrophyname());
                giftinfo.put("trophyimg", trophy.getTrophyimg());
                giftinfo.put("trophyvoice", trophy.getTrophyvoice());
                change.put("giftinfo", giftinfo);
            }
            // Each user gets a separate property change sent to "__all", with the new count
            // computed from the local copy of that user's properties.
            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", change);
        }
    }

    /**
     * The member list of a large room, which the room keeps on its server: read now, and again every few seconds
     * (numberTimer) until the one who asked stops the timer.
     */
    public void getBigRoomUnmberAndUsers(final Activity activity) {
        RoomSession.getInstance().getMemberList();
        // A running poll is cancelled first, so repeated calls leave a single timer.
        if (numberTimer != null) {
            numberTimer.cancel();
        }
        numberTimer = new Timer();
        // The first repeat comes 3 seconds after the immediate read, then one every 3 seconds.
        numberTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer runs its tasks on its own thread, so the refresh is posted to the
                // activity's UI thread.
                activity.runOnUiThread(() -> RoomSession.getInstance().getMemberList());
            }
        }, 3000, 3000);
    }

    /** Sets serviceTime from the room server's clock, then begins the class. */
    public void getSystemTime(Activity activity) {
        requestSystemTime(true);
    }

    /** Sets serviceTime from the room server's clock. */
    public void getSystemNowTime(Activity activity) {
        requestSystemTime(false);
    }

    private void requestSystemTime(final boolean startClass) {
        // Built from RoomVariable, which join sets, so the request goes to the server of the last
        // join.
        String url = Config.REQUEST_HEADERS + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/systemtime";
        HttpHelp.getInstance().post(url, new RequestParams(), new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                if (response.optInt("result") == 0) {
                    serviceTime = response.optLong("time");
                    // The class begins only after a result of 0. A non-zero result or a failed
                    // request leaves serviceTime unchanged and does not start the class.
                    if (startClass) {
                        startClass();
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }

    /** Reads the room's ready chat phrases into fastReplyMsgs. */
    public void getFastReplyMsg(Activity activity) {
        String url = Config.REQUEST_HEADERS + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/getfastreply";
        RequestParams params = new RequestParams();
        params.put("serial", RoomInfo.getInstance().getSerial());
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                JSONArray data = response.optJSONArray("data");
                if (response.optInt("result") == 0 && data != null) {
                    // The list is cleared only when a response with result 0 and data arrives, so
                    // a failed request keeps the phrases read before.
                    fastReplyMsgs.clear();
                    for (int i = 0; i < data.length(); i++) {
                        // Each entry is read with optString, so non-string entries are added as
                        // their text.
                        fastReplyMsgs.add(data.optString(i));
                    }
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }
}
