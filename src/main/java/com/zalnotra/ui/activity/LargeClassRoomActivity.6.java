package com.zalnotra.ui.activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.TkStatisticsManager;
import com.zalnotra.entity.Trophy;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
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
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity
        implements View.OnClickListener,
        IWBStateCallBack,
        CompoundButton.OnCheckedChangeListener,
        CourseDialog.PopupWindowClick,
        AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow,
        LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener,
        JSWhitePadInterface.IWBCallback{


    private View inflate;
    public OneToManyRootHolder mRootHolder;

    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();

    private SendGiftPopUtils sendGiftPopUtils;
    private ArrayList<String> screenID = new ArrayList<String>();
    private String solepopwindowPid;
    private String studentDevice;
    boolean is_show_student_window = true;


    private void do1vsnStudentUnPlayVideo(String peerId1,String tag) {

        if(peerId1 == null || peerId1.isEmpty())
            return;

        TKRoomManager.getInstance().unPlayVideo(peerId1);
        RoomUser roomUser = TKRoomManager.getInstance().getUser(peerId1);
        if(roomUser == null)
            return;
        for (int i = 0; i < videoItems.size(); i++) {
            // A secondary-stream tile stores its key as "peerId:tag", and a main tile stores the
            // bare peer id. The key is rebuilt the same way here, so a null or empty tag matches
            // the plain "peerId" entry.
            if (videoItems.get(i).peerid.equals(peerId1 + (TextUtils.isEmpty(tag) ? "" : (":" + tag)))) {
                onCloseVideoUi(roomUser, i, false, tag);
                break;
            }
        }
    }

    private void onCloseVideoUi(RoomUser roomUser, int i, boolean flag, String tag) {

        // 10 is used only as "no secondary state read". It never equals 0, 1 or 4, so without a
        // tag the branches below depend only on the main publish state.
        int vicecamera_state = 10;
        boolean is_vif = !StringUtils.isEmpty(tag);
        if(is_vif){//有辅流标识时取辅流的发布状态

            for (int j = 0; j < notMoveVideoItems.size(); j++) {
                // The value is read from the user's "publishstate:tag" property. The loop only
                // checks whether some unmoved tile is a secondary stream; it does not look for
                // this tag's tile.
                if(notMoveVideoItems.get(j).peerid.contains(":")
                        && roomUser.getProperties().containsKey("publishstate:" + tag)) {
                    vicecamera_state = (int) roomUser.getProperties().get("publishstate:" + tag);
                }
            }
        }




        //刷新视频关闭界面
        if (roomUser.getPublishState() == 0  || vicecamera_state  == 0) {

            // Order matters here. The moved and default state are reset, the surface is detached
            // from both parents, and the peer mapping is cleared while sf_video is still set. Only
            // then is the field nulled and the item removed. After remove(i), the index i no
            // longer refers to this item, so the method must return.
            resetVideoitemMoved(videoItems.get(i));
            resetVideoitem(videoItems.get(i));
            videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
            videoItems.get(i).sf_video.setVisibility(View.GONE);

            mRootHolder.rel_students.removeView(videoItems.get(i).parent);
            videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);

            TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
             videoItems.get(i).sf_video = null;

            videoItems.remove(i);

            // Relays out the remaining tiles so the gap left by the removed one closes.
            do1vsnStudentVideoLayout();

            return;
        }

        // States 1 and 4 both mean the camera is off (see the video toggle below), so the
        // camera-off placeholder is shown.
        if (roomUser.getPublishState() == 1 || vicecamera_state == 1
                || roomUser.getPublishState() == 4 || vicecamera_state == 4
        ) {
            videoItems.get(i).img_video_back.setVisibility(View.VISIBLE);
        } else {
            videoItems.get(i).img_video_back.setVisibility(View.GONE);
        }
        videoItems.get(i).rlyt_video_back.setVisibility(flag == true ? View.VISIBLE : View.GONE);

        videoItems.get(i).sf_video.setVisibility(View.GONE);
        videoItems.get(i).bg_video_back.setVisibility(View.VISIBLE);
    }


    private void showStudentControlPop(View view, final RoomUser user, final int position) {

        // This branch handles a second tap on the same video: it hides the highlight and re-arms
        // the flag so the tap after it opens the popup normally.
        if (!is_show_student_window) {
            is_show_student_window = true;

            int index = position;
            videoItems.get(index).view_choose_selected.setVisibility(View.GONE);

            return;
        }

        if (TKRoomManager.getInstance().getMySelf() == null || user == null || TKRoomManager.getInstance().getMySelf().getPeerId() == null) {
            return;
        }

        if (!RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            int index = position;

            videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
            return;
        }

        // Anyone who is not a teacher (role 0) may only open the popup on their own tile. endsWith
        // is used because the tile user's id is compared against the local peer id.
        if(TKRoomManager.getInstance().getMySelf().getRole() != 0
                && !user.getPeerId().endsWith(TKRoomManager.getInstance().getMySelf().getPeerId())){

            int index = position;

            videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
            return;

        }

        // Your own tile offers nothing when the room allows closing neither audio nor video, so no
        // popup opens.
        if(user.getPeerId().endsWith(TKRoomManager.getInstance().getMySelf().getPeerId())
                && ! com.classroomsdk.common.RoomControler.isAlowdCloseAudio()  && ! com.classroomsdk.common.RoomControler.isAlowdCloseVideo())
        {
            int index = position;

            videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
            return;
        }


        if (!RoomSession.isClassBegin) {
            int index = position;

            videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
            return;
        }

        solepopwindowPid = user.getPeerId();

        int index = position;

        videoItems.get(index).view_choose_selected.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tk_popup_student_control, null);

        final ImageView upArr = (ImageView) contentView.findViewById(R.id.up_arr);
        final ImageView downArr = (ImageView) contentView.findViewById(R.id.down_arr);
        final ImageView rightArr = (ImageView) contentView.findViewById(R.id.right_arr);
        final ImageView leftArr = (ImageView) contentView.findViewById(R.id.left_arr);
        final LinearLayout linCandraw = (LinearLayout) contentView.findViewById(R.id.lin_candraw);
        final LinearLayout linUpSd = (LinearLayout) contentView.findViewById(R.id.lin_up_sd);
        final LinearLayout linAudio = (LinearLayout) contentView.findViewById(R.id.lin_audio);
        final LinearLayout linGift = (LinearLayout) contentView.findViewById(R.id.lin_gift);
        final ImageView giftDelImage = (ImageView) contentView.findViewById(R.id.img_gift_del);
        final TextView txt_trophy_del = (TextView) contentView.findViewById(R.id.txt_gift_del);
        final LinearLayout linGiftDel = ((LinearLayout) contentView.findViewById(R.id.lin_gift_del));
        final LinearLayout linChange = (LinearLayout) contentView.findViewById(R.id.lin_change);

        final ImageView img_candraw = (ImageView) contentView.findViewById(R.id.img_candraw);
        final ImageView img_up_sd = (ImageView) contentView.findViewById(R.id.img_up_sd);
        final ImageView img_audio = (ImageView) contentView.findViewById(R.id.img_audio);
        final TextView txt_candraw = (TextView) contentView.findViewById(R.id.txt_candraw);
        final TextView txt_up_sd = (TextView) contentView.findViewById(R.id.txt_up_sd);
        final TextView txt_audio = (TextView) contentView.findViewById(R.id.txt_audio);

        final LinearLayout linShare = (LinearLayout) contentView.findViewById(R.id.lin_share);
        final ImageView img_share = (ImageView) contentView.findViewById(R.id.img_share);
        final TextView txt_share = (TextView) contentView.findViewById(R.id.txt_share);


        final LinearLayout linVideoControl = (LinearLayout) contentView.findViewById(R.id.lin_video_control);
        final ImageView img_video = (ImageView) contentView.findViewById(R.id.img_camera);
        final TextView txt_video = (TextView) contentView.findViewById(R.id.txt_camera);

        // Publish states as this code uses them: 0 and 4 mean no audio and no video, 1 means audio
        // only, 2 means video only, and 3 means both. States 0, 2 and 4 therefore count as
        // microphone off.
        if(user.getPublishState() == 0 || (user.getPublishState() ==2 || user.getPublishState() ==4)){
            img_audio.setImageResource(R.drawable.tk_button_close_audio);
            txt_audio.setText(R.string.open_audio);
        }else {
            img_audio.setImageResource(R.drawable.tk_button_open_audio);
            txt_audio.setText(R.string.close_audio);
        }

        if(user.isDisableAudio() || !user.isHasAudio()){
            linAudio.setEnabled(false);
            img_audio.setImageResource(R.drawable.tk_button_close_audio_disable);
            txt_audio.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));

        }
        // For role 2, the audio and video items follow the room switches instead of always being
        // shown.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2){
            if (com.classroomsdk.common.RoomControler.isAlowdCloseAudio()){
                linAudio.setVisibility(View.VISIBLE);
            }else {
                linAudio.setVisibility(View.GONE);
            }
            if (com.classroomsdk.common.RoomControler.isAlowdCloseVideo()){
                linVideoControl.setVisibility(View.VISIBLE);
            }else {
                linVideoControl.setVisibility(View.GONE);
            }

        }


        if (user.getProperties().containsKey("devicetype")) {
            studentDevice = (String) user.getProperties().get("devicetype");
        }else {
            studentDevice = "";
        }


        // Desktop sharing is offered only for desktop client device types, and only after class
        // begins.
        if (studentDevice.equals("WindowClient") || studentDevice.equals("WindowPC")
                || studentDevice.equals("MacClient") || studentDevice.equals("MacPC")){
            if (RoomSession.isClassBegin){
                linShare.setVisibility(View.VISIBLE);
            }else {
                linShare.setVisibility(View.GONE);
            }
        }else {
            linShare.setVisibility(View.GONE);
        }

        // If the user has no "canshare" property, the room-wide desktop-sharing setting decides
        // which action the button offers.
        if (user.getProperties().containsKey("canshare")) {
            if (Tools.isTure(user.getProperties().get("canshare"))) {

                img_share.setImageResource(R.drawable.allow_desktop_sharing_click);
                txt_share.setText(R.string.prohibit_esktop_sharing);

            } else {

                img_share.setImageResource(R.drawable.disable_desktop_sharing_click);
                txt_share.setText(R.string.can_esktop_sharing);

            }
        } else {
            if (com.classroomsdk.common.RoomControler.isDesktopSharing()){
                img_share.setImageResource(R.drawable.disable_desktop_sharing_click);
                txt_share.setText(R.string.can_esktop_sharing);
            }else {
                img_share.setImageResource(R.drawable.allow_desktop_sharing_click);
                txt_share.setText(R.string.prohibit_esktop_sharing);
            }
        }

        linShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!VersionJudgeUtil.versionTip(user,"3")){
                    TKToast.showToast(LargeClassRoomActivity.this, R.string.old_version_speaker_tip,1);
                    return;
                }

                // The cast fails if "canshare" is not a Boolean. The exception is only logged, and
                // the popup still closes.
                try {
                        boolean canshare;
                        if (user.getProperties().containsKey("canshare")){
                            canshare = (boolean) user.getProperties().get("canshare");
                        }else {
                            canshare = false;
                        }

                        if (canshare){
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor",
                                    "canshare", false);
                        }else {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor",
                                    "canshare", true);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                studentPopupWindow.dismiss();
            }
        });


        final LinearLayout linSingleFuwe = (LinearLayout) contentView.findViewById(R.id.lin_single_fuwe);

        // Reset is offered only for a tile that has been moved or split from its default place.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 0
                && videoItems.get(index).videoState != VideoItemToMany.VideoState.defult) {
            linSingleFuwe.setVisibility(View.VISIBLE);
        } else {
            linSingleFuwe.setVisibility(View.GONE);
        }

        // Swapping with the main video is offered only in layout state 2, only to the teacher, and
        // never for position 0, which is the main slot itself.
        if (mLayoutState == 2
                && position !=0
                && TKRoomManager.getInstance().getMySelf().getRole() == 0){
            linChange.setVisibility(View.VISIBLE);
        }else {
            linChange.setVisibility(View.GONE);
        }

        linChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                studentPopupWindow.dismiss();
                TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videochange", "视频交换");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("doubleId",videoItems.get(position).peerid);
                    TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo", "MainPeopleExchangeVideo", "__allExceptAuditor", jsonObject.toString(), true,  "ClassBegin", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        if (position >= 0) {
            if (videoItems.get(position).videoState == VideoItemToMany.VideoState.SplitScreen) {
                linCandraw.setVisibility(View.GONE);
            } else if (user.getRole() != 1 && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                linCandraw.setVisibility(View.VISIBLE);
            } else {
                linCandraw.setVisibility(View.GONE);
            }
        }

        linSingleFuwe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videoreset", "单个视频复位");
                studentPopupWindow.dismiss();

                // The peer is removed from screenID before the state is reset. A split-screen tile
                // first notifies the others to undo the split, then the new positions of all tiles
                // are broadcast.
                if (screenID.contains(videoItems.get(position).peerid)) {
                    screenID.remove(videoItems.get(position).peerid);
                }

                if(videoItems.get(position).videoState == VideoItemToMany.VideoState.SplitScreen){
                    SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItems.get(position).peerid);
                }
                videoItems.get(position).videoState = VideoItemToMany.VideoState.defult;

                do1vsnStudentVideoLayout();
                SendingSignalling.getInstance().sendStudentMove(videoItems,false,mRootHolder.rel_students);

            }
        });

        if (user.getRole() == 1) {
            linGift.setVisibility(View.GONE);
            linGiftDel.setVisibility(View.GONE);
            linUpSd.setVisibility(View.GONE);
        } else {

            if (user.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                linGift.setVisibility(View.GONE);
                linGiftDel.setVisibility(View.GONE);
                linUpSd.setVisibility(View.GONE);
            } else {
                linGift.setVisibility(View.VISIBLE);

                linUpSd.setVisibility(View.VISIBLE);

                // The version must be numeric; parseInt throws otherwise. This visibility is
                // overridden further down anyway.
                if (Integer.parseInt(user.getTkVersion()) > 1) {
                    linGiftDel.setVisibility(View.VISIBLE);
                } else {
                    linGiftDel.setVisibility(View.GONE);
                }
            }
        }

        // For a secondary tile, the camera button reflects that stream's own property. A missing
        // property counts as 0, which shows the button as camera off.
        int vicecamera_state;
        if (!TextUtils.isEmpty(videoItems.get(position).tk_vicecamera)){
            if(user.getProperties().containsKey("publishstate:" + DoubleShotUtils.getInstance().getUserId(videoItems.get(position),false))) {
                vicecamera_state = (int) user.getProperties().get("publishstate:" + DoubleShotUtils.getInstance().getUserId(videoItems.get(position),false));
            }else {
                vicecamera_state = 0;
            }

        }else {
            vicecamera_state = user.getPublishState();
        }

        if (vicecamera_state != 0 && vicecamera_state != 1 && vicecamera_state != 4) {
            img_video.setImageResource(R.drawable.tk_button_open_video);
            txt_video.setText(R.string.video_off);

        } else {
            img_video.setImageResource(R.drawable.tk_button_close_video);
            txt_video.setText(R.string.video_on);
        }

        if(user.isDisableVideo() || !user.isHasVideo()){
            linVideoControl.setEnabled(false);
            img_video.setImageResource(R.drawable.tk_button_close_video_disable);
            txt_video.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));

        }

        if (user.getProperties().containsKey("candraw")) {
            if (Tools.isTure(user.getProperties().get("candraw"))) {
                img_candraw.setImageResource(R.drawable.tk_button_open_draw);
                txt_candraw.setText(R.string.no_candraw);
            } else {
                img_candraw.setImageResource(R.drawable.tk_button_close_draw);
                txt_candraw.setText(R.string.candraw);
            }
        } else {
            img_candraw.setImageResource(R.drawable.tk_button_close_draw);
            txt_candraw.setText(R.string.candraw);
        }

        if (user.getPublishState() > 0) {
            img_up_sd.setImageResource(R.drawable.tk_button_shangjiangtai);
            txt_up_sd.setText(R.string.down_std);
        } else {
        img_up_sd.setImageResource(R.drawable.tk_button_xiajiangtai);
        txt_up_sd.setText(R.string.up_std);
    }


    ConcurrentHashMap<String, Object> map = user.getProperties();
        // "giftnumber" may be stored as a Boolean, which is treated as no trophies. Otherwise it
        // is parsed as a long, and a count of 0 or less disables the remove-trophy item.
        if (map.containsKey("giftnumber") && !(map.get("giftnumber") instanceof Boolean)) {
        long count = Long.parseLong(map.get("giftnumber").toString());
        if (count <= 0) {

            giftDelImage.setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy_no));
            linGiftDel.setEnabled(false);
            txt_trophy_del.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));

        } else {

            giftDelImage.setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy));
            linGiftDel.setEnabled(true);
        txt_trophy_del.setTextColor(getResources().getColor(R.color.white));
    }
    } else {

        giftDelImage.setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy_no));
        linGiftDel.setEnabled(false);
        txt_trophy_del.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));

    }


        // This overrides every earlier visibility setting for the remove-trophy item. It is shown
        // only to the teacher, for a student of role 2, during class, and only once all students
        // are on the new version.
        if ( VersionJudgeUtil.allStudentUpdateNewVersion(1) &&
                RoomSession.isClassBegin && user.getRole() == 2 &&
                TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            //学生都已更新到新版本
        linGiftDel.setVisibility(View.VISIBLE);
    } else{
        linGiftDel.setVisibility(View.GONE);
    }

        linAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio toggle mapping. When audio is on: 3→2 and 1→4. When audio is off: 2→3, and
                // 0 or 4→1. For example, a user in state 3 who is muted ends up in 2, so the video
                // stays on.
                if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
                    img_audio.setImageResource(R.drawable.tk_button_close_audio);
                    txt_audio.setText(R.string.close_audio);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_mic_authorizatio", "关闭麦克风");
                } else {
                    img_audio.setImageResource(R.drawable.tk_button_open_audio);
                    txt_audio.setText(R.string.open_audio);
                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "raisehand", false);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_mic_authorizatio", "打开麦克风");
                }

                if (videoItems.get(position).peerid.contains(":")) {
                    if (videoItems.get(position).tk_maincamera != null) {
                        int maincamera_state = (Integer) user.getProperties().get("publishstate:" + videoItems.get(position).tk_maincamera);
                        if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", maincamera_state != 3 ? 4 : 2);
                        } else {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", maincamera_state != 0 && maincamera_state != 4 ? 3 : 1);
                        }
                    } else if (videoItems.get(position).tk_vicecamera == null) {
                        int publishState = user.getPublishState();
                        if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", publishState != 3 ? 4 : 2);
                        } else {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", publishState != 0 && publishState != 4 ? 3 : 1);
                        }
                    }
                } else {
                    int publishState = user.getPublishState();
                    if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
                        DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", publishState != 3 ? 4 : 2);
                    } else {
                        DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", publishState != 0 && publishState != 4 ? 3 : 1);
                    }
                }
                studentPopupWindow.dismiss();
            }
        });

        linCandraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getProperties().containsKey("candraw")) {
                    if (Tools.isTure(user.getProperties().get("candraw"))) {
                        img_candraw.setImageResource(R.drawable.tk_button_close_draw);
                        txt_candraw.setText(R.string.no_candraw);
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "candraw", false);
                        TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "取消画笔授权");
                    } else {
                        // An older client only triggers a warning. Drawing is granted anyway, and
                        // the shown page is then synced.
                        if (!VersionJudgeUtil.versionTip(user, "3")) {
                            TKToast.showToast(LargeClassRoomActivity.this, R.string.old_version_up_and_page_tip, 1);
                        }
                        img_candraw.setImageResource(R.drawable.tk_button_open_draw);
                        txt_candraw.setText(R.string.candraw);
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "candraw", true);
                        TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "画笔授权");
                        synchronizationShowPage();
                    }
                } else {
                    if (!VersionJudgeUtil.versionTip(user, "3")) {
                        TKToast.showToast(LargeClassRoomActivity.this, R.string.old_version_up_and_page_tip, 1);
                    }
                    img_candraw.setImageResource(R.drawable.tk_button_open_draw);
                    txt_candraw.setText(R.string.candraw);
                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "candraw", true);
                    TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "画笔授权");
                    synchronizationShowPage();
                }
                studentPopupWindow.dismiss();
            }
        });

        linGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TkStatisticsManager.getInstance().onEventVideoListClick("click_video_add_awardcup", "奖励奖杯");
                HashMap<String, RoomUser> userMap = new HashMap<>();
                userMap.put(user.getPeerId(), user);
                int size = RoomInfo.getInstance().getTrophyList().size();
                // A single trophy type is sent straight away, and several types open a picker. The
                // picker is sized in integers, so a 1000×800 whiteboard gives 500×720.
                if (size == 1) {
                    sendGiftPopUtils.sendGift((Trophy) RoomInfo.getInstance().getTrophyList().get(0), userMap);
                } else if (size > 1) {
                    sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5,
                            mRootHolder.rel_wb.getHeight() / 10 * 9, mRootHolder.rel_wb, userMap, false, 0, false);
                } else {
                    RoomOperation.getInstance().sendGift(userMap, null, LargeClassRoomActivity.this);
                }
                studentPopupWindow.dismiss();
            }
        });

        linGiftDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TkStatisticsManager.getInstance().onEventVideoListClick("click_video_reduce_awardcup", "减少奖杯");
                HashMap<String, RoomUser> userMap = new HashMap<>();
                userMap.put(user.getPeerId(), user);
                RoomOperation.getInstance().delGift(userMap, null, LargeClassRoomActivity.this);
                studentPopupWindow.dismiss();
            }
        });

        linUpSd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state above 0 counts as on stage. Stepping down sets state 0 and also
                // revokes drawing for anyone not in role 1. Stepping up sets state 3 and clears
                // the raised hand.
                if (user.getPublishState() > 0) {
                    img_up_sd.setImageResource(R.drawable.tk_button_xiajiangtai);
                    txt_up_sd.setText(R.string.down_std);
                    DoubleShotUtils.getInstance().pushNewState(user, "__allExceptAuditor", 0);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_updownfloor", "下台");
                    if (user.getRole() != 1) {
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "candraw", false);
                    }
                } else {
                    img_up_sd.setImageResource(R.drawable.tk_button_shangjiangtai);
                    txt_up_sd.setText(R.string.up_std);
                    DoubleShotUtils.getInstance().pushNewState(user, "__allExceptAuditor", 3);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_updownfloor", "上台");
                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__allExceptAuditor", "raisehand", false);
                }
                studentPopupWindow.dismiss();
            }
        });

        linVideoControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In an audio-only room, the camera item does nothing and the popup stays open.
                if (RoomSession.isOnliyAudioRoom) {
                    return;
                }
                int state;
                if (videoItems.get(position).peerid.contains(":")) {
                    if (videoItems.get(position).tk_maincamera != null) {
                        state = (Integer) user.getProperties().get("publishstate:" + videoItems.get(position).tk_maincamera);
                        // Video toggle mapping. When video is on: 2→4 and 3→1. When video is off:
                        // 0 or 4→2, and 1→3. For example, state 1 (audio only) turned on becomes
                        // 3.
                        if (state != 0 && state != 1 && state != 4) {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", state == 2 ? 4 : 1);
                        } else {
                            DoubleShotUtils.getInstance().pushNewStateMain(user, "__all", state == 0 || state == 4 ? 2 : 3);
                        }
                    } else if (videoItems.get(position).tk_vicecamera != null
                            && !TextUtils.isEmpty(videoItems.get(position).tk_vicecamera)) {
                        // A secondary camera keeps its own "publishstate:<tag>" property, so it is
                        // toggled directly and the main publishstate is left alone.
                        state = (Integer) user.getProperties().get("publishstate:" + videoItems.get(position).tk_vicecamera);
                        if (state != 0 && state != 1 && state != 4) {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all",
                                    "publishstate:" + videoItems.get(position).tk_vicecamera, state == 2 ? 4 : 1);
                        } else {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all",
                                    "publishstate:" + videoItems.get(position).tk_vicecamera, state == 0 || state == 4 ? 2 : 3);
                        }
                    } else {
                        state = user.getPublishState();
                        if (state != 0 && state != 1 && state != 4) {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "publishstate",
                                    user.getPublishState() == 2 ? 4 : 1);
                        } else {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "publishstate",
                                    user.getPublishState() == 0 || user.getPublishState() == 4 ? 2 : 3);
                        }
                    }
                } else {
                    state = user.getPublishState();
                    if (state != 0 && state != 1 && state != 4) {
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "publishstate",
                                user.getPublishState() == 2 ? 4 : 1);
                    } else {
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "publishstate",
                                user.getPublishState() == 0 || user.getPublishState() == 4 ? 2 : 3);
                    }
                }

                // The labels are chosen from the state read before the change, because the
                // property update has not come back yet.
                if (state != 0 && state != 1 && state != 4) {
                    img_video.setImageResource(R.drawable.tk_button_close_video);
                    txt_video.setText(R.string.video_off);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_camera_authorizatio", "关闭摄像头");
                } else {
                    img_video.setImageResource(R.drawable.tk_button_open_video);
                    txt_video.setText(R.string.video_on);
                    TkStatisticsManager.getInstance().onEventVideoListClick("click_video_camera_authorizatio", "打开摄像头");
                }
                studentPopupWindow.dismiss();
            }
        });

        // This runs after all the per-item rules, so a user with total authority is left with only
        // audio and video, and those appear for others only if the room allows them.
        if (user.getProperties().containsKey("totalauthority")
        && Tools.isTure(user.getProperties().get("totalauthority"))) {

            linCandraw.setVisibility(View.GONE);
            linUpSd.setVisibility(View.GONE);
            linGift.setVisibility(View.GONE);
            linGiftDel.setVisibility(View.GONE);
            linChange.setVisibility(View.GONE);
            linShare.setVisibility(View.GONE);

            if (TKRoomManager.getInstance().getMySelf().getRole() == 0){
                linAudio.setVisibility(View.VISIBLE);
                linVideoControl.setVisibility(View.VISIBLE);
            }else {
                if (com.classroomsdk.common.RoomControler.isAlowdCloseAudio()){
                    linAudio.setVisibility(View.VISIBLE);
                }else {
                    linAudio.setVisibility(View.GONE);
                }
                if (com.classroomsdk.common.RoomControler.isAlowdCloseVideo()){
                    linVideoControl.setVisibility(View.VISIBLE);
                }else {
                    linVideoControl.setVisibility(View.GONE);
                }
            }


        }

        // This is applied last and wins. A secondary-camera tile offers only its own camera
        // toggle.
        if (videoItems.get(position).peerid.contains(":") && videoItems.get(position).tk_vicecamera != null
                && !TextUtils.isEmpty(videoItems.get(position).tk_vicecamera)){

            linCandraw.setVisibility(View.GONE);
            linUpSd.setVisibility(View.GONE);
            linGift.setVisibility(View.GONE);
            linGiftDel.setVisibility(View.GONE);
            linChange.setVisibility(View.GONE);
            linShare.setVisibility(View.GONE);
            linAudio.setVisibility(View.GONE);

            linVideoControl.setVisibility(View.VISIBLE);
        }


        // The popup is 176dp wide. Its arrows and placement are set by setArrPosition once it is
        // fully configured.
        studentPopupWindow = new PopupWindow(KeyBoardUtil.dp2px(this ,176), ViewGroup.LayoutParams.WRAP_CONTENT);
        studentPopupWindow.setContentView(contentView);
        { //记录触摸是否落在所点的视频上，再次点击该视频时不重新弹出

            studentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    // The list can shrink while the popup is open, for example through
                    // onCloseVideoUi, so the index is checked first. The highlight is cleared only
                    // if the slot still belongs to the same user.
                    if (videoItems.size()>position){
                        String peerId = videoItems.get(position).peerid.contains(":")?
                                videoItems.get(position).peerid.substring(0,videoItems.get(position).peerid.indexOf(":"))
                                :videoItems.get(position).peerid;


                        if (peerId.equals(user.getPeerId())){
                            videoItems.get(position).view_choose_selected.setVisibility(View.GONE);
                        }
                    }

                }
            });
            studentPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    // Records whether this touch lands on the video that opened the popup. When it
                    // does, the flag becomes false, and the next tap on that video only clears its
                    // highlight instead of opening the popup again.
                    is_show_student_window = !Tools.isInView(event,view);

                    return false;
                }
            });
        }

        // A background drawable is set together with outside-touchable, so a tap outside dismisses
        // the popup. Because the popup is not focusable, touches still reach the activity.
        studentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        studentPopupWindow.setFocusable(false);
        studentPopupWindow.setOutsideTouchable(true);

        setArrPosition(upArr, downArr,leftArr,rightArr,position,studentPopupWindow);
    }

}
