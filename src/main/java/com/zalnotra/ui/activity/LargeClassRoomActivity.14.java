package com.zalnotra.ui.activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.PhotoUtils;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.VideoTtemTouchEvent;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.floatbg.FloatText;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.zalnotra.viewutils.PlaybackControlUtils;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack,
        CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow,  TranslateCallback, FragmentUserVisibleHint,  ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();
    public OneToManyRootHolder mRootHolder;
    private boolean isShowPlayBackPop;
    private AllActionUtils allActionUtils;
    private boolean isShowDialog = false;
    private View inflate;
    private Map<String, Float> scalemap = new HashMap<String, Float>();

    private PlaybackControlUtils playbackControlUtils;
    private String langusge;
    private boolean isInflated;

    private boolean isFinshThisActivity = true;
    private FloatText floatText;
    private ChatListAdapter chlistAdapter;
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();

    private SendGiftPopUtils sendGiftPopUtils;
    private boolean isonConnectionLost;
    private int connectionLostMyRole = -10;
    boolean isJoinRoom = false;

    @Override
    public void onAudioVolume(String peerId, int grade) {
        String uid;
        if (peerId.contains(":")) {
            uid = peerId.substring(0, peerId.indexOf(":"));
            // Only the part before the first colon is used to look up the user; peerId itself is
            // left whole, so video items are matched on the full "uid:tag" string.
            peerId.substring(peerId.indexOf(":") + 1, peerId.length());
        } else {
            uid = peerId;
        }
        RoomUser roomUser = TKRoomManager.getInstance().getUser(uid);
        // The user may already have left the room, so a volume event for an unknown uid is
        // ignored.
        if (roomUser == null) {
            return;
        }
        if (roomUser != null) {
            int state = 0;
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i).peerid.equals(peerId)) {
                    // A main camera tag takes priority over a vice camera tag. Only when neither
                    // is set does the user's overall publish state apply.
                    if (!TextUtils.isEmpty(videoItems.get(i).tk_maincamera)) {
                        if (roomUser.getProperties().containsKey("publishstate:" + videoItems.get(i).tk_maincamera)) {
                            // Per-device publish state is stored as the property
                            // "publishstate:<deviceTag>". If that key is absent, state stays 0 and
                            // the volume bar is hidden.
                            state = (int) roomUser.getProperties().get("publishstate:" + videoItems.get(i).tk_maincamera);
                        }
                    } else if (!TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                        if (roomUser.getProperties().containsKey("publishstate:" + videoItems.get(i).tk_vicecamera)) {
                            state = (int) roomUser.getProperties().get("publishstate:" + videoItems.get(i).tk_vicecamera);
                        }
                    } else {
                        state = roomUser.getPublishState();
                    }
                    // A grade below 5 is treated as silence. The bar stays visible at zero for
                    // users publishing audio (state 1) or audio and video (state 3), so it does
                    // not flicker.
                    if (grade >= 5) {
                        videoItems.get(i).volume_bar.setVisibility(View.VISIBLE);
                        if ((roomUser != null && state == 1) || state == 3) {
                            videoItems.get(i).volume_bar.setProgress(grade);
                        } else {
                            videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if ((roomUser != null && state == 1) || state == 3) {
                            videoItems.get(i).volume_bar.setVisibility(View.VISIBLE);
                            videoItems.get(i).volume_bar.setProgress(0);
                        } else {
                            videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onWarning(int code) {
        // Code 10001 reopens the camera, but only while isOpenCamera is set.
        if (10001 == code)
        {
            if (isOpenCamera) {
                PhotoUtils.openCamera(this);
            }
        }

    }

    @Override
    public void onError(final int code, String msg) {
        // Warnings that come off the UI thread are posted to it before a dialog is shown.
        if (code == 10004)//udp检测错误
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showAlertDialog(LargeClassRoomActivity.this, getString(R.string.udp_alert));
                }
            });
        } else if (10002 == code)//直接退出
        {
            // Code 10002 tears down every video surface before finish(), so no native renderer is
            // left bound to a view that is being destroyed.
            mRootHolder.re_loading.setVisibility(View.GONE);
            // 清除视频窗口
            removeVideoFragment();
            removeScreenFragment();
            removeMovieFragment();

            mRootHolder.fl_share_screen.setVisibility(View.GONE);
            CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(-1);
            scalemap.clear();
            for (int i = 0; i < videoItems.size(); i++) {
                videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
                String userId = null;
                String tag = null;
                // A peerid with a colon is "userId:deviceTag". unPlayVideo needs the two parts
                // separately, and a null tag means the default device.
                if (videoItems.get(i).peerid.contains(":")) {
                    userId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    tag = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                } else {
                    userId = videoItems.get(i).peerid;
                    tag = null;
                }
                TKRoomManager.getInstance().unPlayVideo(userId, tag);
                // The cached surface is released and the reference nulled before the parent view
                // is removed, so the cache never hands out a detached surface.
                TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
                videoItems.get(i).sf_video = null;
                mRootHolder.rel_students.removeView(videoItems.get(i).parent);
            }
            // The list is cleared only after the loop, because the loop indexes into it.
            videoItems.clear();
            clear();
            finish();
        } else if (code == 10005)//防火墙阻断
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showAlertDialog(LargeClassRoomActivity.this, getString(R.string.fire_wall_alert));
                    // On a firewall block, udpstate 2 is broadcast to everyone ("__all") so other
                    // clients can see that this user is not on UDP.
                    TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "udpstate", 2);
                }
            });
        } else if (63 == code) {
            // Codes 63, 64 and 2507 reset isFinshThisActivity and isJoinRoom before leaving, so
            // the activity closes instead of retrying the join. Code 4116 leaves these flags as
            // they are.
            Tools.showDialog(this, R.string.remind, getString(R.string.error_63), new Tools.OnDialogClick() {

                @Override
                public void dialog_ok(Dialog dialog) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                    isFinshThisActivity = true;
                    isJoinRoom = false;
                    TKRoomManager.getInstance().leaveRoom();
                    dialog.dismiss();
                }
            });
        } else if (64 == code) {
            Tools.showDialog(this, R.string.remind, getString(R.string.error_64), new Tools.OnDialogClick() {

                @Override
                public void dialog_ok(Dialog dialog) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                    isFinshThisActivity = true;
                    isJoinRoom = false;
                    TKRoomManager.getInstance().leaveRoom();
                    dialog.dismiss();
                }
            });
        } else if (2507 == code) {
            Tools.showDialog(this, R.string.remind, getString(R.string.error_2507), new Tools.OnDialogClick() {

                @Override
                public void dialog_ok(Dialog dialog) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                    isFinshThisActivity = true;
                    isJoinRoom = false;
                    TKRoomManager.getInstance().leaveRoom();
                    dialog.dismiss();
                }
            });
        } else if (code == 4116) {
            Tools.showDialog(this, R.string.remind, getString(R.string.error_4116), new Tools.OnDialogClick() {

                @Override
                public void dialog_ok(Dialog dialog) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                    TKRoomManager.getInstance().leaveRoom();
                    dialog.dismiss();
                }
            });
        }
    }


    @Override
    public void onRoomJoin() {
        // chlistAdapter is dereferenced here without a null check, while the timer below handles
        // the null case, so it must already exist when onRoomJoin runs.
        chlistAdapter.notifyDataSetChanged();
        // One-shot 2 s delay; onTick does nothing. The adapter is then created if it is still
        // null, otherwise the chat list is refreshed.
        new CountDownTimer(2000, 2000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (chlistAdapter == null) {
                    chlistAdapter = new ChatListAdapter(RoomSession.chatList, LargeClassRoomActivity.this, mRootHolder.lv_chat_list);
                    mRootHolder.lv_chat_list.setAdapter(chlistAdapter);
                } else {
                    chlistAdapter.notifyDataSetChanged();
                }
            }
        }.start();

        /**放在多布局进制数据实例化*/
        if (videoItemToManies != null&&videoItemToManies.size()<6) {
            for (int i = 0; i < 12; i++) {
                VideoItemToMany videoItemToMany = new VideoItemToMany(LargeClassRoomActivity.this);
                videoItemToManies.add(videoItemToMany);
            }
        }
        final RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
        // A user whose totalauthority property is already set re-asserts full rights and
        // publishstate 3 (audio and video) after 1 s. Sending it at once, while join handling is
        // still running, is avoided by the delay.
        if (mySelf.getProperties().containsKey("totalauthority") && Tools.isTure(mySelf.getProperties().get("totalauthority"))) {
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("totalauthority", true);
                    map.put("candraw", true);
                    map.put("canupload", true);
                    map.put("publishstate", 3);
                    TKRoomManager.getInstance().changeUserProperty(mySelf.getPeerId(), "__all", map);
                }
            }.start();

        }
        // Roles 2 and 98 start with chat enabled and clear the global all-muted flag locally.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", false);
            DisableChatUtil.isAllDisChatNew = false;
        }

        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            // The blacklist flag is persisted per peer id. If an entry exists, it is sent only to
            // super users ("__allSuperUsers") together with the nickname. Otherwise it is set to
            // false locally and not broadcast.
            if (SharePreferencesHelper.contains(this, TKRoomManager.getInstance().getMySelf().getPeerId())) {
                boolean inblacklist = SharePreferencesHelper.get(this, TKRoomManager.getInstance().getMySelf().getPeerId(), false);
                HashMap<String, Object> hMap = new HashMap<String, Object>();
                hMap.put("inblacklist", inblacklist);
                hMap.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
                TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allSuperUsers", hMap);
            } else {
                TKRoomManager.getInstance().getMySelf().getProperties().put("inblacklist", false);
            }
        }

        for (RoomUser u : TKRoomManager.getInstance().getUsers().values()) {
            VersionJudgeUtil.mapDataChangeAdd(u);
            // Role 0 users with publish state 4 already in the room are played at join time; later
            // arrivals come through the status callbacks.
            if (u != null && (u.getPublishState() == 4) && u.getRole() == 0) {
                onUserVideoStatus(u.getPeerId(), 0, "");
                onUserAudioStatus(u.getPeerId(), 0);
                // With no camera tags the default device is played. Otherwise the main camera is
                // played whenever its tag is non-empty, and the vice camera only when its own
                // publish state is above 0.
                if (!u.getProperties().containsKey("tk_maincamera") && !u.getProperties().containsKey("tk_vicecamera")) {
                    do1vsnStudentPlayVideo(u, null, null);
                } else {
                    if (u.getProperties().containsKey("tk_maincamera") && u.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) u.getProperties().get("tk_maincamera"))) {
                        do1vsnStudentPlayVideo(u, (String) u.getProperties().get("tk_maincamera"), null);
                    }

                    if (u.getProperties().containsKey("tk_vicecamera") && u.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) u.getProperties().get("tk_vicecamera"))) {
                        if (u.getProperties().containsKey("publishstate:" + u.getProperties().get("tk_vicecamera")) && (int) u.getProperties().get("publishstate:" + u.getProperties().get("tk_vicecamera")) > 0) {
                            do1vsnStudentPlayVideo(u, null, (String) u.getProperties().get("tk_vicecamera"));
                        }
                    }
                }
            }
        }
        // Clears the background flag so media resumes after the join completes.
        TKRoomManager.getInstance().setInBackGround(false);
        mRootHolder.re_loading.setVisibility(View.GONE);

        // Role -1 is playback: the tool bar is hidden and the playback bar is inflated from its
        // ViewStub.
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            mRootHolder.rel_tool_bar.setVisibility(View.INVISIBLE);
            if (mRootHolder.vs_play_back != null) {
                // isInflated is never set true here, and a ViewStub can be inflated only once, so
                // a second join with vs_play_back still set would throw.
                if (!isInflated) {
                    inflate = mRootHolder.vs_play_back.inflate();
                }
                mRootHolder.re_play_back = (RelativeLayout) inflate
                        .findViewById(R.id.re_play_back);
                mRootHolder.rel_play_back_bar = (RelativeLayout) inflate
                        .findViewById(R.id.re_back_bar);
                if (titleBarView != null && titleBarView.getTitleBarLayoutParams() != null) {
                    mRootHolder.rel_play_back_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());
                }
                mRootHolder.img_play_back_out = (ImageView) inflate
                        .findViewById(R.id.img_play_back_out);
                mRootHolder.tv_back_name = (TextView) inflate
                        .findViewById(R.id.tv_back_name);
            }
            mRootHolder.img_play_back_out.setOnClickListener(this);
            mRootHolder.tv_back_name.setText(RoomInfo.getInstance().getRoomName());

            if (playbackControlUtils == null) {
                playbackControlUtils = new PlaybackControlUtils(this, new PlaybackControlUtils.DismissPopupWindowListener() {
                    @Override
                    public void dismissPopupWindow() {
                        if (mPlayBackSeekPopupWindow != null) {
                            mPlayBackSeekPopupWindow.dismiss();
                        }
                    }
                });
            }
            if (mPlayBackSeekPopupWindow == null) {
                mPlayBackSeekPopupWindow = new PlayBackSeekPopupWindow(this, mRootHolder.re_play_back);
            }
            // If isShowDialog is set, the seek popup timer starts after layout via post().
            // Otherwise starting is deferred by setting isShowPlayBackPop.
            if (isShowDialog) {
                mRootHolder.tv_back_name.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlayBackSeekPopupWindow.startTimer(playbackControlUtils);
                    }
                });
            } else {
                isShowPlayBackPop = true;
            }
            ToolCaseMgr.getInstance().setPlayBackSeekPopupWindow(mPlayBackSeekPopupWindow);
            mRootHolder.re_play_back.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP is acted on, and returning true consumes every event. A tap
                    // on the message checkbox toggles it; any other tap shows the playback
                    // controls if they are hidden.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (Tools.isInView(event, mRootHolder.cb_message)) {
                            if (mRootHolder.cb_message.isChecked()) {
                                mRootHolder.cb_message.setChecked(false);
                            } else {
                                mRootHolder.cb_message.setChecked(true);
                            }
                        } else {
                            if (!playbackControlUtils.isShowing) {
                                playbackControlUtils.startHideTimer(mPlayBackSeekPopupWindow.rel_play_back);
                                mRootHolder.re_play_back.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mPlayBackSeekPopupWindow.showPopupWindow();
                                    }
                                });
                            }
                        }
                    }
                    return true;
                }
            });
        }


        RoomOperation.getInstance().handAction(titleBarView.iv_hand_up, titleBarView.txt_hand_up, titleBarView.rl_hand_up, this);
        setCheckBoxEnabled();
        showChatPopupWindow();

        mLayoutState = RoomInfo.getInstance().getRoomlayout();
        // Layout 3 hides the notice item.
        if (mLayoutState == 3) {
            titleBarView.ll_action_bar_item_notice.setVisibility(View.GONE);
        }
        LayoutPopupWindow.getInstance().layoutState = mLayoutState;
        initChatSlide();

        /** 适应老师学生不同的布局 */
        if (TKRoomManager.getInstance().getMySelf().getRole() == 98
                || TKRoomManager.getInstance().getMySelf().getRole() == 4 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
            if (TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                titleBarView.rl_hand_up.setVisibility(View.GONE);
            }
        } else {
            VideoTtemTouchEvent.mLayoutState = mLayoutState;
            if (mLayoutState == 2 || mLayoutState == 3) {
                OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight - 4);
            } else {
                OnetoManyLayoutUtil.ShowView(mRootHolder);
            }
        }
        if (titleBarView.llyt_time.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) titleBarView.llyt_time.getLayoutParams();
            // For CN and TW locales the time block keeps its layout width. Other locales widen it
            // to the content width plus 20dp, since the text can be longer.
            if (langusge.contains("CN") || langusge.contains("TW")) {

            } else {
                ll.width = titleBarView.llyt_time_content.getWidth() + KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 20);
            }
            titleBarView.llyt_time.setLayoutParams(ll);
        }
        if (RoomControler.isShowFloat()) {
            if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
                // The floating watermark starts with the replay label for playback (role -1) and
                // with the nickname for everyone else, followed by the room serial.
                floatText.setText(this.getString(R.string.replay) + RoomInfo.getInstance().getSerial() + this.getString(R.string.punished));
            } else {
                floatText.setText(TKRoomManager.getInstance().getMySelf().getNickName() + RoomInfo.getInstance().getSerial() + this.getString(R.string.punished));
            }
            mRootHolder.fb_view.startFloat();
        }

        initViewByRoomTypeAndTeacher();
        if (1 == RoomInfo.getInstance().getIslanguagepack()) {
            RoomOperation.getInstance().getFastReplyMsg(LargeClassRoomActivity.this);
        }
        if (com.classroomsdk.common.RoomControler.isStudentCanTurnPage()) {
            allActionUtils.setAllTurnPageState(true);
        } else {
            allActionUtils.setAllTurnPageState(false);
        }

         /* 网络波动后的逻辑处理*/
        if (isonConnectionLost) {
            if (connectionLostMyRole == 2) {
                TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", "publishstate", 3);
            }
            isonConnectionLost = false;
        }
        isTipsBackGround = true;
    }

}
