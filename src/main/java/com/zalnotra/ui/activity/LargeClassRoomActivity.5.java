package com.zalnotra.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.VideoTtemTouchEvent;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.LayoutZoomOrIn;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OneToManyFreeLayoutUtil;
import com.zalnotra.viewutils.VideoTtemLayoutUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tkwebrtc.RendererCommon;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {


    public OneToManyRootHolder mRootHolder;

    public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();// 所有学生数据
    private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();// 当前正在播放的学生
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();// 未移动的学生

    private double printWidth;
    private double printHeight;

    private double nameLabelHeight;

    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();// 保存移动信息
    private Map<String, Float> scalemap = new HashMap<>();

    private ArrayList<String> screenID = new ArrayList<String>();

    public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<>();

    public static boolean isRefresh = true;

    private int sitpos = -1;


    /**
     * Shows one user's camera tile, or refreshes it if it is already shown. Exactly one of
     * tk_MainCamera and tk_ViceCamera may be non-null, or both null for a single-camera user. A
     * camera tile's peerid is "peerId:cameraName", while a plain tile's peerid is just the peer
     * id.
     */
    private void do1vsnStudentPlayVideo(RoomUser roomUser, String tk_MainCamera, String tk_ViceCamera) {

        VideoItemToMany stu = null;
        boolean isExist = false;
        sitpos = -1;
        // sitpos is reset before the search so that a stale index is never used when the tile is
        // not found; if both camera arguments are non-null, no branch matches and a new tile is
        // claimed.
        for (int i = 0; i < videoItems.size(); i++) {
            if (tk_MainCamera == null && tk_ViceCamera == null) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId())) {
                    sitpos = i;
                    isExist = true;
                    break;
                }
            } else if (tk_MainCamera != null && tk_ViceCamera == null) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera"))) {
                    sitpos = i;
                    isExist = true;
                    break;
                }
            } else if (tk_MainCamera == null && tk_ViceCamera != null) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera"))) {
                    sitpos = i;
                    isExist = true;
                    break;
                }
            }
        }
        if (!isExist) {
            // A free tile is taken from the shared static pool by its isShow flag; if the pool is
            // exhausted, the user gets no tile and the method returns.
            if (videoItemToManies != null && videoItemToManies.size() > 0) {
                for (int i = 0; i < videoItemToManies.size(); i++) {
                    if (!videoItemToManies.get(i).isShow) {
                        stu = videoItemToManies.get(i);
                        stu.isShow = true;
                        break;
                    }
                }
            }
            if (stu == null) return;
            stu.peerid = roomUser.getPeerId();
            stu.role = roomUser.getRole();
            stu.txt_name.setText(roomUser.getNickName());
            // Before class begins, the pen, hand, mic and volume indicators are hidden. GONE and
            // INVISIBLE are mixed, so only some of them give up their layout space.
            if (!RoomSession.isClassBegin) {
                stu.img_pen.setVisibility(View.GONE);
                stu.bg_img_pen.setVisibility(View.GONE);
                stu.img_hand.setVisibility(View.INVISIBLE);
                stu.img_mic.setVisibility(View.INVISIBLE);
                stu.volume.setVisibility(View.GONE);
            }

            if(roomUser.getRole() == 2 || roomUser.getRole() == 98){
                stu.lin_gift.setVisibility(View.VISIBLE);
            }else{
                stu.lin_gift.setVisibility(View.INVISIBLE);
            }

            final VideoItemToMany finalStu = stu;
            stu.parent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press only arms dragging via canMove. It returns false in every case,
                    // so the press is never consumed. Layout states 2 and 3, or a pending
                    // split-screen id, block arming.
                    if (mLayoutState == 2 ||
                            mLayoutState == 3) {
                        return false;
                    }
                    if (screenID != null && screenID.size() > 0) {
                        return false;
                    }
                    if (finalStu.videoState != VideoItemToMany.VideoState.SplitScreen && TKRoomManager.getInstance().getMySelf().isCanDraw() && RoomSession.isClassBegin) {
                        finalStu.canMove = true;
                    }
                    return false;
                }
            });

            stu.tk_maincamera = null;
            stu.tk_vicecamera = null;
            if (roomUser.getRole() == 0) {
                // Only a teacher tile (role 0) is inserted at a fixed slot; every other role is
                // appended. The main camera takes slot 0 and the vice camera slot 1, so a vice
                // camera added while isRefresh is true needs at least one item already in the
                // list, or add(1, …) throws IndexOutOfBoundsException.
                if (tk_MainCamera == null && tk_ViceCamera == null) {
                    stu.peerid = roomUser.getPeerId();
                    videoItems.add(0, stu);
                } else if (tk_MainCamera != null && tk_ViceCamera == null) {
                    stu.tk_maincamera = (String) roomUser.getProperties().get("tk_maincamera");
                    stu.peerid = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera");
                    // Outside a refresh, the main camera tile is added only when its name is
                    // non-empty. It goes to slot 0 when neither camera key is present, or to slot
                    // 1 when a non-empty vice camera exists; any other case adds nothing to
                    // videoItems even though the tile was claimed.
                    if(!isRefresh) {
                        if (!TextUtils.isEmpty(stu.tk_maincamera)) {
                            if (!roomUser.getProperties().containsKey("tk_maincamera") && !roomUser.getProperties().containsKey("tk_vicecamera")) {
                                videoItems.add(0, stu);
                            } else if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera"))) {
                                videoItems.add(1, stu);
                            }
                        }
                    }else {
                        videoItems.add(0, stu);
                    }
                } else if (tk_MainCamera == null && tk_ViceCamera != null) {
                    stu.peerid = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera");
                    stu.tk_vicecamera = (String) roomUser.getProperties().get("tk_vicecamera");
                    // Outside a refresh, the vice camera tile is listed only when a non-empty main
                    // camera is also set, and then it goes in front.
                    if(!isRefresh) {
                        if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera"))) {
                            videoItems.add(0, stu);
                        }
                    }else {
                        videoItems.add(1, stu);
                    }
                }
            }
            else {
                if (tk_MainCamera == null && tk_ViceCamera == null) {
                    stu.peerid = roomUser.getPeerId();
                } else if (tk_MainCamera != null && tk_ViceCamera == null) {
                    stu.tk_maincamera = (String) roomUser.getProperties().get("tk_maincamera");
                    stu.peerid = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera");
                } else if (tk_MainCamera == null && tk_ViceCamera != null) {
                    stu.peerid = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera");
                    stu.tk_vicecamera = (String) roomUser.getProperties().get("tk_vicecamera");
                }
                videoItems.add(stu);
            }
            // hid - wid * 9 / 64 uses integer arithmetic; for example, with wid 1280 and hid 800
            // this gives 800 - 180 = 620.
            VideoTtemTouchEvent.eventProcess(videoItems, stu, mRootHolder.rel_students, mRootHolder.rel_wb, printWidth, printHeight, screenID, this, toolBarHeight, hid - wid * 9 / 64, mRootHolder.vpVideolist);
            changeVideoItemState(stu);
            // In speed mode, video is closed for every non-teacher tile except the local user's
            // own; a new tile is last in the list, so its index is size() - 1.
            if (speedModelChecked && roomUser.getRole() != 0 && !roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                onCloseVideoUi(roomUser, videoItems.size() - 1, speedModelChecked, null);
            }

            VideoItemToMany zhu = null;
            VideoItemToMany fu = null;

            // When every tile has been moved out of the strip and none remain in it, the new tile
            // goes to index 0 so it stays below the moved ones.
            if (movedVideoItems.size() > 0 && notMoveVideoItems.size() == 0) {
                mRootHolder.rel_students.addView(stu.parent, 0);
            } else {
                // Inserting at childCount - 2 keeps the last two children of rel_students on top
                // of every video tile; this needs at least two children present, or the index is
                // negative and addView throws.
                mRootHolder.rel_students.addView(stu.parent, mRootHolder.rel_students.getChildCount() - 2);
            }

            // 重排老师主摄像头和副摄像头的顺序
            if (videoItems != null && videoItems.size() > 0) {
                // The teacher's two camera tiles are re-stacked at the front of rel_students:
                // outside a refresh the vice camera goes to index 0 and the main camera to 1;
                // during a refresh the main camera comes first. Both tiles must exist, otherwise
                // the order is left alone.
                if (!isRefresh) {
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_maincamera)) {
                            zhu = videoItems.get(i);
                        }
                        if (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                            fu = videoItems.get(i);
                        }
                    }
                    if (zhu != null && fu != null) {
                        mRootHolder.rel_students.removeView(zhu.parent);
                        mRootHolder.rel_students.removeView(fu.parent);
                        mRootHolder.rel_students.addView(fu.parent, 0);
                        mRootHolder.rel_students.addView(zhu.parent, 1);
                    }
                }else{
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_maincamera)) {
                            zhu = videoItems.get(i);
                        }
                        if (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                            fu = videoItems.get(i);
                        }
                    }
                    if (zhu != null && fu != null) {
                        mRootHolder.rel_students.removeView(zhu.parent);
                        mRootHolder.rel_students.removeView(fu.parent);
                        mRootHolder.rel_students.addView(zhu.parent, 0);
                        mRootHolder.rel_students.addView(fu.parent, 1);
                    }
                }
            }

            do1vsnStudentVideoLayout();
        } else {
            if (sitpos != -1) {
                changeVideoItemState(videoItems.get(sitpos));

                if (speedModelChecked && roomUser.getRole() != 0 && !roomUser.getPeerId().equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
                    onCloseVideoUi(roomUser, sitpos, speedModelChecked, null);
                }
            }
        }


        for (int j = 0; j < videoItems.size(); j++) {
            final VideoItemToMany it = videoItems.get(j);

            // A listener is added to every tile each time this method runs, and none is ever
            // removed, so earlier listeners keep firing on later layouts too.
            it.parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // A tile whose id is waiting in screenID is moved into split-screen once it
                    // has been laid out. The list is cleared afterwards, so only the first
                    // matching tile is handled.
                    if (screenID.size() > 0 && screenID.contains(it.peerid)) {
                        //  进入到放大状态
                        it.videoState = VideoItemToMany.VideoState.SplitScreen;
                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(it.parent);
                        if (mRootHolder.rel_students.indexOfChild(it.parent) == -1)
                            mRootHolder.rel_students.addView(it.parent);

                        // 音频隔离只给看自己音频和老师音频权限
                        if (!it.peerid.contains(TKRoomManager.getInstance().getMySelf().getPeerId()) && it.role != 0 && isAudioIsolation && TKRoomManager.getInstance().getMySelf().getRole() == 2) {
                            TKRoomManager.getInstance().unPlayAudio(DoubleShotUtils.getInstance().getUserId(it, true));
                        }

                        // 播放视频
                        if (!it.isOnlyShowTeachersAndVideos) {
                            RoomUser roomUser = TKRoomManager.getInstance().getUser(DoubleShotUtils.getInstance().getUserId(it, true));
                            // Publish state 3 carries both streams; 2 is video only and 1 is audio
                            // only, which is why video plays for 2 or 3 and audio for 1 or 3.
                            if (roomUser.getPublishState() == 3 || roomUser.getPublishState() == 2) {
                                if (it.sf_video != null) {
                                    it.sf_video = null;
                                }
                                // Any previous renderer reference is replaced, and the new one is
                                // inserted at child index 1 of rel_group.
                                it.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(LargeClassRoomActivity.this, it.peerid, KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 4.0F));
                                it.rel_group.addView(it.sf_video, 1);

                                if (it.role == 0) {

                                    if (Tools.isPad(LargeClassRoomActivity.this)) {
                                        if (mLayoutState != 5 && mLayoutState != 6) {
                                            it.sf_video.setZOrderMediaOverlay(false);
                                        }
                                    } else {
                                        it.sf_video.setZOrderMediaOverlay(false);
                                    }
                                } else {
                                    it.sf_video.setZOrderMediaOverlay(false);
                                }

                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(DoubleShotUtils.getInstance().getUserId(it, true))) {
                                    if (RoomControler.isRemoteVideoMirror()) {
                                        it.sf_video.setMirror(true);
                                    } else {
                                        it.sf_video.setMirror(false);
                                    }
                                }

                                final TKRoomManager roomManager = TKRoomManager.getInstance();
                                String peerId = DoubleShotUtils.getInstance().getUserId(it, true);
                                String streamId = DoubleShotUtils.getInstance().getUserId(it, false);

                                roomManager.playVideo(peerId, it.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, streamId);
                            }
                            // 播放音频
                            if (roomUser.getPublishState() == 3 || roomUser.getPublishState() == 1) {
                                final TKRoomManager roomManager = TKRoomManager.getInstance();
                                String peerId = DoubleShotUtils.getInstance().getUserId(it, true);
                                roomManager.playAudio(peerId);
                            }
                        }

                        VideoTtemLayoutUtils.screenLessThree(LargeClassRoomActivity.this, it, mRootHolder.rel_wb_container, nameLabelHeight, 0, 0, isHaiping ? heightStatusBar : 0);

                        screenID.clear();
                    }

                    // A zoom or move that arrived before the tile was laid out is applied here
                    // once, then removed from its map so it is not applied again.
                    if (it.videoState == VideoItemToMany.VideoState.defult) {
                        if (scalemap != null && scalemap.size() > 0 && scalemap.containsKey(it.peerid)) {
                            if(scalemap.get(it.peerid) != null){

                                it.moveScale = scalemap.get(it.peerid);
                                scalemap.remove(it.peerid);
                            }

                        }

                        if (stuMoveInfoMap.containsKey(it.peerid)) {
                            if(stuMoveInfoMap.get(it.peerid) != null){

                                MoveVideoInfo info = stuMoveInfoMap.get(it.peerid);
                                moveStudent(it.peerid, info.top, info.left, info.isDrag);
                                stuMoveInfoMap.remove(it.peerid);
                            }

                        }
                    }
                }
            });
        }

    }

    /**
     * top and left are fractions of the free space, not pixels. For example, top 0.5 with a free
     * height of 400 gives 200 + allMargin. Results are clamped to be no less than allMargin.
     */
    private void moveStudent(String peerId, float top, float left, boolean isDrag) {

        int add = 0;
        // add is the horizontal offset of the video strip, used only when mLayoutState is 1. On a
        // pad it is a quarter of the usable width. On a phone it is derived from half the usable
        // height scaled by wid_ratio/hid_ratio, plus the margins, and it is 0 when no tile is left
        // unmoved.
        if (Tools.isPad(LargeClassRoomActivity.this)) {
            add = (wid - allMargin * 2) / 4;
        } else {
            if (notMoveVideoItems.size() == 0) {
                add = 0;
            } else {
                add = (hid - toolBarHeight) / 2 - 4 * allMargin;
                add = add * wid_ratio / hid_ratio;

                add = add + allMargin * 2;
            }
        }

        for (int i = 0; i < videoItems.size(); i++) {
            VideoItemToMany stu = videoItems.get(i);
            if (videoItems.get(i).peerid.equals(peerId)) {
                String uid = peerId;
                String stream_id = null;
                // A camera tile id is split at the first ':' into the user id and the stream id; a
                // plain id keeps a null stream id.
                if (peerId.contains(":")) {
                    uid = peerId.substring(0, peerId.indexOf(":"));
                    stream_id = peerId.substring(peerId.indexOf(":") + 1, peerId.length());
                }

                if (isDrag) {
                    // 拖拽状态判断学生的状态
                    RoomUser roomUser = TKRoomManager.getInstance().getUser(uid);

                    // The renderer and playback are set up only on the first move into free
                    // position; later moves of a tile that is already moved only reposition it.
                    if (stu.videoState != VideoItemToMany.VideoState.Move && !stu.isOnlyShowTeachersAndVideos) {

                        if (roomUser.getPublishState() == 3
                                || roomUser.getPublishState() == 2) {

                            if (stu.sf_video == null) {
                                stu.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(LargeClassRoomActivity.this, peerId);
                                stu.rel_group.addView(stu.sf_video, 1);
                                stu.sf_video.setZOrderMediaOverlay(false);
                            }
                            if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(uid)) {
                                if (RoomControler.isRemoteVideoMirror()) {
                                    stu.sf_video.setMirror(true);
                                } else {
                                    stu.sf_video.setMirror(false);
                                }
                            }

                            final TKRoomManager roomManager = TKRoomManager.getInstance();
                            roomManager.playVideo(uid, stu.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, stream_id);

                            OneToManyFreeLayoutUtil.getInstance().doLayout((int) printWidth, (int) printHeight, stu, -1, -1, allMargin);
                        }


                        if (roomUser.getPublishState() == 3
                                || roomUser.getPublishState() == 1) {
                            final TKRoomManager roomManager = TKRoomManager.getInstance();
                            roomManager.playAudio(uid);

                        }

                        videoItems.get(i).parent.setVisibility(View.VISIBLE);
                    }


                    int parentw = stu.videoState == VideoItemToMany.VideoState.Move ? stu.parent.getMeasuredWidth() : (int) printWidth;
                    int parenth = stu.videoState == VideoItemToMany.VideoState.Move ? stu.parent.getMeasuredHeight() : (int) printHeight;

                    // The height passed is parentw / 4 * 3, not parenth, so the layout is forced
                    // to a 4:3 box from the width; integer division truncates first, e.g. 322 / 4
                    // * 3 = 240, not 241.
                    OneToManyFreeLayoutUtil.getInstance().doLayout(parentw, parentw / 4 * 3, stu, -1, -1, allMargin);
                    if (scalemap != null && scalemap.size() > 0 && scalemap.containsKey(stu.peerid)) {
                        if(scalemap.get(stu.peerid) != null){
                            if (stu.videoState != VideoItemToMany.VideoState.Move) {
                                double scale = scalemap.get(stu.peerid);
                                if (stu.moveScale != scale) {
                                    // A pending zoom is applied only while the tile is parented to
                                    // rel_students; parentw and parenth then follow the scale so
                                    // that the free-space bounds match the zoomed size.
                                    if(stu.parent.getParent() == mRootHolder.rel_students){
                                        stu.moveScale = (float) scale;
                                        if (videoItems.size() == 1) {
                                            LayoutZoomOrIn.zoomMsgMouldVideoItem(stu, scale, printWidth, printHeight, hid - mRootHolder.rel_tool_bar.getLayoutParams().height);
                                        } else {
                                            LayoutZoomOrIn.zoomMsgMouldVideoItem(stu, scale, printWidth, printHeight, mRootHolder.rel_wb_container.getHeight());
                                        }

                                        parentw = (int) (printWidth * scale);
                                        parenth = (int) (printHeight * scale);
                                    }

                                }
                            }

                            scalemap.remove(stu.peerid);
                        }

                    }

                    // 拖进视频框
                    int m_w = videoItems.size() == 1 && !Tools.isPad(LargeClassRoomActivity.this) ? mRootHolder.rel_parent.getWidth() - parentw : mRootHolder.rel_wb.getWidth() - parentw;
                    int m_h = videoItems.size() == 1 && !Tools.isPad(LargeClassRoomActivity.this) ? mRootHolder.rel_parent.getHeight() - parenth : mRootHolder.rel_wb.getHeight() - parenth;
                    top = m_h * top + allMargin;


                    left = mLayoutState == 1 ? m_w * left + add + allMargin : m_w * left + allMargin;

                    stu.videoState = VideoItemToMany.VideoState.Move;
                    if (left < allMargin) {
                        left = allMargin;
                    }
                    if (top <= allMargin) {
                        top = allMargin;
                    }

                    // 已经移动
                    stuMoveInfoMap.remove(peerId);
                    LayoutZoomOrIn.layoutMouldVideo(stu, (int) left, (int) top);
                } else {
                    // When the drag flag is false, the tile returns to its default state, except
                    // for a split-screen tile, which keeps its state.
                    if (stu.videoState != VideoItemToMany.VideoState.SplitScreen) {
                        stu.videoState = VideoItemToMany.VideoState.defult;
                    }
                }
                break;
            }
        }
    }




}
