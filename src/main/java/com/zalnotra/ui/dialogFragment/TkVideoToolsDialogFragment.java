/*
 * Builds and drives a popup of per-video tools (pen, mic, camera, stage, trophies, reset, swap,
 * screen share, page turn) for one room user's video tile. setBundle packs the tile state and
 * screen position into arguments, and resolveBundle reads them back, looking up the RoomUser and
 * working out which camera the tile shows. initView collects the button rows and arrow views.
 * initData then fills the shared controlVisibility array through onViewShow/onOneStudent, applies
 * it to the rows, refreshes their icons from the user's properties, and places the arrow to match
 * the popup height. A click changes user properties or sends room messages for that user, or calls
 * the registered listener, and then closes the dialog unless the handler returned true.
 */
package com.zalnotra.ui.dialogFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.common.Packager;
import com.classroomsdk.manage.WhiteBoradManager;
import com.classroomsdk.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.TkStatisticsManager;
import com.zalnotra.entity.Trophy;
import com.zalnotra.interfaces.OnVideoClickCallbackListener;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.holder.VideoItemToMany.VideoState;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.DoubleShotUtils;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频单个工具
 */
public class TkVideoToolsDialogFragment extends BaseFragmentDialog {

    /**
     * Argument keys written by setBundle and read back by resolveBundle; both sides must use the
     * same constants or the values fall back to their defaults.
     */
    public final static String KEY_LAYOUT = "key_layout";
    public final static String KEY_USERVIDEO = "key_user_video";
    public final static String KEY_ROOMUSER = "key_room_user";
    public final static String KEY_USERVIDEOPEERID = "key_user_video_peerid";
    public final static String KEY_VIDEOHEIGHT = "key_video_height";
    public final static String KEY_X = "key_x";
    public final static String KEY_Y = "key_Y";
    public final static String KEY_GRAVITY = "key_gravity";

    /**
     * Button rows in a fixed order; each index matches the same index in controlVisibility and the
     * id checks in onClick.
     */
    private View[] controls;
    /**
     * Arrow views in the order up, down, right, left; initData positions only the first one that
     * is visible.
     */
    private View[] arrs;
    private RoomUser roomUser;
    private VideoState videoState;
    /**
     * Layout mode taken from KEY_LAYOUT; the value 2 turns on the swap row (index 7) in every role
     * branch that checks it.
     */
    private int mLayoutState;
    /**
     * videoBottom is the gap in pixels from the tile's bottom edge to the screen bottom, worked
     * out in resolveBundle and used to lift the arrow when the popup would run off screen.
     */
    private int videoHeight, videoBottom;
    /**
     * Full id of the video tile; when it contains a colon, it names one camera of a user who has
     * more than one.
     */
    private String videoPeerid;
    private OnVideoClickCallbackListener onCallbackListener;//回调
    /**
     * At most one of these stays non-empty after resolveBundle, which marks whether the tile is
     * the user's main or secondary camera.
     */
    private String tk_maincamera,tk_vicecamera;

    /**
     * Default visibility per control index: only audio (1) and video (2) start visible. initData
     * rebuilds this array before each layout pass, so flags from an earlier pass do not carry
     * over.
     */
    private int[] controlVisibility = new int[]{View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE};

    @Override
    protected int getLayoutResId() {
        return R.layout.tk_dialog_video_tools;
    }

    /**
     * Needs the layout to hold all eleven rows and four arrows; each row is registered with this
     * dialog's onClick, which tells them apart by id.
     */
    @Override
    protected void initView(View rootView) {
        arrs = new View[4];
        controls = new View[11];
        arrs[0] = rootView.findViewById(R.id.up_arr);
        arrs[1] = rootView.findViewById(R.id.down_arr);
        arrs[2] = rootView.findViewById(R.id.right_arr);
        arrs[3] = rootView.findViewById(R.id.left_arr);
        controls[0] = rootView.findViewById(R.id.lin_candraw);
        controls[1] = rootView.findViewById(R.id.lin_audio);
        controls[2] = rootView.findViewById(R.id.lin_video_control);
        controls[3] = rootView.findViewById(R.id.lin_up_sd);
        controls[4] = rootView.findViewById(R.id.lin_gift);
        controls[5] = rootView.findViewById(R.id.lin_gift_del);
        controls[6] = rootView.findViewById(R.id.lin_single_fuwe);
        controls[7] = rootView.findViewById(R.id.lin_change);
        controls[8] = rootView.findViewById(R.id.lin_share);
        controls[9] = rootView.findViewById(R.id.lin_page_flip);
        controls[10] = rootView.findViewById(R.id.lin_all_fuwe);

        for (final View control : controls) {
            control.setOnClickListener(this);
        }
    }

