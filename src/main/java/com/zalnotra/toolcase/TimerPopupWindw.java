/*
 * Runs a count-down timer popup whose state comes from the room's timer message. The teacher's
 * buttons never change the running state directly: start, pause and reset publish a message, and
 * onTimerMessage, called for every timer message including the teacher's own, applies it.
 * onTimerMessage copies the seconds, derives endTs from the server start time, shows the popup and
 * starts a one-second local tick. updateTime corrects leftSeconds against the server clock, show
 * renders mm:ss and the start or pause label, and dismiss stops the tick and clears the flags.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomOperation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The tool case's count-down timer: the teacher sets minutes and starts, pauses or resets it; everyone sees it
 * through the room's saved "timer" message (seconds set, seconds left, whether running, server time of the
 * message), and the room's UpdateTime keeps a running one in step with the server's clock (isUpdateTime).
 */
public class TimerPopupWindw {

    /** Whether a running timer follows the room's UpdateTime. */
    public static boolean isUpdateTime;

    private static TimerPopupWindw instance;
    /**
     * Bound to the main looper, so every tick updates the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popupWindow;
    private TextView time;
    private TextView start;
    private Activity activity;
    private boolean isShow;
    /**
     * Five minutes until setMinutes or a timer message changes it.
     */
    private int totalSeconds = 300;
    private int leftSeconds = 300;
    private boolean running;
    /** The server time (seconds) a running timer reaches 0. */
    private long endTs;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each tick takes one second off and posts itself again. The chain ends by itself once
            // running is false or 0 is reached, and removeCallbacks in onTimerMessage and dismiss
            // keeps at most one chain alive.
            if (running && leftSeconds > 0) {
                leftSeconds--;
                show();
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** Another classroom screen (another room, another role) gets a timer of its own. */
    public static synchronized void resetInstance() {
        // The next getInstance builds a fresh timer. This does not close the old popup, so a
        // caller dismisses it first, as ToolCaseMgr.setActivity does.
        instance = null;
    }

    public static synchronized TimerPopupWindw getInstance() {
        if (instance == null) {
            instance = new TimerPopupWindw();
        }
        return instance;
    }

    /** Whether the tool is open. */
    public boolean isShow() {
        // Stays true from showPopupWindow until dismiss, even when the popup could not be shown
        // for lack of a window token; isShowing asks the popup itself.
        return isShow;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /** Opens the timer over parent; only the teacher has its buttons. */
    public void showPopupWindow(Activity activity, View parent) {
        this.activity = activity;
        isShow = true;
        // Views and listeners are built once per instance; later calls only refresh the text and
        // show the existing popup.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.tk_popup_timer, null);
            time = contentView.findViewById(R.id.txt_timer_time);
            start = contentView.findViewById(R.id.txt_timer_start);
            // Role 0 counts as the teacher, and only then are the add, less, start and reset
            // buttons visible. The role is read once, when the view is built.
            boolean teacher = TKRoomManager.getInstance().getMySelf().getRole() == 0;
            contentView.findViewById(R.id.ll_timer_buttons).setVisibility(teacher ? View.VISIBLE : View.GONE);
            contentView.findViewById(R.id.txt_timer_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One minute on top of the whole minutes in totalSeconds: 330 s (5 min 30)
                    // becomes 6 minutes, or 360 s.
                    setMinutes(totalSeconds / 60 + 1);
                }
            });
            contentView.findViewById(R.id.txt_timer_less).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Never below one minute: from 60 s it stays at 60 s.
                    setMinutes(Math.max(1, totalSeconds / 60 - 1));
                }
            });
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A toggle. While running it publishes a pause with the seconds left;
                    // otherwise it publishes a start from leftSeconds, or from totalSeconds once a
                    // run has reached 0, so a finished timer restarts at full length.
                    publish(!running, leftSeconds > 0 ? leftSeconds : totalSeconds);
                }
            });
            contentView.findViewById(R.id.txt_timer_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset publishes a stopped timer back at its full totalSeconds.
                    publish(false, totalSeconds);
                }
            });
            contentView.findViewById(R.id.img_timer_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only role 0 deletes the room's saved timer message; everyone else only
                    // closes their own popup.
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                        TKRoomManager.getInstance().delMsg("timer", "timerMesg", "__allExceptAuditor", null);
                    }
                    dismiss();
                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        show();
        // The popup is shown only once the parent is in a window, but the state and text are
        // updated either way.
        if (!popupWindow.isShowing() && parent.getWindowToken() != null) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    private void setMinutes(int minutes) {
        // Minutes change only while stopped, and the change stays on this device until start
        // publishes it.
        if (!running) {
            totalSeconds = minutes * 60;
            leftSeconds = totalSeconds;
            show();
        }
    }

    /** The teacher's choice to everyone: running or not, with the seconds left. */
    private void publish(boolean run, int seconds) {
        try {
            // startTime is the server time of publishing, so each receiver can work out when a run
            // ends; totalSeconds goes with it so everyone shares the set length.
            JSONObject data = new JSONObject().put("isStatus", run).put("totalSeconds", totalSeconds)
                    .put("leftSeconds", seconds).put("startTime", RoomOperation.serviceTime);
            TKRoomManager.getInstance().pubMsg("timer", "timerMesg", "__allExceptAuditor", data.toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The room's timer message (the teacher's own included). */
    public void onTimerMessage(Activity activity, View parent, JSONObject data) {
        totalSeconds = data.optInt("totalSeconds", totalSeconds);
        // A missing field keeps the current value; without leftSeconds the timer shows its full
        // length.
        leftSeconds = data.optInt("leftSeconds", totalSeconds);
        // A run published at server time 1000 with 240 s left ends at 1240. A paused message also
        // gets an endTs, but updateTime uses it only while running.
        endTs = data.optLong("startTime") + leftSeconds;
        running = data.optBoolean("isStatus");
        // Follows running, so the room's UpdateTime drives only a running timer.
        isUpdateTime = running;
        showPopupWindow(activity, parent);
        // The old tick is removed before any new one is posted, so a pause stops the count and a
        // restart never doubles it.
        handler.removeCallbacks(tick);
        if (running) {
            // Makes up for time spent in transit: at server time 1010, the example above shows 230
            // s.
            updateTime(RoomOperation.serviceTime);
            handler.postDelayed(tick, 1000);
        }
    }

    /** The server's time (seconds): a running timer shows what is left at it. */
    public void updateTime(long serverTime) {
        if (running && endTs > 0) {
            // Held between 0 and totalSeconds: endTs 1240 at server time 1300 gives 0, and a
            // server time earlier than startTime cannot show more than the set length.
            leftSeconds = (int) Math.max(0, Math.min(totalSeconds, endTs - serverTime));
        }
        show();
    }

    private void show() {
        // Until the view is built there is nothing to render, though the state still changes.
        if (time != null) {
            // 245 s shows as 04:05; Locale.US keeps the digits ASCII.
            time.setText(String.format(Locale.US, "%02d:%02d", leftSeconds / 60, leftSeconds % 60));
            start.setText(activity.getString(running ? R.string.timer_pause : R.string.timer_start));
        }
    }

    public void dismiss() {
        isShow = false;
        // Stops the timer on this device only, without publishing; the room's message stays unless
        // the teacher's close button deleted it.
        running = false;
        isUpdateTime = false;
        handler.removeCallbacks(tick);
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
