package com.zalnotra.ui.activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.R;
import com.zalnotra.comparator.PeerIDComparator;
import com.zalnotra.entity.Trophy;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.interfaces.VideoClickCallListenerImpl;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.AnimationUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.dialogFragment.TkVideoToolsDialogFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OneToManyFreeLayoutUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity
        implements View.OnClickListener, IWBStateCallBack,
        CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
        ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {
    public OneToManyRootHolder mRootHolder;
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<VideoItemToMany>();
    public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<VideoItemToMany>();
    private ArrayList<String> screenID = new ArrayList<String>();
    private String soleOnlyId = "only";
    private AllActionUtils allActionUtils;
    private SendGiftPopUtils sendGiftPopUtils;
    private TkVideoToolsDialogFragment tkVideoToolsDialogFragment;
    boolean isMute = true;
    boolean is_have_student = false;
    private View view;
    private double printHeight;
    private double printWidth;

    /**
     * Sorts every video item into moved (split-screen or dragged out) or in-place lists, hides
     * in-place items not flagged isOnlyShowTeachersAndVideos, works out isPlay for the viewer's
     * role, then lays out for mLayoutState. Both lists are cleared first because ToolCaseMgr and
     * the layout helpers read them as the full current set.
     */
    public void do1vsnStudentVideoLayout() {
        // In layout state 2 the items pass through transitionVideoItems before being grouped, so
        // the grouping sees their state after that call.
        if (mLayoutState == 2) {
            transitionVideoItems();
        }
        boolean isPlay = true;
        notMoveVideoItems.clear();
        movedVideoItems.clear();
        for (int i = 0; i < videoItems.size(); i++) {
            // Every item is made visible first so the else branch below is the only place that
            // hides one; leaving this out would keep items hidden from an earlier pass.
            videoItems.get(i).parent.setVisibility(View.VISIBLE);
            if (videoItems.get(i).videoState == VideoItemToMany.VideoState.SplitScreen) {
                movedVideoItems.add(videoItems.get(i));
            } else if (videoItems.get(i).videoState == VideoItemToMany.VideoState.Move) {
                movedVideoItems.add(videoItems.get(i));
            } else {
                if (videoItems.get(i).isOnlyShowTeachersAndVideos) {
                    notMoveVideoItems.add(videoItems.get(i));
                } else {
                    videoItems.get(i).parent.setVisibility(View.GONE);
                }
            }
        }
        // Role 4 rules differ by device: on a pad isPlay stays true when nobody is playing or the
        // first player is not role 0, while on a phone it needs at least one player who is not
        // role 0. An empty playingList is then forced to true for both, and before class begins
        // isPlay is always false.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {//巡课隐藏视频
            if (Tools.isPad(this)) {
                if (RoomSession.playingList.size() == 0 || RoomSession.playingList.get(0).getRole() != 0) {
                    isPlay = true;
                } else {
                    isPlay = false;
                }
            } else {
                if (RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() != 0) {
                    isPlay = true;
                } else {
                    isPlay = false;
                }
            }
            if (RoomSession.playingList.size() == 0 && TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                isPlay = true;
            }

            if (!RoomSession.isClassBegin) {
                isPlay = false;
            }
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            isPlay = false;
        } else {
            // Other roles keep isPlay true only while no role-0 user has a publish state above 0.
            for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
                if (user.getRole() == 0 && user.getPublishState() > 0) {
                    isPlay = false;
                    break;
                }
            }
        }

        ToolCaseMgr.getInstance().setMoveVideo(movedVideoItems, notMoveVideoItems);
        switch (mLayoutState) {
            case 0:
            case 4:
                setWhiteBoardSize(true);
                setWhiteBoardCanvasSize();
                if (Tools.isPad(this)) {
                    OnetoManyLayoutUtil.showVideoRight(this, isPlay, mRootHolder, mScreenValueWidth, hid, notMoveVideoItems, toolBarHeight, wid_ratio, hid_ratio, allMargin);
                } else {
                    OnetoManyLayoutUtil.routineDoPhoneRightLayout(this, isPlay, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, isHaiping ? heightStatusBar : 0);
                }
                break;
            case 1:
                setWhiteBoardSize(true);
                setWhiteBoardCanvasSize();
                if (Tools.isPad(this)) {
                    OnetoManyLayoutUtil.routineDoLayout(LargeClassRoomActivity.this, isPlay, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio,
                            hid_ratio, allMargin);
                } else {
                    OnetoManyLayoutUtil.routineDoPhoneLayout(LargeClassRoomActivity.this, isPlay, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, isHaiping ? heightStatusBar : 0);

                }
                break;
            case 2:
                // Layouts 2 and 3 call hideView with the height minus the toolbar, and they leave
                // the whiteboard resize to the other states.
                OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
                // Available height in speaker layout: hid minus half of a 4:3 strip that is wid/7
                // wide, minus side_view. With wid = 1400 this is 1400/7*3/4*0.5 = 75 px below hid,
                // before side_view. The integer division runs left to right, so 1400/7 = 200 and
                // 200*3/4 = 150.
                OnetoManyLayoutUtil.speakVideoDoLayout(isPlay, this, notMoveVideoItems, mScreenValueWidth, hid - (int) (wid / 7 * 3 / 4 * 0.5) - mRootHolder.side_view.getHeight(), wid_ratio, hid_ratio,
                        mRootHolder, (int) printWidth, (int) printHeight, soleOnlyId, allMargin);
                break;
            case 3:
                OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
                OneToManyFreeLayoutUtil.getInstance().freeVideoDoLayout(mRootHolder, notMoveVideoItems, mScreenValueWidth, hid - toolBarHeight, heightStatusBar, wid_ratio, hid_ratio, allMargin);
                break;
        }
        // Click listeners capture list indices, so they are set again after each layout pass to
        // match the current videoItems order.
        SortVideoItemsOnClick();
    }

    public void SortVideoItemsOnClick() {
        for (int i = 0; i < videoItems.size(); i++) {
            View view = videoItems.get(i).parent;
            // Items whose role is neither 0 nor 1 get the stricter handler below. Roles 0 and 1
            // only open the dialog for a role-0 viewer after class begins.
            if (videoItems.get(i).role != 0 && videoItems.get(i).role != 1) {
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View view) {
                        // The listener holds an index, not the item, so it checks bounds in case
                        // videoItems has since shrunk.
                        if (videoItems.size() > finalI) {
                            if (TKRoomManager.getInstance().getMySelf().getRole() == 2 && !com.classroomsdk.common.RoomControler.isAlowdCloseAudio() && !com.classroomsdk.common.RoomControler.isAlowdCloseVideo()) {
                                return;
                            }

                            String peerId;
                            // A peerid may carry a ":" suffix; only the part before the first
                            // colon is used to look up the user.
                            if (videoItems.get(finalI).peerid.contains(":")) {
                                peerId = videoItems.get(finalI).peerid.substring(0, videoItems.get(finalI).peerid.indexOf(":"));
                            } else {
                                peerId = videoItems.get(finalI).peerid;
                            }
                            RoomUser user = TKRoomManager.getInstance().getUser(peerId);
                            if (TKRoomManager.getInstance().getMySelf() == null || user == null || TKRoomManager.getInstance().getMySelf().getPeerId() == null) {
                                return;
                            }

                            if (!RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                                videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                                return;
                            }
                            // A viewer who is not role 0 may open the dialog only for their own
                            // video, matched by peer-id suffix.
                            if (TKRoomManager.getInstance().getMySelf().getRole() != 0 && !user.getPeerId().endsWith(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                                videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                                return;
                            }

                            // Own video with closing audio and video both disallowed: there is
                            // nothing to offer, so selection is cleared.
                            if (user.getPeerId().endsWith(TKRoomManager.getInstance().getMySelf().getPeerId()) && !com.classroomsdk.common.RoomControler.isAlowdCloseAudio() && !com.classroomsdk.common.RoomControler.isAlowdCloseVideo()) {
                                videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                                return;
                            }

                            if (!RoomSession.isClassBegin) {
                                videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                                return;
                            }


                            onShowVideoClickDialog(view, finalI);


                        }
                    }
                });
            } else {
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (TKRoomManager.getInstance().getMySelf().getRole() != 0) {
                            videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                            return;
                        }
                        if (!RoomSession.isClassBegin) {
                            videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
                            return;
                        }
                        onShowVideoClickDialog(v, finalI);

                    }
                });

            }
        }
    }


    /**
     * Anchors the tools dialog beside the tapped video. It defaults to the right edge of the view,
     * with left gravity. When there is more space to the left, it switches to right gravity and
     * measures x from the screen's right edge, shifted by one view width.
     */
    private void onShowVideoClickDialog(View view, int finalI) {
        int width = ScreenScale.getScreenWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0] + view.getMeasuredWidth();
        int y = location[1];
        int view_r = view.getRight();
        int view_l = view.getLeft();
        int gravity = Gravity.TOP | Gravity.LEFT;//默认居左
        if (view_l > ScreenScale.getScreenWidth() - view_r) {
            gravity = Gravity.TOP | Gravity.RIGHT;//居右
            x = width - x;
            x = x + view.getWidth();
        }

        // One dialog fragment is reused across taps, and its callback is replaced on every show so
        // it captures the current index.
        if (tkVideoToolsDialogFragment == null) {
            tkVideoToolsDialogFragment = new TkVideoToolsDialogFragment();
        }
        Bundle bundle = tkVideoToolsDialogFragment.setBundle(videoItems.get(finalI).videoState, mLayoutState, x, y, view.getMeasuredHeight(), gravity, videoItems.get(finalI).peerid);
        tkVideoToolsDialogFragment.setOnCallbackListener(new VideoClickCallListenerImpl() {
            @Override
            public void onVideoChange(String peerId) {

                JSONObject doubleData = new JSONObject();//主讲交换音视频所需数据
                try {
                    doubleData.put("doubleId", peerId);
                    // Broadcast to "__all" tied to "ClassBegin", so it is presumably cleared with
                    // class state.
                    TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo", "MainPeopleExchangeVideo", "__all",
                            doubleData.toString(), true, "ClassBegin", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFuweClick() {
                // Already in the default position: restoring would only send a move signal with no
                // change.
                if (videoItems.get(finalI).videoState == VideoItemToMany.VideoState.defult) {
                    return;
                }
                if (screenID.contains(videoItems.get(finalI).peerid)) {
                    screenID.remove(videoItems.get(finalI).peerid);
                }
                videoItems.get(finalI).videoState = VideoItemToMany.VideoState.defult;
                SendingSignalling.getInstance().sendStudentMove(videoItems, false, mRootHolder.rel_wb);
            }

            @Override
            public void onSendGift(int disX, Trophy trophy, HashMap<String, RoomUser> userHashMap, boolean isFromFragment) {
                // With exactly one trophy it is sent directly without a picker; with none nothing
                // is sent.
                int trophySize = RoomInfo.getInstance().getTrophyList().size();
                if (trophySize == 1) {
                    sendGiftPopUtils.sendGift(RoomInfo.getInstance().getTrophyList().get(0), userHashMap);
                } else if (trophySize > 1) {
                    // The picker sits at half the width and nine tenths of the height of the
                    // whiteboard; the integer division means, for example, that a width of 1005
                    // gives 1005/10*5 = 500.
                    sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5, mRootHolder.rel_wb.getHeight() / 10 * 9, mRootHolder.rel_wb, userHashMap, false, 0, false);
                }
            }

            @Override
            public void onAllFuweClick() {
                recoveryAllVideoTtems();
            }
        });
        tkVideoToolsDialogFragment.showDialog(getSupportFragmentManager(), bundle, TkVideoToolsDialogFragment.class.getName());
    }


    /**
     * Reorders in place: the original first item is removed and re-inserted at index 0, a teacher
     * (role 0) found later is pulled out and re-inserted at index 1, and everything else is sorted
     * ascending by PeerIDComparator. If the first item is itself the teacher the scan stops at
     * once and no second item is lifted out.
     */
    public void SortVideoItems(ArrayList<VideoItemToMany> items) {
        VideoItemToMany TeacherVideoItem = null;
        VideoItemToMany FirstVideoItem = null;

        // The first item stays in front; if it is not the teacher, the teacher is placed second.
        int j = 0;
        // j only moves from 0 to 1, so the else branch means "not the first item"; the loop breaks
        // at the first teacher, so at most one teacher is lifted out.
        for (Iterator<VideoItemToMany> tempVideoItems = items.iterator(); tempVideoItems.hasNext(); ) {
            VideoItemToMany item = tempVideoItems.next();
            if (j == 0) {
                tempVideoItems.remove();
                if (item.role != 0) {
                    FirstVideoItem = item;
                    j++;
                } else {
                    FirstVideoItem = item;
                    break;
                }
            } else {
                if (item.role == 0) {
                    tempVideoItems.remove();
                    TeacherVideoItem = item;
                    break;
                }
            }
        }
        PeerIDComparator comparator = new PeerIDComparator();
        comparator.setisUp(true);
        Collections.sort(items, comparator);
        if (FirstVideoItem != null) {
            items.add(0, FirstVideoItem);
        }
        // Runs only when FirstVideoItem was also taken, so index 1 is always within bounds here;
        // on an empty list both stay null and nothing is added.
        if (TeacherVideoItem != null) {
            items.add(1, TeacherVideoItem);
        }
    }


    /**
     * 显示聊天面板
     */
    private void showChatPopupWindow() {
        // Guards against replaying the show animation when the panel is already open.
        if (mRootHolder.lv_chat_list.getVisibility() == View.VISIBLE) {
            return;
        }
        mRootHolder.lv_chat_list.setTranslationX(0);
        mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
        mRootHolder.rlyt_chat_bg.setVisibility(View.VISIBLE);
        mRootHolder.lv_chat_list.setEnabled(true);
        mRootHolder.iv_message.setVisibility(View.GONE);
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {//主播
            mRootHolder.tv_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.VISIBLE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {//学生、旁听
            mRootHolder.tv_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {//巡课
            mRootHolder.tv_input.setVisibility(View.INVISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            mRootHolder.tv_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 6) {
            mRootHolder.tv_input.setVisibility(View.INVISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        }
        if (mRootHolder.lv_chat_list.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(LargeClassRoomActivity.this, R.anim.tk_chatpopshow_anim);
            mRootHolder.lv_chat_list.startAnimation(alphaAnimation);
        }
        // The input only animates in when it is fully transparent, which avoids a flash when it is
        // already shown.
        if (mRootHolder.tv_input.getVisibility() == View.VISIBLE && mRootHolder.tv_input.getAlpha() == 0) {
            AnimationSet anim_btn = (AnimationSet) AnimationUtils.loadAnimation(LargeClassRoomActivity.this, R.anim.tk_chat_button_show_anim);
            mRootHolder.tv_input.startAnimation(anim_btn);
        }
        if (mRootHolder.cb_choose_shut_chat.getVisibility() == View.VISIBLE) {
            AnimationSet anim_btn = (AnimationSet) AnimationUtils.loadAnimation(LargeClassRoomActivity.this, R.anim.tk_chat_button_show_anim);
            mRootHolder.cb_choose_shut_chat.startAnimation(anim_btn);
        }
    }

    // 关闭添加窗口
    @Override
    public void close_window() {
        titleBarView.cb_file_person_media_list.setChecked(false);
        // The checkbox is enabled again 100 ms later, presumably to stop a quick re-tap from
        // reopening the window during dismissal.
        titleBarView.cb_file_person_media_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleBarView.cb_file_person_media_list.setEnabled(true);
            }
        }, 100);
    }

    @Override
    public void show_window() {
        CourseDialog.getInstance().show(getSupportFragmentManager(), CourseDialog.class.getName());
    }

    @Override
    public void take_photo() {
        cameraClickListener(102);
    }

    @Override
    public void choose_photo() {
        photoClickListener(102);
    }

    public void closeChatWindow() {
        clearNoReadChatMessage();
        AnimationUtil.getInstance(this).hideChatLists(mRootHolder.lv_chat_list, this);
        AnimationUtil.getInstance(this).hideViewAniamtion(mRootHolder.tv_input, this);
        AnimationUtil.getInstance(this).hideViewAniamtion(mRootHolder.cb_choose_shut_chat, this);
        mRootHolder.iv_message.setVisibility(View.VISIBLE);
        mRootHolder.rlyt_chat_bg.setVisibility(View.GONE);
    }

    /**
     * isMute means no student (role 2) has publish state 1 or 3; is_have_student means some
     * student publishes anything above 0. A student publishing only another state counts as
     * present but muted.
     */
    private void checkMute() {
        isMute = true;
        is_have_student = false;
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if ((user.getPublishState() == 1 || user.getPublishState() == 3) && user.getRole() == 2) {
                isMute = false;
            }
            if (user.getRole() == 2 && user.getPublishState() > 0) {
                is_have_student = true;
            }
        }
        if (is_have_student) {
            if (isMute) {
                allActionUtils.setAllMute();
            } else {
                allActionUtils.setAllTalk();
            }
        } else {
            allActionUtils.setNoStudent();
        }
    }

    @Override
    public void all_send_gift() {
        rewardAll();
    }

    /**
     * Only role-2 users currently on the platform are rewarded; if there are none, it returns with
     * no popup.
     */
    private void rewardAll() {
        HashMap<String, RoomUser> userHashMap = new HashMap<>();
        RoomSession.getInstance().getPlatformMemberList();
        for (RoomUser user : RoomSession.playingList) {
            if (user.getRole() == 2) {
                userHashMap.put(user.getPeerId(), user);
            }
        }
        if (userHashMap.size() == 0) {
            return;
        }

        // Any trophies: show the picker (true marks reward-all). Without trophies the default
        // reward goes out directly.
        if (RoomInfo.getInstance().getTrophyList().size() > 0) {
            sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5, mRootHolder.rel_wb.getHeight() / 10 * 8, mRootHolder.rel_wb, userHashMap, false, 0, true);
        } else {
            RoomOperation.getInstance().sendGiftrewardAll(userHashMap, null, this);
        }
    }

    @Override
    public void all_recovery() {
        recoveryAllVideoTtems();
        TKToast.customToastTop(this, getString(R.string.reset_all_ready));
    }

}
