package com.zalnotra.ui.activity;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.FileUtils;
import com.zalnotra.tools.PhotoUtils;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.AddCourseDialog;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.ui.view.guide.VideoControlDoubleGuide;
import com.zalnotra.ui.view.guide.VideoControlGuide;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.obnovex.functiondomain.TKPluginsManager;
import java.util.ArrayList;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack,
        CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback,
        FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {
    private boolean isZoom = false;
    public OneToManyRootHolder mRootHolder;
    private MovieFragment movieFragment;
    private FragmentManager mediafragmentManager;
    private FragmentTransaction ft;
    private ScreenFragment screenFragment;
    private FunctionControlGuide functionGuide;
    private AnimatorSet set;

    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == (R.id.img_play_back_out)) {
            showExitDialog();
        } else if (id == (R.id.tv_input)) {
            // Own "disablechat" or "inblacklist" set to true blocks the input box, and the label
            // text is shown as a toast instead. Both values are cast straight to boolean, so a
            // non-Boolean value throws ClassCastException here.
            if (TKRoomManager.getInstance().getMySelf().getProperties().containsKey("disablechat") && (boolean) TKRoomManager.getInstance().getMySelf().getProperties().get("disablechat")
                    || TKRoomManager.getInstance().getMySelf().getProperties().containsKey("inblacklist") && (boolean) TKRoomManager.getInstance().getMySelf().getProperties().get("inblacklist")) {
                TKToast.customToastOnce(LargeClassRoomActivity.this, mRootHolder.tv_input.getText().toString());
                return;
            }
            // Role 98 is also held back by the room-wide flags DisableChatUtil.isAllDisChatNew and
            // BlackListUtil.ISBLACKLISTT, which other roles do not check.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 98) {
                if (DisableChatUtil.isAllDisChatNew || BlackListUtil.ISBLACKLISTT) {
                    TKToast.customToast(LargeClassRoomActivity.this, mRootHolder.tv_input.getText().toString());
                } else {
                    // Role 4 never gets the input window, whatever the chat flags say.
                    if (TKRoomManager.getInstance().getMySelf().getRole() != 4) {
                        if (isHaiping){
                            // The input popup takes 6/10 of the whiteboard width and its full
                            // height. For example, a 1000 px wide board gives a 600 px wide popup.
                            mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, LargeClassRoomActivity.this);
                        }else {
                            mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, LargeClassRoomActivity.this);
                        }
                    }
                }
            } else {
                if (TKRoomManager.getInstance().getMySelf().getRole() != 4) {
                    if (isHaiping){
                        // Only non-98 roles in the isHaiping layout pass true for the last flag;
                        // every other path passes false.
                        mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, true, LargeClassRoomActivity.this);
                    }else {
                        mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, LargeClassRoomActivity.this);
                    }
                }
            }

        } else if (id == (R.id.cb_choose_shut_chat)) {
            // The selected state is flipped first and then sent, so the signal always carries the
            // new state.
            mRootHolder.cb_choose_shut_chat.setSelected(!mRootHolder.cb_choose_shut_chat.isSelected());
            SendingSignalling.getInstance().sendBanChatMessage(mRootHolder.cb_choose_shut_chat.isSelected(), LargeClassRoomActivity.this);
        } else if (id == (R.id.page_iv_course_screenshots)) {
            // This acts as a throttle. The flag is cleared at once and set again after
            // screenShotsDelayTime, so taps inside that window are ignored.
            if (isEnableScreenShots) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isEnableScreenShots = true;
                    }
                }, screenShotsDelayTime);
                isEnableScreenShots = false;
                // A running screenshot animation is ended so it does not overlap the new capture.
                if (set != null) {
                    set.end();
                }
                // A visible whiteboard WebView is captured through saveWebView. Otherwise the
                // plain view is drawn. The file name uses the current millisecond time, so files
                // do not collide across throttled taps.
                if (WhiteBoradConfig.getsInstance().getWebView() != null && WhiteBoradConfig.getsInstance().getWebView().getVisibility() == View.VISIBLE) {
                    ViewUtils.saveWebView(LargeClassRoomActivity.this, WhiteBoradConfig.getsInstance().getWebView(),mRootHolder.rl_course_screenshots, FileUtils.getScreenShotFilePath(LargeClassRoomActivity.this) + "tk-" + System.currentTimeMillis() + ".png",this);
                } else {
                    ViewUtils.saveView(LargeClassRoomActivity.this,mRootHolder.rl_course_screenshots, FileUtils.
                            getScreenShotFilePath(LargeClassRoomActivity.this)+"tk-"+System.currentTimeMillis()+".png",this);
                }

            }

        } else if (id == (R.id.rase_hand_cl)) {
            TeacherRaseHandPopWindowUtil.getInstance().showPopupWindow(LargeClassRoomActivity.this, mRootHolder.rase_hand_cl);
        } else if (id == (R.id.rase_hand_cl2)) {
            TeacherRaseHandPopWindowUtil.getInstance().showPopupWindow(LargeClassRoomActivity.this, mRootHolder.rase_hand_cl2);
        } else if (id == (R.id.iv_message)) {
            clearNoReadChatMessage();
            showChatPopupWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share plugin first, whatever the request code.
        TKPluginsManager.getInstance().getShareApi().onUmengActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A local camera paused before starting the capture is resumed on any result,
                // including a cancel, and the flag is cleared.
                if (isPauseLocalVideo) {
                    TKRoomManager.getInstance().resumeLocalCamera();
                    isPauseLocalVideo = !isPauseLocalVideo;
                }
                isOpenCamera = false;
                if (resultCode == RESULT_OK) {
                    PhotoUtils.uploadCaremaImage(null, this, requestCode, data);
                    // Type 102 is the courseware upload. The add-course dialog closes unless class
                    // has started and the user's role is 2.
                    if (mSelectImageType == 102) {
                        if (!RoomSession.isClassBegin || TKRoomManager.getInstance().getMySelf().getRole() != 2) {
                            if (AddCourseDialog.getInstance().getDialog() != null && AddCourseDialog.getInstance().getDialog().isShowing()) {
                                AddCourseDialog.getInstance().getDialog().dismiss();
                            }
                        }
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Album images of type 101 go to chat. They are uploaded only when the user is
                    // not chat-disabled, and a malformed disablechat value counts as allowed.
                    if (mSelectImageType == 101) {//展示类型
                        isPhotoClick = false;
                        boolean isForbidSendMsg = false;
                        RoomUser mySelf = TKRoomManager.getInstance().getMySelf();
                        if (mySelf.getProperties().containsKey("disablechat")) {
                            try {
                                isForbidSendMsg = Tools.isTure(mySelf.getProperties().get("disablechat"));
                            } catch (ClassCastException e) {
                                isForbidSendMsg = false;
                            }
                        }
                        if (!isForbidSendMsg) {
                            // The popups close before the upload, so the chat input does not stay
                            // open over the sent image.
                            if (mInputWindowPop != null) {
                                mInputWindowPop.dismissPopupWindow();
                                mInputWindowPop.dismissInputPopupWindow();
                            }
                            PhotoUtils.uploadAlbumImage(this, data, mSelectImageType);
                        }
                    } else {//课件类型
                        PhotoUtils.uploadAlbumImage(this, data, mSelectImageType);
                        if (mSelectImageType == 102) {
                            if (!RoomSession.isClassBegin || TKRoomManager.getInstance().getMySelf().getRole() != 2) {
                                if (AddCourseDialog.getInstance().getDialog() != null && AddCourseDialog.getInstance().getDialog().isShowing()) {
                                    AddCourseDialog.getInstance().getDialog().dismiss();
                                }
                            }
                        }
                    }
                }
                break;
            case 100:
                // Request 100 turns eye protection on only when the result is OK. Request 101
                // copies the "isEye" extra and leaves the state alone when there is no data.
                if (resultCode == RESULT_OK) {//成功
                    titleBarView.eye_protection.setChecked(true);
                }
                break;
            case 101:
                if (data != null) {
                    boolean isEye = data.getBooleanExtra("isEye", false);
                    titleBarView.eye_protection.setChecked(isEye);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRoomDocChange(boolean isRefresh, boolean isFromRemote, ShareDoc doc) {
        // Only local changes update the adapter's entry, but the course list is refreshed in both
        // cases.
        if (!isFromRemote) {
            CourseDialog.getInstance().getCourseAdapter(this).changDocData(doc);
        }
        CourseDialog.getInstance().onUpdateRvCourse(this, WhiteBoradConfig.getsInstance().getDocList(), 0);
    }

    private void playSelfBeforeClassBegin() {
        RoomUser self = TKRoomManager.getInstance().getMySelf();
        // Roles 4 and -1 never self-publish before class.
        if (self.getRole() != 4 && self.getRole() != -1) {
            // This refreshes RoomSession.publishState, so the size checks below count the current
            // publishers.
            RoomSession.getInstance().getUserPublishStateList();
            // Only an unpublished user (state 0) is promoted, and only while the publisher count
            // is below the video limit.
            if (self.getPublishState() == 0 && RoomSession.publishState.size() < RoomInfo.getInstance().getMaxVideo()) {//自己的状态要为0才有资格被提升
                // With no teacher publishing, a non-teacher self-publishes only when the room
                // allows more than one video and one slot stays free for the teacher. For example,
                // with a limit of 6, promotion happens only while fewer than 5 are publishing.
                if (!RoomSession.teaPublish && self.getRole() != 0) {
                    if (RoomInfo.getInstance().getVideoSize() > 1) {
                        if (RoomSession.publishState.size() < RoomInfo.getInstance().getMaxVideo() - 1) {
                            TKRoomManager.getInstance().changeUserProperty(self.getPeerId(), "__allExceptAuditor", "publishstate", 3);
                        }
                    }
                } else {
                    // Audio-only rooms publish with state 1 and other rooms with state 3.
                    if (RoomSession.isOnliyAudioRoom) {
                        TKRoomManager.getInstance().changeUserProperty(self.getPeerId(), "__allExceptAuditor", "publishstate", 1);
                    } else {
                        TKRoomManager.getInstance().changeUserProperty(self.getPeerId(), "__allExceptAuditor", "publishstate", 3);
                    }
                }
            }
        }
    }



    private void setBackgroundOrReception(boolean isShow, RoomUser roomUser) {
        // The local user is skipped, and the overlay is applied only to the video item whose
        // peerid matches.
        if (roomUser != null && !roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId())) {
                    if (isShow) {
                        videoItems.get(i).re_background.setVisibility(View.VISIBLE);
                    } else {
                        videoItems.get(i).re_background.setVisibility(View.GONE);
                    }
                    if (videoItems.get(i).tv_home != null) {
                        // Role 0 gets the teacher background text and any other role gets the
                        // student text.
                        if (roomUser.getRole() == 0) {
                            videoItems.get(i).tv_home.setText(R.string.tea_background);
                        } else {
                            videoItems.get(i).tv_home.setText(R.string.stu_background);
                        }
                    }
                }
            }
        }
    }

    private void showFunctionGuide() {
        // Role 4 sees no guides. Each guide is shown only until its preference flag is set.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            return;
        }
        if (!SharePreferencesHelper.get(this, "courseFunctionControlGuide", false)) {
            Window window = getWindow();
            // Layout 0 offsets the guide past the video column. On a pad that column is a quarter
            // of the screen width, and on a phone it is 2/3 of the height left under the toolbar.
            // The other layouts offset only by the tools width plus a 5-unit scaled gap.
            if (mLayoutState == 0) {
                if (Tools.isPad(this)) {
                    functionGuide = new FunctionControlGuide(this, false, ScreenScale.getScreenWidth() / 4 + toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                } else {
                    functionGuide = new FunctionControlGuide(this, false, (hid - toolBarHeight) * 2 / 3 + toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                }
            } else {
                if (Tools.isPad(this)) {
                    functionGuide = new FunctionControlGuide(this, false, toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                } else {
                    functionGuide = new FunctionControlGuide(this, false, toolsView.getWidth() + ScreenScale.getScaleValueByWidth(5));
                }
            }
            window.addContentView(functionGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void showVideoGuide() {
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            return;
        }
        // When the video guide was already seen, the flow goes straight on to the teacher-in-class
        // guide. Otherwise that guide opens when this one is dismissed, except in layouts 2 and 3,
        // which attach no listener.
        if (!SharePreferencesHelper.get(this, "courseVideoControlGuide", false)) {
            Window window = getWindow();
            if (mLayoutState == 0) {
                VideoControlGuide controlDoubleGuide;
                if (Tools.isPad(this)) {
                    controlDoubleGuide = new VideoControlGuide(this, true, ScreenScale.getScreenWidth() / 4);
                } else {
                    controlDoubleGuide = new VideoControlGuide(this, true, (hid - toolBarHeight) * 2 / 3);
                }
                window.addContentView(controlDoubleGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                controlDoubleGuide.setOnVisibleListener(new VideoControlGuide.OnVisibleListener() {
                    @Override
                    public void onVisibleClick() {
                        guideTeacherInClass();
                    }
                });
            } else if (mLayoutState == 2 || mLayoutState == 3) {
                VideoControlDoubleGuide videoControlDoubleGuide = new VideoControlDoubleGuide(this);
                window.addContentView(videoControlDoubleGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                VideoControlGuide controlDoubleGuide;
                if (Tools.isPad(this)) {
                    controlDoubleGuide = new VideoControlGuide(this, false, ScreenScale.getScreenWidth() / 4);
                } else {
                    controlDoubleGuide = new VideoControlGuide(this, false, (hid - toolBarHeight) * 2 / 3);
                }
                window.addContentView(controlDoubleGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                controlDoubleGuide.setOnVisibleListener(new VideoControlGuide.OnVisibleListener() {
                    @Override
                    public void onVisibleClick() {
                        guideTeacherInClass();
                    }
                });
            }
        } else {
            guideTeacherInClass();
        }
    }

    private void removeMovieFragment() {
        setPopupWindowVisibility(0);
        // The fragment is a shared instance, so it is removed only when added.
        // commitAllowingStateLoss lets this run after state is saved without throwing.
        movieFragment = MovieFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        if (movieFragment.isAdded()) {
            ft.remove(movieFragment);
            ft.commitAllowingStateLoss();
        }
        movieFragment = null;
    }

    private void removeScreenFragment() {
        setPopupWindowVisibility(0);
        screenFragment = ScreenFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        if (screenFragment.isAdded()) {
            ft.remove(screenFragment);
            ft.commitAllowingStateLoss();
        }
        screenFragment = null;
    }

    @Override
    public void onWhiteBoradZoom(final boolean isZoom, final boolean isLocalVideoFullScreen) {
        // Chat bar visibility is set on the calling thread, while the rest runs on the UI thread.
        if (isZoom) {
            mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
        } else {
            if (RoomControler.isShowImList()) {
                mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setChatLocationPhone(isZoom);
                // A teacher in class with full-screen video enabled only signals full screen to
                // others, and the local layout is not changed here.
                if (RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0 && RoomControler.isFullScreenVideo()) {
                    SendingSignalling.getInstance().sendFullScreenMsg(isZoom);
                } else {
                    if (isZoom) {
                        if (isLocalVideoFullScreen) {
                            toolsView.setVisibility(View.GONE);
                            mRootHolder.wb_protogenesis.setVisibility(View.GONE);
                        }
                        setWhiteBoradEnlarge(isZoom);
                    } else {
                        if (isLocalVideoFullScreen) {
                            // The tools bar comes back for role 0, or for roles other than 4 and 6
                            // with class started and "candraw" true. The && binds tighter than the
                            // ||, which is what makes role 0 a case of its own.
                            if (TKRoomManager.getInstance().getMySelf().getRole() != 4 && TKRoomManager.getInstance().getMySelf().getRole() != 6 &&
                                    RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getProperties().contains("candraw") &&
                                    Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"))
                                    || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                                toolsView.setVisibility(View.VISIBLE);
                            }
                            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
                        }
                        setWhiteBoradNarrow(isZoom);
                    }
                    whiteBoardZoomToChat(false);
                }
                if (syncEditView != null) {
                    syncEditView.setLocalWebFullScreen();
                }
            }
        });
    }


    private void setChatLocationPhone(boolean isZoom) {
        // This applies only to phone layout 1. The control layout sits bottom-left with a left
        // margin of 4/3 of half the usable height, or 0 when zoomed. For example, hid −
        // toolBarHeight = 600 gives 300 / 3 * 4 = 400.
        if (!Tools.isPad(this) && mLayoutState == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
            OnetoManyLayoutUtil.removeRules(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int alignParentDownTop = (hid - toolBarHeight) / 2;
            layoutParams.leftMargin =isZoom ? 0 : alignParentDownTop / 3 * 4;
            mRootHolder.rel_control_layout.setLayoutParams(layoutParams);
        }
    }

    private void setWhiteBoradEnlarge(boolean isZoom) {
        // The isZoom field guards against enlarging twice, so repeat calls while zoomed do
        // nothing.
        if (this.isZoom) {
            return;
        }
        this.isZoom = isZoom;
        hideSurfaceview();
        mRootHolder.rel_students.setVisibility(View.GONE);
        mRootHolder.lin_audio_seek.setVisibility(View.GONE);
        mRootHolder.fl_play_disk.setVisibility(View.GONE);
        mRootHolder.rel_tool_bar.setVisibility(View.GONE);
        mRootHolder.side_view.setVisibility(View.GONE);
        // The board is resized before the JS full-screen message is sent, so the page lays out at
        // the new size.
        setWhiteBoardSize(false);
        setWhiteBoardCanvasSize();
        if (pagesViewTemp != null) {
            pagesViewTemp.setfull(isZoom, false);
        }
        WhiteBoradConfig.getsInstance().sendJSPageFullScreen(isZoom);
        mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
    }

}
