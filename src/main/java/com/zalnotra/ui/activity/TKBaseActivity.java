/*
 * Sets up what every classroom screen shares. onCreate registers the screen with
 * FinishActivityManager, measures the screen, and reads the room's video shape, layout and audio
 * isolation once. onPostCreate then hands the screen to RoomSession. The room's events arrive
 * through the public on... methods, which do nothing here except onRoomLeave, which closes the
 * screen; subclasses override the ones they need. onDestroy undoes both registrations and closes
 * the shared editor and report dialog, which exist only if the screen was made while in a room.
 */
package com.zalnotra.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.NotchUtils;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.dialogFragment.ReportProblemDialog;
import com.zalnotra.ui.synchronousediting.TKSyncEditView;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.TKAllActionPopupView;
import com.zalnotra.ui.view.ToolsView;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Base of the classroom screens: the screen's sizes that the screens and their video views lay out by, the
 * classroom's shared popups, and the room's events as callbacks that do nothing unless a screen takes them up.
 */
public abstract class TKBaseActivity extends FragmentActivity {

    /** The room's layout (RoomInfo.getRoomlayout()), which the screen and its video views lay out by. */
    public int mLayoutState;
    /** The gap around a video tile and the padding of the screen. */
    public int allMargin;
    public int allPadding;
    /** The screen's size, its long side as width. */
    public int hid;
    public int wid;
    /** The width over the height of the room's videos, e.g. 320:240. */
    public int hid_ratio;
    public int wid_ratio;
    public int toolBarHeight;
    public int heightStatusBar;
    /** The width the root view really takes (wider than the screen on a notched screen). */
    public int mScreenValueWidth;
    public int chatControlLeftMargin;
    /** What the picked picture is for: 101 chat, 102 courseware. */
    public int mSelectImageType;
    /** The least time between two screenshots of the board, in ms. */
    public long screenShotsDelayTime = 1000;

    /**
     * True on a screen with a notch, as NotchUtils reports at creation.
     */
    public boolean isHaiping;
    /** Students hear only the teacher. */
    public boolean isAudioIsolation;
    public boolean isBackGround;
    /** The room is joined, so going to the background is told to the room. */
    public boolean isTipsBackGround;
    public boolean isEnableScreenShots = true;
    /** Speed mode: the students' videos are closed. */
    public boolean speedModelChecked;
    public boolean mIsRelease;

    /**
     * Taken from the activity's own context in onCreate.
     */
    public AudioManager audioManager;
    public MemberListPopupWindowUtils memberListPopupWindowUtils;
    public InputWindowPop mInputWindowPop;
    public PlayBackSeekPopupWindow mPlayBackSeekPopupWindow;
    /** The control popups over a student's and the teacher's video. */
    public PopupWindow studentPopupWindow;
    public PopupWindow teaPopupWindow;
    /**
     * Null unless the screen was made while in a room; every use here checks for null.
     */
    public TKSyncEditView syncEditView;
    /**
     * Made alongside syncEditView under the same condition; onDestroy dismisses it if it still
     * shows.
     */
    public ReportProblemDialog reportProblemDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so from here on a finishActivity call for this class reaches the
        // screen, even before the room is joined.
        FinishActivityManager.getManager().addActivity(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        wid = ScreenScale.getScreenWidth();
        hid = ScreenScale.getScreenHeight();
        mScreenValueWidth = wid;
        heightStatusBar = ScreenScale.getStatusBarHeight();
        isHaiping = NotchUtils.hasNotchInScreen(this);
        // The title bar is half as high as a seventh of the width at 4:3.
        toolBarHeight = (int) (wid / 7 * 3 / 4 * 0.5);
        // Read once here, so a change to the room's settings after creation does not reach these
        // fields.
        wid_ratio = RoomInfo.getInstance().getWid_ratio();
        hid_ratio = RoomInfo.getInstance().getHid_ratio();
        mLayoutState = RoomInfo.getInstance().getRoomlayout();
        isAudioIsolation = RoomControler.isAudioIsolation();
        // The shared editor and the problem report belong to a room (the report asks the room's server for its list).
        if (RoomSession.isInRoom) {
            syncEditView = new TKSyncEditView(this);
            reportProblemDialog = new ReportProblemDialog(this);
        }
    }

    /** Made: the screen now hears the room (and the join, when the room is joined already). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after every subclass's onCreate, so the views a room callback may touch already
        // exist when RoomSession starts calling.
        RoomSession.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Both registries drop the screen before the base teardown; if FinishActivityManager has
        // already dropped it, the removal does nothing.
        FinishActivityManager.getManager().removeActivity(this);
        RoomSession.getInstance().removeActivity(this);
        if (syncEditView != null) {
            syncEditView.onDestroy();
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (reportProblemDialog != null && reportProblemDialog.isShowing()) {
            reportProblemDialog.dismiss();
        }
        super.onDestroy();
    }

    /* The views a classroom screen hands its parts to. */

    public void initToolsView(ToolsView toolsView) {
    }

    public void initPagesView(PagesViewTemp pagesViewTemp) {
    }

    public void initTitleBarView(ClassRoomTitleBarView view) {
    }

    public void initTitleControlView(TKAllActionPopupView.OnTKAllActionItemClickListener listener) {
    }

    /* The room's events. */

    public void onRoomJoin() {
    }

    /** The room is left: a screen that does not take it up closes. */
    public void onRoomLeave() {
        // A screen that overrides this must finish itself if it is to close.
        finish();
    }

