package com.zalnotra.ui.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.live.TKLiveSignPopupView;
import com.zalnotra.ui.live.TKLiveWjDialog;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.MoveFullBoardUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.tkwebrtc.SurfaceViewRenderer;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack,
        CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick,
        AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow,
        LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback,
        FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {


    public static boolean isRefresh = true;
    public static boolean LiveHideVideo = true;
    public OneToManyRootHolder mRootHolder;
    private ChatListAdapter chlistAdapter;
    private VideoFragment videofragment;
    private MovieFragment movieFragment;
    private SendGiftPopUtils sendGiftPopUtils;
    private LargeClassLiveView largeClassLiveView;
    private TKLiveWjDialog liveWjDialog;
    private AllActionUtils allActionUtils;
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
    private GifDrawable gifDrawable;
    private TKLiveNoticePopupView noticePopupView;
    private TKLiveSignPopupView signPopupView;
    private String noticeContent;
    private boolean isMediaMute = false;
    private boolean isFinshThisActivity = true;
    private int statuetype = 0;

    @Override
    public void onRemoteDelMsg(final String id, Object message, boolean flag, final long time, String str) {
        // The message may arrive as a String or a Map; anything else, or a null message, leaves
        // strJson null for the handlers below.
        String strJson = null;
        if (message != null) {
            if (message instanceof String) {
                strJson = (String) message;
            } else if (message instanceof Map) {
                JSONObject jsonObject = new JSONObject((Map) message);
                strJson = jsonObject.toString();
            }
        }

        switch (id) {
            case "OnlyAudioRoom":
                CourseDialog.getInstance().getCourseAdapter(this).notifyDataChangeOnlyAudioRoom();
                isAudioTeaching = false;
                allActionUtils.setTeachingState(isAudioTeaching);
                break;
            case "ClassBegin":
                if (!TextUtils.isEmpty(str)){
                    if (TKRoomManager.getInstance().getMySelf().getRole()==0){
                        // getUser(str) is assumed to return a user for the peer id given in str;
                        // roles 1 and 4 each get their own toast text.
                        if (TKRoomManager.getInstance().getUser(str).getRole()==1){
                            TKToast.showToast(getApplicationContext(),getString(R.string.tk_assistant_del_classbegin));
                        }
                        else if (TKRoomManager.getInstance().getUser(str).getRole()==4){
                            TKToast.showToast(getApplicationContext(),getString(R.string.tk_lasspatrol_del_classbegin));
                        }
                    }
                }

                // If the live view is hidden, the end of the class resets it and runs the full
                // class-over sequence. If it is already showing, the view is only told that the
                // class is over.
                if (largeClassLiveView != null && largeClassLiveView.getVisibility() != View.VISIBLE) {
                    largeClassLiveView.setVisibility(View.VISIBLE);
                    largeClassLiveView.setImView(mRootHolder.lin_bottom_chat);
                    largeClassLiveView.onRelease();
                    largeClassLiveView.onLiveViewState(false);
                    largeClassLiveView.onStatus(false);
                    acceptSignalingClassOver();
                } else if (largeClassLiveView != null && largeClassLiveView.getVisibility() == View.VISIBLE) {
                    largeClassLiveView.onClassOver(true);
                }
                break;
            case "EveryoneBanChat":
                acceptSignalingCancelEveryoneBanChat(time);
                break;
            case "FullScreen":
                acceptSignalingCancelFullScreen();
                break;
            case "videoLoop":
                acceptVideoLoop(strJson, flag);
                break;
            case "AssemblyDisband":
                // Only roles 2, 98 and 6 react to the disband, and only when the stored serial
                // differs from the current room's serial.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
                    if (!StringUtils.isEmpty(getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("serial", ""))) {
                        if (!getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("serial", "").equals(RoomInfo.getInstance().getSerial())) {
                            statuetype = 2;
                            isFinshThisActivity = false;
                            SharedPreferences preferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("userName", TKRoomManager.getInstance().getMySelf().getNickName());
                            // The stored serial is saved as the parent serial together with the
                            // nickname before the room is switched, so the next room can refer
                            // back to it.
                            editor.putString("parentSerial", getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("serial", ""));
                            editor.commit();
                            RoomDeviceSet.getmInstance().setBigOrSmallClass(0);
                            // The disband handling is deferred by one second on the handler of the
                            // current thread. isFinshThisActivity and statuetype are set first so
                            // that state is already in place when the callback runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptAssemblyDisbandMsg();
                                }
                            }, 1000);
                        }
                    }
                }
                break;
            case "LiveRoomNoticeInform":
                noticeContent = "";
                break;
            case "LiveSwitchDualVideo": {//仅平板处理
                if (Tools.isPad(this)){
                    OnetoManyLayoutUtil.setLiveSwitchDualVideo(this, notMoveVideoItems, mScreenValueWidth, wid_ratio, hid_ratio, allMargin, true, mLayoutState, mRootHolder);
                    setLiveSwitchDualVideo();
                    isRefresh = true;
                }
               break;
            }
            case "LiveHideVideo": {//仅平板处理，重新显示老师的小视频窗口
                // This whole method returns on phones, so nothing after the switch runs there.
                if(!Tools.isPad(this)){
                    return;
                }
                // Threshold is a quarter of the usable width: a screen value of 1000 with a margin
                // of 20 gives (1000 - 40) / 4 = 240, and only teacher windows narrower than that
                // are shown again.
                int minWidth = (mScreenValueWidth - allMargin * 2) / 4;

                for (int i = 0; i < videoItems.size(); i++) {
                    VideoItemToMany viewHolder = videoItems.get(i);
                    // Only teacher items that have a camera and have shrunk below the threshold
                    // are restored; larger windows are left as they are.
                    if (viewHolder.role == 0 && (viewHolder.tk_maincamera != null || viewHolder.tk_vicecamera != null) && viewHolder.parent.getLayoutParams().width < minWidth) {
                        if (viewHolder.sf_video != null) {
                            viewHolder.sf_video.setZOrderMediaOverlay(true);
                        }
                        // sf_video is dereferenced here even when the check above found it null.
                        viewHolder.sf_video.setVisibility(View.VISIBLE);
                        viewHolder.parent.setVisibility(View.VISIBLE);
                    }
                }
                LiveHideVideo = true;
                break;
            }
        }
    }


    private void acceptSignalingCancelFullScreen() {
        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }
        SurfaceViewRenderer sf_video = mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video);
        sf_video.clearImage();
        setWhiteBoradNarrow(false);
        whiteBoardZoomToChat(false);

        if (null != videofragment) {
            videofragment.setFullscreenHide();

            // The && chain binds before ||: roles other than 4, 98 and 6 get the tools only if
            // their candraw property is true, while role 0 always gets them.
            if (TKRoomManager.getInstance().getMySelf().getRole() != 4
                    && TKRoomManager.getInstance().getMySelf().getRole() != 98
                    && TKRoomManager.getInstance().getMySelf().getRole() != 6
                    && Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"))
                    || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                toolsView.setVisibility(View.VISIBLE);
            }
            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
            videofragment.onChangeWhiteBorad(mRootHolder.fl_share_screen.getLayoutParams(), false);
        } else if (null != movieFragment) {
            movieFragment.setFullscreenHide();

            if (TKRoomManager.getInstance().getMySelf().getRole() != 4
                    && TKRoomManager.getInstance().getMySelf().getRole() != 98
                    && TKRoomManager.getInstance().getMySelf().getRole() != 6
                    && Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"))
                    || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                toolsView.setVisibility(View.VISIBLE);
            }
            mRootHolder.wb_protogenesis.setVisibility(View.VISIBLE);
            movieFragment.onChangeWhiteBorad(mRootHolder.fl_share_screen.getLayoutParams());

        } else {
            toolsView.dismissPop();
            MoveFullBoardUtil.getInstance().clean();
            FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, null, false);
        }

    }

    private void acceptSignalingCancelEveryoneBanChat(long time) {
        Boolean isProhibit = false;
        ChatData chatData = new ChatData();
        chatData.setStystemMsg(true);
        chatData.setMsgTime(System.currentTimeMillis());
        chatData.setMessage(getString(R.string.chat_prompt_no));
        chatData.setTrans(false);
        // When RoomVariable.path is empty the current clock is used; otherwise the signal time is
        // used.
        chatData.setTime(new SimpleDateFormat("HH:mm").format(StringUtils.isEmpty(RoomVariable.path) ?
                new Date(System.currentTimeMillis()) : new Date(time)));
        setViewFlipper(getString(R.string.chat_prompt_no));
        chlistAdapter.notifyDataSetChanged();

        if (!BlackListUtil.ISBLACKLISTT) {
            mRootHolder.tv_input.setText(getString(R.string.say_something));
        } else {
            mRootHolder.tv_input.setText(getString(R.string.no_say_something));
        }

        // Stored chat-ban preferences are cleared once the room-wide ban is lifted.
        if (SharePreferencesHelper.contains(LargeClassRoomActivity.this, "disablechat")) {
            SharePreferencesHelper.clear(LargeClassRoomActivity.this);
        }

        saveStep(2);

        if (TKRoomManager.getInstance().getMySelf().getRole() == 0
                || TKRoomManager.getInstance().getMySelf().getRole() == 4) {
            // A teacher resets the flag on every member except itself. Role 4 changes nothing
            // locally, and every other role resets only its own flag.
            if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RoomSession.memberList != null) {
                if (RoomSession.memberList != null && RoomSession.memberList.size() > 0) {
                    for (int i = 0; i < RoomSession.memberList.size(); i++) {
                        if (!TextUtils.equals(RoomSession.memberList.get(i).getPeerId(), TKRoomManager.getInstance().getMySelf().getPeerId())) {
                            // isProhibit is always false here, which lifts the ban.
                            RoomSession.memberList.get(i).getProperties().put("disablechat", isProhibit);
                        }
                    }
                }
            }
        } else {
            TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", isProhibit);
        }

        DisableChatUtil.isAllDisChatNew = false;
        mRootHolder.cb_choose_shut_chat.setSelected(false);
    }

    private Handler onlineNumberHandler = new Handler(Looper.getMainLooper());

    public void acceptSignalingClassOver() {
        if (RoomControler.isShowOnlineNumber()) {
            onlineNumberHandler.removeCallbacks(onlineNumberRunnable);
            titleBarView.ll_online_number.setVisibility(View.GONE);

        }
        SharedPreferences settings = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("time", 0);
        editor.commit();
        BlackListUtil.clearBlackListSp(LargeClassRoomActivity.this);
        // A role-2 user becomes role 98 after class, and its publish state is reset to 0 before
        // the role change is broadcast.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", "publishstate", 0);
            TKRoomManager.getInstance().getMySelf().setRole(98);
            TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", "role", 98);
        }

        // A user with role -1 simply leaves. Everyone else resets the room's UI state, and leaves
        // to the end screen unless the room is configured to stay after class.
        if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
            finish();
        } else {
            if (SharePreferencesHelper.contains(LargeClassRoomActivity.this, "disablechatkey")) {
                SharePreferencesHelper.clear(LargeClassRoomActivity.this);
            }

            if (SharePreferencesHelper.contains(this, "disablechat")) {
                SharePreferencesHelper.clear(LargeClassRoomActivity.this);
            }

            saveStep(0);

            initViewByRoomTypeAndTeacher();
            ToolsPopupWindow.getInstance().setLotteryVideoBtnReset();
            titleBarView.txt_hand_up.setText(R.string.raise);
            titleBarView.view_statue.setVisibility(View.GONE);
            recoveryAllVideoTtems();
            memberListPopupWindowUtils.notyfyMemberListAdapter();

            if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
            }

            if (pagesViewTemp != null) {
                pagesViewTemp.resetLargeOrSmallView();
            }

            toolsView.showTools(false);

            initCanTurnPage();
            titleBarView.updateTime(true);
            for (int i = 0; i < RoomSession.chatList.size(); i++) {
                if (RoomSession.chatList.get(i).getMsgtype() != null) {
                    // Red envelopes still in the chat are set to state 3 once the class is over.
                    if (RoomSession.chatList.get(i).getMsgtype().equals("redenvelope")) {
                        RoomSession.chatList.get(i).setRedpacketState(3);
                    }
                }
            }
            chlistAdapter.notifyDataSetChanged();
            if (null != noticePopupView) {
                noticePopupView.dismiss();
            }
            if (null != signPopupView) {
                signPopupView.dismissPopup();
            }
            if (null != liveWjDialog) {
                liveWjDialog.endQuestionnaire();
                liveWjDialog.dismiss();
            }
            // The gift image is removed and the room is left before the end-class screen opens.
            if (!RoomControler.isNotLeaveAfterClass()) {
                sendGiftPopUtils.deleteImage(this);
                TKRoomManager.getInstance().leaveRoom();
                intentTKEndClass();
            }
        }
    }

    private void intentTKEndClass() {
        String date = titleBarView.getTimeString();
        Intent intent = new Intent(LargeClassRoomActivity.this, TKEndClassActivity.class);
        intent.putExtra("roomTime", date);
        startActivity(intent);
        // The activity finishes right after starting the end screen, so back navigation does not
        // return to the room.
        finish();
    }



    @Override
    public void onPlayBackEnd() {
        if (mPlayBackSeekPopupWindow != null)
            mPlayBackSeekPopupWindow.onPlayBackEnd();
    }

    @Override
    public void onPlayBackUpdateTime(long currentTime) {
        if (mPlayBackSeekPopupWindow != null)
            mPlayBackSeekPopupWindow.onPlayBackUpdateTime(currentTime);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onUpdateAttributeStream(String id, long ts, boolean inList, Map<String, Object> attrs) {
        if (attrs.containsKey("video") && (boolean) attrs.get("video")) {
            if (videofragment == null) {
                // A new video stream closes any video playing inside the whiteboard document
                // before the local file id is recorded.
                if (wbFragment != null) {
                    WhiteBoradConfig.getsInstance().closeNewPptVideo();
                }
                isMediaMute = false;
                // The file id is cast to long, so the attribute must be a Long when a video starts
                // without an open video fragment.
                CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid((long) attrs.get("fileid"));
            } else {
                // The teacher, or role 2 or 6 before class has begun, drives playback from the
                // attributes; every other case only follows the seek position. The && binds
                // tighter than ||, so the class-begin check applies only to roles 2 and 6.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0
                        || !RoomSession.isClassBegin
                        && (TKRoomManager.getInstance().getMySelf().getRole() == 2
                        || TKRoomManager.getInstance().getMySelf().getRole() == 6)) {
                    //老师角色，或未上课时的角色2/6
                    videofragment.controlMedia(attrs, ts, inList);
                } else {
                    videofragment.updateSek(inList, ts);
                }
            }
        } else {
            if (mRootHolder.sek_mp3 != null) {
                // Progress is a percentage of the clip: ts 30000 against duration 120000 gives 25.
                // Division is done in double so the ratio is not truncated to 0 first; a zero
                // duration yields infinity or NaN before the int cast.
                int nowSeek = (int) (ts / (double) ((int) attrs.get("duration")) * 100);
                mRootHolder.sek_mp3.setProgress(nowSeek);
            }
            if (mRootHolder.img_play_mp3 != null) {
                // When inList is false the play icon is shown and the animation runs; when true
                // the pause icon is shown and the animation stops. Keep the icon and the gif in
                // step with each other.
                if (!inList) {
                    mRootHolder.img_play_mp3.setImageResource(R.drawable.tk_play);
                    if (gifDrawable != null) {
                        gifDrawable.start();
                    }
                } else {
                    mRootHolder.img_play_mp3.setImageResource(R.drawable.tk_pause);
                    if (gifDrawable != null) {
                        gifDrawable.stop();
                    }
                }
            }
            if (mRootHolder.txt_mp3_time != null) {
                // Both the position and the duration are formatted as minutes:seconds of an
                // epoch-based Date, so only values under one hour display correctly, and the
                // trailing space is part of each half of the text.
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss ");
                Date now = new Date(ts);
                // The duration attribute is cast straight to int, so it must arrive as an Integer;
                // a Long value here would throw a ClassCastException.
                Date duration = new Date((int) attrs.get("duration"));
                String strNow = sdf.format(now);
                String strDuration = sdf.format(duration);
                mRootHolder.txt_mp3_time.setText(strNow + "/" + strDuration);
            }
            if (mRootHolder.txt_mp3_name != null) {
                mRootHolder.txt_mp3_name.setText((String) attrs.get("filename"));
            }
        }
    }
    /**
     * isAudioTeaching is flipped to false when the OnlyAudioRoom signal is removed, and then
     * passed on to the action menu.
     */
    boolean isAudioTeaching = false;
}
