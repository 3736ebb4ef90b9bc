package com.zalnotra.ui.activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * 1vsN 主画面部分
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener,
        IWBStateCallBack, CompoundButton.OnCheckedChangeListener,
        CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow,
        LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
        ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    private FragmentManager mediafragmentManager;
    private FragmentTransaction ft;
    private ScreenFragment screenFragment;
    private MovieFragment movieFragment;
    private VideoFragment videofragment;
    private RelativeLayout.LayoutParams fullscreen_video_param;
    private ChatListAdapter chlistAdapter;
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    private boolean isZoom = false;
    private double vol = 0.5;
    private boolean isMediaMute = false;
    private GifDrawable gifDrawable;

    public OneToManyRootHolder mRootHolder;

    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<String, MoveVideoInfo>();// 学生移动信息

    private Map<String, Object> mediaAttrs;
    private String mediaPeerId;

    private ArrayList<String> screenID = new ArrayList<String>();

    int showHandTxtTime = -1;

    @Override
    public void onPlayBackClearAll() {
        if (null != mRootHolder.rel_fullscreen_videoitem) {
            mRootHolder.rel_fullscreen_videoitem.setVisibility(View.GONE);
        }

        // Tool case data, local video state and the room session are reset before the chat list is
        // refreshed, so the adapter redraws from the emptied session.
        ToolCaseMgr.getInstance().cleanData(true);
        playBackClearAll();
        RoomSession.getInstance().resetRoomSession();

        if (mPlayBackSeekPopupWindow != null) {
            mPlayBackSeekPopupWindow.onPlayBackClearAll();
        }

        // 刷新聊天列表
        if (null != chlistAdapter) {
            chlistAdapter.notifyDataSetChanged();
        }
        // Each tile is reset, its surface detached, playback stopped and the tile removed from the
        // students row before the list is cleared, so no surface stays bound to a peer that is no
        // longer tracked.
        for (int i = 0; i < videoItems.size(); i++) {
            resetVideoitem(videoItems.get(i));
            videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
            String peerId;
            String extensionId = null;
            // A peer id may carry an extension after the first colon, e.g. "abc:screen" splits
            // into peer "abc" and extension "screen"; without a colon the extension stays null.
            if (videoItems.get(i).peerid.contains(":")) {
                peerId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                extensionId = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
            } else {
                peerId = videoItems.get(i).peerid;
            }
            TKRoomManager.getInstance().unPlayVideo(peerId, extensionId);
            TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(
                    videoItems.get(i).sf_video);
            mRootHolder.rel_students.removeView(videoItems.get(i).parent);
        }
        videoItems.clear();
        if (videofragment != null) {
            mediafragmentManager = getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            ft.remove(videofragment);
            // commitAllowingStateLoss lets the clear run after the activity state has been saved,
            // at the cost of the removal being lost if the state is restored.
            ft.commitAllowingStateLoss();
            videofragment = null;
        }
        if (screenFragment != null) {
            // The field is replaced by the shared instance before the isAdded check, so removal
            // acts on the instance the manager actually holds.
            screenFragment = ScreenFragment.getInstance();
            mediafragmentManager = this.getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            if (screenFragment.isAdded()) {
                ft.remove(screenFragment);
                ft.commitAllowingStateLoss();
            }
            // The field is cleared even when the fragment was never added, so a later share starts
            // from null.
            screenFragment = null;
        }

        if (movieFragment != null) {
            movieFragment = MovieFragment.getInstance();
            mediafragmentManager = this.getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            if (movieFragment.isAdded()) {
                ft.remove(movieFragment);
                ft.commitAllowingStateLoss();
            }
            movieFragment = null;
        }
        mRootHolder.fl_share_screen.setVisibility(View.GONE);
    }

    private void playBackClearAll() {
        for (int i = 0; i < videoItems.size(); i++) {
            videoItems.get(i).videoState = VideoItemToMany.VideoState.defult;
        }
        //清除屏幕共享相关数据
        screenID.clear();
        stuMoveInfoMap.clear();
        // The student video layout is rebuilt after screen ids and move info are cleared, so no
        // tile keeps a stale position.
        do1vsnStudentVideoLayout();
    }

    @Override
    public void onShareScreenState(String peerId, int videoState) {
        boolean isOpen = false;
        // Any nonzero state counts as open for the title bar, but only 0 and 1 change the content
        // area.
        if (videoState != 0){
            isOpen = true;
        }
        titleBarView.onShareScreenTabbarUi(isOpen);
        if (videoState == 0) {
            removeScreenFragment();
            TKRoomManager.getInstance().unPlayScreen(peerId);
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        } else if (videoState == 1) {
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                onDissmissToolsPopupWindow();
            }

            mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);

            screenFragment = ScreenFragment.getInstance();
            mediafragmentManager = this
                    .getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            if (null != wbFragment) {
                WhiteBoradConfig.getsInstance().closeNewPptVideo();
            }
            hidePopupWindow(false);
            toolsView.dismissPop();

            screenFragment.setPeerId(peerId);
            // The fragment is committed only when not yet added; a repeat call just updates the
            // peer id on the existing instance.
            if (!screenFragment.isAdded()) {
                mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
                ft.replace(R.id.fl_share_screen, screenFragment);
                ft.commitAllowingStateLoss();
                setPopupWindowVisibility(View.GONE);
            }
        }
    }

    // 音视频接口回调
    @Override
    public void onShareFileState(String fileId, int videoState, Map<String, Object> data) {
        // 关闭视频
        if (videoState == 0) {
            removeMovieFragment();
            changeVideoState();

            // 恢复白板和工具条
            if ((TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != 98
                    && TKRoomManager.getInstance().getMySelf().getRole() != 6 &&
                    Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw")))
                    || (TKRoomManager.getInstance().getMySelf().getRole() == 0)
            ) {
                toolsView.setVisibility(View.VISIBLE);
            }
            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);

            TKRoomManager.getInstance().unPlayFile(fileId);
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
            WhiteBoradConfig.getsInstance().hideWalkView(false);
            mRootHolder.rl_message.setVisibility(View.VISIBLE);
        } else if (videoState == 1) {
            mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
            movieFragment = MovieFragment.getInstance();
            // Layout params are handed over before the fragment is attached, so it can size itself
            // for both full-screen and board modes.
            movieFragment.setFullscreen_video_param(fullscreen_video_param);
            movieFragment.setWhiteBroadparam(mRootHolder.fl_share_screen.getLayoutParams());
            mediafragmentManager = this
                    .getSupportFragmentManager();
            ft = mediafragmentManager.beginTransaction();
            hidePopupWindow(false);
            mRootHolder.rl_message.setVisibility(View.GONE);
            toolsView.dismissPop();
            WhiteBoradConfig.getsInstance().hideWalkView(true);
            // Full-screen video is left before the movie fragment takes the share area, so the two
            // do not overlap.
            if (isZoom && RoomControler.isFullScreenVideo()) {
                FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, null, false);
            }
            if (null != wbFragment) {
                WhiteBoradConfig.getsInstance().closeNewPptVideo();
            }
            movieFragment.setShareFilePeerId(fileId);
            if (!movieFragment.isAdded()) {
                mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
                ft.replace(R.id.fl_share_screen, movieFragment);
                ft.commitAllowingStateLoss();
                setPopupWindowVisibility(View.GONE);
            }
        }
    }

    public void setCloseVideo(String fileId, Map<String, Object> data) {
        ToolsPopupWindow.getInstance().setPlayMp4(false);
        // The local file id -1 marks that no file is playing in the course list.
        CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(-1L);
        TKRoomManager.getInstance().unPlayMedia(fileId);

        // 恢复白板和工具条
        if ((TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != 98
                && TKRoomManager.getInstance().getMySelf().getRole() != 6 &&
                Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw")))
                || (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RoomSession.isClassBegin)
        ) {
            toolsView.setVisibility(View.VISIBLE);
        }
        mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);

        // Without a "video" key the layout and animation steps are skipped and only the toolbar,
        // board and walk view are restored.
        if (data.containsKey("video")) {

            // Leaving full screen first keeps the zoomed layout from outliving the video it
            // showed.
            if (isZoom) {
                RoomSession.fullScreen = false;
                acceptSignalingCancelFullScreen();
            }

            // 该消息是视频
            if ((Boolean) data.get("video")) {
                if (!Tools.isPad(this)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout
                            .getLayoutParams();
                    // Margins are reset on phones only; pads keep their layout, mirroring the 100
                    // dp offset applied when a video starts.
                    layoutParams.setMargins(layoutParams.leftMargin, 0, 0, KeyBoardUtil.dp2px(this, 0));
                    mRootHolder.rel_control_layout.setLayoutParams(layoutParams);
                }
                removeVideoFragment();
                changeVideoState();
                if (mRootHolder != null && mRootHolder.img_disk != null) {
                    mRootHolder.img_disk.clearAnimation();
                    if (gifDrawable != null)
                        gifDrawable.stop();
                    mRootHolder.img_disk.setVisibility(View.GONE);
                }

            } else {

                if (mRootHolder != null) {
                    mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
                    mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
                    mRootHolder.sek_mp3.setProgress(0);
                    mRootHolder.img_disk.clearAnimation();
                }

                if (gifDrawable != null)
                    gifDrawable.stop();

            }
        }

        // 老师关闭视频后重新显示工具箱按钮
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && data.containsKey("video") && (Boolean) data.get("video")) {
            ClassRoomTitleBarView.cb_tool_case.setVisibility(View.VISIBLE);
        }

        WhiteBoradConfig.getsInstance().hideWalkView(false);
    }

    @Override
    public void onShareMediaState(String peerId, int videoState, Map<String, Object> data) {
        mediaAttrs = data;
        mediaPeerId = peerId;
        CourseDialog.getInstance().getCourseAdapter(this).setShareMediaAttrs(mediaAttrs);
        // The disk GIF is captured once from the image view, so later calls reuse it even after
        // the view's drawable changes.
        if (gifDrawable == null) {
            gifDrawable = (GifDrawable) mRootHolder.img_disk.getDrawable();
        }
        // 关闭视频
        if (videoState == 0) {
            titleBarView.hideToolView(false);
            titleBarView.onImageUpload(true);
            setCloseVideo(peerId, data);
        } else if (videoState == 1) {
            if (null != wbFragment) {
                WhiteBoradConfig.getsInstance().closeNewPptVideo();
            }
            toolsView.dismissPop();
            isMediaMute = false;
            // "fileid" must be present and parse as a long, otherwise this throws before anything
            // else is shown.
            CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(Long.parseLong(data.get("fileid").toString()));
            if (data.containsKey("video")) {

                if ((Boolean) data.get("video") && !Tools.isPad(this)) {

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout
                            .getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, 0, 0,
                            KeyBoardUtil.dp2px(this, 100));
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                    mRootHolder.rel_control_layout.setLayoutParams(layoutParams);
                }
            }

            // When publishing MP4, video playback takes over and the audio disk UI below is not
            // shown.
            if (RoomSession.isPublishMp4) {
                titleBarView.hideToolView(true);
                titleBarView.onImageUpload(false);
                hidePopupWindow(false);
                WhiteBoradConfig.getsInstance().hideWalkView(true);
                readyForPlayVideo(peerId, data);
                ToolsPopupWindow.getInstance().setPlayMp4(true);
            } else {
                if (mRootHolder == null || mRootHolder.img_disk != null) {
                    mRootHolder.img_disk.setImageDrawable(gifDrawable);
                    mRootHolder.img_disk.setVisibility(View.VISIBLE);
                }
                mRootHolder.fl_play_disk.setVisibility(View.VISIBLE);

                // 上课后非老师角色隐藏音频进度和播放按钮
                if (TKRoomManager.getInstance().getMySelf().getRole() != 0 && RoomSession.isClassBegin) {
                    mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
                    mRootHolder.img_play_mp3.setVisibility(View.INVISIBLE);
                } else {
                    mRootHolder.lin_audio_seek.setVisibility(View.VISIBLE);
                    mRootHolder.img_play_mp3.setVisibility(View.VISIBLE);
                }
                gifDrawable.start();
                // A paused stream stops the GIF right after it was started, so the disk appears
                // still.
                if (data.containsKey("pause")) {

                    if ((Boolean) data.get("pause")) {
                        if (gifDrawable != null)
                            gifDrawable.stop();
                    }
                }
                // Volume restarts at 0.5 for every new media, so the slider reads 50.
                vol = 0.5;
                mRootHolder.sek_voice_mp3.setProgress((int) (vol * 100));

                // The duration is treated as milliseconds since the epoch, so "mm:ss" only shows
                // minutes and seconds; 3725000 ms (1 h 2 min 5 s) displays as "02:05", dropping
                // the hour.
                int duration = (Integer) data.get("duration");
                SimpleDateFormat format = new SimpleDateFormat("mm:ss ");
                String time = format.format(new Date(duration));
                mRootHolder.txt_mp3_time.setText("00:00/" + time);
                if (mRootHolder.txt_mp3_name != null) {
                    mRootHolder.txt_mp3_name.setText((String) data.get("filename"));
                }
            }
        }
    }

    @Override
    public void onClickToolCase(boolean show) {
    }

    /**
     * 显示"发言”的tip
     *
     * @param show 是否显示
     */
    private void controlHandViewVisiable(boolean show) {
        // The tip only shows while the member list is closed.
        if (show && !memberListPopupWindowUtils.isShowing()) {
            // 0 starts the tip counter; an already running counter keeps its value, and -1 means
            // hidden.
            if (showHandTxtTime < 0) showHandTxtTime = 0;
        } else {
            showHandTxtTime = -1;
        }

    }

    @Override
    public void onInfo(int type, final String msg) {
        super.onInfo(type, msg);
        // On info type 1506, role 0 previews its own video only before class begins.
        if (type == 1506) {
            if (!RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                playSelfBeforeClassBegin();
            }
        }
    }

    class AddTime extends TimerTask {
        @Override
        public void run() {
            // Runs once per tick, advancing server time by one and deriving elapsed class time
            // from the start time, e.g. 1000 - 940 = 60.
            RoomOperation.serviceTime++;
            RoomOperation.localTime = RoomOperation.serviceTime - RoomOperation.classStartTime;
            // Time keeps counting before class, but the clock is shown only after class begins.
            if (RoomSession.isClassBegin) {
                showTime();
            }

        }
    }

    @Override
    public void onClickUploadFile(boolean b) {
    }

    private void hideSurfaceview() {
        for (int i = 0; i < videoItems.size(); i++) {
            if (null != videoItems.get(i).sf_video) {
                // The overlay flag is cleared before hiding, and the background image takes the
                // place of each hidden surface.
                videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
                videoItems.get(i).sf_video.setVisibility(View.GONE);
            }
            if (null != videoItems.get(i).bg_video_back) {
                videoItems.get(i).bg_video_back.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    private void setFilePersonMediaList() {
        int role = TKRoomManager.getInstance().getMySelf().getRole();
        // Roles 98, 2 and 6 never see the file/media list button; other roles lose it in layout
        // states 2 and 3.
        if (role == 98 || role == 2 || role == 6) {
            titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
        } else {
            if (mLayoutState == 3 || mLayoutState == 2) {
                titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
            } else {
                titleBarView.cb_file_person_media_list.setVisibility(View.VISIBLE);
            }
        }
    }

    private void acceptSignalingBigRoom() {
    }

    @Override
    public void onCourseScreenshots(View v) {
    }

    @Override
    public void onClickStartClass() {
    }

}
