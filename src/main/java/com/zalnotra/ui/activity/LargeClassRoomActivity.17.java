package com.zalnotra.ui.activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.dialogFragment.TkLiveRedPacketDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack,
        CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();

    public OneToManyRootHolder mRootHolder;

    private LargeClassLiveView largeClassLiveView;

    private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();

    private ChatListAdapter chlistAdapter;

    private boolean speakerInit = true;

    private void onStageMyself() {
        if (RoomControler.isShowUploadImageCourse()) {
            TKRoomManager.getInstance().getMySelf().getProperties().put("canupload", true);
            TKRoomManager.getInstance().changeUserProperty(
                    TKRoomManager.getInstance().getMySelf().getPeerId(),
                    "__allExceptAuditor", "canupload", true);
        }

        initChatSlide();
        titleBarView.llyt_time.setVisibility(View.VISIBLE);            //  上课倒计时显示
        OnetoManyLayoutUtil.ShowView(mRootHolder);

        if (mLayoutState == 3) {
            mRootHolder.rel_wb_container.setVisibility(View.GONE);
        }

        if (largeClassLiveView != null) {
            largeClassLiveView.setVisibility(View.GONE);
            largeClassLiveView.onPauseLive();
        }

        titleBarView.onImageUpload(true);

        guideStudentInClass();                   // 引导语
        titleBarView.playBackList.setVisibility(View.GONE);                  //登台后不显示回放列表
    }

    private void doUnPlay(VideoItemToMany item) {
        String peerid = item.peerid;
        String userId = peerid;
        String publishState = null;
        // peerid 形如 "用户id:设备id"
        if (peerid.contains(":")) {
            // Only reached when peerid contains ":"; the part before the first colon is the user
            // id passed to unPlayAudio, and everything after it is passed to unPlayVideo as the
            // publish state. A peerid without a colon is used whole as the user id, with a null
            // publish state.
            userId = item.peerid.substring(0, item.peerid.indexOf(":"));
            publishState = item.peerid.substring(item.peerid.indexOf(":") + 1, item.peerid.length());
        }
        TKRoomManager.getInstance().unPlayAudio(userId);
        TKRoomManager.getInstance().unPlayVideo(userId, publishState);
        resetVideoitemMoved(item);
        resetVideoitem(item);
        // Order matters: the item is reset before its views are detached, and sf_video is nulled
        // only after it has been removed from rel_group and cleared in the surface-view cache,
        // because both of those calls still need the view.
        item.rel_group.removeView(item.sf_video);
        TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(item.sf_video);
        mRootHolder.rel_students.removeView(item.parent);
        item.sf_video = null;
    }

    /**
     * Returns the item to its empty state: an empty peerid, no cameras, role -1 and default video
     * state, with gift, pen, name and volume shown and hand, selection and background hidden.
     */
    public void resetVideoitem(VideoItemToMany item) {
        item.isShow = false;
        item.peerid = "";
        item.tk_vicecamera = null;
        item.tk_maincamera = null;
        item.role = -1;
        item.videoState = VideoItemToMany.VideoState.defult;
        item.isShow = false;
        item.lin_gift.setVisibility(View.VISIBLE);
        item.img_hand.setVisibility(View.GONE);
        item.img_pen.setVisibility(View.VISIBLE);
        item.bg_img_pen.setVisibility(View.VISIBLE);
        item.lin_name_label.setVisibility(View.VISIBLE);
        item.volume_bar.setVisibility(View.VISIBLE);
        item.view_choose_selected.setVisibility(View.GONE);
        item.re_background.setVisibility(View.GONE);
    }

    @Override
    public void onUserVideoStatus(String peerId, int videoStatus, String publishId) {
        // Runs before the null-user check, so video views can be pre-created even for users not
        // yet known to the room.
        preCreateVideoItem();

        RoomUser user = TKRoomManager.getInstance().getUser(peerId);
        if (user == null) {
            return;
        }

        // A positive status means the stream is playing. When it is the local user's own stream
        // during class, the live view is paused and hidden, and the bottom chat bar is moved into
        // the stage layout.
        if (videoStatus > 0) {
            doPlayVideo(peerId);
            if (peerId.equals(TKRoomManager.getInstance().getMySelf().getPeerId()) && RoomSession.isClassBegin) {
                if (largeClassLiveView != null) {
                    largeClassLiveView.onPauseLive();
                    largeClassLiveView.setVisibility(View.GONE);
                    // A view can have only one parent, so lin_bottom_chat is detached from its
                    // current parent before it is added again.
                    ViewGroup viewGroup = (ViewGroup) mRootHolder.lin_bottom_chat.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(mRootHolder.lin_bottom_chat);
                    }
                    if (!Tools.isPad(this)) {
                        mRootHolder.rel_control_layout.addView(mRootHolder.lin_bottom_chat);
                    } else {
                        largeClassLiveView
                                .setUpStageChatQaView(mRootHolder.rel_control_layout, mRootHolder.lin_bottom_chat);
                    }
                }
            }
        } else {
            // In speed mode, a stopped stream leaves the student's video item in place.
            if (!speedModelChecked)
                do1vsnStudentUnPlayVideo(peerId, publishId);

        }

        changeUserState(TKRoomManager.getInstance().getUser(peerId));

        memberListPopupWindowUtils.notyfyMemberListAdapter();

        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }

        // speakerInit makes this block run only for the first role-2 user seen by this activity;
        // later role-2 users never update the speaker badge.
        if (user.getRole() == 2 && speakerInit) {
            speakerInit = false;
            // 0 means the user's totalauthority property is set and true; only then is the speaker
            // badge shown on that user's items.
            int istotalauthority = 1;
            if (user.getProperties().containsKey("totalauthority") && Tools.isTure(user.getProperties().get("totalauthority"))) {
                istotalauthority = 0;
            }
            for (int i = 0; i < videoItems.size(); i++) {
                if (user.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true))) {
                    videoItems.get(i).speaker_bg.setVisibility(istotalauthority==0 ? View.VISIBLE: View.GONE);
                    videoItems.get(i).speaker_tv.setVisibility(istotalauthority==0 ? View.VISIBLE: View.GONE);
                    // Items that have a vice camera always hide the speaker text, even when the
                    // badge background is shown.
                    if(!TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)){
                        videoItems.get(i).speaker_tv.setVisibility(View.GONE);
                    }

                }
            }
        }

    }

    /**
     * Pre-creates more video views once the number of published videos passes a threshold. The
     * else-if chain only tests the first threshold that matches: with 12 videos and 6 items, only
     * the first branch runs. An empty item list never triggers it.
     */
    private void preCreateVideoItem() {
        if (videoItemToManies != null && videoItemToManies.size() > 0) {                                    //  预创建视频View
            if (RoomSession.videoList.size() > 4 && videoItemToManies.size() <= 6) {
                PreCreateVideoItem(false);
            } else if (RoomSession.videoList.size() > 10 && videoItemToManies.size() <= 12) {
                PreCreateVideoItem(false);
            } else if (RoomSession.videoList.size() > 16 && videoItemToManies.size() <= 18) {
                PreCreateVideoItem(true);
            }
        }
    }

    @Override
    public void onMessageReceived(RoomUser roomUser, JSONObject msg) {// 在这里处理消息
        // Messages from other users only update the unread count while the message icon is
        // visible. Otherwise the cache is cleared when the chat panel is open, which also happens
        // for the user's own messages.
        if (!roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf()
                .getPeerId())
                && mRootHolder.iv_message.getVisibility() == View.VISIBLE) {
            setNoReadChatMessage(RoomSession.chatDataCache.size());
        } else if (mRootHolder.cb_message.isChecked()) {
            RoomSession.chatDataCache.clear();
        }

        if (msg.optString("msgtype").equals("redenvelope")) {
            // Red envelopes are never shown to role 4. If the dialog is already showing, it is
            // refilled and restarted; otherwise it is shown and its callback is registered.
            if (TKRoomManager.getInstance().getMySelf().getRole() != 4) {
                if (TkLiveRedPacketDialog.getInstance().getDialog() != null && TkLiveRedPacketDialog.getInstance().getDialog().isShowing()) {
                    TkLiveRedPacketDialog.getInstance().setRedpacketId(msg.optString("redpacket_id")).setBlessing(msg.optString("redpacket_blessing")).setRedUser(roomUser.getNickName()).setRedUserRole(roomUser.getRole()).onOpenDetail(false);
                    TkLiveRedPacketDialog.getInstance().onReStart();
                } else {
                    TkLiveRedPacketDialog.getInstance().setRedpacketId(msg.optString("redpacket_id")).setBlessing(msg.optString("redpacket_blessing")).setRedUser(roomUser.getNickName()).setRedUserRole(roomUser.getRole()).onOpenDetail(false).show(getSupportFragmentManager(), TkLiveRedPacketDialog.class.getName());

                    TkLiveRedPacketDialog.getInstance().setOnCallBackListener(new TkLiveRedPacketDialog.OnCallBackListener() {
                        @Override
                        public void onCallRedState(String redId, int stat) {
                            // Searches from the end so the most recent matching red envelope gets
                            // the new state, and stops at the first match.
                            for (int i = RoomSession.chatList.size() - 1; i >= 0; i--) {
                                if (RoomSession.chatList.get(i).getMsgtype() != null && RoomSession.chatList.get(i).getMsgtype().equals("redenvelope") && redId.equals(RoomSession.chatList.get(i).getRedpacket_id())) {
                                    RoomSession.chatList.get(i).setRedpacketState(stat);
                                    chlistAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        }

        // Runs for every message, including red envelopes, so the chat list always refreshes.
        chlistAdapter.notifyDataSetChanged();
    }
}
