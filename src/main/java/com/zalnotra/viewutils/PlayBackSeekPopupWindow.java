/*
 * Runs a playback control bar in a popup docked at the bottom of parent. A play/pause button
 * drives TKRoomManager's playback, and a seek bar measures seconds from the class start. Incoming
 * progress updates, end and clear calls move the bar and the time text. A user's drag updates the
 * text live and seeks only on release. RoomInfo times are in seconds and playback times are in
 * milliseconds, hence the factors of 1000. Every change of play state is pushed to
 * PlayBackListener.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;

import java.util.Locale;

/**
 * The playback's control bar at the foot of the screen: play and pause, and a bar through the class (from its
 * start time to its end time) that can be dragged to a moment.
 */
public class PlayBackSeekPopupWindow implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** Hears the playback start and stop (the answer tool's clock follows it). */
    public interface PlayBackListener {
        void playingState(boolean playing);
    }

    /** The bar, for the hide timer to watch touches on. */
    public View rel_play_back;

    private final Activity activity;
    private final View parent;
    private final PopupWindow popupWindow;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private PlayBackListener playBackListener;
    /**
     * Starts as true: the bar assumes playback is running when it opens.
     */
    private boolean playing = true;
    /**
     * Set at the end of the recording so the next play first seeks back to the start. A drag
     * clears it.
     */
    private boolean ended;
    /**
     * Seconds since the class start, shown in the time text.
     */
    private long position;

    public PlayBackSeekPopupWindow(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
        rel_play_back = LayoutInflater.from(activity).inflate(R.layout.tk_popup_play_back, null);
        playButton = rel_play_back.findViewById(R.id.img_play_back);
        seekBar = rel_play_back.findViewById(R.id.sek_play_back);
        timeText = rel_play_back.findViewById(R.id.txt_play_back_time);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // The class length in seconds, read only once here. It is at least 1 so a zero-length
        // class still has a usable bar.
        seekBar.setMax((int) Math.max(1, duration()));
        popupWindow = new PopupWindow(rel_play_back, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        showTime();
    }

    public void setPlayBackListener(PlayBackListener playBackListener) {
        this.playBackListener = playBackListener;
    }

    /** The class's length in seconds. */
    private static long duration() {
        // Clamped at 0 when the end time is before the start time.
        return Math.max(0, RoomInfo.getInstance().getEndtime() - RoomInfo.getInstance().starttime);
    }

    public void showPopupWindow() {
        // No show while the activity is finishing, while parent is unattached, or while the bar is
        // already up.
        if (activity.isFinishing() || parent.getWindowToken() == null || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.START, 0, 0);
    }

    /** Shows the bar, which goes again after a while. */
    public void startTimer(PlaybackControlUtils playbackControlUtils) {
        showPopupWindow();
        // rel_play_back is handed over so the hide timer can watch touches on the bar.
        playbackControlUtils.startHideTimer(rel_play_back);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** The recording is at the time (ms since the epoch). */
    public void onPlayBackUpdateTime(long time) {
        // Example: a start of 1000 s and a time of 1,090,500 ms give 1090 − 1000 = 90 s, shown as
        // 00:01:30. Times before the start clamp to 0.
        position = Math.max(0, time / 1000 - RoomInfo.getInstance().starttime);
        // This change is not from the user, so onProgressChanged leaves position alone.
        seekBar.setProgress((int) position);
        showTime();
    }

    /** The recording has ended: it stops, and play starts it again from the beginning. */
    public void onPlayBackEnd() {
        // Only sets the flag and redraws; no pause is sent to the player.
        ended = true;
        setPlaying(false);
    }

    /** The recording jumped: what it showed is gone, and the time starts over. */
    public void onPlayBackClearAll() {
        position = 0;
        seekBar.setProgress(0);
        showTime();
    }

    /** The connection is lost: playing stops. */
    public void connectLost() {
        setPlaying(false);
        dismiss();
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        // The button shows the action a tap would take: pause while playing, play when stopped.
        playButton.setImageResource(playing ? R.drawable.tk_btn_pause_normal : R.drawable.tk_btn_play_normal);
        if (playBackListener != null) {
            playBackListener.playingState(playing);
        }
    }

    private void showTime() {
        timeText.setText(format(position) + "/" + format(duration()));
    }

    private static String format(long seconds) {
        // For example, 3725 seconds gives 01:02:05. Locale.US keeps the digits ASCII whatever the
        // device language.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (playing) {
            TKRoomManager.getInstance().pausePlayback();
            setPlaying(false);
        } else {
            // After the end, playing restarts from the class start, with starttime converted to
            // milliseconds.
            if (ended) {
                ended = false;
                TKRoomManager.getInstance().seekPlayback(RoomInfo.getInstance().starttime * 1000);
            }
            TKRoomManager.getInstance().playPlayback();
            setPlaying(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates from code set position themselves, so only the user's drag is copied here. No
        // seek is sent until the thumb is released.
        if (fromUser) {
            position = progress;
            showTime();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // After a drag that follows the end, play continues from the dropped point rather than
        // from the start.
        ended = false;
        // Progress seconds plus the start, times 1000: a start of 1000 s and progress 90 seek to
        // 1,090,000 ms.
        TKRoomManager.getInstance().seekPlayback((RoomInfo.getInstance().starttime + seekBar.getProgress()) * 1000);
    }
}
