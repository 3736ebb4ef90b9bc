package com.zalnotra.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.RaiseHandUtil;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.utils.TeacherRaseHandUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener,
        IWBStateCallBack, CompoundButton.OnCheckedChangeListener,
        CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
        ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    public OneToManyRootHolder mRootHolder;

    public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();
    private ChatListAdapter chlistAdapter;
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>(); // 显示视频的集合
    private boolean isZoom = false;

    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();
    private Map<String, Float> scalemap = new HashMap<>();
    private GifDrawable gifDrawable;

    private boolean isFinshThisActivity = true;

    boolean isJoinRoom = false;

    private int statuetype = 0;

    private Intent intent;

    /**
     * Turns on every title-bar checkbox and the shut-chat checkbox; nothing here ever disables
     * them.
     */
    private void setCheckBoxEnabled() {
        titleBarView.cb_choose_photo.setEnabled(true);
        titleBarView.cb_member_list.setEnabled(true);
        titleBarView.cb_file_person_media_list.setEnabled(true);
        titleBarView.cb_tool_case.setEnabled(true);
        titleBarView.cb_control.setEnabled(true);
        titleBarView.cb_setting.setEnabled(true);
        mRootHolder.cb_choose_shut_chat.setEnabled(true);
    }

    @Override
    public void onRoomLeave() {

        if (VersionJudgeUtil.mapVersion != null) {
            VersionJudgeUtil.mapVersion.clear();
        }

        removeVideoFragment();
        removeScreenFragment();
        removeMovieFragment();
        // -1 resets the course list's local file selection so no file stays marked for the next
        // room.
        CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(-1L);
        scalemap.clear();
        // The list is static and outlives this activity, so it is emptied on every leave.
        videoItemToManies.clear();

        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        if (mRootHolder.img_disk != null) {
            mRootHolder.img_disk.clearAnimation();
        }

        // When this screen is leaving for good and not rejoining, the room and its shared device
        // settings are torn down and every classroom activity is closed. Otherwise the flag is
        // re-armed and a TransparentActivity is started with statuetype to rejoin.
        if (isFinshThisActivity) {
            if (!isJoinRoom) {
                TKRoomManager.getInstance().destroy();
                RoomDeviceSet.getmInstance().setGiftnum(0);
                RoomDeviceSet.getmInstance().setBigOrSmallClass(0);
                // These calls run after destroy() and still read getMySelf() for the peer id.
                TKRoomManager.getInstance().unPlayVideo(TKRoomManager.getInstance().getMySelf().getPeerId());
                TKRoomManager.getInstance().unPlayAudio(TKRoomManager.getInstance().getMySelf().getPeerId());
                clear();
                FinishActivityManager.getManager().finishActivity(OneToOneActivity.class);
                FinishActivityManager.getManager().finishActivity(OneToManyActivity.class);
                FinishActivityManager.getManager().finishActivity(TransparentActivity.class);
                FinishActivityManager.getManager().finishActivity(LargeClassRoomActivity.class);
            }
        } else {
            if (videoItemToManies != null && videoItemToManies.size() > 0) {
                videoItemToManies.clear();
            }
            // Set before TransparentActivity starts, so the next leave with the finish flag set
            // still skips the destroy branch while isJoinRoom stays true.
            isJoinRoom = true;
            isFinshThisActivity = true;
            Intent intent = new Intent(this, TransparentActivity.class);
            intent.putExtra("statuetype", statuetype);
            intent.putExtra("transition", "explode");
            startActivity(intent);
        }
        isTipsBackGround = false;
    }

    @Override
    public void onUserJoined(RoomUser user, boolean inList) {
        VersionJudgeUtil.mapDataChangeAdd(user);
        changeUserState(user);
        chlistAdapter.notifyDataSetChanged();
        memberListPopupWindowUtils.notyfyMemberListAdapter();
        memberListPopupWindowUtils.setTiteNumber(0);

        // Read once here so the flag check below uses the state at join time.
        boolean isAllDisChatNew = DisableChatUtil.isAllDisChatNew;
        if (user.getRole() == 0) {
            if (RoomSession.isClassBegin) {
                mRootHolder.speak_rl_zw.setVisibility(View.GONE);
            }
        }
        // 全体禁言时，新加入的学生也标记为禁言
        if (user.getRole() == 2 && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            // Only users joining after the all-mute was set get the flag; users already in the
            // list (inList) keep their own properties.
            if (isAllDisChatNew && !inList)
                user.getProperties().put("disablechat", "true");
        }

        if (user.getPublishState() == 4) {
            if (videoItems.size() == 0) {
                doPlayVideo(user.getPeerId());
            } else {
                // doPlayVideo runs only when the last entry is reached and its peerid differs from
                // the user's.
                for (int i = 0; i < videoItems.size(); i++) {
                    if (!user.getPeerId().equals(videoItems.get(i).peerid)) {
                        if (i == videoItems.size() - 1) {
                            doPlayVideo(user.getPeerId());
                        }
                    }
                }
            }
            do1vsnStudentVideoLayout();
        }
    }

    @Override
    public void onUserLeft(RoomUser user) {
        VersionJudgeUtil.mapDataChangeDel(user);
        stuMoveInfoMap.remove(user.getPeerId());
        chlistAdapter.notifyDataSetChanged();
        memberListPopupWindowUtils.notyfyMemberListAdapter();
        memberListPopupWindowUtils.setTiteNumber(0);

        // The teacher's hand-raise control is shown only when a hand is up, the member list is
        // empty and its popup is closed. In every other case the control, popup and hand view are
        // hidden.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RaiseHandUtil.getRoomUserRaiseHand() && RoomSession.memberList.size() == 0 && !memberListPopupWindowUtils.isShowing()) {
            // Layout states 0 and 1 use the first set of raise-hand views; every other state uses
            // the "2" set.
            if (mLayoutState != 0 && mLayoutState != 1) {
                TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
            } else {
                TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
            }
        } else {
            if (mLayoutState != 0 && mLayoutState != 1) {
                TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
            } else {
                TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
            }
            TeacherRaseHandPopWindowUtil.getInstance().dismiss();
            controlHandViewVisiable(false);
        }

        // 老师退出，取消全屏
        if (TKRoomManager.getInstance().getMySelf().getRole() != 0
                && isZoom && user.getRole() == 0 && RoomControler.isFullScreenVideo() && RoomSession.isClassBegin) {
            FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, null, false);
        }

        for (int i = 0; i < videoItems.size(); i++) {
            // Matches by contains, so a user id also matches entries of the form "id:suffix".
            if (videoItems.get(i).peerid.contains(user.getPeerId())) {
                String vpeerid = null, rtmpPeeid = null;
                String temp = videoItems.get(i).peerid;
                // peerid 可带有 ":" 后缀，分别取出用户 id 与后缀部分
                if (videoItems.get(i).peerid.contains(":")) {
                    vpeerid = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    // The part after the first ":" is passed to unPlayVideo as a second id; with
                    // no ":" it stays null and only the user id is used.
                    rtmpPeeid = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                } else {
                    vpeerid = videoItems.get(i).peerid;
                }
                TKRoomManager.getInstance().unPlayVideo(vpeerid, rtmpPeeid);
                // The surface is detached from its group, and its cached peer id is cleared before
                // the item is reset and dropped.
                videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
                mRootHolder.rel_students.removeView(videoItems.get(i).parent);
                TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
                resetVideoitem(videoItems.get(i));
                videoItems.get(i).sf_video = null;
                videoItems.remove(i);
                // A ":" id means this user may own several entries, so the index steps back after
                // removal and the scan continues; a plain id has one entry, so the loop stops.
                if (temp.contains(":")) {
                    i--;
                } else {
                    break;
                }
            }
        }
        // Runs after every removal so the remaining student videos are laid out again.
        do1vsnStudentVideoLayout();
        checkMute();
    }

    /**
     * Stored under "step" in the "RoomNuberAndNick" preferences; commit() writes synchronously.
     */
    private void saveStep(int step) {
        SharedPreferences sp = getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("step", step);
        ed.commit();
    }

    /**
     * Steps 3 (muted) and 4 (unmuted) are written both to DisableChatUtil.step and to preferences
     * so the two stay equal.
     */
    private void setDisAbleChat(boolean ischeck) {
        if (ischeck) {
            DisableChatUtil.isAllDisChatNew = true;
            DisableChatUtil.step = 3;
            saveStep(3);
            SharePreferencesHelper.put(this, "disablechatkey", true);
            TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", true);
            // Open input popups are closed on mute so no message can be typed after the input hint
            // changes.
            if (mInputWindowPop != null) {
                mInputWindowPop.dismissPopupWindow();
                mInputWindowPop.dismissInputPopupWindow();
            }
            mRootHolder.tv_input.setText(getString(R.string.you_are_forbidden));
        } else {
            SharePreferencesHelper.put(this, "disablechatkey", false);
            TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", false);
            mRootHolder.tv_input.setText(getString(R.string.say_something));
            DisableChatUtil.isAllDisChatNew = false;
            DisableChatUtil.step = 4;
            saveStep(4);
        }
    }

}
