package com.zalnotra.ui.activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.TimeStatuePopupwindow;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.MonitorService;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.GuidChatPopupWindow;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.LiveClassPlayBackTipPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.obnovex.functiondomain.TKPluginsManager;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {
    public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
    public OneToManyRootHolder mRootHolder;
    private LiveClassPlayBackTipPop liveClassPlayBackTipPop;
    private boolean isZoom = false;
    private VideoFragment videofragment;//视频fragment
    private MovieFragment movieFragment;
    private GuidChatPopupWindow guidChatPopupWindow;
    private String langusge;
    private  Handler onlineNumberHandler = new Handler(Looper.getMainLooper());
    private TKLiveNoticePopupView noticePopupView;
    private  String noticeContent;

    @Override
    protected void onDestroy() {
        isZoom = false;
        super.onDestroy();
        if (RoomControler.isShowOnlineNumber()){
            // The online-number runnable is posted only when that feature is on, so it is only
            // removed under the same condition.
            onlineNumberHandler.removeCallbacks(onlineNumberRunnable);
        }
        if (RoomControler.isShowFloat()){
            // The float view is only started when floating is enabled; ending it otherwise would
            // touch a view that was never started.
            mRootHolder.fb_view.endFloat();
        }
        stopService(new Intent(this, MonitorService.class));

        // Each surface view is taken out of its overlay layer and its parent before playback is
        // stopped, so no stream keeps drawing into a view that is being torn down.
        if (videoItems != null && videoItems.size() > 0) {
            for (VideoItemToMany videoItem : videoItems) {
                if (videoItem.sf_video != null) {
                    videoItem.sf_video.setZOrderMediaOverlay(false);
                    videoItem.rel_group.removeView(videoItem.sf_video);
                    String id = videoItem.peerid;
                    String peernum = null;
                    // A peerid of the form "user:device" is split at the first colon into the user
                    // id and the device part; with no colon the whole string is the id and the
                    // device part stays null.
                    if (videoItem.peerid.contains(":")) {
                        id = videoItem.peerid.substring(0, videoItem.peerid.indexOf(":"));

                        // For "abc:2" this yields id "abc" and peernum "2"; a trailing colon gives
                        // an empty peernum, not null.
                        peernum = videoItem.peerid.substring(videoItem.peerid.indexOf(":") + 1,videoItem.peerid.length());
                    }
                    TKRoomManager.getInstance().unPlayVideo(id,peernum);
                    mRootHolder.rel_students.removeView(videoItem.parent);
                }
            }
            // Cleared only after every item has been unplayed and removed; clearing first would
            // leave streams playing with no view to stop them through.
            videoItems.clear();
        }

        if (guidChatPopupWindow != null)
            guidChatPopupWindow.dismiss();

        // This list is static and outlives the activity, so it must be emptied here or the next
        // room would start with stale items.
        if (videoItemToManies != null && videoItemToManies.size() > 0) {
            videoItemToManies.clear();
        }
        TimeStatuePopupwindow.getInstance().recycle();


        if (mPlayBackSeekPopupWindow != null) {
            mPlayBackSeekPopupWindow.dismiss();
        }

        // The room session is reset after all views and popups are released, because the steps
        // above still read session state while cleaning up.
        RoomSession.getInstance().resetRoomSession();

        /**将 {@link TkVideoViewCatchUtils} 中持有的整个类引用释放
         */
        TkVideoViewCatchUtils.getmInstance().onClearAllSurfaceViewPeerid();
        VersionJudgeUtil.onClearMapData();
        TKPluginsManager.getInstance().getShareApi().onRelease();
        WhiteBoardChangeBgUtil.clearData();
    }

    private void initViewByRoomTypeAndTeacher() {
        titleBarView.cb_control.setVisibility(View.GONE);
        titleBarView.cb_tool_case.setVisibility(View.GONE);
        titleBarView.cb_member_list.setVisibility(View.GONE);
        titleBarView.flipCamera.setVisibility(View.GONE);// 切换摄像头按钮 默认隐藏 初始化显示开关
        setFilePersonMediaList();
        setSettingBtnUi(titleBarView.cb_setting);
        if (FunctionSetManage.getInstance().isOpenUmengShare()){
            if (TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)){
                titleBarView.share.setVisibility(View.VISIBLE);
            }
        }

        // Role 0 shows the teacher controls, and further down the class entry or list/disband
        // buttons depend on whether this room is the parent or a child of a big class.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            titleBarView.cb_speed_mode.setVisibility(View.VISIBLE);
            mRootHolder.page_iv_course_screenshots.setVisibility(View.VISIBLE);
            titleBarView.cb_member_list.setVisibility(View.VISIBLE);
            titleBarView.cb_control.setVisibility(View.VISIBLE);
            titleBarView.rl_member_list.setVisibility(View.VISIBLE);
            titleBarView.cb_tool_case.setVisibility(View.VISIBLE);
            titleBarView.flipCamera.setVisibility(View.GONE);// 切换摄像头按钮 默认隐藏 初始化显示开关

            if (!RoomControler.isShowClassBeginButton()) {
                titleBarView.txt_class_begin.setVisibility(View.VISIBLE);//上课/下课
                if (RoomSession.isClassBegin) {
                    titleBarView.txt_class_begin.setText(R.string.classdismiss);
                    titleBarView.tv_statue.setText(R.string.in_class);

                } else {
                    titleBarView.txt_class_begin.setText(R.string.classbegin);
                    titleBarView.tv_statue.setText(R.string.responder_nostart);
                }
                SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
            } else {
                titleBarView.txt_class_begin.setVisibility(View.GONE);//上课/下课
            }

            // The shut-chat box is shown selected when speaking is not allowed, so its selected
            // state is the inverse of _possibleSpeak.
            if (RoomSession._possibleSpeak)
                mRootHolder.cb_choose_shut_chat.setSelected(false);
            else
                mRootHolder.cb_choose_shut_chat.setSelected(true);

            if (RoomInfo.getInstance().bigClassRoom != null && RoomInfo.getInstance().parentId != null
                    && "1".equals(RoomInfo.getInstance().parentId)) {
                titleBarView.txt_go_big_class.setVisibility(View.VISIBLE);
                titleBarView.txt_list.setVisibility(View.GONE);
                titleBarView.txt_disband.setVisibility(View.GONE);
            } else if (RoomInfo.getInstance().bigClassRoom != null && RoomInfo.getInstance().childrenId != null
                    && "1".equals(RoomInfo.getInstance().childrenId)) {
                titleBarView.txt_go_big_class.setVisibility(View.GONE);
                titleBarView.txt_list.setVisibility(View.VISIBLE);
                titleBarView.txt_disband.setVisibility(View.VISIBLE);
            } else {
                titleBarView.txt_go_big_class.setVisibility(View.GONE);
                titleBarView.txt_list.setVisibility(View.GONE);
                titleBarView.txt_disband.setVisibility(View.GONE);
            }
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            if (FunctionSetManage.getInstance().isOpenUmengShare()){
                if (TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)){
                    titleBarView.share.setVisibility(View.VISIBLE);
                }
            }
            titleBarView.cb_speed_mode.setVisibility(View.VISIBLE);
            titleBarView.flipCamera.setVisibility(View.GONE);
            titleBarView.txt_class_begin.setVisibility(View.GONE);
            titleBarView.eye_protection.setVisibility(View.VISIBLE);

            // Under student video isolation, speed mode is forced on and its switch hidden so the
            // student cannot turn it off.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2
                    && com.classroomsdk.common.RoomControler.isStudentVideoIsolation()) {
                titleBarView.cl_speed_mode.setVisibility(View.GONE);
                titleBarView.cb_speed_mode.setChecked(true);
                speedModelChecked = true;
            }

            if (RoomSession.isClassBegin) {
                titleBarView.tv_statue.setText(R.string.in_class);
                titleBarView.rl_hand_up.setVisibility(View.VISIBLE);
                titleBarView.cb_tool_case.setVisibility(View.GONE);
            } else {
                titleBarView.cb_tool_case.setVisibility(View.GONE);
                titleBarView.tv_statue.setText(R.string.responder_nostart);
                titleBarView.rl_hand_up.setVisibility(View.GONE);
            }
            SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            // Role 4 sees a dismiss button only when class is running and the room does not block
            // it; otherwise the student video layout is set instead.
            if (RoomSession.isClassBegin && !RoomControler.patrollerCanClassDismiss()) {
                titleBarView.txt_class_begin.setVisibility(View.VISIBLE);
                titleBarView.txt_class_begin.setText(R.string.classdismiss);

            } else {
                titleBarView.txt_class_begin.setVisibility(View.GONE);
                do1vsnStudentVideoLayout();
            }
            titleBarView.flipCamera.setVisibility(View.GONE);
            titleBarView.rl_member_list.setVisibility(View.GONE);
            titleBarView.cb_member_list.setVisibility(View.GONE);
            titleBarView.cb_speed_mode.setVisibility(View.GONE);
            titleBarView.cb_setting.setVisibility(View.GONE);
            titleBarView.tv_statue.setText(RoomSession.isClassBegin ? R.string.in_class
                    : R.string.responder_nostart);
            // Before class begins the status dot keeps whatever visibility it already had instead
            // of being hidden.
            titleBarView.view_statue.setVisibility(RoomSession.isClassBegin ? View.VISIBLE
                    : titleBarView.view_statue.getVisibility());
            SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
            setLiveNoticeStatus();
        }else if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            SkinUtil.getInstance().setTimeVisibility(titleBarView,View.GONE);
            titleBarView.share.setVisibility(View.GONE);
            if(mRootHolder.re_play_back!=null) {
                mRootHolder.re_play_back.setVisibility(View.VISIBLE);
            }
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 98
                || TKRoomManager.getInstance().getMySelf().getRole() == 6) {// 旁听
            try {
                // A missing "support_connection" key throws JSONException and leaves hand-up
                // visibility unchanged, because the catch only logs.
                if(TKRoomManager.getInstance().getRoomProperties().getString("support_connection") != null  && RoomSession.isClassBegin){
                    // Hand-up is offered to role 98 only; role 6 never gets it even when
                    // connection is supported.
                    if("1".equals(TKRoomManager.getInstance().getRoomProperties().getString("support_connection")) && TKRoomManager.getInstance().getMySelf().getRole() != 6){
                        titleBarView.rl_hand_up.setVisibility(View.VISIBLE);
                    }else{
                        titleBarView.rl_hand_up.setVisibility(View.GONE);
                    }
                }else{
                    titleBarView.rl_hand_up.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            titleBarView.flipCamera.setVisibility(View.GONE);
            titleBarView.cl_speed_mode.setVisibility(View.GONE);
            titleBarView.cb_choose_photo.setVisibility(View.GONE);
            titleBarView.eye_protection.setVisibility(View.VISIBLE);
            titleBarView.cb_setting.setVisibility(View.GONE);

            // The playback button and its one-time tip share one switch, so the tip never points
            // at a hidden button.
            if(!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton()){
                titleBarView.playBackList.setVisibility(View.VISIBLE);
            }

            if(!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton()){
                showTipPop();
            }
            titleBarView.tv_statue.setText(RoomSession.isClassBegin ? R.string.in_class
                    : R.string.responder_nostart);
            titleBarView.view_statue.setVisibility(RoomSession.isClassBegin ? View.VISIBLE
                    : titleBarView.view_statue.getVisibility());
            SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
            setLiveNoticeStatus();
        }
        // Non-Chinese locales need a wider time block: the content width plus 20 dp, since the
        // width is recalculated from the content each time.
        if(titleBarView.llyt_time.getVisibility()== View.VISIBLE){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)titleBarView.llyt_time.getLayoutParams();
            // langusge must be set before this method runs, or contains throws a
            // NullPointerException.
            if(!langusge.contains("CN") && !langusge.contains("TW")){
                layoutParams.width=titleBarView.llyt_time_content.getWidth()+ KeyBoardUtil.dp2px(this,20);
            }
            titleBarView.llyt_time.setLayoutParams(layoutParams);
        }

    }

    private void  setLiveNoticeStatus(){
        if (RoomControler.isShowLiveNotice()){
            titleBarView.ll_action_bar_container.setVisibility(View.VISIBLE);
        }else {
            titleBarView.ll_action_bar_container.setVisibility(View.GONE);
        }
    }

    private void showLiveNoticePopupView(){
        if (noticePopupView == null){
            noticePopupView = new TKLiveNoticePopupView(this);
        }
        // The popup is reused across calls, so its content is refreshed every time it is shown.
        noticePopupView.setNoticeContent(noticeContent);
        noticePopupView.show(titleBarView.ll_action_bar_item_notice);
    }

    private void showTipPop() {
        // The playback tip is shown at most once per install: the flag is stored before the popup
        // appears, so even a failed show will not repeat it.
        if (SharePreferenceUtil.getBoolean(this, "firstInto", false)) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        SharePreferenceUtil.putBoolean(this, "firstInto", true);
        if (liveClassPlayBackTipPop == null) {
            liveClassPlayBackTipPop = new LiveClassPlayBackTipPop(this);
        }

        liveClassPlayBackTipPop.ShowTipPop(titleBarView.playBackList, getString(R.string.enter_playback));
        // The tip closes after 3000 ms; the 1000 ms tick interval is unused because onTick does
        // nothing.
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                liveClassPlayBackTipPop.closeTipPop();
            }
        }.start();
    }


    /**
     * 老师播放视频 根据Fullscreen 属性 播放
     * 学生播放视频，根据mainCamera viceCamera 属性 播放
     *
     */

    private void doPlayVideo(String peerId) {
        RoomUser user = TKRoomManager.getInstance().getUser(peerId);
        // The peer may have left the room before this runs, so there is nothing to play.
        if (user == null) {
            return;
        }

        // Full-screen teacher video applies only while class is running, zoom is on, the room
        // allows full-screen video and the session is in full screen; in every other case the
        // normal per-camera path below is used.
        if (RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen && user.getRole() == 0) {

            // The video fragment takes precedence over the movie fragment; only when neither
            // exists is the full-screen item switched directly.
            if (videofragment != null) {
                videofragment.setFullscreenShow(user.getPeerId());
            } else if (movieFragment != null) {
                movieFragment.setFullscreenShow(user.getPeerId());
            } else {
                FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, user, true);
            }
        } else {
            // A user with a main or vice camera property is played per camera; a user with neither
            // falls back to a single default stream.
            if (user.getProperties().containsKey("tk_maincamera") || user.getProperties().containsKey("tk_vicecamera")) {
                // The main camera plays whenever its id is a non-empty string, with no check on
                // its publish state.
                if (user.getProperties().containsKey("tk_maincamera") && user.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) user.getProperties().get("tk_maincamera")) ) {
                    do1vsnStudentPlayVideo(user, (String) user.getProperties().get("tk_maincamera"), null);
                }
                if (user.getProperties().containsKey("tk_vicecamera") && user.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) user.getProperties().get("tk_vicecamera")) ) {
                    // The vice camera plays only when a "publishstate:<cameraId>" property exists
                    // and is above zero, so an unpublished second camera is skipped.
                    if (user.getProperties().containsKey("publishstate:" + user.getProperties().get("tk_vicecamera"))) {
                        int state = (int) user.getProperties().get("publishstate:" + user.getProperties().get("tk_vicecamera"));
                        if (state > 0) {
                            do1vsnStudentPlayVideo(user, null, (String) user.getProperties().get("tk_vicecamera"));
                        }
                    }
                }
            } else {
                do1vsnStudentPlayVideo(user, null, null);
            }
        }
    }

}