    public void onUserJoined(RoomUser user, boolean inList) {
    }

    public void onUserLeft(RoomUser user) {
    }

    public void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> changePropertyPairs, String operatorPeerId) {
    }

    public void onUserVideoStatus(String peerId, int videoStatus, String publishId) {
    }

    public void onUserAudioStatus(String userid, int state) {
    }

    public void onMessageReceived(RoomUser roomUser, JSONObject msg) {
    }

    public void onRemotePubMsg(String fromId, String name, long ts, Object data, boolean inList, String associatedMsgId) {
    }

    public void onRemoteDelMsg(String name, Object data, boolean inList, long ts, String fromId) {
    }

    public void onPlayBackEnd() {
    }

    public void onPlayBackUpdateTime(long currentTime) {
    }

    public void onPlayBackClearAll() {
    }

    public void onUpdateAttributeStream(String peerId, long position, boolean isPlay, Map<String, Object> attrs) {
    }

    public void onShareScreenState(String peerId, int state) {
    }

    public void onShareFileState(String peerId, int state, Map<String, Object> attrs) {
    }

    public void onShareMediaState(String peerId, int state, Map<String, Object> attrs) {
    }

    public void onInfo(int code, String msg) {
    }

    public void onError(int code, String msg) {
    }

    public void onWarning(int code) {
    }

    public void onAudioVolume(String peerId, int volume) {
    }

    public void onFirstVideoFrame(String peerId) {
    }

    public void onConnectionLost() {
    }

    public void onRoomUserNumber(int number, int limit) {
    }

    public void onRoomUser(int code, ArrayList<RoomUser> users) {
    }

    /** Lets go of what the screen holds of the room (players, video views). */
    public void release() {
    }

    /** Asks whether to end the class; a screen that can end it answers. */
    public void showClassDissMissDialog() {
    }

    /* Helpers of the classroom screens. */

    /**
     * Closes the popups over the room: the video control popups, the member list and the chat input; on going full
     * screen also the tool case.
     */
    public void hidePopupWindow(boolean isFullScreen) {
        // Every check allows for a popup that was never made or is already closed.
        if (studentPopupWindow != null && studentPopupWindow.isShowing()) {
            studentPopupWindow.dismiss();
        }
        if (teaPopupWindow != null && teaPopupWindow.isShowing()) {
            teaPopupWindow.dismiss();
        }
        if (memberListPopupWindowUtils != null && memberListPopupWindowUtils.isShowing()) {
            memberListPopupWindowUtils.dismissPopupWindow();
        }
        if (mInputWindowPop != null) {
            // Both the chat popup and its input popup are dismissed without first asking whether
            // they show.
            mInputWindowPop.dismissPopupWindow();
            mInputWindowPop.dismissInputPopupWindow();
        }
        if (isFullScreen) {
            // The tool case is one shared instance, closed only when going full screen; otherwise
            // it stays as it is.
            ToolsPopupWindow.getInstance().dismiss();
        }
    }

    /** Shows or hides what floats over the board (the shared editor, the video control popups) while media covers it. */
    public void setPopupWindowVisibility(int visibility) {
        // Only the content is hidden: the popups stay attached where they are and come back when
        // called with View.VISIBLE.
        if (syncEditView != null) {
            syncEditView.setVisibility(visibility);
        }
        // A popup without a content view is passed over.
        if (studentPopupWindow != null && studentPopupWindow.getContentView() != null) {
            studentPopupWindow.getContentView().setVisibility(visibility);
        }
        if (teaPopupWindow != null && teaPopupWindow.getContentView() != null) {
            teaPopupWindow.getContentView().setVisibility(visibility);
        }
    }

    /** Closes the tool case when a shared screen takes the board. */
    public void onDissmissToolsPopupWindow() {
        ToolsPopupWindow.getInstance().dismiss();
    }

    /** Forgets the large room's member list and stops reading it. */
    public void clearBigClassRoomData() {
        // The timer is cancelled and set to null, so a second call finds nothing to cancel.
        if (RoomOperation.numberTimer != null) {
            RoomOperation.numberTimer.cancel();
            RoomOperation.numberTimer = null;
        }
        // memberList is static on RoomSession, so it is emptied for every screen, not just this
        // one.
        RoomSession.memberList.clear();
    }

    /** The settings button: for those who publish (not the patrol, not a playback viewer). */
    public void setSettingBtnUi(CheckBox cbSetting) {
        // Reads the local user's role at the time of the call, so the button follows the role only
        // when this runs again.
        int role = TKRoomManager.getInstance().getMySelf().getRole();
        // Roles 4 and -1 hide the button; every other value shows it.
        cbSetting.setVisibility(role == 4 || role == -1 ? View.GONE : View.VISIBLE);
    }

    /** Before the class's end time: says so, and ends the class only if asked again. */
    public void showRemindClassEndDialog() {
        // Confirming first closes this reminder, then opens the end-class question; in a screen
        // that does not override showClassDissMissDialog, nothing further happens.
        Tools.showDialog(this, R.string.remind, getString(R.string.class_end_not_yet), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                dialog.dismiss();
                showClassDissMissDialog();
            }
        });
    }

    /** Shows the screen's loading view while the room is switched. */
    public void showLoading() {
        View loading = findViewById(R.id.re_loading);
        // A layout without re_loading makes this do nothing.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }
}
