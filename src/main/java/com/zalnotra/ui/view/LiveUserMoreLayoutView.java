/*
 * Fills a control panel for one room member whose role is 2, showing the name and device label and
 * the toggles for chat, file upload, video publishing and the speaker role. setUser reads the
 * user's property map to pick labels and icons, then attaches click listeners that read the same
 * map again at click time and send property changes addressed to "__all" through the room manager.
 * The video and speaker listeners also read static session state (class started, audio-only room,
 * publish list, member list) and the room's video limit. A touch released outside the inner panel
 * hides the whole view.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.interfaces.OnMultiClickListener;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.SharePreferenceUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;

public class LiveUserMoreLayoutView extends ConstraintLayout {

    private View contentView;
    /**
     * Inner panel whose bounds decide whether a released touch counts as outside, which hides this
     * view.
     */
    private ConstraintLayout cllayout1;
    private Context mContext;

    private TextView tvSpeak, tvUploadFile, tvVideo, tvSpeaker, tvEquipment, tvUserName;
    private ImageView ivVideo, ivSpeak, ivUploadFile, ivSpeaker;

    public LiveUserMoreLayoutView(Context context) {
        this(context, null);
    }

    public LiveUserMoreLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUserMoreLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain here, so every construction path inflates and looks up
        // the child views once.
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view itself, so every later lookup searches those children.
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_user_more, this);
        ScreenScale.scaleView(contentView, "LiveUserMoreLayoutView");
        cllayout1 = (ConstraintLayout) contentView.findViewById(R.id.tk_cl_layout1);

        tvSpeak = (TextView) contentView.findViewById(R.id.tk_tv_speak);
        tvUploadFile = (TextView) contentView.findViewById(R.id.tk_tv_upload_file);
        tvVideo = (TextView) contentView.findViewById(R.id.tk_tv_video);
        tvSpeaker = (TextView) contentView.findViewById(R.id.tk_tv_speaker);
        tvEquipment = (TextView) contentView.findViewById(R.id.tv_student_equipment);
        tvUserName = (TextView) contentView.findViewById(R.id.tv_student_name);

        ivVideo = (ImageView) contentView.findViewById(R.id.tk_iv_video);
        ivSpeak = (ImageView) contentView.findViewById(R.id.tk_iv_speak);
        ivUploadFile = (ImageView) contentView.findViewById(R.id.tk_iv_upload_file);
        ivSpeaker = (ImageView) contentView.findViewById(R.id.tk_iv_speaker);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the release of a touch is tested; down and move events pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // a tap outside the content panel hides the view
            if (!Tools.isInView(event, cllayout1)) {
                this.setVisibility(GONE);
            }
        }
        // The event is dispatched to the children in every case, so taps inside the panel still
        // reach its buttons.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only a user with role 2 updates the panel; for any other role nothing changes and the
     * previous user's labels and listeners stay in place.
     */
    public void setUser(final RoomUser user) {
        if (user.getRole() == 2) {
            tvUserName.setText(user.getNickName());
            String equipment = "";
            // Without a "devicetype" key the equipment text is not touched and keeps its earlier
            // value.
            if (user.getProperties().containsKey("devicetype")) {
                if (user.getProperties().get("devicetype") instanceof String) {
                    equipment = (String) user.getProperties().get("devicetype");
                } else {
                    // When "devicetype" is present but not a String, the "giftnumber" value is
                    // cast to String and shown instead.
                    equipment = (String) user.getProperties().get("giftnumber");
                }
                tvEquipment.setText(equipment);
            }

            boolean isForbidChat = false;
            if (user.getProperties().containsKey("disablechat")) {

                // Unboxing cast: the stored value must be a Boolean here.
                isForbidChat = (boolean) user.getProperties().get("disablechat");
                if (isForbidChat) {
                    ivSpeak.setImageResource(R.drawable.tk_button_not_speak);
                } else {
                    ivSpeak.setImageResource(R.drawable.tk_button_can_speak);
                }

                // The listener reads "disablechat" again on each click, so it acts on the map as
                // it is then, not on the value seen when the panel was filled.
                ivSpeak.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        boolean isForbidChat = false;
                        // A missing or non-Boolean value counts as chat allowed, so the click then
                        // sends true.
                        if (user.getProperties().containsKey("disablechat") && user.getProperties().get("disablechat") instanceof Boolean) {
                            isForbidChat = (boolean) user.getProperties().get("disablechat");
                        }
                        if (isForbidChat) {
                            // The new value is the opposite of the current one; "yes" is stored
                            // when chat is re-enabled and "no" when it is forbidden.
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "disablechat", false);
                            //禁止自己发言的存储
                            SharePreferenceUtil.putString(mContext, "selfIsOrNotChat", "yes");
                        } else {
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "disablechat", true);
                            //禁止自己发言的存储
                            SharePreferenceUtil.putString(mContext, "selfIsOrNotChat", "no");
                        }

                        // Icon and label are chosen from the value read before the change: a user
                        // who was forbidden (true) gets the can-speak icon.
                        ivSpeak.setImageResource(!isForbidChat ? R.drawable.tk_button_not_speak : R.drawable.tk_button_can_speak);
                        tvSpeak.setText(mContext.getString(!isForbidChat ? R.string.speak : R.string.popup_student_name_title_forbidden_speak));
                    }
                });
            } else {
                // With no "disablechat" key the icon is greyed and the listener is cleared, so a
                // listener set for an earlier user cannot act on this one.
                ivSpeak.setImageResource(R.drawable.tk_button_speak_disable);
                ivSpeak.setOnClickListener(null);
            }

            // isForbidChat is still false when the key was absent, so that case takes the same
            // label as an allowed chat.
            tvSpeak.setText(mContext.getString(isForbidChat ? R.string.speak : R.string.popup_student_name_title_forbidden_speak));
            boolean canUpload = false;
            if (user.getProperties().containsKey("canupload")) {
                canUpload = Tools.isTure(user.getProperties().get("canupload"));
            }

            tvUploadFile.setText(mContext.getString(canUpload ? R.string.up_file : R.string.not_up_file));
            ivUploadFile.setImageResource(canUpload ? R.drawable.tk_button_not_up_file : R.drawable.tk_button_up_file);

            // The upload toggle listens on the text view, not on the icon.
            tvUploadFile.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    boolean needForbidUploadFile = false;
                    // Same toggle pattern as chat: a missing or non-Boolean "canupload" counts as
                    // false, so the click sends true.
                    if (user.getProperties().containsKey("canupload") && user.getProperties().get("canupload") instanceof Boolean) {
                        needForbidUploadFile = (boolean) user.getProperties().get("canupload");
                    }
                    if (needForbidUploadFile) {
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "canupload", false);

                    } else {
                        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "canupload", true);
                    }

                    tvUploadFile.setText(mContext.getString(!needForbidUploadFile ? R.string.up_file : R.string.not_up_file));

                    ivUploadFile.setImageResource(!needForbidUploadFile ? R.drawable.tk_button_not_up_file : R.drawable.tk_button_up_file);
                }
            });

            boolean isDisableVideo = user.isDisableVideo();
            // Video controls are active only when video is not disabled for this user, the role
            // test passes, the class has begun and the room is not audio-only; otherwise the else
            // branch shows the disabled state.
            if (!isDisableVideo && (user.getRole() != 1 || RoomControler.isShowAssistantAV())
                    && RoomSession.isClassBegin && !RoomSession.isOnliyAudioRoom) {

                // Publish states 2 and 3 show the on label and open icon; any other state shows
                // off.
                tvVideo.setText(mContext.getString((user.getPublishState() == 2 || user.getPublishState() == 3) ? R.string.video_on : R.string.video_off));
                ivVideo.setImageResource((user.getPublishState() == 2 || user.getPublishState() == 3) ? R.drawable.tk_button_open_video : R.drawable.tk_button_close_video);

                tvVideo.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The static audio-only flag is checked again because it can change after
                        // the panel was filled.
                        if (RoomSession.isOnliyAudioRoom) {
                            return;
                        }

                        // Refreshes the shared publish list before its size is compared with the
                        // room's video limit.
                        RoomSession.getInstance().getUserPublishStateList();
                        // The limit only blocks users at state 1 or below; with a limit of 6 and 6
                        // entries, a user at state 0 gets the overload toast and nothing is sent,
                        // while a user at state 2 goes on.
                        if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && user.getPublishState() <= 1) {
                            TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
                        } else {
                            //如果是申请举手状态 需要先发送一个允许同意的指令
                            if (user.getPublishState() == 0 || user.getPublishState() == 4) {
                                DoubleShotUtils.getInstance().pushNewState(user, "__all", 2);
                            }

                            // Every click that passes the limit check clears the raise-hand flag.
                            TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", "raisehand", false);

                            // Each check reads the state again: 1 pushes 3, 2 pushes 4 and 3
                            // pushes 1, after 0 or 4 have already pushed 2.
                            if (user.getPublishState() == 1) {
                                DoubleShotUtils.getInstance().pushNewState(user, "__all", 3);
                            }
                            if (user.getPublishState() == 2) {
                                DoubleShotUtils.getInstance().pushNewState(user, "__all", 4);
                            }
                            if (user.getPublishState() == 3) {

                                DoubleShotUtils.getInstance().pushNewState(user, "__all", 1);
                            }
                            // The label is the reverse of the one set at fill time, from the state
                            // read at this moment, to show what the click switched to.
                            tvVideo.setText(mContext.getString((user.getPublishState() == 2 || user.getPublishState() == 3) ? R.string.video_off : R.string.video_on));
                            ivVideo.setImageResource((user.getPublishState() == 2 || user.getPublishState() == 3) ? R.drawable.tk_button_close_video : R.drawable.tk_button_open_video);
                        }
                    }
                });
            } else {
                tvVideo.setText(mContext.getString(R.string.video_off));
                ivVideo.setImageResource(R.drawable.tk_button_close_video_disable);
                // Only the icon is disabled; any tvVideo listener set for an earlier user is removed.
                ivVideo.setEnabled(false);
                tvVideo.setOnClickListener(null);
            }

            // The speaker control is enabled only after class begins; before that it is shown
            // disabled.
            if (RoomSession.isClassBegin) {
                tvSpeaker.setEnabled(true);
                if (user.getProperties().containsKey("totalauthority")) {
                    boolean isSpeaker = Tools.isTure(user.getProperties().get("totalauthority"));
                    ivSpeaker.setImageResource(isSpeaker ? R.drawable.tk_speaker_selected : R.drawable.tk_speaker_default);
                } else {
                    ivSpeaker.setImageResource(R.drawable.tk_speaker_default);
                }

                tvSpeaker.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The speaker change sends several properties together in one
                        // changeUserProperty call.
                        HashMap<String, Object> map = new HashMap<>();
                        // Like the video toggle, this check refreshes publishState first and does
                        // not apply to removing the current speaker or to users already on stage.
                        RoomSession.getInstance().getUserPublishStateList();
                        if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && user.getPublishState() <= 1
                                && !(user.getProperties().containsKey("totalauthority") && Tools.isTure(user.getProperties().get("totalauthority")))) {
                            TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
                            return;
                        }

                        // Three paths: a current speaker is demoted; a user whose key is false has
                        // every speaker demoted and is then promoted; a user without the key
                        // passes a second limit check first.
                        if (user.getProperties().containsKey("totalauthority")) {
                            if (Tools.isTure(user.getProperties().get("totalauthority"))) {
                                //主讲下讲台
                                map.put("totalauthority", false);
                                map.put("candraw", false);
                                map.put("canupload", false);
                                TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", map);
                            } else {
                                // Demotion requests for every current speaker are sent before the
                                // promotion request for this user.
                                initStatue();
                                //设为主讲
                                if (user.getPublishState() != 3) {
                                    map.put("totalauthority", true);
                                    map.put("candraw", true);
                                    map.put("canupload", true);
                                    map.put("publishstate", 3);
                                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", map);
                                } else {
                                    //设为主讲
                                    map.put("totalauthority", true);
                                    map.put("candraw", true);
                                    map.put("canupload", true);
                                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", map);
                                }
                            }
                        } else {
                            // Refreshes the publish list again; here the key is absent, so there
                            // is no speaker exception to the limit.
                            RoomSession.getInstance().getUserPublishStateList();
                            //举手上台的人数限制，收回不需要判断
                            if (RoomSession.publishState.size() >= RoomInfo.getInstance().getMaxVideo() && user.getPublishState() <= 1) {
                                TKToast.showToast(mContext, R.string.member_overload, Toast.LENGTH_SHORT);
                                return;
                            } else {
                                initStatue();
                                //设为主讲
                                if (user.getPublishState() != 3) {
                                    map.put("totalauthority", true);
                                    map.put("candraw", true);
                                    map.put("canupload", true);
                                    map.put("publishstate", 3);
                                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", map);
                                } else {
                                    //设为主讲
                                    map.put("totalauthority", true);
                                    map.put("candraw", true);
                                    map.put("canupload", true);
                                    TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", map);
                                }
                            }
                        }
                    }
                });
            } else {
                tvSpeaker.setEnabled(false);
                ivSpeaker.setImageResource(R.drawable.tk_speaker_disable);
            }
        }
    }

    /**
     * 初始化所有学生的状态为下讲台
     */
    private void initStatue() {
        // Walks the shared static member list; users missing from it are not demoted.
        for (int i = 0; i < RoomSession.memberList.size(); i++) {
            RoomUser user = RoomSession.memberList.get(i);

            // Only members whose "totalauthority" passes Tools.isTure get a request, which clears
            // speaker, drawing and upload together.
            if (user.getProperties().containsKey("totalauthority")
                    && Tools.isTure(user.getProperties().get("totalauthority"))) {
                HashMap<String, Object> mapInit = new HashMap<>();
                mapInit.put("totalauthority", false);
                mapInit.put("candraw", false);
                mapInit.put("canupload", false);
                TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), "__all", mapInit);
            }
        }
    }
}
