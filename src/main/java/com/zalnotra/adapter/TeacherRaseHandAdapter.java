/*
 * Binds one row per room user in a teacher-side list, drawing stage, audio and draw controls from
 * the user's publish state and properties, and wires clicks that push new publish states or
 * property changes to the whole room. onBindData first sets each icon and enabled flag, with
 * istotalauthority disabling individual controls and the grouping-discussion flag then disabling
 * all three, and finally hands the row's views to initOnClick. The click listeners read shared
 * static RoomSession state (class begun, publisher list) and RoomInfo's video limit, calling
 * getUserPublishStateList before each capacity check so the publisher count is fresh.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.classroomsdk.common.RoomControler;
import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.List;

public class TeacherRaseHandAdapter extends BaseRecyclerViewAdapter<RoomUser> {

    private Context context;
    private List<RoomUser> data;
    /**
     * These view fields are reassigned on every bind, so they only hold the most recently bound
     * row; the listeners receive the views as arguments instead, so each row's clicks act on that
     * row's own views.
     */
    private TextView status, name;
    private ImageView up, audioButton, pen;
    private RoomUser roomUser;

    public TeacherRaseHandAdapter(Context context, List<RoomUser> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, final RoomUser roomUser, int position) {
        // The discussion block below reads this.roomUser, which during this call is the same
        // object as the parameter.
        this.roomUser = roomUser;
        status = holder.getTextView(R.id.teacher_rase_hand_adapter_status);// 状态
        name = holder.getTextView(R.id.teacher_rase_hand_adapter_name);// 用户
        up = holder.getImageView(R.id.teacher_rase_hand_adapter_up);// 上下台
        pen = holder.getImageView(R.id.teacher_rase_hand_adapter_pen);// 画笔
        audioButton = holder.getImageView(R.id.teacher_rase_hand_adapter_adiuo);// 音频

        name.setText(roomUser.getNickName());
        // Publish states 0 and 5 get the off_the_stage label with white text; every other state
        // gets the on_the_stage label and background, and no text color is set, so the view keeps
        // whatever color it last had.
        if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 5) {
            if (istotalauthority(roomUser)) {
                up.setImageResource(R.drawable.tk_button_xiajiangtai_disable);// 上下角色
                up.setEnabled(false);
            } else {
                up.setImageResource(R.drawable.tk_button_xiajiangtai);// 上下角色
                up.setEnabled(true);
            }
            status.setText(R.string.off_the_stage);
            status.setTextColor(context.getResources().getColor(R.color.white));
            status.setBackground(context.getResources().getDrawable(R.drawable.bg_3997f8_4));
        } else {
            if (istotalauthority(roomUser)) {
                up.setImageResource(R.drawable.tk_button_shangjiangtai_disable);
                up.setEnabled(false);
            } else {
                up.setImageResource(R.drawable.tk_button_shangjiangtai);
                up.setEnabled(true);
            }
            status.setText(R.string.on_the_stage);
            status.setBackground(context.getResources().getDrawable(R.drawable.bg_53bc70_4));
        }
        // States 0, 2 and 4 show the close-audio icon; 1, 3, 5 and any other value show the
        // open-audio icon.
        if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2 || roomUser.getPublishState() == 4) {
            audioButton.setImageResource(R.drawable.tk_button_close_audio);// 麦上下
        } else {
            audioButton.setImageResource(R.drawable.tk_button_open_audio);// 麦上下
        }
        // A missing candraw key is drawn the same as a false value, so only a present and true
        // candraw shows the open-draw icon.
        if (roomUser.getProperties().containsKey("candraw")) {
            if (Tools.isTure(roomUser.getProperties().get("candraw"))) {
                if (istotalauthority(roomUser)) {
                    pen.setImageResource(R.drawable.tk_button_open_draw_disable);
                    pen.setEnabled(false);
                } else {
                    pen.setImageResource(R.drawable.tk_button_open_draw);
                    pen.setEnabled(true);
                }
            } else {
                if (istotalauthority(roomUser)) {
                    pen.setImageResource(R.drawable.tk_button_close_draw_disable);
                    pen.setEnabled(false);
                } else {
                    pen.setImageResource(R.drawable.tk_button_close_draw);
                    pen.setEnabled(true);
                }
            }
        } else {
            if (istotalauthority(roomUser)) {
                pen.setImageResource(R.drawable.tk_button_close_draw_disable);
                pen.setEnabled(false);
            } else {
                pen.setImageResource(R.drawable.tk_button_close_draw);// 画笔权限上下
                pen.setEnabled(true);
            }
        }

        // The loop body never uses i, so it repeats identical assignments memberList.size() times:
        // with members it acts as one pass, and with an empty list nothing is disabled. When it
        // runs, it overrides the enabled flags chosen above, whatever totalauthority says.
        if (StartGroupingDataUtil.isDiscussioning) {
            for (int i = 0; i < RoomSession.memberList.size(); i++) {
                pen.setImageResource(R.drawable.tk_button_close_draw_disable);// 画笔权限上下
                pen.setEnabled(false);
                if (this.roomUser.getPublishState() == 1 || this.roomUser.getPublishState() == 3) {
                    audioButton.setImageResource(R.drawable.tk_button_open_audio_disable);// 麦上下
                } else {
                    audioButton.setImageResource(R.drawable.tk_button_close_audio_disable);// 麦上下
                }
                audioButton.setEnabled(false);

                if (this.roomUser.getPublishState() == 0 || this.roomUser.getPublishState() == 5) {
                    up.setImageResource(R.drawable.tk_button_xiajiangtai_disable);// 上下角色
                } else {
                    up.setImageResource(R.drawable.tk_button_shangjiangtai_disable);// 上下角色
                }
                up.setEnabled(false);
            }

        }

        initOnClick(roomUser, up, audioButton, pen);
    }

    /**
     * Returns true only when the key exists and Tools.isTure accepts its value; a missing key
     * gives false.
     */
    private boolean istotalauthority(RoomUser roomUser) {
        if (roomUser.getProperties().containsKey("totalauthority") && Tools.isTure(roomUser.getProperties().get("totalauthority"))) {
            return true;
        }
        return false;
    }

    /**
     * Each listener captures the roomUser and views passed here, so it keeps working on the row it
     * was bound for.
     */
    private void initOnClick(RoomUser roomUser, ImageView up, ImageView audioButton, ImageView pen) {
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stage button does nothing at all until the class has begun.
                if (!RoomSession.isClassBegin) {
                    return;
                }
                RoomSession.getInstance().getUserPublishStateList();
                int publishVideoCount = RoomSession.publishState.size();
                int max_video = RoomInfo.getInstance().getMaxVideo();
                // Capacity blocks only users in state 0; for example, with 6 publishers against a
                // limit of 6, a user in state 3 still proceeds and is sent to state 0.
                if (publishVideoCount >= max_video && roomUser.getPublishState() == 0) {
                    TKToast.showToast(context, R.string.member_overload, Toast.LENGTH_SHORT);// 上台人数过多
                } else {
                    // Role 1 users are skipped only after the capacity check, so they can still
                    // trigger the overload toast.
                    if (roomUser.getRole() == 1 && !RoomControler.isShowAssistantAV()) {
                        return;
                    }
                    // The background check applies only when raising a state-0 user whose
                    // isInBackGround property is true.
                    if (roomUser.getPublishState() == 0 && roomUser.getProperties().containsKey("isInBackGround") &&
                            Tools.isTure(roomUser.getProperties().get("isInBackGround"))) {
                        TKToast.showToast(context, roomUser.getNickName() + context.getResources().getString(R.string.select_back_hint), Toast.LENGTH_LONG);
                        return;
                    }
                    // passivityPublish is written into the local properties map before either
                    // branch, so it stays set even when the device_disable toast is the only
                    // outcome.
                    roomUser.getProperties().put("passivityPublish", true);
                    // Any state of 1 or more, including 4 and 5, is pushed to 0; only role 2 users
                    // also lose candraw, while raisehand is set true for every role.
                    if (roomUser.getPublishState() >= 1) {
                        DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 0);
                        if (roomUser.getRole() == 2) {
                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "candraw", false);// 收回打开的画笔权限
                        }
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", true);
                        up.setImageResource(R.drawable.tk_button_xiajiangtai);// 下台
                    } else {
                        // Target state depends on the user's devices: both usable gives 3, or 1 in
                        // an audio-only room; audio only gives 1; video only sets the publishstate
                        // property to 2 through changeUserProperty instead of pushNewState.
                        if (!roomUser.isDisableVideo() && !roomUser.isDisableAudio()) {// 自己开启摄像头和麦克风
                            DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", RoomSession.isOnliyAudioRoom ? 1 : 3);
                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", false);
                        } else if (!roomUser.isDisableAudio()) {// 摄像头被禁用开启麦克风
                            DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 1);
                            // In the audio-only path raisehand is cleared only for role 2, whereas
                            // the first branch clears it for any role.
                            if (roomUser.getRole() == 2) {
                                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "candraw", false);// 收回打开的画笔权限
                                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", false);
                            }
                        } else if (!roomUser.isDisableVideo()) {// 麦克风被禁用开启摄像头
                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "publishstate", 2);
                        } else if (roomUser.isDisableAudio() || roomUser.isDisableVideo()) {// 设备被禁用(麦克风和摄像头不可用)
                            TKToast.showToast(context, R.string.device_disable, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the stage button, the audio button has no class-begun check.
                RoomSession.getInstance().getUserPublishStateList();
                int publishVideoCount = RoomSession.publishState.size();
                int max_video = RoomInfo.getInstance().getMaxVideo();
                // Same capacity rule as the stage button: with publishState.size() at or above
                // getMaxVideo(), a user in state 0 cannot be changed here, e.g. 6 publishers
                // against a limit of 6 blocks turning audio on for a state-0 user.
                if (publishVideoCount >= max_video && roomUser.getPublishState() == 0) {
                    TKToast.showToast(context, R.string.member_overload, Toast.LENGTH_SHORT);// 上台人数过多
                } else {
                    // The toggle maps 0 and 4 to 1, 1 to 4, 2 to 3 and 3 to 2; state 5 or any
                    // other value changes nothing. Each if calls getPublishState() again rather
                    // than reusing one value.
                    if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 4) {
                        DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 1);
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", false);
                    }
                    if (roomUser.getPublishState() == 1) {
                        DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 4);
                    }
                    if (roomUser.getPublishState() == 2) {
                        DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 3);
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", false);
                    }
                    if (roomUser.getPublishState() == 3) {
                        DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 2);
                    }

                }
            }
        });

        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An outdated client only triggers a toast; execution continues and the permission
                // still changes.
                if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
                    TKToast.showToast(context, R.string.old_version_up_and_page_tip, Toast.LENGTH_LONG);
                }

                if (roomUser.getProperties().containsKey("candraw")) {
                    // Revoking draw permission also sets raisehand true.
                    if (Tools.isTure(roomUser.getProperties().get("candraw"))) {// 关闭画笔权限

                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "candraw", false);
                        pen.setImageResource(R.drawable.tk_button_close_draw);// 关闭画笔
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", true);
                    } else {// 打开画笔权限
                        // This check blocks states 0 and 1, which is stricter than the stage and
                        // audio buttons: with 6 publishers against a limit of 6, a state-1 user is
                        // refused here though the stage button would still act on them.
                        RoomSession.getInstance().getUserPublishStateList();
                        int publishVideoCount = RoomSession.publishState.size();
                        int max_video = RoomInfo.getInstance().getMaxVideo();
                        if (publishVideoCount >= max_video && roomUser.getPublishState() <= 1) {
                            TKToast.showToast(context, R.string.member_overload, Toast.LENGTH_SHORT);// 上台人数过多
                            return;
                        }
                        // A state-0 user is pushed to state 4 before candraw is granted.
                        if (roomUser.getPublishState() == 0) {
                            DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 4);
                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", true);
                        }
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "candraw", true);
                        pen.setImageResource(R.drawable.tk_button_open_draw);// 打开画笔
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", true);
                        // Only the local icon changes here; the stage button's enabled flag is
                        // left as the last bind set it.
                        up.setImageResource(R.drawable.tk_button_shangjiangtai);// 上台
                    }
                } else {// 打开画笔权限
                    // Same grant path for a user with no candraw key, but on overload it falls
                    // into an empty branch instead of returning, and the stage icon is not
                    // updated.
                    RoomSession.getInstance().getUserPublishStateList();
                    int publishVideoCount = RoomSession.publishState.size();
                    int max_video = RoomInfo.getInstance().getMaxVideo();
                    if (publishVideoCount >= max_video && roomUser.getPublishState() <= 1) {
                        TKToast.showToast(context, R.string.member_overload, Toast.LENGTH_SHORT);// 上台人数过多

                    } else {
                        if (roomUser.getPublishState() == 0) {
                            DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 4);
                        }
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", true);
                        TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "candraw", true);
                        pen.setImageResource(R.drawable.tk_button_open_draw);// 打开画笔
                    }
                }
            }
        });
    }
}
