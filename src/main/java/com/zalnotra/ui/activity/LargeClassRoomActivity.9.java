package com.zalnotra.ui.activity;
import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.CommonUtil;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大班
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
    private RelativeLayout.LayoutParams fullscreen_video_param;
    private boolean isZoom = false;
    private FragmentManager mediafragmentManager;
    private FragmentTransaction ft;
    private VideoFragment videofragment;
    private boolean isJumpOver = false;
    int scale = 1;
    int dolayoutsum4 = 0;
    int dolayoutsum16 = 0;
    int dolayoutsumall = 0;
    double irregular = 0.0;

    private Map<String, Long> studentTrophy = new HashMap<>();

    private void setWhiteBoradNarrow(boolean isZoom) {

        // The guard tests the field, not the parameter, so the method does nothing unless the
        // board is currently zoomed; calling it while already narrow is a no-op.
        if (!this.isZoom) {
            return;
        }

        // Layout states 2 and 3 leave the zoom state untouched; the field stays true and the
        // restore is skipped.
        if (3 == mLayoutState || 2 == mLayoutState) {
            return;
        }

        this.isZoom = isZoom;
        setWhiteBoardSize(false);

        setWhiteBoardCanvasSize();
        if (pagesViewTemp != null) {
            pagesViewTemp.setfull(isZoom, false);
        }

        mRootHolder.rel_students.setVisibility(View.VISIBLE);

        if (TKRoomManager.getInstance().getMySelf().getRole() != -1) {
            mRootHolder.rel_tool_bar.setVisibility(View.VISIBLE);
        }

        if (RoomSession.isClassBegin) {
            if (RoomSession.isPublishMp3) {
                mRootHolder.fl_play_disk.setVisibility(View.VISIBLE);

                if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
                    mRootHolder.lin_audio_seek.setVisibility(View.VISIBLE);
                } else {
                    mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
                }
            } else {
                mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
                mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
            }

        } else {
            if (RoomSession.isPublishMp3) {
                mRootHolder.lin_audio_seek.setVisibility(View.VISIBLE);
                mRootHolder.fl_play_disk.setVisibility(View.VISIBLE);
            }
        }

        // Refreshes RoomSession.playingList before it is iterated, so the videos replayed below
        // match the current member list.
        RoomSession.getInstance().getPlatformMemberList();

        // A null entry ends the whole method, not just the loop, so the chat bar and the page full
        // screen message below are skipped for that call.
        for (int i = 0; i < RoomSession.playingList.size(); i++) {
            RoomUser temStream = RoomSession.playingList.get(i);
            if (temStream == null) {
                return;
            }

            doPlayVideo(temStream.getPeerId());
        }

        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }

        WhiteBoradConfig.getsInstance().sendJSPageFullScreen(isZoom);
    }

    private void whiteBoardZoomToChat(boolean isZoom) {

        if (isZoom) {
            mRootHolder.cb_message.setChecked(false);
            mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mRootHolder.tv_no_read_message_number.getText().toString())) {
                mRootHolder.tv_no_read_message_number.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onWhiteBoradAction(final String stateJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This locks on the Runnable instance, not the activity, and every message makes a
                // new Runnable, so the block never excludes another message; ordering comes only
                // from all of them running on the UI thread.
                synchronized (this) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(stateJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (StackOverflowError sofe) {
                        sofe.printStackTrace();
                        return;
                    }

                    if (jsonObject != null && jsonObject.has("scale")) {
                        scale = jsonObject.optInt("scale");
                        if (scale == 2) {
                            // For scale 2 the ratio is reread on every message and dolayoutsumall
                            // is forced back to 0, so each scale 2 message with a new irregular
                            // ratio resizes the canvas again, unlike scales 0 and 1.
                            irregular = jsonObject.optDouble("irregular");// 非正常屏幕时候的比例
                            dolayoutsumall = 0;
                        }
                        if (scale == 0) {
                            if (dolayoutsum4 == 0) {
                                dolayoutsum4++;
                            }
                        } else if (scale == 1) {
                            if (dolayoutsum16 == 0) {
                                dolayoutsum16++;
                            }
                        } else if (scale == 2) {
                            if (dolayoutsumall == 0) {
                                dolayoutsumall++;
                            }
                        }
                        // The counters form a one-shot latch per scale value: a counter reaching 1
                        // means this scale just became current, so the canvas is resized once and
                        // the other two counters are reset. Repeated messages with the same scale
                        // push the counter to 2 and skip the resize, so only a change of scale
                        // triggers layout work.
                        if (dolayoutsum4 == 1) {
                            dolayoutsum4++;
                            setWhiteBoardCanvasSize();
                            dolayoutsum16 = 0;
                            dolayoutsumall = 0;
                        }
                        if (dolayoutsum16 == 1) {
                            dolayoutsum16++;
                            setWhiteBoardCanvasSize();
                            dolayoutsum4 = 0;
                            dolayoutsumall = 0;
                        }
                        if (dolayoutsumall == 1) {
                            dolayoutsumall++;
                            setWhiteBoardCanvasSize();
                            dolayoutsum4 = 0;
                            dolayoutsum16 = 0;
                        }

                        // pagesViewTemp only sees messages that carry a scale key; messages
                        // without it are not forwarded.
                        if (pagesViewTemp != null) {
                            pagesViewTemp.setAction(stateJson);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setViewSize();

    }

    @Override
    public void onDownloadProgress(final int progress, final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRootHolder == null) {
                    return;
                }

                if (type == 1) {
                    // The progress overlay is shown only on the first transition from GONE, and
                    // never once isJumpOver is set; later progress values only update the text.
                    if (mRootHolder.fl_downloadProgress.getVisibility() == View.GONE && !isJumpOver) {
                        mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
                        setTitleBarContentVisibility(View.GONE);
                    }
                    mRootHolder.fl_downloadProgress.setProgress(getString(R.string.docDownload), progress);
                }

                if (type == 2) {

                    // While unzipping, values 0 to 99 may reveal the overlay and 100 hides it and
                    // restores the title bar; the text is still updated for 100 just before it is
                    // hidden.
                    if (progress >= 0 && progress <= 99) {
                        if (mRootHolder.fl_downloadProgress.getVisibility() == View.GONE && !isJumpOver) {
                            mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
                            setTitleBarContentVisibility(View.GONE);
                        }

                    }

                    mRootHolder.fl_downloadProgress.setProgress(getString(R.string.doc_unzipping), progress);

                    if (progress == 100) {
                        mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
                        setTitleBarContentVisibility(View.VISIBLE);

                    }
                }
            }
        });
    }

    @Override
    public void hideDownload(final boolean ishide) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRootHolder.fl_downloadProgress != null) {
                    // A true argument shows the overlay rather than hiding it; isJumpOver
                    // overrides it and forces the hidden state.
                    if (ishide && !isJumpOver) {
                        mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
                        setTitleBarContentVisibility(View.GONE);
                    } else {
                        mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
                        setTitleBarContentVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void clear() {
        // Unregistering the room observer first stops further room callbacks from reaching this
        // activity while the whiteboard and room data are cleared.
        TKRoomManager.getInstance().registerRoomObserver(null);
        WhiteBoradConfig.getsInstance().clear();
        RoomDeviceSet.closeSpeaker(this);
        clearBigClassRoomData();
    }

    @Override
    public void showClassDissMissDialog() {
        Tools.showExitClassDialog(this, R.string.remind, getString(R.string.make_sure_class_dissmiss), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                // && binds tighter than ||, so role 0 may always dismiss, while role 4 may dismiss
                // only when patrollerCanClassDismiss() is false.
                if (TKRoomManager.getInstance().getMySelf().getRole() == 0 || !RoomControler.patrollerCanClassDismiss() && TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                    // A nonzero return from delMsg is treated as failure and the activity
                    // finishes; the title bar update and dismiss still run on the following lines.
                    if (TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", new HashMap<String, Object>()) != 0) {
                        finish();
                    }
                    titleBarView.txt_class_begin.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            }
        });
    }

    public void readyForPlayVideo(String peerId, Map<String, Object> map) {
        // When a zoomed full screen video is showing, it is taken out of full screen first so the
        // media fragment is not hidden behind it.
        if (isZoom && RoomControler.isFullScreenVideo()) {
            FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, null, false);
        }
        setPopupWindowVisibility(View.GONE);
        mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
        videofragment = VideoFragment.getInstance();
        videofragment.setFullscreen_video_param(fullscreen_video_param);
        videofragment.setStream(peerId, map);
        videofragment.setWhiteBroadparam(mRootHolder.fl_share_screen.getLayoutParams(), isZoom);
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        // The fragment is a shared instance; replacing only when not already added avoids
        // committing a second add of the same fragment. State loss is accepted so this can run
        // after onSaveInstanceState.
        if (!videofragment.isAdded()) {
            mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
            ft.replace(R.id.fl_share_screen, videofragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 移除视频播放Fragment
     */
    public void removeVideoFragment() {
        setPopupWindowVisibility(View.VISIBLE);
        if (mRootHolder.fl_share_screen != null) {
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        }

        videofragment = VideoFragment.getInstance();
        mediafragmentManager = this.getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        // Resetting the local file id to -1 marks that no course file is playing once the media
        // fragment is gone.
        CourseDialog.getInstance().getCourseAdapter(this).setLocalfileid(-1L);
        // The same shared instance that readyForPlayVideo added is removed; the field is then
        // cleared, but getInstance() is asked again next time.
        ft.remove(videofragment);
        ft.commitAllowingStateLoss();
        videofragment = null;
    }


    /**
     * 更新本地用户状态
     *
     * @param user
     */
    private void changeUserState(RoomUser user) {
        if (user == null) {
            return;
        }

        if (user.getProperties().containsKey("raisehand") && TKRoomManager.getInstance().getMySelf().getPeerId().equals(user.getPeerId())) {
            // Publish states 1 and 3 skip the hand-up button update, so it keeps its previous look
            // while the user is in those states.
            if (TKRoomManager.getInstance().getMySelf().getPublishState() != 1 && TKRoomManager.getInstance().getMySelf().getPublishState() != 3) {
                if (Tools.isTure(user.getProperties().get("raisehand"))) {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_hand_click);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                    titleBarView.txt_hand_up.setText(R.string.raiseing);
                } else {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_top_bar_btn_bg);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand_normal);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                    titleBarView.txt_hand_up.setText(R.string.raise);
                }
            }
        }

        // Each video item is matched to the user through DoubleShotUtils, so one user can update
        // more than one item.
        for (int i = 0; i < videoItems.size(); i++) {
            if (user.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(
                    videoItems.get(i), true))) {
                if (user.getProperties().containsKey("candraw")) {

                    if (Tools.isTure(user.getProperties().get("candraw"))) {
                        videoItems.get(i).img_pen
                                .setImageResource(R.drawable.tk_button_open_draw);
                        if (RoomSession.isClassBegin) {
                            videoItems.get(i).img_pen.setVisibility(View.VISIBLE);

                            // When the item carries tk_vicecamera, the pen background stays hidden
                            // even though drawing is allowed.
                            if (!StringUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                                videoItems.get(i).bg_img_pen.setVisibility(View.GONE);
                            } else {
                                videoItems.get(i).bg_img_pen.setVisibility(View.VISIBLE);
                            }

                            if (user.getPeerId().equals(
                                    TKRoomManager.getInstance().getMySelf().getPeerId())
                                    && toolsView != null) {
                                toolsView.showTools(true);
                            }

                        } else {
                            videoItems.get(i).img_pen.setVisibility(View.GONE);
                            videoItems.get(i).bg_img_pen.setVisibility(View.GONE);
                            if (user.getPeerId().equals(
                                    TKRoomManager.getInstance().getMySelf().getPeerId())
                                    && toolsView != null) {
                                toolsView.showTools(false);
                            }
                        }
                    } else {
                        videoItems.get(i).img_pen
                                .setImageResource(R.drawable.tk_button_close_draw);
                        videoItems.get(i).img_pen.setVisibility(View.GONE);

                        videoItems.get(i).bg_img_pen.setVisibility(View.GONE);
                        if (user.getPeerId().equals(
                                TKRoomManager.getInstance().getMySelf().getPeerId())
                                && toolsView != null) {
                            toolsView.showTools(false);
                        }
                    }
                } else {
                    videoItems.get(i).img_pen.setVisibility(View.GONE);
                    videoItems.get(i).bg_img_pen.setVisibility(View.GONE);
                    videoItems.get(i).img_pen
                            .setImageResource(R.drawable.tk_button_close_draw);

                    if (user.getPeerId().equals(
                            TKRoomManager.getInstance().getMySelf().getPeerId())
                            && toolsView != null) {
                        toolsView.showTools(false);
                    }

                }
                if (!Tools.isTure(user.getProperties().get("hasvideo"))) {
                    videoItems.get(i).img_video_back
                            .setImageResource(R.drawable.tk_icon_no_camera);
                } else {
                    videoItems.get(i).img_video_back
                            .setImageResource(R.drawable.tk_icon_camera_close);
                }

                if (user.getProperties().containsKey("primaryColor")) {
                    String proColor = (String) user.getProperties().get(
                            "primaryColor");
                    if (!TextUtils.isEmpty(proColor)) {
                        CommonUtil.changeBtimapColor(videoItems.get(i).img_pen,
                                proColor);
                        // toolsView is dereferenced here without the null check used elsewhere in
                        // this method.
                        toolsView.setToolPenColor();
                    }
                } else {
                    SetRoomInfor.getInstance().setUserPenColor(user);
                }

                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals (user.getPeerId())) {
                    if (user.getProperties ().containsKey ("raisehand")) {
                        if (Tools.isTure (user.getProperties ().get ("raisehand"))) {
                            // Only role 2 ever has its hand shown; for other roles a raised hand
                            // leaves the icon as it was.
                            if (user.getRole () == 2) {
                                videoItems.get (i).img_hand.setVisibility (
                                        user.getPublishState () != 1
                                                && user.getPublishState () != 3
                                                ? View.VISIBLE : View.INVISIBLE);
                            }
                        } else {
                            videoItems.get (i).img_hand.setVisibility (View.INVISIBLE);
                        }
                    } else {
                        videoItems.get (i).img_hand.setVisibility (View.INVISIBLE);
                    }
                }

                // A Boolean giftnumber is treated the same as a missing one and counts as 0. Any
                // other value must parse as a long, or parseLong throws.
                if (user.getProperties().containsKey("giftnumber") && !(user.getProperties().get("giftnumber") instanceof Boolean)) {
                    long number = Long.parseLong(user.getProperties().get("giftnumber").toString());

                    if (studentTrophy.get(videoItems.get(i).getPeerid()) == null) {
                        studentTrophy.put(videoItems.get(i).getPeerid(), number);
                    } else {
                        // Removing before put keeps the same end state as a plain put; the map
                        // always holds the latest count per peer.
                        studentTrophy.remove(videoItems.get(i).getPeerid());
                        studentTrophy.put(videoItems.get(i).getPeerid(), number);
                    }
                } else {

                    if (studentTrophy.get(videoItems.get(i).getPeerid()) == null) {
                        studentTrophy.put(videoItems.get(i).getPeerid(), 0l);
                    } else {
                        studentTrophy.remove(videoItems.get(i).getPeerid());
                        studentTrophy.put(videoItems.get(i).getPeerid(), 0l);
                    }
                }

                if (user.getProperties().containsKey("giftnumber") && !(user.getProperties().get("giftnumber") instanceof Boolean)) {
                    long number = Long.parseLong(user.getProperties().get("giftnumber").toString());
                    videoItems.get(i).txt_gift_num.setText(String.valueOf(number));
                    if (user.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                        // The local gift count is narrowed to int; values above Integer.MAX_VALUE
                        // wrap.
                        RoomDeviceSet.getmInstance().setGiftnum((int) number);
                    }
                } else {
                    videoItems.get(i).txt_gift_num.setText("0");
                }

                // 切后台
                if(user.getProperties().containsKey("isInBackGround")) {
                    setBackgroundOrReception(Tools.isTure(user.getProperties().get("isInBackGround")),user);
                }
            }
        }

        // Re-sorts the video items after every state update, because raised hand, drawing and gift
        // state may have changed.
        SortVideoItemsOnClick();
    }

    /**
     * 改变视频状态
     */
    private void changeVideoState() {

        if (!isZoom) {
            for (int i = 0; i < videoItems.size(); i++) {
                // In speed mode every video except the teacher's (role 0) and one's own is closed
                // rather than refreshed.
                if (speedModelChecked && videoItems.get(i).role != 0
                        && !videoItems.get(i).peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {// 去掉除了视频中老师，自己的视频其它所有视频直接取消
                    onCloseVideoUi(TKRoomManager.getInstance().getUser(videoItems.get(i).peerid), i, speedModelChecked,null);
                } else {
                    changeVideoItemState(videoItems.get(i));
                }
            }
        } else {
            // When zoomed, only the first role 0 stream in the refreshed playing list is put into
            // full screen; the search stops at that match.
            if (RoomControler.isFullScreenVideo() && RoomSession.fullScreen) {
                RoomSession.getInstance().getPlatformMemberList();
                for (int i = 0; i < RoomSession.playingList.size(); i++) {
                    if (RoomSession.playingList.get(i).getRole() == 0) {
                        FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem, RoomSession.playingList.get(i), true);
                        return;
                    }
                }
            }
        }
    }
    public OneToManyRootHolder mRootHolder;

}
