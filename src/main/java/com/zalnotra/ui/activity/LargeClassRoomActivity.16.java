package com.zalnotra.ui.activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import com.classroomsdk.fragment.FaceShareFragment;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.R;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.RaseHandTipPopWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.ShowTrophyUtil;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.RaiseHandUtil;
import com.zalnotra.utils.SignalingStatusUtil;
import com.zalnotra.utils.TeacherRaseHandUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.GoodView;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.obnovex.functiondomain.TKPluginsManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 大班模式
 */

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    public OneToManyRootHolder mRootHolder;

    private MovieFragment movieFragment;
    private VideoFragment videofragment;
    private ScreenFragment screenFragment;//桌面共享


    private Fragment mWb_proto;
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<VideoItemToMany>();
    private boolean isZoom = false;
    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();
    private String solepopwindowPid;
    private ArrayList<String> screenID = new ArrayList<>();// 双击放大的视频 peerId
    private FunctionControlGuide functionGuide;
    private LargeClassLiveView largeClassLiveView;
    private GoodView goodView = null;
    private SoundPool soundPool = null;
    private boolean speakerInit = true;

    private Map<String, Long> studentTrophy = new HashMap<>();



    /**
     * Central handler for any room user's property change: it updates the raise-hand button, stage
     * audio and video, secondary cameras, permissions, trophies, speaker markers, upload and
     * volume, then refreshes the user state and member list last so they see every change made
     * above.
     */
    @Override
    public void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> changePropertyPairs, String operatorPeerId) {
        super.onUserPropertyChanged(roomUser, changePropertyPairs, operatorPeerId);

        Log.e("roomdebug","map:"+changePropertyPairs.toString());

        // Video items are prepared before any branch below looks up videoItems by peer id.
        preCreateVideoItem();

        //举手按钮状态
        if (changePropertyPairs.containsKey("publishstate") || ( changePropertyPairs.containsKey("raisehand") && roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && !operatorPeerId.equals(roomUser.getPeerId()))) {
            if ((TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98)
                    && roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                // Publish states 0, 2 and 4 leave raising a hand possible; any other state greys
                // out the button and closes the raise-hand tip.
                if (TKRoomManager.getInstance().getMySelf().getPublishState() != 0
                        && TKRoomManager.getInstance().getMySelf().getPublishState() != 2
                        && TKRoomManager.getInstance().getMySelf().getPublishState() != 4) {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_hand_up_can_not_click);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_commom_btn_hand_no_click);
                    titleBarView.txt_hand_up.setText(R.string.raise);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_80ffffff));
                    RaseHandTipPopWindow.getInstance().dismiss();
                } else {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_top_bar_btn_bg);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand_normal);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                    titleBarView.txt_hand_up.setText(R.string.raise);
                    controlHandViewVisiable(false);
                    // Only a user fully off stage has raisehand cleared for everyone, so a lowered
                    // hand does not linger after leaving the stage.
                    if (TKRoomManager.getInstance().getMySelf().getPublishState() == 0) {
                        TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "raisehand", false);
                    }
                }
            }
        }

        // Roles 2, 98, 6 and 4 are checked here; for any other role the settings button visibility
        // is left untouched.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2 && !RoomControler.isHideStudentWifiStatus()) {
            titleBarView.cb_setting.setVisibility(View.VISIBLE);
        }else if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6 ||TKRoomManager.getInstance().getMySelf().getRole() == 4){
            titleBarView.cb_setting.setVisibility(View.GONE);
        }

        /**
         * 辅摄像头垂直房间剔人出后会收到下掉音视频的信令 但是辅摄像头虚流还在
         */
        if (roomUser.getProperties().containsKey("tk_vicecamera") && StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera"))) {
            for (int i = 0; i < notMoveVideoItems.size(); i++) {
                // A peerid of the form "user:video" is split at the first colon, so "u1:cam2"
                // gives userId "u1" and videoId "cam2"; a peerid without a colon leaves videoId
                // null and the later key becomes "publishstate:null".
                String userId = null, videoId = null;
                // The loop bound is notMoveVideoItems.size() but every element read comes from
                // videoItems, so the index walks videoItems only as far as the other list's
                // length.
                if (videoItems.get(i).peerid.contains(":")) {
                    userId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    videoId = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                } else {
                    userId = videoItems.get(i).peerid;
                }
                if (userId.equals(roomUser.getPeerId()) && !StringUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                    //移除主流或者全部权限的信息
                    if (changePropertyPairs.containsKey("publishstate:" + videoId)) {
                        int value = (int) roomUser.getProperties().get("publishstate:" + videoId);
                        if (roomUser.getPublishState() == 0) {
                            TKRoomManager.getInstance().unPlayAudio(userId);
                            TKRoomManager.getInstance().unPlayVideo(userId, videoId);
                        }
                    }


                }
            }
        }

        /**
         * 辅摄像头 同流推
         */

        if (roomUser.getProperties().containsKey("tk_vicecamera") && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera"))) {
            if (changePropertyPairs.containsKey("publishstate:" + roomUser.getProperties().get("tk_vicecamera"))) {
                String videoId = (String) roomUser.getProperties().get("tk_vicecamera");
                // The cast assumes the per-stream publishstate arrives as an Integer; any other
                // boxed type throws ClassCastException.
                int value = (int) roomUser.getProperties().get("publishstate:" + videoId);

                //移除主流或者全部权限的信息
                if (roomUser.getPublishState() == 0) {
                    if (screenID.contains(roomUser.getPeerId())) {
                        SendingSignalling.getInstance().sendDoubleClickVideoRecovery(roomUser.getPeerId());
                    }
                    if (stuMoveInfoMap.containsKey(roomUser.getPeerId())) {
                        SendingSignalling.getInstance().sendStudentNoMove(roomUser.getPeerId());
                    }

                    if (roomUser.getRole() == 0 && roomUser.getPeerId().equals(solepopwindowPid)) {
                        if (teaPopupWindow != null)
                            teaPopupWindow.dismiss();
                    }
                    if (roomUser.getRole() == 2 && roomUser.getPeerId().equals(solepopwindowPid)) {
                        if (studentPopupWindow != null)
                            studentPopupWindow.dismiss();
                    }

                    doUnPlayAudio(roomUser.getPeerId());
                } else if (value == 1) {
                    doPlayAudio(roomUser.getPeerId());
                } else if (value == 2) {
                    if (roomUser.getRole() == 0 || roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        doPlayVideo(roomUser.getPeerId());
                    } else if (!speedModelChecked) {
                        doPlayVideo(roomUser.getPeerId());
                    }
                } else if (value == 3) {
                    if (roomUser.getRole() == 0 || roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())){
                            onStageMyself();
                        }else {
                            doPlayVideo(roomUser.getPeerId());
                        }
                    } else if (!speedModelChecked) {
                        doPlayVideo(roomUser.getPeerId());
                    }
                } else if (value == 4) {
                    doPlayVideo(roomUser.getPeerId());
                }
            }
        }

        // 上麦 下麦处理
        if (changePropertyPairs.containsKey("publishstate") || (changePropertyPairs.containsKey("udpstate") && (int) changePropertyPairs.get("udpstate") == 1)) {

            // State 0 means off stage: a zoomed or moved video is first restored by signalling so
            // the other clients drop the enlarged or dragged copy.
            if (roomUser.getPublishState() == 0) {
                if (screenID.contains(roomUser.getPeerId())) {
                    SendingSignalling.getInstance().sendDoubleClickVideoRecovery(roomUser.getPeerId());
                }
                if (stuMoveInfoMap.containsKey(roomUser.getPeerId())) {
                    SendingSignalling.getInstance().sendStudentNoMove(roomUser.getPeerId());
                }


                if (roomUser.getRole() == 0 && roomUser.getPeerId().equals(solepopwindowPid)) {
                    if (teaPopupWindow != null)
                        teaPopupWindow.dismiss();
                }
                if (roomUser.getRole() == 2 && roomUser.getPeerId().equals(solepopwindowPid)) {
                    if (studentPopupWindow != null)
                        studentPopupWindow.dismiss();
                }
                // When this client itself leaves the stage, the whole view is reset to the
                // large-class live layout and the role is switched to 98.
                if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    hidePopupWindow(false);
                    largeClassLiveView.setVisibility(View.VISIBLE);
                    UploadPhotoPopupWindowUtils.getInstance().setDismiss();//关闭文件上传下载列表
                    titleBarView.cb_choose_photo.setVisibility(View.GONE);//相册 默认都会将上传图片隐藏
                    if (RoomSession.isClassBegin) {
                        largeClassLiveView.onResumeLive();
                    }
                    largeClassLiveView.setImView(mRootHolder.lin_bottom_chat);
                    // Every video is unplayed before the list is cleared, so no stream keeps
                    // rendering into a view that is being dropped.
                    for (int i = 0; i < videoItems.size(); i++) {
                        doUnPlay(videoItems.get(i));
                    }
                    initChatSlide();
                    videoItems.clear();
                    do1vsnStudentVideoLayout();
                    // Only one of screen share, file video or media is torn down, in that order of
                    // preference, matching whichever fragment is currently present.
                    if (mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
                        if (screenFragment != null) {
                            TKRoomManager.getInstance().unPlayScreen(screenFragment.getPeerIdScreen());
                            removeScreenFragment();
                        } else if (videofragment != null) {
                            TKRoomManager.getInstance().unPlayFile(videofragment.getPeerIdScreen());
                            removeVideoFragment();
                        } else if (movieFragment != null) {
                            TKRoomManager.getInstance().unPlayMedia(movieFragment.getMediaId());
                            removeMovieFragment();
                        }
                        mRootHolder.fl_share_screen.setVisibility(View.GONE);
                    }

                    //重置白板布局
                    OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
                    titleBarView.cb_choose_photo.setVisibility(View.GONE);

                    if (ToolCaseMgr.getInstance().lotteryVideoView != null) {
                        ToolCaseMgr.getInstance().lotteryVideoView.setVisibility(View.GONE);
                    }
                    ToolCaseMgr.getInstance().cleanData(true);
                    //自己变身为旁听问题处理
                    TKRoomManager.getInstance().getMySelf().setRole(98);
                    TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "role", 98);
                    if (!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton()) {
                        titleBarView.playBackList.setVisibility(View.VISIBLE);
                    }
                    if (FunctionSetManage.getInstance().isOpenUmengShare() && TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)) {
                        titleBarView.share.setVisibility(View.VISIBLE);
                    }
                    // If the whiteboard was zoomed it is shrunk back, because the stage layout it
                    // was sized for is gone.
                    if (isZoom) {
                        setWhiteBoradNarrow(!isZoom);
                    }
                } else {
                    doUnPlayAudio(roomUser.getPeerId());
                }
            } else if (roomUser.getPublishState() == 1) {//上麦
                doPlayAudio(roomUser.getPeerId());
            } else if (roomUser.getPublishState() == 2) {
                // Teachers (role 0) and this client always get video; other users get it only when
                // speed mode is off.
                if (roomUser.getRole() == 0 || roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    doPlayVideo(roomUser.getPeerId());
                } else if (!speedModelChecked) {
                    doPlayVideo(roomUser.getPeerId());
                }
            } else if (roomUser.getPublishState() == 3) {
                if (roomUser.getRole() == 0 || roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    // When this client goes to state 3 itself it runs the full on-stage setup
                    // instead of just playing video.
                    if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())){
                        onStageMyself();
                    }else {
                        doPlayVideo(roomUser.getPeerId());
                    }
                } else if (!speedModelChecked) {
                    doPlayVideo(roomUser.getPeerId());
                }
            } else if (roomUser.getPublishState() == 4) {
                doPlayVideo(roomUser.getPeerId());
            }
        }

        // In full-screen video mode a hasvideo change is applied only to the first role-0 user
        // found in playingList, and the loop stops after that one.
        if (RoomSession.isClassBegin && RoomControler.isFullScreenVideo()) {
            if (RoomSession.fullScreen && changePropertyPairs.containsKey("hasvideo")) {
                boolean state = (boolean) changePropertyPairs.get("hasvideo");
                // 取全体视频=老师的视频
                RoomSession.getInstance().getPlatformMemberList();
                for (int i = 0; i < RoomSession.playingList.size(); i++) {
                    if (RoomSession.playingList.get(i).getRole() == 0) {
                        if (videofragment != null) {
                            videofragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId(), state);
                            break;
                        } else if (movieFragment != null) {
                            movieFragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId(), state);
                            break;
                        } else {
                            FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, RoomSession.playingList.get(i), state);
                            break;
                        }
                    }
                }

            }
        }
        if (changePropertyPairs.containsKey("disablechat")) {
            boolean disableChat = Tools.isTure(changePropertyPairs.get("disablechat"));
            // Chat restrictions are applied only to roles other than 0 and 1, and only when the
            // change concerns this client.
            if (roomUser.getRole() != 0 && roomUser.getRole() != 1) {
                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                    setDisAbleChat(disableChat);
                }
            }

        }
        if (changePropertyPairs.containsKey("inblacklist")) {
            // This null check comes after roomUser has already been dereferenced many times above,
            // so it never takes effect for a null user.
            if (roomUser == null) return;
            boolean inblacklist = Tools.isTure(changePropertyPairs.get("inblacklist"));
            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                BlackListUtil.setBlackList(this, inblacklist, mRootHolder.tv_input, mInputWindowPop);
            }
        }

        // Teacher-side raise-hand indicator: layout states 0 and 1 use the first indicator set,
        // every other state the second.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            if (changePropertyPairs.containsKey("raisehand")) {
                if (Tools.isTure(changePropertyPairs.get("raisehand"))) {
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                        if (mLayoutState == 0 || mLayoutState == 1) {
                            TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);   //原始视图有举手的时候出现
                        } else {
                            TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);   //原始视图有举手的时候出现
                        }
                        controlHandViewVisiable(true);
                    }
                } else {
                    // When a hand goes down, the indicator stays visible if some user still has a
                    // hand raised and the member list is not open; otherwise it is hidden and the
                    // popup dismissed.
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RaiseHandUtil.getRoomUserRaiseHand() && !memberListPopupWindowUtils.isShowing()) {
                        if (mLayoutState == 0 || mLayoutState == 1) {
                            TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);   //原始视图有举手的时候出现
                        } else {
                            TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);   //原始视图有举手的时候出现
                        }
                    } else {
                        if (mLayoutState == 0 || mLayoutState == 1) {
                            TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);   //隐藏
                        } else {
                            TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);   //隐藏
                        }
                        TeacherRaseHandPopWindowUtil.getInstance().dismiss();
                        controlHandViewVisiable(false);
                    }
                }
            } else if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RaiseHandUtil.getRoomUserRaiseHand() && !memberListPopupWindowUtils.isShowing()) {
                if (mLayoutState == 0 || mLayoutState == 1) {
                    TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);   //原始视图有举手的时候出现
                } else {
                    TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);   //原始视图有举手的时候出现
                }
            }

            titleBarView.txt_hand_up.setText(R.string.raise);
        }

        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && changePropertyPairs.containsKey("raisehand")) {
            if (TeacherRaseHandPopWindowUtil.getInstance().isShowing()) {
                TeacherRaseHandPopWindowUtil.getInstance().notifyList();
            }
        }

        /*小奖牌出现*/
        if (changePropertyPairs.containsKey("giftnumber") && !roomUser.getPeerId().equals(operatorPeerId)) {
            //个人视频里面显示奖牌
            long giftNumber = 0;
            for (int i = 0; i < videoItems.size(); i++) {
                if (roomUser.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true))) {
                    // A video in its default state, without the teacher-and-video-only flag, shows
                    // no trophy at all.
                    if (!videoItems.get(i).isOnlyShowTeachersAndVideos && videoItems.get(i).videoState == VideoItemToMany.VideoState.defult) {
                        break;
                    }
                    // A Boolean giftnumber is ignored and the count stays 0, so parsing never sees
                    // "true" or "false".
                    if (roomUser.getProperties().containsKey("giftnumber") && !(roomUser.getProperties().get("giftnumber") instanceof Boolean)) {
                        giftNumber = Long.parseLong(roomUser.getProperties().get("giftnumber").toString());
                    }
                    long tempTogether = 0;
                    if (studentTrophy.get(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true)) != null) {
                        tempTogether = studentTrophy.get(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true));
                    }

                    // The stored count is compared to the new one: a rise plays the add animation,
                    // an equal count does nothing, and a drop falls through to the removal effect
                    // below, e.g. 3 stored and 2 received gives the removal effect.
                    if (tempTogether < giftNumber) {

                        ShowTrophyUtil.showManyTrophyIntention(videoItems.get(i).sf_video, changePropertyPairs, this, wid, hid, mRootHolder.tk_rel_parent);
                        break;
                    }
                    if (tempTogether == giftNumber) {
                        break;
                    }

                    ImageView iv = videoItems.get(i).icon_gif;
                    if (goodView == null) {
                        goodView = new GoodView(LargeClassRoomActivity.this);
                    }
                    goodView.setImage(getResources().getDrawable(
                            R.drawable.tk_del_trophy));
                    goodView.show(iv);

                    // The SoundPool is created once and reused, with at most 10 simultaneous
                    // streams.
                    if (soundPool == null) {
                        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                    }
                    // Loading is asynchronous, so playback waits for the completion callback and
                    // runs only on status 0, meaning success.
                    final int voiceId = soundPool.load(this, R.raw.del_trophy_media, 1);
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if (0 == status) {
                                soundPool.play(voiceId, 1, 1, 1, 0, 1);
                            }
                        }
                    });
                    break;
                }

            }
        }

        // Drawing and page permissions are applied only when the change concerns this client.
        if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
            if (changePropertyPairs.containsKey("candraw")) {
                if (Tools.isTure(changePropertyPairs.get("candraw"))) {
                    if (roomUser.getRole() == 2) {
                        //画笔授权提示
                        showFunctionGuide();
                        SetRoomInfor.getInstance().setUserPenColor(roomUser);
                    }
                    toolsView.showTools(true);
                    pagesViewTemp.initStudentCanPage(1);

                } else {
                    UploadPhotoPopupWindowUtils.getInstance().setDismiss();//关闭文件上传下载列表
                    toolsView.showTools(false);
                    if (functionGuide != null && functionGuide.getVisibility() == View.VISIBLE) {
                        functionGuide.setVisibility(View.GONE);
                    }

                    if (mWb_proto instanceof FaceShareFragment) {
                        ((FaceShareFragment) mWb_proto).closeInputWindowPop();
                    }

                }
            }
            if (changePropertyPairs.containsKey("totalauthority") && TKRoomManager.getInstance().getMySelf().getRole() == 2 && !com.classroomsdk.common.RoomControler.isHiddenPageFlipButton()) {
                if (Tools.isTure(changePropertyPairs.get("totalauthority"))) {//有全体权限
                    pagesViewTemp.initStudentCanPage(0);
                } else {
                    // Without full authority, the page-turn control depends on whether turning
                    // pages for all is switched on.
                    pagesViewTemp.initStudentCanPage(!SignalingStatusUtil.ALLTURNPAGE ? 1 : 0);
                }
            }
        }
        //首先判断是不是学生
        String peerId = "";
        String vicePeerId = "";
        // Speaker markers are updated only for students (role 2) and only once speakerInit is
        // false; a student with camera keys is matched as "peer:camera" ids, one without them by
        // the bare peer id.
        if (roomUser.getRole() == 2 && !speakerInit) {
            if (roomUser.getProperties().containsKey("tk_maincamera") || roomUser.getProperties().containsKey("tk_vicecamera")) {
                if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera")))
                    peerId = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera");
                if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera")))
                    vicePeerId = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera");
            } else {
                peerId = roomUser.getPeerId();
            }
            if (roomUser.getProperties().containsKey("totalauthority")) {
                // With full authority the main camera tile shows both the marker background and
                // its text, the secondary camera tile only the background, and every other tile is
                // cleared.
                if (Tools.isTure(roomUser.getProperties().get("totalauthority"))) {
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (peerId.equals(videoItems.get(i).peerid)) {
                            videoItems.get(i).speaker_bg.setVisibility(View.VISIBLE);
                            videoItems.get(i).speaker_tv.setVisibility(View.VISIBLE);
                        } else if (vicePeerId.equals(videoItems.get(i).peerid)) {
                            videoItems.get(i).speaker_bg.setVisibility(View.VISIBLE);
                            videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                        } else {
                            videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                            videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (peerId.equals(videoItems.get(i).peerid) || vicePeerId.equals(videoItems.get(i).peerid)) {
                            videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                            videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                for (int i = 0; i < videoItems.size(); i++) {
                    if (peerId.equals(videoItems.get(i).peerid) || vicePeerId.equals(videoItems.get(i).peerid)) {
                        videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                        videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The upload button follows canupload only for this client and only outside screen
        // sharing; any other change may still show it for students when image upload is allowed
        // and the layout is not state 3.
        if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && changePropertyPairs.containsKey("canupload")) {
                if (Tools.isTure(changePropertyPairs.get("canupload")) && !RoomSession.isShareScreen) {
                    if (TKRoomManager.getInstance().getMySelf().getRole() != 4 && mLayoutState != 3) {
                        titleBarView.cb_choose_photo.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleBarView.cb_choose_photo.setVisibility(View.GONE);
                    UploadPhotoPopupWindowUtils.getInstance().setDismiss();//关闭文件上传下载列表
                }

        } else {
            if (TKRoomManager.getInstance().getMySelf().getRole() == 2 && RoomControler.isShowUploadImageCourse() && mLayoutState != 3) {
                titleBarView.cb_choose_photo.setVisibility(View.VISIBLE);
            }
        }

        if (roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && changePropertyPairs.containsKey("volume")) {
            // The volume value is applied straight to the voice-call stream as an index, so it has
            // to fit that stream's range.
            int max = ((Number) changePropertyPairs.get("volume")).intValue();
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, 0);
        }

        changeUserState(roomUser);
        checkMute();
        memberListPopupWindowUtils.notyfyMemberListAdapter();

    }

}