    /**
     * Turns on extra entries in controlVisibility according to the role of the shown user and of
     * the local user, applies the array to all rows, then refreshes each row's icon and text.
     * Example: the shown user has role 0 in a one-to-one room without assistant video, and
     * mLayoutState is 2. Only the swap row (7) is added, so with the defaults the popup shows
     * audio, video and swap.
     */
    private void onViewShow(RoomUser mRoomUser) {
        if (mRoomUser.getRole() == 0) {//是老师
            // One-to-one rooms with no assistant video give role 0 only the swap row. Every other
            // room type also offers single reset and reset-all when the layout is not 2 or 3.
            if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE && !RoomControler.isShowAssistantAV()) {
                if (mLayoutState == 2){ // 一对一模式底部视频置换功能
                    controlVisibility[7] = View.VISIBLE;
                }
            } else {
                if (mLayoutState != 2 && mLayoutState != 3){ //四分屏，自由模式 下视频复位功能
                    // Single reset (6) only makes sense once the tile has left its default state.
                    if (videoState != VideoState.defult) {
                        controlVisibility[6] = View.VISIBLE;
                    }
                    controlVisibility[10] = View.VISIBLE;
                }
                if (mLayoutState == 2) { //一对一模式底部视频置换功能
                    controlVisibility[7] = View.VISIBLE;
                }
            }
        } else if (mRoomUser.getRole() == 2) {//是学生
            // A tile showing a secondary camera skips the normal role 2 setup and only hides the
            // audio row. Video stays at its default visible state.
            if (TextUtils.isEmpty(tk_vicecamera)){
                if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE && !RoomControler.isShowAssistantAV()) {
                    onOneStudent(mRoomUser);
                    if (mLayoutState == 2){ // 一对一模式底部视频置换功能
                        controlVisibility[7] = View.VISIBLE;
                    }
                } else {
                    onOneStudent(mRoomUser);
                    if (TKRoomManager.getInstance().getMySelf().getRole() == 0) { //老师才出现单个复位，学生不出现
                        if (videoState != VideoState.defult) {
                            controlVisibility[6] = View.VISIBLE;
                        }
                    }
                }
            }else {
                controlVisibility[1] = View.GONE;
            }
        }else if (mRoomUser.getRole() == 1) {//是助教
            onOneStudent(mRoomUser);

            if (TKRoomManager.getInstance().getMySelf().getRole() == 0) { //老师才出现单个复位，学生不出现
                if (videoState != VideoState.defult) {
                    controlVisibility[6] = View.VISIBLE;
                }
            }
        }

        // Must run before the *UI refresh calls, because each of them returns early when its row
        // is GONE.
        for (int i = 0; i < controls.length; i++) {
            controls[i].setVisibility(controlVisibility[i]);
        }

        onCandrawUI();
        onAudiooControlUI();
        onVideoControlUI();

        onDownUpUI();
        onGiftDelUI();
        onPageFlipUI();
        onDesktopShareUI();
        // For a popup anchored top-right, the left arrow is swapped for the right one; other arrow
        // visibility comes from the layout as inflated.
        if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
            arrs[3].setVisibility(View.GONE);
            arrs[2].setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sets the visibility entries shared by role 2 and role 1 users, mostly keyed on the local
     * user's role. Role 2 viewers lose the pen row, and only role 0 viewers get the stage row.
     */
    private void onOneStudent(RoomUser mRoomUser) {
        //画笔
        controlVisibility[0] = TKRoomManager.getInstance().getMySelf().getRole() == 2 ? View.GONE : View.VISIBLE;
        //下台，上台
        controlVisibility[3] = TKRoomManager.getInstance().getMySelf().getRole() == 0 ? View.VISIBLE : View.GONE;
        //桌面共享
        String deviceType = mRoomUser.getDeviceType();
        // Screen sharing is offered only for desktop client types, after class has begun, and only
        // when the room allows students to share.
        if ((deviceType.equals("WindowClient") || deviceType.equals("WindowPC") || deviceType.equals("MacClient") || deviceType.equals("MacPC"))
                && RoomSession.isClassBegin) {
            if (RoomControler.isSetStudentShareScreen()) {
                controlVisibility[8] = View.VISIBLE;
            }
        }
        //麦克风，show摄像头，消耗性能关闭
        controlVisibility[1] = mRoomUser.isDisableAudio() ? View.GONE : View.VISIBLE;
        // For a local role 2 user, the room switches decide the mic and camera rows, and the shown
        // user's audio setting no longer matters.
        if (TKRoomManager.getInstance().getMySelf().getRole() == 2) {
            controlVisibility[1] = com.classroomsdk.common.RoomControler.isAlowdCloseAudio() ? View.VISIBLE : View.GONE;
            controlVisibility[2] = com.classroomsdk.common.RoomControler.isAlowdCloseVideo() ? View.VISIBLE : View.GONE;
        }
        //扣减奖杯
        if (mRoomUser.getRole() == 2 && TKRoomManager.getInstance().getMySelf().getRole() == 0) {
            // Trophy deduction needs a numeric tkVersion greater than 1 on the shown user. For
            // example, "2" passes, while "1" or an empty value keeps the row hidden.
            if (!TextUtils.isEmpty(mRoomUser.getTkVersion()) && Integer.parseInt(mRoomUser.getTkVersion()) > 1 && RoomSession.isClassBegin) {
                controlVisibility[5] = View.VISIBLE;
            }
        }
        // 视频置换
        if (mLayoutState == 2) {
            controlVisibility[7] = View.VISIBLE;
        }
        //奖杯
        if (mRoomUser.getRole() != 1 && !mRoomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
            controlVisibility[4] = View.VISIBLE;
        }
        if (TKRoomManager.getInstance().getMySelf().getRole() != 2 && !com.classroomsdk.common.RoomControler.isHiddenPageFlipButton()) {//不隐藏翻页按钮
            if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE){
                controlVisibility[9] = View.VISIBLE;
            }
        }
    }

    /**
     * The user is looked up by the bare peer id that setBundle stored under KEY_ROOMUSER. The full
     * tile id is kept separately, so camera-specific properties can be addressed.
     */
    @Override
    protected void resolveBundle(Bundle bundle) {
        mLayoutState = bundle.getInt(KEY_LAYOUT, 0);
        roomUser = TKRoomManager.getInstance().getUser(bundle.getString(KEY_ROOMUSER));
        videoState = bundle.getParcelable(KEY_USERVIDEO);//视频状态
        if (videoState == null) {
            videoState = VideoState.defult;
        }
        videoPeerid = bundle.getString(KEY_USERVIDEOPEERID);
        // For a tile id like "u1:camA", the user's tk_maincamera and tk_vicecamera properties are
        // read. If the id contains the main camera name, the tile is treated as the main camera
        // and the secondary name is cleared. Otherwise the main name is cleared.
        if (roomUser != null && videoPeerid.contains(":")){
            tk_maincamera = (String) roomUser.getProperties().get("tk_maincamera");
            tk_vicecamera = (String) roomUser.getProperties().get("tk_vicecamera");
           if (videoPeerid.contains(tk_maincamera)){//主摄像头
                tk_vicecamera = "";
            }else {
                tk_maincamera = "";
            }
        }

        videoHeight = bundle.getInt(KEY_VIDEOHEIGHT, 0);
        showX = bundle.getInt(KEY_X, 0);
        showY = bundle.getInt(KEY_Y, 0);
        gravity = bundle.getInt(KEY_GRAVITY, 0);
        // Example: with a screen height of 1000, showY 800 and videoHeight 100, videoBottom is
        // 100.
        videoBottom = ScreenScale.getScreenHeight() - showY - videoHeight;
    }

    /**
     * Depends on controls from initView and on roomUser/showY/videoHeight from resolveBundle. If
     * the user is no longer in the room, nothing is shown or positioned.
     */
    @Override
    protected void initData() {
        controlVisibility = new int[]{View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE,View.GONE};
        if (roomUser == null) {
            return;
        }
        onViewShow(roomUser);
        // The popup height is counted from the visible rows at 34dp each plus 14dp padding. For
        // example, 3 visible rows give 116dp, which is then converted to pixels.
        int height = 0;
        for (int i : controlVisibility){
            if (i != View.GONE){
                height ++;
            }
        }
        height = ScreenScale.getdptopx(height * 34 + 14);
        for (View view : arrs) {
            if (view.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                // Popup would pass the screen bottom, so the arrow is lowered to point at the
                // tile. Example: height 300px, videoBottom 100, videoHeight 100, and 14dp taken as
                // 28px give 300 - 100 - 28 - 50 = 122.
                if (showY + height > ScreenScale.getScreenHeight()) {
                    layoutParams.topMargin = height - videoBottom - ScreenScale.getdptopx(14) - videoHeight / 2;
                }else if (videoHeight < height){
                    layoutParams.topMargin = videoHeight / 2;
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                view.setLayoutParams(layoutParams);
                // Only the first visible arrow is adjusted.
                break;
            }
        }

    }

    /**
     * Rows are matched by comparing view ids with the stored rows. Handlers that return true leave
     * the dialog open. This happens for video in an audio-only room, and for sharing and page
     * turning when the user's client fails the version check.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == controls[0].getId()) { //画笔
            onCandraw();
        } else if (v.getId() == controls[1].getId()) {//音频
            onAudioControl();
            // Listener is required here; the audio, reset, swap, reset-all and single-trophy paths
            // call it without a null check.
            onCallbackListener.onAudioClick();
        } else if (v.getId() == controls[2].getId()) {//视频
            if (onVideoControl()) return;
        } else if (v.getId() == controls[3].getId()) {//上下台
            onDownUp();
        } else if (v.getId() == controls[4].getId()) {//奖杯
            onSendGift();
        } else if (v.getId() == controls[5].getId()) {//扣减奖杯
            //易观
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_reduce_awardcup", "减少奖杯");
            AliYunBuryingPoint.BuryingPointEvent("android_tool_030");
            HashMap<String, RoomUser> delfit = new HashMap<>();
            delfit.put(roomUser.getPeerId(), roomUser);
            RoomOperation.getInstance().delGift(delfit, null, getActivity());
        } else if (v.getId() == controls[6].getId()) {//单个复位
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videoreset", "单个视频复位");
            // Only a tile in the SplitScreen state sends the reset signal to other clients; the
            // local reset goes through the listener in every case.
            if (videoState == VideoState.SplitScreen) {//放缩状态下复位，通知其他端复位
                SendingSignalling.getInstance().sendDoubleClickVideoRecovery(roomUser.getPeerId());
            }
            onCallbackListener.onFuweClick();
        } else if (v.getId() == controls[7].getId()) {//视频置换
            // Same room test as in onViewShow: one-to-one rooms swap locally through the listener,
            // and other rooms broadcast the exchange message.
            if (RoomInfo.getInstance().getRoomType() == TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE && !RoomControler.isShowAssistantAV()) {
                onCallbackListener.onVideoChange(videoPeerid);
                //一对一教室
            } else {
                //其他教室
                onChangeVideoLoca();
            }
        } else if (v.getId() == controls[8].getId()) {//桌面共享
            if (onDesktopShare()) return;
        } else if (v.getId() == controls[9].getId()) {//翻页
            if (onPageFlip()) return;
        } else if (v.getId() == controls[10].getId()) {//全体复位
            onCallbackListener.onAllFuweClick();
        }
        dismiss();
    }

    /**
     * Toggles the mic by pushing a new publish state. The direction comes from the user's overall
     * publish state (0, 2 and 4 take the branch the code marks as starting the stream). The new
     * value comes from the state of the stream being changed.
     */
    private void onAudioControl() {

        AliYunBuryingPoint.BuryingPointEvent("android_tool_027");
        // Starting the mic also clears the user's raisehand flag for everyone.
        if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2 || roomUser.getPublishState() == 4) {
            // 打开麦克风
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", false);
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_mic_authorizatio", "打开麦克风");
        } else {
            //关闭麦克风
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_mic_authorizatio", "关闭麦克风");
        }

        if (videoPeerid.contains(":")){
            int state;
            if (!TextUtils.isEmpty(tk_maincamera)) {//主摄像头
                // Per-camera state lives in the property "publishstate:" plus the camera name.
                // Example: overall state 2 with camera state 0 gives 1, and overall state 2 with
                // camera state 2 gives 3.
                state = (int) roomUser.getProperties().get("publishstate:"+tk_maincamera);

                if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2 || roomUser.getPublishState() == 4) {
                    //收流
                    if (state == 0 || state == 4) {
                        state = 1;
                    } else {
                        state = 3;
                    }
                }   else {
                    //停流
                    if (state == 3) {
                        state = 2;
                    } else {
                        state = 4;
                    }
                }
                DoubleShotUtils.getInstance().pushNewStateMain(roomUser, "__all", state);
            }else if (!TextUtils.isEmpty(tk_vicecamera)) {//辅摄像头

            }
        }else {
            // Single-camera transitions: 0 or 4 go to 1, and 2 goes to 3; when stopping, 3 goes to
            // 2, and 1 goes to 4.
            int state = roomUser.getPublishState();
            if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2 || roomUser.getPublishState() == 4) {
                //收流
                if (state == 0 || state == 4) {
                    state = 1;
                } else {
                    state = 3;
                }
            }   else {
                //停流
                if (state == 3) {
                    state = 2;
                } else {
                    state = 4;
                }
            }
            DoubleShotUtils.getInstance().pushNewStateMain(roomUser, "__all", state);
        }
    }

    /**
     * Toggles the camera with one transition table: 0 or 4 go to 2, 1 goes to 3, 2 goes to 4, and
     * 3 goes to 1. Only the place the new value is written changes. Returning true (audio-only
     * room) skips the toggle and keeps the dialog open.
     */
    private boolean onVideoControl() {
        if (RoomSession.isOnliyAudioRoom) return true;

        AliYunBuryingPoint.BuryingPointEvent("android_tool_028");
        int state;
        int newState;
        if (videoPeerid.contains(":")){
            if (!TextUtils.isEmpty(tk_maincamera)) {//主摄像头

                state = (int) roomUser.getProperties().get("publishstate:"+tk_maincamera);

                if (state == 0 || state == 1 || state == 4) {
                    //收流
                    if (state == 0 || state == 4) {
                        newState = 2;
                    } else {
                        newState = 3;
                    }
                }   else {
                    //停流
                    if (state == 2) {
                        newState = 4;
                    } else {
                        newState = 1;
                    }
                }
                // Main camera updates go through DoubleShotUtils, while the secondary camera
                // writes its own per-camera property directly.
                DoubleShotUtils.getInstance().pushNewStateMain(roomUser, "__all", newState);
            }else if (!TextUtils.isEmpty(tk_vicecamera)) {//辅摄像头
                state = (int) roomUser.getProperties().get("publishstate:" + tk_vicecamera);

                if (state == 0 || state == 1 || state == 4) {
                    //收流
                    if (state == 0 || state == 4) {
                        newState = 2;
                    } else {
                        newState = 3;
                    }
                }   else {
                    //停流
                    if (state == 2) {
                        newState = 4;
                    } else {
                        newState = 1;
                    }
                }
                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "publishstate:"+tk_vicecamera, newState);

            }else {
                // Colon id but neither camera name is known (for example, the properties were
                // missing), so the whole-user publishstate is used.
                state = roomUser.getPublishState();

                if (state == 0 || state == 1 || state == 4) {
                    //收流
                    if (state == 0 || state == 4) {
                        newState = 2;
                    } else {
                        newState = 3;
                    }
                }   else {
                    //停流
                    if (state == 2) {
                        newState = 4;
                    } else {
                        newState = 1;
                    }
                }
                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "publishstate", newState);
            }
        }else {
            state = roomUser.getPublishState();

            if (state == 0 || state == 1 || state == 4) {
                //收流
                if (state == 0 || state == 4) {
                    newState = 2;
                } else {
                    newState = 3;
                }
            }   else {
                //停流
                if (state == 2) {
                    newState = 4;
                } else {
                    newState = 1;
                }
            }
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "publishstate", newState);
        }

        // 统计按切换前的状态记录
        if (state == 0 || state == 1 || state == 4) {
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_camera_authorizatio", "打开摄像头");
        } else {
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_camera_authorizatio", "关闭摄像头");
        }
        return false;
    }

    /**
     * Any state above 0 counts as on stage. Going down pushes 0 and also removes pen rights,
     * except for role 1 users. Going up pushes 3 and clears the raisehand flag.
     */
    private void onDownUp() {
        AliYunBuryingPoint.BuryingPointEvent("android_tool_026");
        int state = roomUser.getPublishState();
        if (state > 0) {
            DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 0);//下台
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_updownfloor", "下台");
            if (roomUser.getRole() != 1) {
                TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "candraw", false);
            }
        } else {
            DoubleShotUtils.getInstance().pushNewState(roomUser, "__all", 3);//上台
            TkStatisticsManager.getInstance().onEventVideoListClick("click_video_updownfloor", "上台");
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "raisehand", false);
        }

    }

    /**
     * 是否show 画笔
     */
    private void onCandrawUI() {
        // The rows are LinearLayouts with the icon as child 0 and the label as child 1; every *UI
        // refresh method relies on this structure. The label offers the opposite of the current
        // pen right, and a missing candraw property counts as false.
        if (controls[0].getVisibility() == View.GONE) {
            return;
        }
        boolean state = roomUser.getProperties().containsKey("candraw") ? Tools.isTure(roomUser.getProperties().get("candraw")) : false;
        ((ImageView) ((LinearLayout) controls[0]).getChildAt(0)).setImageResource(state ? R.drawable.tk_button_open_draw : R.drawable.tk_button_close_draw);
        ((TextView) ((LinearLayout) controls[0]).getChildAt(1)).setText(state ? R.string.no_candraw : R.string.candraw);
    }

    /**
     * 是否show 麦克风
     */
    private void onAudiooControlUI() {
        // States 0, 2 and 4 show the closed-audio icon with the "open audio" label; any other
        // state shows the reverse. These are the same states that onAudioControl treats as
        // starting the mic.
        if (controls[1].getVisibility() == View.GONE) {
            return;
        }
        int state = roomUser.getPublishState();
        ((ImageView) ((LinearLayout) controls[1]).getChildAt(0)).setImageResource(state == 0 || state == 2 || state == 4 ? R.drawable.tk_button_close_audio : R.drawable.tk_button_open_audio);
        ((TextView) ((LinearLayout) controls[1]).getChildAt(1)).setText(state == 0 || state == 2 || state == 4 ? R.string.open_audio : R.string.close_audio);
    }

    /**
     * 是否show 摄像头
     */
    private void onVideoControlUI() {
        // States 0, 1 and 4 read as camera off, matching the start branch in onVideoControl.
        if (controls[2].getVisibility() == View.GONE) {
            return;
        }
        int state = roomUser.getPublishState();
        ((ImageView) ((LinearLayout) controls[2]).getChildAt(0)).setImageResource(state == 0 || state == 1 || state == 4 ? R.drawable.tk_button_close_video : R.drawable.tk_button_open_video);
        ((TextView) ((LinearLayout) controls[2]).getChildAt(1)).setText(state == 0 || state == 1 || state == 4 ? R.string.video_on : R.string.video_off);
    }

    /**
     * 是否show 上下台
     */
    private void onDownUpUI() {
        // Same rule as onDownUp: a state above 0 offers "down", and 0 or below offers "up".
        if (controls[3].getVisibility() == View.GONE) {
            return;
        }
        int state = roomUser.getPublishState();
        ((ImageView) ((LinearLayout) controls[3]).getChildAt(0)).setImageResource(state > 0 ? R.drawable.tk_button_shangjiangtai : R.drawable.tk_button_xiajiangtai);
        ((TextView) ((LinearLayout) controls[3]).getChildAt(1)).setText(state > 0 ? R.string.down_std : R.string.up_std);
    }

    /**
     * 减少奖杯
     */
    private void onGiftDelUI() {
        // giftnumber may arrive as an Integer or a Long, so both are widened to long, and a
        // missing property counts as 0. With 0 trophies the row is disabled and dimmed, so
        // deduction cannot be tapped.
        if (controls[5].getVisibility() == View.GONE) {
            return;
        }
        long medal = roomUser.getProperties().containsKey("giftnumber") ? roomUser.getProperties().get("giftnumber") instanceof Integer ?
                ((int) roomUser.getProperties().get("giftnumber")) : (long) roomUser.getProperties().get("giftnumber") : 0;
        if (medal > 0) {
            ((ImageView) ((LinearLayout) controls[5]).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy));
            controls[5].setEnabled(true);
            ((TextView) ((LinearLayout) controls[5]).getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
        } else {
            ((ImageView) ((LinearLayout) controls[5]).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.tk_icon_delete_trophy_no));
            controls[5].setEnabled(false);
            ((TextView) ((LinearLayout) controls[5]).getChildAt(1)).setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));
        }
    }

    /**
     * 桌面共享
     */
    private void onDesktopShareUI() {
        // A user whose client fails the version check "3" gets a dimmed icon and the allow label.
        // The row itself stays enabled, and onDesktopShare shows the toast instead.
        if (controls[8].getVisibility() == View.GONE) {
            return;
        }
        boolean isStudentState = Tools.isTure(roomUser.getProperties().get("canshare"));
        if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
            ((TextView) ((LinearLayout) controls[8]).getChildAt(1)).setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));
            ((ImageView) ((LinearLayout) controls[8]).getChildAt(0)).setImageResource(R.drawable.allow_desktop_sharing_click_black_disable);
            ((TextView) ((LinearLayout) controls[8]).getChildAt(1)).setText(R.string.can_esktop_sharing);
        } else {
            ((ImageView) ((LinearLayout) controls[8]).getChildAt(0)).setImageResource(isStudentState ? R.drawable.allow_desktop_sharing_click : R.drawable.disable_desktop_sharing_click);
            ((TextView) ((LinearLayout) controls[8]).getChildAt(1)).setText(isStudentState ? R.string.prohibit_esktop_sharing : R.string.can_esktop_sharing);
        }
    }

    /**
     * 翻页按钮
     */
    private void onPageFlipUI() {
        // Without a canTurnPage property on the user, the label follows the room-wide default from
        // isAllowedFlipButton, the same fallback onPageFlip uses.
        if (controls[9].getVisibility() == View.GONE) {
            return;
        }
        if (roomUser.getProperties().containsKey("canTurnPage")) {
            boolean isStudentState = Tools.isTure(roomUser.getProperties().get("canTurnPage"));
            ((ImageView) ((LinearLayout) controls[9]).getChildAt(0)).setImageResource(isStudentState ? R.drawable.tk_no_turn_pages : R.drawable.tk_turn_page);
            ((TextView) ((LinearLayout) controls[9]).getChildAt(1)).setText(isStudentState ? R.string.forbid_page_flip : R.string.allow_page_flip);
        } else {
            ((ImageView) ((LinearLayout) controls[9]).getChildAt(0)).setImageResource(com.classroomsdk.common.RoomControler.isAllowedFlipButton() ? R.drawable.tk_no_turn_pages : R.drawable.tk_turn_page);
            ((TextView) ((LinearLayout) controls[9]).getChildAt(1)).setText(com.classroomsdk.common.RoomControler.isAllowedFlipButton() ? R.string.forbid_page_flip : R.string.allow_page_flip);
        }
    }

    /**
     * 画笔
     */
    private void onCandraw() {

        // Granting the pen to an old client still goes ahead after the toast warning. The page
        // sync is sent before the candraw change, so the document is on the shared page when
        // drawing is allowed.
        AliYunBuryingPoint.BuryingPointEvent("android_tool_025");
        boolean state = roomUser.getProperties().containsKey("candraw") ? Tools.isTure(roomUser.getProperties().get("candraw")) : false;
        if (state) {
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "candraw", false);
            TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "取消画笔授权");
        } else {
            if (!VersionJudgeUtil.versionTip(roomUser, "3"))
                TKToast.showToast(getActivity(), R.string.old_version_up_and_page_tip, Toast.LENGTH_LONG);

            //先把课件滚动到对应互动的页面，然后再让他画笔操作。
            synchronizationShowPage();
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "candraw", true);
            TkStatisticsManager.getInstance().onEventVideoListClick("pencil_authorization", "画笔授权");
        }
    }

    /**
     * 翻页
     */
    private boolean onPageFlip() {
        if (!VersionJudgeUtil.versionTip(roomUser, "3")) {//老版本不支持翻页
            TKToast.showToast(getActivity(), R.string.old_version_speaker_tip, Toast.LENGTH_LONG);
            return true;
        }

        boolean state = roomUser.getProperties().containsKey("canTurnPage") ? Tools.isTure(roomUser.getProperties().get("canTurnPage")) : com.classroomsdk.common.RoomControler.isAllowedFlipButton();
        // true显示允许
        if (state) {
            synchronizationShowPage();
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__allExceptAuditor", "canTurnPage", false);
        } else {
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__allExceptAuditor", "canTurnPage", true);
        }
        return false;
    }

    /**
     * 发奖杯
     */
    private void onSendGift() {
        //易观
        TkStatisticsManager.getInstance().onEventVideoListClick("click_video_add_awardcup", "奖励奖杯");
        AliYunBuryingPoint.BuryingPointEvent("android_tool_029");
        HashMap<String, RoomUser> giftMaps = new HashMap<>();
        giftMaps.put(roomUser.getPeerId(), roomUser);

        int size = RoomInfo.getInstance().getTrophyList().size();
        if (size == 1) {
            onCallbackListener.onSendGift(0, RoomInfo.getInstance().getTrophyList().get(0), giftMaps, false);
        } else if (size > 1) {
            onCallbackListener.onSendGift(1, RoomInfo.getInstance().getTrophyList().get(0), giftMaps, false);
        } else {
            RoomOperation.getInstance().sendGift(giftMaps, null, getActivity());
        }
    }

    /**
     * 视频位置交换
     */
    private void onChangeVideoLoca() {
        //易观
        TkStatisticsManager.getInstance().onEventVideoListClick("click_video_videochange", "视频交换");
        // Broadcasts the exchange request carrying this user's peer id as doubleId; a JSON error
        // only prints and sends nothing.
        try {
            JSONObject json = new JSONObject();
            json.put("doubleId", roomUser.getPeerId());
            TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo", "MainPeopleExchangeVideo", "__all", json.toString(), true, "ClassBegin", null);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 桌面共享
     */
    private boolean onDesktopShare() {
        // Reading canshare as a plain boolean can fail on other value types; any exception is
        // treated as "not sharing", so the next tap grants it.
        if (!VersionJudgeUtil.versionTip(roomUser, "3")) {
            TKToast.showToast(getActivity(), R.string.old_version_speaker_tip, Toast.LENGTH_LONG);
            return true;
        }
        AliYunBuryingPoint.BuryingPointEvent("android_tool_009");
        boolean isStudentState;
        try {
            isStudentState = roomUser.getProperties().containsKey("canshare") ? (boolean) roomUser.getProperties().get("canshare") : false;
        } catch (Exception e) {
            e.printStackTrace();
            isStudentState = false;
        }
        if (isStudentState) {
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "canshare", false);
        } else {
            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "canshare", true);
        }
        return false;
    }


    /**
     * Public so other code can use the same sync. It does nothing when the whiteboard has no
     * current document; otherwise it publishes that document's current page to everyone.
     */
    public void synchronizationShowPage() {
        ShareDoc mCurrentShareDoc = WhiteBoradManager.getInstance().getCurrentFileDoc();
        if (mCurrentShareDoc != null) {
            JSONObject jsonObject = Packager.pageSendData(mCurrentShareDoc);
            //让学生课件滚动到老师 当前显示的页面
            TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", "__all", jsonObject.toString(), true, null, null);
        }
    }

    /**
     * Builds the arguments resolveBundle reads. Example: "u1:camA" stores "u1" as the user key and
     * "u1:camA" as the tile id; an id without a colon is stored the same way under both keys.
     */
    public Bundle setBundle(VideoState videoState, int layout, int x, int y, int videoHeight, int gravity, String peerid) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_USERVIDEO, videoState);
        bundle.putInt(KEY_LAYOUT, layout);
        bundle.putInt(KEY_X, x);
        bundle.putInt(KEY_Y, y);
        bundle.putInt(KEY_VIDEOHEIGHT, videoHeight);
        bundle.putInt(KEY_GRAVITY, gravity);
        bundle.putString(KEY_ROOMUSER, peerid.contains(":") ? peerid.substring(0, peerid.indexOf(":")) : peerid);
        bundle.putString(KEY_USERVIDEOPEERID, peerid);
        return bundle;
    }

    /**
     * Needed before the dialog is used; several click paths call the listener without a null
     * check.
     */
    public void setOnCallbackListener(OnVideoClickCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }
}
