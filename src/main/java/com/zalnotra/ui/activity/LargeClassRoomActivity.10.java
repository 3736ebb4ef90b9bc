package com.zalnotra.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WBSession;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.TeacherRaseHandUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import org.tkwebrtc.RendererCommon;

/**
 * Large-class room screen. It places the whiteboard, the share-screen layer and the video tiles,
 * and it binds each tile's renderer to a room user's stream.
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack,
        CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
        ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

    public static boolean isRefresh = true;
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>(); //视频容器
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>(); //视频容器
    public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<>(); //视频容器
    public OneToManyRootHolder mRootHolder;

    private boolean isPageViewInit = false;
    private boolean isZoom = false;
    int scale = 1;// 白板宽高比: 0 为 4/3, 1 为 16/9, 2 为不规则比例
    double irregular = 0; // 不规则比例
    private int catchWbHeight = 0;
    private boolean isDynamicRelWb = false;//控制动态缩放白板 和 笔划轨迹可以
    /**
     * Syncs one video tile with its user's current state: renderer attachment, z-order,
     * placeholder images, play or unplay, and badges. It returns without changes when the tile has
     * no peerid or the user is no longer in the room.
     */
    private void changeVideoItemState(VideoItemToMany mVideoItem) {
        if (mVideoItem == null || mVideoItem.peerid == null || mVideoItem.peerid.isEmpty()) {
            return;
        }
        String fromId = "";
        String type = null;
        // A peerid of the form "user:device" carries a device id after the first colon. For
        // "u1:camA" this gives fromId "u1" and type "camA". Without a colon, type stays null and
        // the user's default stream is used.
        if (mVideoItem.peerid.contains(":")) {
            fromId = mVideoItem.peerid.substring(0, mVideoItem.peerid.indexOf(":"));
            type = mVideoItem.peerid.substring(mVideoItem.peerid.indexOf(":") + 1, mVideoItem.peerid.length());
        } else {
            fromId = mVideoItem.peerid;
        }
        // Only the part before the colon is looked up as a room user, so a device-suffixed tile
        // resolves to its owner.
        RoomUser roomUser = TKRoomManager.getInstance().getUser(fromId);
        if (roomUser == null) {
            return;
        }
        // The publish state stays 0 when the device-specific "publishstate:<camera>" key is
        // absent, and then the tile falls into a non-playing branch. The stored value is cast to
        // Integer, so any other type would throw here.
        int pubState = 0;
        if (mVideoItem.tk_maincamera != null) {// 主摄像头
            if (roomUser.getProperties().containsKey("publishstate:" + mVideoItem.tk_maincamera)) {
                pubState = (Integer) roomUser.getProperties().get("publishstate:" + mVideoItem.tk_maincamera);
            }
        } else if (mVideoItem.tk_vicecamera != null) {// 辅摄像头
            if (roomUser.getProperties().containsKey("publishstate:" + mVideoItem.tk_vicecamera)) {
                pubState = (Integer) roomUser.getProperties().get("publishstate:" + mVideoItem.tk_vicecamera);
            }
        } else {
            pubState = roomUser.getPublishState();
        }
        mVideoItem.rlyt_video_back.setVisibility(View.GONE);
        if (mVideoItem.sf_video == null) {
            // The first attach takes a renderer from the shared cache keyed by peerid. It is
            // inserted at child index 1 so it stacks directly above the first child of rel_group.
            mVideoItem.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this, mVideoItem.peerid);
            mVideoItem.rel_group.addView(mVideoItem.sf_video, 1);
            if (TextUtils.isEmpty(mVideoItem.tk_maincamera) && TextUtils.isEmpty(mVideoItem.tk_vicecamera)) {
                mVideoItem.sf_video.setZOrderMediaOverlay(false);
            } else {
                // For device tiles, z-order is only adjusted when isRefresh is false. Main-camera
                // tiles end up as media overlay and vice-camera tiles do not.
                if (!isRefresh){
                    mVideoItem.sf_video.setZOrderMediaOverlay(false);
                    if (!TextUtils.isEmpty(mVideoItem.tk_maincamera)) {
                        mVideoItem.sf_video.setZOrderMediaOverlay(true);
                    }
                }
            }
        } else {
            // A reused renderer is re-registered under this peerid. It is moved into this tile
            // only if it currently sits in another parent, because addView on a view that already
            // has a parent throws.
            TkVideoViewCatchUtils.getmInstance().onPutPerrid(mVideoItem.sf_video, mVideoItem.peerid);
            if (mVideoItem.rel_group.indexOfChild(mVideoItem.sf_video) == -1) {
                TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(mVideoItem.sf_video);
                mVideoItem.rel_group.addView(mVideoItem.sf_video, 1);
            }
            mVideoItem.sf_video.setZOrderMediaOverlay(false);
            mVideoItem.sf_video.setZOrderOnTop(false);
        }
        // In audio-only rooms the tile never plays video and always shows the audio placeholder,
        // whatever the publish state.
        if (RoomSession.isOnliyAudioRoom) {
            mVideoItem.bg_video_back.setVisibility(View.VISIBLE);
            mVideoItem.img_video_back.setVisibility(View.VISIBLE);
            mVideoItem.rlyt_video_back.setVisibility(View.GONE);
            if (mVideoItem.sf_video != null) {
                mVideoItem.sf_video.setVisibility(View.INVISIBLE);
            }
            mVideoItem.img_video_back.setImageResource(R.drawable.tk_zhanwei_audio);
        } else {
            mVideoItem.img_video_back.setImageResource(R.drawable.tk_icon_camera_close);
            if (!roomUser.isDisableVideo() && roomUser.isHasVideo()) {
                // Only publish states 2 and 3 count as video being published here. Other values
                // show the closed-camera image once class has begun.
                if (pubState >= 2 && pubState <= 3) {
                    if (mVideoItem.sf_video != null) {
                        mVideoItem.sf_video.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(mVideoItem.tk_maincamera) && TextUtils.isEmpty(mVideoItem.tk_vicecamera)) {
                            mVideoItem.sf_video.setZOrderMediaOverlay(false);
                        } else {
                            if (!isRefresh) {
                                mVideoItem.sf_video.setZOrderMediaOverlay(false);
                                if (!TextUtils.isEmpty(mVideoItem.tk_maincamera)) {
                                    mVideoItem.sf_video.setZOrderMediaOverlay(true);
                                }
                            }
                        }
                    }
                    mVideoItem.img_video_back.setVisibility(View.GONE);
                    mVideoItem.rlyt_video_back.setVisibility(View.GONE);
                    // Video is played only for tiles that show teachers and videos, or that have
                    // been moved out of the default state. Otherwise the stream is stopped so
                    // hidden tiles do not keep decoding.
                    if (mVideoItem.isOnlyShowTeachersAndVideos || mVideoItem.videoState != VideoItemToMany.VideoState.defult) {
                        // Playback is skipped when class has begun, the board is zoomed and
                        // full-screen video is on, because another view owns the stream then.
                        if (!(RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen)) {
                            // In speed mode only the local user's tile and tiles with role 0 are
                            // played. Other remote users are left unplayed.
                            if (!(speedModelChecked && mVideoItem.role != 0 && !fromId.equals(TKRoomManager.getInstance().getMySelf().getPeerId()))) {
                                // Mirroring is set only for remote users. The local preview keeps
                                // whatever mirroring the renderer already has.
                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(fromId)) {
                                    if (RoomControler.isRemoteVideoMirror()) {
                                        mVideoItem.sf_video.setMirror(true);
                                    } else {
                                        mVideoItem.sf_video.setMirror(false);
                                    }
                                }
                                TKRoomManager.getInstance().playVideo(fromId, mVideoItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, type);
                            }
                        }
                    } else {
                        TKRoomManager.getInstance().unPlayVideo(fromId, type);
                    }
                } else if (!RoomSession.isClassBegin) {
                    if (mVideoItem.sf_video != null) {
                        mVideoItem.sf_video.setVisibility(View.VISIBLE);
                        mVideoItem.sf_video.setZOrderMediaOverlay(false);
                    }
                    mVideoItem.img_video_back.setVisibility(View.GONE);
                    mVideoItem.rlyt_video_back.setVisibility(View.GONE);
                    mVideoItem.lin_name_label.setBackgroundColor(getResources().getColor(R.color.color_992C2C30));
                    if (mVideoItem.isOnlyShowTeachersAndVideos || mVideoItem.videoState != VideoItemToMany.VideoState.defult) {
                        if (!(RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen)) {
                            if (!(speedModelChecked && mVideoItem.role != 0 && !fromId.equals(TKRoomManager.getInstance().getMySelf().getPeerId()))) {
                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(fromId)) {
                                    if (RoomControler.isRemoteVideoMirror()) {
                                        mVideoItem.sf_video.setMirror(true);
                                    } else {
                                        mVideoItem.sf_video.setMirror(false);
                                    }
                                }
                                TKRoomManager.getInstance().playVideo(fromId, mVideoItem.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, type);
                            }
                        }
                    } else {
                        TKRoomManager.getInstance().unPlayVideo(fromId, type);
                    }
                } else {
                    if (mVideoItem.sf_video != null) {
                        mVideoItem.sf_video.setVisibility(View.INVISIBLE);
                    }
                    mVideoItem.bg_video_back.setVisibility(View.VISIBLE);
                    mVideoItem.img_video_back.setVisibility(View.VISIBLE);
                    mVideoItem.rlyt_video_back.setVisibility(View.GONE);
                }

            } else {
                if (mVideoItem.sf_video != null) {
                    mVideoItem.sf_video.setVisibility(View.INVISIBLE);
                }
                mVideoItem.bg_video_back.setVisibility(View.VISIBLE);
                mVideoItem.img_video_back.setVisibility(View.VISIBLE);
                mVideoItem.rlyt_video_back.setVisibility(View.GONE);
                mVideoItem.img_video_back.setImageResource(R.drawable.tk_icon_no_camera);
            }
        }

        if (roomUser.getProperties().containsKey("totalauthority") && Tools.isTure(roomUser.getProperties().get("totalauthority"))) {
            mVideoItem.speaker_bg.setVisibility(View.VISIBLE);
            mVideoItem.speaker_tv.setVisibility(View.VISIBLE);
        } else {
            mVideoItem.speaker_bg.setVisibility(View.GONE);
            mVideoItem.speaker_tv.setVisibility(View.GONE);
        }

        // A vice-camera-only tile is a secondary view of a user. Mic, volume, pen, hand and gift
        // badges stay on the main tile, so they are hidden here.
        if (!TextUtils.isEmpty(mVideoItem.tk_vicecamera) && TextUtils.isEmpty(mVideoItem.tk_maincamera)) {
            mVideoItem.img_mic.setVisibility(View.GONE);
            mVideoItem.volume.setVisibility(View.GONE);
            mVideoItem.volume_bar.setVisibility(View.GONE);
            mVideoItem.img_pen.setVisibility(View.GONE);
            mVideoItem.bg_img_pen.setVisibility(View.GONE);
            mVideoItem.img_hand.setVisibility(View.GONE);
            mVideoItem.txt_gift_num.setVisibility(View.GONE);
            mVideoItem.lin_gift.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the whiteboard, screenshot and share-screen sizes for layout states other than 2
     * and 3. In those states it does nothing.
     */
    public void setWhiteBoardSize(boolean isResetVideoParent) {
        if (3 != mLayoutState && 2 != mLayoutState){
            int wbToolBarHeight = mRootHolder.rel_tool_bar.getLayoutParams().height;
            RelativeLayout.LayoutParams paramsWb = (RelativeLayout.LayoutParams) mRootHolder.rel_wb.getLayoutParams();
            RelativeLayout.LayoutParams paramsWbShare = (RelativeLayout.LayoutParams) mRootHolder.fl_share_screen.getLayoutParams();
            paramsWb.setMargins(allMargin, allMargin, allMargin, allMargin);
            boolean hasNotMoveExample = false;
            // hasNotMoveExample is true only when some unmoved tile has a role other than 0. A
            // single unmoved role-0 tile never reserves a bottom strip.
            if (notMoveVideoItems.size() > 0 && (notMoveVideoItems.get(0).role != 0 || notMoveVideoItems.size() != 1)) {
                boolean toexample = false;
                for (int i = 0; i < notMoveVideoItems.size(); i++) {
                    if (notMoveVideoItems.get(i).role != 0) {
                        toexample = true;
                    }
                }
                if (toexample) {
                    hasNotMoveExample = true;
                }
            }

            if (isZoom) {
                mRootHolder.rel_wb_container.setBackgroundColor(Color.TRANSPARENT);
                mRootHolder.rel_parent.setPadding(0, 0, 0, 0);
                paramsWb.setMargins(0, 0, 0, 0);
                paramsWbShare.setMargins(0, 0, 0, 0);
                paramsWb.width = wid;
                paramsWb.height = hid;
            } else {
                paramsWbShare.setMargins(allMargin, allMargin, allMargin, allMargin);
                mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.tk_bg);

                mRootHolder.rel_parent.setPadding(allMargin, allMargin, allMargin, allMargin);

                if (Tools.isPad(this)) {
                    // On tablets the board takes three quarters of the width. For wid=1200 and
                    // allMargin=5, this gives (1190)*3/4-10 = 882.
                    paramsWb.width = (wid- allMargin*2) * 3 / 4 - allMargin*2;
                    // The strip height is one quarter of the board width converted by
                    // hid_ratio/wid_ratio, plus margins. It is 0 when no tile needs the strip.
                    int heightNoTeacher = hasNotMoveExample ? ((paramsWb.width+allMargin*2) / 4 - allMargin*2) * hid_ratio / wid_ratio + allMargin*2 : 0;
                    paramsWb.height = hid - wbToolBarHeight - heightNoTeacher - allMargin*4;
                    int widnotels = ((paramsWb.width + allMargin*2) / 4 - allMargin * 2) * hid_ratio / wid_ratio + allMargin*2;

                    int posnotels = allMargin ;
                    int poskecheng = hid - allMargin *2 - ((paramsWb.width + allMargin*2) / 4 - allMargin*2) * hid_ratio / wid_ratio;

                    int posMengban = allMargin;
                    int mengbanHid = hid - allMargin*2;
                    int width = allMargin*2;
                } else {
                    // The phone side column is half the usable height, split into 4:3 tiles. For
                    // hid=700, toolBarHeight=100 and allMargin=5, this gives (300-20)/3*4+10 = 382
                    // (integer division, 280/3=93).
                    int widnotels = ((hid - toolBarHeight) / 2 - allMargin * 2 - allMargin * 2) / 3 * 4 + allMargin * 2;

                    if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
                        int halfWidth = isHaiping ? heightStatusBar * 2 : 0;
                        // For role 4, the column is reserved when no tiles exist or some tiles are
                        // unmoved. For other roles, it is dropped only when every tile has been
                        // moved onto the board.
                        paramsWb.width = mScreenValueWidth - halfWidth - allMargin * 4 - (videoItems.size() == 0 || notMoveVideoItems.size() != 0 ? widnotels : 0);
                    } else {
                        int halfWidth = isHaiping ? heightStatusBar * 2 : 0;
                        paramsWb.width = mScreenValueWidth - halfWidth - allMargin * 4 - ((notMoveVideoItems.size() == 0 && movedVideoItems.size() != 0) ? 0 : widnotels);
                    }
                    paramsWb.height = hid - wbToolBarHeight - allMargin * 2;
                }
            }
            TeacherRaseHandUtil.initControlSize(paramsWb.width);
            // The height is compared before being cached, so the resize-dependent steps below run
            // only when the board height actually changed.
            isDynamicRelWb = !(catchWbHeight == paramsWb.height);
            catchWbHeight = paramsWb.height;
            RelativeLayout.LayoutParams pageScreenshot = (RelativeLayout.LayoutParams) mRootHolder.rl_course_screenshots.getLayoutParams();
            pageScreenshot.width = paramsWb.width;
            pageScreenshot.height = paramsWb.height;
            mRootHolder.rl_course_screenshots.setLayoutParams(pageScreenshot);

            mRootHolder.rel_wb.setLayoutParams(paramsWb);
            mRootHolder.rel_wb_container.setLayoutParams(paramsWb);
            paramsWbShare.width = paramsWb.width;
            paramsWbShare.height = paramsWb.height;
            // Layout 1 anchors the share layer top-right. Layout 0 anchors it top-left and shifts
            // it past the status bar on notched screens.
            if (1 == mLayoutState){
                paramsWbShare.topMargin = allMargin;
                paramsWbShare.rightMargin = allMargin;
            }else if (mLayoutState == 0){
                paramsWbShare.topMargin = allMargin;
                paramsWbShare.leftMargin = allMargin + (isHaiping ? heightStatusBar : 0);
            }

            mRootHolder.fl_share_screen.setLayoutParams(paramsWbShare);

            if(pagesViewTemp!=null && !isPageViewInit){
                isPageViewInit = true;
            }
            if (this.isHaiping) {
                RelativeLayout.LayoutParams remberParams = (RelativeLayout.LayoutParams) mRootHolder.rel_students.getLayoutParams();
                remberParams.leftMargin = heightStatusBar;
                mRootHolder.rel_students.setLayoutParams(remberParams);
                RelativeLayout.LayoutParams whiteBoardParams = (RelativeLayout.LayoutParams) mRootHolder.rel_wb.getLayoutParams();
                whiteBoardParams.leftMargin = heightStatusBar;
                mRootHolder.rel_wb.setLayoutParams(whiteBoardParams);
            }

            // The native board size is pushed only once the whiteboard page has finished loading.
            if (wbFragment != null && WBSession.isPageFinish){
                WhiteBoradConfig.getsInstance().SetTransmitWindowSize(paramsWb.width, paramsWb.height);
            }
            // Moved tiles keep their top margin relative to the board height. Note that
            // catchWbHeight already holds the new height at this point.
            if (isResetVideoParent && isDynamicRelWb) {
                if (movedVideoItems != null && movedVideoItems.size() > 0) {
                    for (VideoItemToMany videoItemToMany : movedVideoItems) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
                        // With integer division this branch can yield 0 for typical margins. It
                        // also divides by paramsWb.height, which must be non-zero.
                        if (notMoveVideoItems.size() == 0)
                            layoutParams.topMargin = (layoutParams.topMargin / catchWbHeight) / paramsWb.height ;
                        else layoutParams.topMargin = ((layoutParams.topMargin * catchWbHeight) / paramsWb.height);
                        videoItemToMany.parent.setLayoutParams(layoutParams);

                    }
                }
            }
            if (isDynamicRelWb){
                if (ToolCaseMgr.getInstance().lotteryVideoView!=null){
                    ToolCaseMgr.getInstance().initLotteryVideoView(paramsWb.height);
                }
            }
        }


    }


    /**
     * Fits the largest canvas of the current aspect (scale 0 = 4:3, 1 = 16:9, 2 = irregular) into
     * the board. For a 1000x500 board at 16:9, the width 888 fits and the height becomes 499.
     */
    private void setWhiteBoardCanvasSize() {
        int orientationWidth = mRootHolder.rel_wb.getLayoutParams().width;
        int orientationHeight = mRootHolder.rel_wb.getLayoutParams().height;
        int realWidth = 0;
        int realHeight = 0;
        switch (scale) {
            case 0:// 4:3
                realWidth = orientationHeight * 4 / 3;
                realHeight = realWidth * 3 / 4;
                if (realWidth > orientationWidth) {
                    realWidth = orientationWidth;
                    realHeight = orientationWidth * 3 / 4;
                }
                break;
            case 1:// 16:9
                realWidth = orientationHeight * 16 / 9;
                realHeight = realWidth * 9 / 16;
                // Uses >= where the 4:3 case uses >. With equal widths the result is the same;
                // only the height is recomputed from the width.
                if (realWidth >= orientationWidth) {
                    realWidth = orientationWidth;
                    realHeight = orientationWidth * 9 / 16;
                }
                break;
            case 2:// 不规则比例
                // When irregular is 0, the width becomes 0 and the canvas collapses. The else
                // branch would divide by irregular.
                if (irregular * orientationHeight <= orientationWidth) {
                    realWidth = (int) (irregular * orientationHeight);// 白板实际宽度
                    realHeight = orientationHeight;
                } else {
                    realWidth = orientationWidth;
                    realHeight = (int) (orientationWidth / irregular);
                }
                break;

        }

        // Padding on both sides is subtracted, so each padding value is doubled.
        int paddingLeft = mRootHolder.rel_wb_container.getPaddingLeft() * 2; //container 左
        int paddingTop = mRootHolder.rel_wb_container.getPaddingTop() * 2;
        int popwidth = realWidth - paddingLeft;
        int popheight = realHeight - paddingTop;
        //mRootHolder.rl_course_screenshots 的大小，一般等于 rel_wb_container 减去 rel_wb_container 的padding 值,这里给autolayout 保存值即可
        mRootHolder.rl_course_screenshots.setTag(popwidth + "_" + popheight);
        // The face-share size and the native view size are applied only after the page has loaded.
        // Until then, only the tag holds the size.
        if (wbFragment != null && WBSession.isPageFinish){
            WhiteBoradConfig.getsInstance().SetFaceShareSize(popwidth, popheight);
            WhiteBoradConfig.getsInstance().setPaintFaceShareFullScreen(isZoom);
            mRootHolder.wb_protogenesis.getLayoutParams().width = popwidth;
            mRootHolder.wb_protogenesis.getLayoutParams().height = popheight;
        }
    }


    private void setTitleBarContentVisibility(int visibility) {
        SkinUtil.getInstance().setTimeVisibility(titleBarView, visibility);
        titleBarView.re_top_right.setVisibility(visibility);
    }

}
