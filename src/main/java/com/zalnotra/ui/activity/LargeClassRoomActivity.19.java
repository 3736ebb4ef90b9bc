package com.zalnotra.ui.activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatRoomUserAttributeBean;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.live.TKLiveSignPopupView;
import com.zalnotra.ui.live.TKLiveWjDialog;
import com.zalnotra.ui.live.model.TKSignInModel;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.VideoTtemLayoutUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;

/**
 * 大班课
 */

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener,
        CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener,
        JSWhitePadInterface.IWBCallback {

    public OneToManyRootHolder mRootHolder;
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();                      // 视频的集合

    private boolean isZoom = false;                                                             //标识 用于 白板最大化显示 时分页事件引起Bug的处理
    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();                        //视频移向白板前的位置信息
    private ArrayList<String> screenID = new ArrayList<>();                                     //双击转到白板上的视频ID

    private ChatListAdapter chlistAdapter;
    private TKLiveWjDialog liveWjDialog;

    private TKLiveSignPopupView signPopupView;
    private TKLiveNoticePopupView noticePopupView;
    private String noticeContent;

    private String soleOnlyId = "only";

    private double nameLabelHeight;

    /**
     * 历史问卷
     * @param chatRoomUserAttributeBean 用户
     * @param liveFormData 问卷数据
     * @param timestamp 发送时间戳
     */
    private void handleHistoryQuestionnaire(ChatRoomUserAttributeBean chatRoomUserAttributeBean, ChatData.LiveFormData liveFormData, long timestamp) {
        final ChatData chatData = new ChatData();
        chatData.setLiveFormData(liveFormData);
        chatData.setUser(chatRoomUserAttributeBean);
        chatData.setChatMsgState(2);
        // Server timestamps arrive in seconds; multiplying by 1000 matches the millisecond scale
        // of live messages, and the extra 500 ms orders this entry after any message from the same
        // second. For example, 1700000000 becomes 1700000000500.
        chatData.setMsgTime(timestamp * 1000 + 500);
        chatData.setMessage(getString(R.string.questionnaire_enter));
        RoomSession.chatList.add(chatData);
        // History can arrive after live messages are already in the list, so the whole list is
        // re-sorted by time after each insert. Long.compare avoids the overflow that subtracting
        // two millisecond values could cause.
        Collections.sort(RoomSession.chatList, new Comparator<ChatData>() {
            public int compare(ChatData a, ChatData b) {
                return Long.compare(a.getMsgTime(), b.getMsgTime());
            }
        });
        chlistAdapter.notifyDataSetChanged();

        // The click listener is set again on every call, so the last registration replaces earlier
        // ones; every questionnaire row opens its own form through the formId and formNum passed
        // in.
        chlistAdapter.setOnChatWjClickListener(new ChatListAdapter.OnChatWjClickListener() {
            @Override
            public void onChatWjClick(String formId, String formNum) {
                showQuestionnaireDialog(formId, formNum);
            }
        });
    }

    /**
     * 发布问卷
     * @param chatRoomUserAttributeBean 用户
     * @param liveFormData 问卷数据
     */
    private void pubQuestionnaire(ChatRoomUserAttributeBean chatRoomUserAttributeBean, ChatData.LiveFormData liveFormData) {
        final ChatData chatData = new ChatData();
        chatData.setLiveFormData(liveFormData);
        chatData.setUser(chatRoomUserAttributeBean);
        chatData.setChatMsgState(2);
        // A newly published questionnaire is stamped with local time and appended without sorting,
        // on the assumption that it is newer than everything already listed.
        chatData.setMsgTime(System.currentTimeMillis());
        chatData.setMessage(getString(R.string.questionnaire_enter));
        RoomSession.chatList.add(chatData);
        chlistAdapter.notifyDataSetChanged();

        // A live publish opens the form at once, while history entries only open it when clicked.
        showQuestionnaireDialog(liveFormData.getFormId(), liveFormData.getFormNum());
        chlistAdapter.setOnChatWjClickListener(new ChatListAdapter.OnChatWjClickListener() {
            @Override
            public void onChatWjClick(String formId, String formNum) {
                showQuestionnaireDialog(formId, formNum);
            }
        });
    }

    /**
     * 答题页面
     * @param formId 问卷ID
     * @param formNum 问卷编号
     */
    private void showQuestionnaireDialog(String formId, String formNum){
        // One dialog is created lazily and reused; each call only swaps the form ids and reloads
        // the page.
        if (liveWjDialog == null){
            liveWjDialog = new TKLiveWjDialog(this);
        }
        liveWjDialog.setFormId(formId).setFormNum(formNum);
        liveWjDialog.loadUrl();
        liveWjDialog.show();
    }

    // 直播签到信令
    private void acceptSignalingInitSignIn(String content, long toID, boolean isNewMsg) {
        try {
            JSONObject obj = new JSONObject(content);
            TKSignInModel model = new TKSignInModel();

            // Every field is optional, so a message with no action builds the model and then does
            // nothing.
            if (obj.has("timer")) {
                model.setTimer(obj.getLong("timer"));
            }
            if (obj.has("prompt")) {
                model.setPrompt(obj.getString("prompt"));
            }
            if (obj.has("signinid")) {
                model.setSigninid(obj.getString("signinid"));
            }

            if (obj.has("action")) {
                String type = obj.getString("action");
                switch (type) {
                    case "start":

                        // 已签到则不再显示
                        if (SharePreferenceUtil.isLiveRoomSignInInfo(LargeClassRoomActivity.this)) {
                            // Once the user has signed in, the stored flag suppresses repeated
                            // start signals, including replays on reconnect.
                            return;
                        }

                        if (signPopupView == null) {
                            signPopupView = new TKLiveSignPopupView(this);
                        }
                        signPopupView.setSignData(model, toID, isNewMsg);
                        signPopupView.show();

                        break;
                    case "end":
                        // The stored flag is cleared when sign-in ends, so the next round's start
                        // is shown again. The end toast only appears if a sign-in popup was
                        // created in this session.
                        SharePreferenceUtil.saveLiveRoomSignInInfo(LargeClassRoomActivity.this, false);
                        if (signPopupView != null) {
                            signPopupView.dismissPopup();
                            TKToast.showImageToast(LargeClassRoomActivity.this, getString(R.string.sign_in_end), R.drawable.tk_ic_signin_end);
                        }

                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 初始化直播间公告通知
    private void acceptSignalingLiveRoomNoticeInform(String content, boolean isNewMsg) {
        try {
            JSONObject obj = new JSONObject(content);
            // The text is kept in a field. A message without "text" reuses the previous notice,
            // and if no notice was ever received the method returns early.
            if (obj.has("text"))
                noticeContent = obj.getString("text");

            if (TextUtils.isEmpty(noticeContent)) return;

            if (obj.has("status")) {
                String status = obj.getString("status");
                switch (status) {
                    case "pub":
                        showLiveNoticePopupView();
                        break;
                    case "edit":
                        if (noticePopupView != null) {
                            noticePopupView.setNoticeContent(noticeContent);
                        }

                        // An edit always updates an open popup, but it only pops up again for a
                        // new message, not for a replay of history.
                        if (isNewMsg) {
                            showLiveNoticePopupView();
                        }
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void acceptAssemblyDisbandMsg() {
        TKRoomManager.getInstance().leaveRoom();
    }

    private void acceptVideoLoop(Object message, boolean sync) {
        JSONObject jsonObject = null;
        if (message instanceof String) {
            try {
                jsonObject = new JSONObject((String) message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Heartbeat sync delivers a Map rather than a JSON string. If the string fails to
            // parse, jsonObject stays null and the optString call below throws.
            jsonObject = new JSONObject((Map) message);
        }
        String type = jsonObject.optString("status");
        if ("start".equals(type)) {
            showRouletteTips(R.string.tk_video_roulette_start);
        } else if ("end".equals(type)) {
            showRouletteTips(R.string.tk_video_roulette_end);
        } else if ("error".equals(type)) {
            // An error status is shown only for live signals; the termination tip is suppressed
            // during sync.
            if (!sync)
                showRouletteTips(R.string.tk_video_roulette_termination);
        }
    }

    private void showRouletteTips(int resId) {

        if (mRootHolder.tk_tv_roulette_tips != null) {
            mRootHolder.tk_tv_roulette_tips.setText(resId);
            mRootHolder.tk_tv_roulette_tips.setVisibility(View.VISIBLE);
            // A new tip cancels the pending hide, so the latest tip always stays visible for the
            // full 5000 ms.
            rouletteHandler.removeMessages(1);
            rouletteHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * The only message sent is what 1, and it hides the roulette tip.
     */
    Handler rouletteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRootHolder.tk_tv_roulette_tips != null) {
                mRootHolder.tk_tv_roulette_tips.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 主讲视频切换
     *
     * @param message json字符串（java.lang.String ）、 心跳同步 json （ java.util.HashMap）
     */
    private void accepMainPeopleExchangeVideo(Object message) {

        Map<String, Object> maps = null;

        if (message instanceof String) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject((String) message);
                maps = Tools.toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The sync path passes a HashMap directly. If parsing fails, maps stays null and the
            // containsKey call below throws.
            maps = (Map<String, Object>) message;

        }
        if (maps.containsKey("doubleId")) {
            String peerID = (String) maps.get("doubleId");
            // Any value other than "only" marks that peer as exclusively shown;
            // transitionVideoItems relies on this sentinel.
            soleOnlyId = peerID;
            transitionVideoItems();
            do1vsnStudentVideoLayout();
        }
        if(studentPopupWindow != null && studentPopupWindow.isShowing()) {
            studentPopupWindow.dismiss();
        }
    }

    /**
     * 将独占的视频移到首位并重新排序
     */
    public void transitionVideoItems()
    {
        // "only" is the default sentinel meaning nobody is exclusive, so the order is left
        // unchanged.
        if(soleOnlyId.equals("only"))   //soleOnlyId 不为 "only" 说明正在被老师独占
            return;
        for(int i = 0; i < videoItems.size(); i++){
            if(videoItems.get(i).peerid.equals(soleOnlyId))
            {
                // The matching item is swapped into index 0 before sorting, which relies on
                // SortVideoItems keeping the first slot. The loop stops at the first match.
                Collections.swap(videoItems, 0, i);
                SortVideoItems(videoItems);
                break;
            }
        }
    }

    // 切换布局
    private void acceptSwitchLayout(Object message, boolean isStart) {
        // Role 2 ignores layout switch signals entirely.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            return;
        }
        // Zoom is turned off first so the layout change does not meet the paging issue described
        // at isZoom.
        if(isZoom)
            onWhiteBoradZoom(false, false);

        Map<String, Object> maps = null;
        if (message instanceof String) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject((String) message);
                maps = Tools.toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            maps = (Map<String, Object>) message;
        }
        String nowLayout = (String) maps.get("nowLayout");

        if("CoursewareDown".equals(nowLayout) || "VideoDown".equals(nowLayout) ||
                "Encompassment".equals(nowLayout) || "Bilateral".equals(nowLayout))
        {
            //大班课所有界面下方显示文档或视频
            OnetoManyLayoutUtil.ShowView(mRootHolder);
            resetTeatherPostion();
            // On the initial start signal the video items are not rebuilt yet, so they are only
            // restored for switches made during class.
            if(!isStart)
                recoveryAllVideoTtems();

            // The indices 0 to 3 passed to clickItem keep the layout popup's selection in step
            // with the layout signalled remotely.
            LayoutPopupWindow.getInstance().clickItem(0, "Encompassment");
            setPopupWindowVisibility(View.VISIBLE);
        }
        else if("VideoLeft".equals(nowLayout) || "_Bilateral".equals(nowLayout))
        {
            //大班课所有界面左侧视频
            OnetoManyLayoutUtil.ShowView(mRootHolder);
            resetTeatherPostion();
            if(!isStart)
                recoveryAllVideoTtems();

            LayoutPopupWindow.getInstance().clickItem(1, "VideoLeft");
            setPopupWindowVisibility(View.VISIBLE);
        }
        else if("MainPeople".equals(nowLayout))
        {
            //大班课视频全屏主人一对一
            OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
            LayoutPopupWindow.getInstance().clickItem(2, nowLayout);
            setPopupWindowVisibility(View.GONE);
        }
        else if("OnlyVideo".equals(nowLayout))
        {
            //大班课视频全屏视频墙
            OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
            mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
            LayoutPopupWindow.getInstance().clickItem(3, nowLayout);
            setPopupWindowVisibility(View.GONE);
        }
        else
        {
            //未知布局按默认布局处理
            OnetoManyLayoutUtil.ShowView(mRootHolder);
            resetTeatherPostion();
            if(!isStart)
                recoveryAllVideoTtems();

            LayoutPopupWindow.getInstance().clickItem(0, "Encompassment");
            setPopupWindowVisibility(View.VISIBLE);
        }


        // Role 0 stops any active screen share when the layout changes and deletes the
        // VideoWhiteboard message for everyone except auditors.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
            TKRoomManager.getInstance().stopShareMedia();
            TKRoomManager.getInstance().delMsg("VideoWhiteboard", "VideoWhiteboard", "__allExceptAuditor", null);
        }
    }

    boolean isAudioTeaching = false;

    // 接受只保留音频通知
    private void acceptSignalingOnlyAudioRoom(boolean isOnlyAudioCla) {

        // This flag stays true once set; nothing shown here resets it.
        isAudioTeaching = true;

        SetRoomInfor.getInstance().closeVideoAfterOpenOnlyAudioRoom(isOnlyAudioCla);

        CourseDialog.getInstance().getCourseAdapter(this).notifyDataChangeOnlyAudioRoom();
        for (int i = 0; i < videoItems.size(); i++) {
            videoItems.get(i).sf_video.setVisibility(View.INVISIBLE);
            videoItems.get(i).img_video_back.setVisibility(View.VISIBLE);
            videoItems.get(i).rlyt_video_back.setVisibility(View.GONE);
            videoItems.get(i).bg_video_back.setVisibility(View.VISIBLE);
            // The placeholder depends on whether the room is audio-only from the start, not on the
            // isOnlyAudioCla argument.
            if (RoomSession.isOnliyAudioRoom) { //直播播放背景
                videoItems.get(i).img_video_back.setImageResource(R.drawable.tk_zhanwei_audio);
            } else {
                videoItems.get(i).img_video_back.setImageResource(R.drawable.tk_icon_camera_close);
            }
        }
    }

    private void acceptSignalingDoubleClickVideo(Object message) {

        // Only layout states 0, 1 and 4 respond to a double-click.
        if (mLayoutState > 1 && mLayoutState != 4) {
            //非大班课模式下不接受 双击视频 响应
            return;
        }

        //双击改变布局时关闭白板放大模式
        if(isZoom)
            onWhiteBoradZoom(false, false);

        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }

        JSONObject jsonObject = null;
        String peerID = "";
        boolean isScreen = false;
        if (message instanceof String) {
            try {
                jsonObject = new JSONObject((String) message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            jsonObject = new JSONObject((Map) message);
        }

        peerID = jsonObject.optString("doubleId");
        isScreen = jsonObject.optBoolean("isScreen");

        // screenID holds at most one id. Moving a video onto the whiteboard drops the saved
        // positions in stuMoveInfoMap.
        if (isScreen) {
            screenID.clear();
            stuMoveInfoMap.clear();
            screenID.add(peerID);
        } else {

            screenID.clear();
        }
        if(RoomControler.isShowImList()){
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }

        // 视频双击点处理，isScreen = true 显示双击视频
        if (videoItems.size() > 0) {
            for (int i = 0; i < videoItems.size(); i++) {
                String peerid, publishState;

                // Ids may carry a ":" suffix. The part before the colon is the user's peer id and
                // the rest is the publish state passed to play and unplay.
                if (videoItems.get(i).peerid.contains(":")) {
                    peerid = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    publishState = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                } else {
                    peerid = videoItems.get(i).peerid;
                    publishState = null;
                }
                if (videoItems.get(i).peerid.equals(peerID) && isScreen) {
                    if (screenID.contains(videoItems.get(i).peerid)) {
                        // Remote audio is started under audio isolation only for a video that is
                        // not already split-screen, that belongs to a non-teacher or to a teacher
                        // with a secondary camera, and that is not the local user's.
                        if (videoItems.get(i).videoState != VideoItemToMany.VideoState.SplitScreen//if videoItem hasn't screen view
                                && (videoItems.get(i).role != 0 || videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_vicecamera))
                                && !peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                            if (isAudioIsolation)
                                TKRoomManager.getInstance().playAudio(peerid);
                        }


                        videoItems.get(i).videoState = VideoItemToMany.VideoState.SplitScreen;
                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItems.get(i).parent);
                        // The parent is detached from its old container and then added to
                        // rel_students only if it is missing, so it is never added twice.
                        if (mRootHolder.rel_students.indexOfChild(videoItems.get(i).parent) == -1) //保证数据的可靠性 parent 存在 rel_student 中
                        {
                            mRootHolder.rel_students.addView(videoItems.get(i).parent);
                        }

                        //保证不是自己的不是老师的 media 是取消订阅的
                        if (!videoItems.get(i).peerid.contains(TKRoomManager.getInstance().getMySelf().getPeerId()) && videoItems.get(i).role != 0) // else exit merge play other user video
                        {
                            //音频隔离时学生端取消订阅其他人的 Audio
                            if (isAudioIsolation && TKRoomManager.getInstance().getMySelf().getRole() == 2)
                                TKRoomManager.getInstance().unPlayAudio(peerid);
                        }

                        if (!videoItems.get(i).isOnlyShowTeachersAndVideos) {
                            RoomUser roomUser = TKRoomManager.getInstance().getUser(peerid);
                            // Publish state 2 or 3 includes video and 1 or 3 includes audio, so
                            // state 3 plays both.
                            if(roomUser.getPublishState() == 3 || roomUser.getPublishState() == 2) {
                                if( videoItems.get(i).sf_video != null )
                                    videoItems.get(i).sf_video = null;
                                videoItems.get(i).sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this, videoItems.get(i).peerid, KeyBoardUtil.dp2px(this, 4.0F));
                                // Index 1 puts the new renderer above the first child of
                                // rel_group. Any earlier renderer reference is dropped rather than
                                // removed from the view.
                                videoItems.get(i).rel_group.addView(videoItems.get(i).sf_video, 1);
                                //老师在Pad 下广播时，老师的其他学生的sf_video要设置  setZOrderMediaOverlay(false),以防布局被动擦除
                                if (!(videoItems.get(i).role == 0 && Tools.isPad(this) && (mLayoutState == 5 || mLayoutState == 6))) {
                                    videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
                                }
                                //大班课双击时对端视频按照远端的mirror进行渲染
                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(peerid)) {
                                    if(RoomControler.isRemoteVideoMirror())
                                        videoItems.get(i).sf_video.setMirror(true);
                                    else
                                        videoItems.get(i).sf_video.setMirror(false);

                                }

                                TKRoomManager.getInstance().playVideo(peerid, videoItems.get(i).sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, publishState);
                            }

                            if(roomUser.getPublishState() == 3 || roomUser.getPublishState() == 1) {
                                TKRoomManager.getInstance().playAudio(peerid);
                            }
                        }

                        VideoTtemLayoutUtils.screenLessThree(this, videoItems.get(i), mRootHolder.rel_wb_container, nameLabelHeight,0,0,isHaiping?heightStatusBar:0);


                        // The id is consumed after the first match, so a duplicate peer id later
                        // in the list is not handled twice.
                        screenID.clear();//clear transfer ID list
                    }
                } else if (videoItems.get(i).videoState != VideoItemToMany.VideoState.defult || (videoItems.get(i).peerid.equals(peerID) && !isScreen)) {//if videoItem is splitScreen view
                    if (videoItems.get(i).videoState == VideoItemToMany.VideoState.SplitScreen && videoItems.get(i).role != 0
                            && !peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        if (isAudioIsolation)
                            TKRoomManager.getInstance().unPlayAudio(peerid);
                    }

                    videoItems.get(i).videoState = VideoItemToMany.VideoState.defult;

                    //merge all media
                    if (!videoItems.get(i).peerid.contains(TKRoomManager.getInstance().getMySelf().getPeerId()) && videoItems.get(i).role != 0)  // else exit merge play other user video
                    {
                        //音频隔离时学生端取消订阅其他人的 Audio
                        if (isAudioIsolation && TKRoomManager.getInstance().getMySelf().getRole() == 2)
                            TKRoomManager.getInstance().unPlayAudio(peerid);
                    }

                    if (!videoItems.get(i).isOnlyShowTeachersAndVideos) {
                        TKRoomManager.getInstance().unPlayAudio(peerid);
                        TKRoomManager.getInstance().unPlayVideo(peerid, publishState);
                        videoItems.get(i).parent.setVisibility(View.GONE);
                        videoItems.get(i).sf_video.setVisibility(View.GONE);
                    }
                }
            }
            // The layout is recomputed once after all items change, and only when the list is not
            // empty.
            do1vsnStudentVideoLayout();
        }
    }

}
