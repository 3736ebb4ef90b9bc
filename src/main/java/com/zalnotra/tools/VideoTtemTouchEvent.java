/*
 * Installs touch listeners that let users drag and pinch video tiles in a class layout, then snap,
 * re-parent or broadcast the result when the finger lifts. touchMove handles a layout with two
 * tiles: each move rewrites the dragged tile's margins, and up or cancel calls setCancle, which
 * pins the tile to the parent corner that matches where it sits relative to the other tile.
 * eventProcess handles a list of tiles: a long-press task from setCanMovieStatus unlocks dragging,
 * moves clamp the tile into bounds that depend on role and layout, and pinches rescale it. On
 * release in eventProcess the tile either goes back to its view pager slot or is marked moved, and
 * the change is signalled. All listeners share the static mode, pinch-length and mLayoutState
 * fields, so a gesture on one tile starts from whatever state the last gesture on any tile left
 * behind.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.ui.holder.VideoItem;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.videoViewPage.NoScrollViewPager;
import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.viewutils.LayoutZoomOrIn;
import com.zalnotra.viewutils.OneToManyFreeLayoutUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.VideoCollectionUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;

/**
 * Every member is static, so the class holds no state of its own beyond the shared fields below.
 */
public class VideoTtemTouchEvent {

    // 不做任何事的操作状态
    private static int NONE = 0;
    /**
     * Current gesture phase, shared by every listener installed here and by the long-press task.
     * It is set to DRAG on a first finger, to ZOOM on a second finger in eventProcess, and back to
     * NONE when a gesture ends. It starts at 0 because NONE is declared above it.
     */
    private static int mode = NONE;
    // 拖动状态
    private static int DRAG = 1;
    // 缩放状态
    private static int ZOOM = 2;

    /**
     * Finger spacing at the last applied pinch step. eventProcess replaces it only when the
     * spacing has changed by more than 5 pixels, so a slow pinch builds up until it passes that
     * threshold.
     */
    private static float beforeLenght;
    /**
     * Finger spacing measured on the current move event of a pinch.
     */
    private static float afterLenght;

    /**
     * Layout code that both listeners read to refuse gestures: touchMove ignores 0, 1 and 3, and
     * eventProcess ignores 2 and 3. eventProcess also reads it once, when its listener is created,
     * to choose the teaHeight formula. Its region tests read the activity's own mLayoutState
     * instead.
     */
    public static int mLayoutState;

    /**
     * Attaches a drag listener to the teacher tile or the student tile, chosen by isTeacher. The
     * drag range on each axis is the size difference between the two tiles, offset vertically by
     * tabbarH and horizontally by heightStatusBar plus twice the activity's allMargin. The
     * activity must be a TKBaseActivity, or the casts inside throw.
     */
    public static void touchMove(final boolean isTeacher, final VideoItem teacherItem, final VideoItem stu_in_sd, final int tabbarH, final Activity activity, RoomUser user, int heightStatusBar) {
        // The listener goes on only one tile, but both tiles are read, because the bounds and the
        // final corner are computed from the pair.
        final VideoItem videoItem = isTeacher ? teacherItem : stu_in_sd;
        videoItem.parent.setOnTouchListener(new View.OnTouchListener() {

            // 是否是点击
            boolean isClick = true;
            // Touch point inside the tile at ACTION_DOWN; subtracting it from the raw finger
            // position gives where the tile's top-left corner should go.
            private float eventX;
            private float eventY;
            // Raw screen position at ACTION_DOWN, used only to tell whether the finger really
            // moved.
            float evenRawX;
            float eventRawY;
            // Both tiles' layout params as they were when the listener was built; they are handed
            // to setCancle on release.
            RelativeLayout.LayoutParams ter_par_menu = (RelativeLayout.LayoutParams) teacherItem.parent.getLayoutParams();
            RelativeLayout.LayoutParams stu_par_menu = (RelativeLayout.LayoutParams) stu_in_sd.parent.getLayoutParams();


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 这几种布局下不处理拖动
                if (mLayoutState == 0 || mLayoutState == 1 || mLayoutState == 3) {
                    return false;
                }

                // 收起按钮和关闭按钮都不可见时不处理
                if (videoItem.ll_retract.getVisibility() != View.VISIBLE && videoItem.ll_r_retract.getVisibility() != View.VISIBLE && videoItem.img_close.getVisibility() != View.VISIBLE) {

                    // With no retract control and no close control visible, the tile is not
                    // draggable, and returning false passes the event on to the view.
                    return false;
                }

                // 只有按在标签区域内或者正在拖动时才处理
                if (!Tools.isInView(event, videoItem.rel_video_label) && mode != DRAG) {
                    // A gesture can only begin on the label area. Once mode is DRAG the check is
                    // skipped, so the finger may leave the label while dragging. Because mode is
                    // static, a drag in progress on another tile also passes this check.
                    return false;
                }
                // 已关闭时不拦截事件
                if (videoItem.isClose) return false;

                // Masking the action removes the pointer index, so ACTION_POINTER_DOWN is
                // recognised for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Every down starts a drag and counts as a click until a move of at least
                        // one pixel proves otherwise.
                        mode = DRAG;
                        isClick = true;
                        eventX = event.getX();
                        eventY = event.getY();
                        evenRawX = event.getRawX();
                        eventRawY = event.getRawY();
                        break;
                    // 多点触摸时,出现此事件
                    case MotionEvent.ACTION_POINTER_DOWN:


                        // A second finger is ignored here; this listener does no pinch zoom.
                        break;
                    // 拖动事件
                    case MotionEvent.ACTION_MOVE:

                        // A raw move of one pixel or more on either axis turns the gesture into a
                        // drag, and that later stops performClick from being called.
                        if (mode == DRAG) {
                            if (Math.abs(event.getRawY() - eventRawY) >= 1 || Math.abs(event.getRawX() - evenRawX) >= 1) {//判断是否是真正意义的滑动
                                isClick = false;
                            }
                            // 移除对齐规则, 改用 margin 定位
                            RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
                            // Alignment rules are cleared so the margins below place the tile from
                            // the parent's top-left corner; setCancle adds alignment rules back on
                            // release.
                            OnetoManyLayoutUtil.removeRules(parames);


                            // The target top is the raw finger Y minus the grab offset and the tab
                            // bar height. With rawY 400, grab Y 50 and tabbarH 100 the target is
                            // 250; if the tiles' heights differ by 600, the top margin becomes
                            // 250. A negative target is pinned to 0, and a target of 600 or more
                            // returns before setLayoutParams.
                            if ((int) (event.getRawY() - eventY - tabbarH) < 0) {//y轴小于0时
                                parames.topMargin = 0;
                            } else if ((int) (event.getRawY() - eventY - tabbarH) < Math.abs(teacherItem.parent.getMeasuredHeight() - stu_in_sd.parent.getMeasuredHeight())) {//y轴在正常范围时
                                parames.topMargin = (int) (event.getRawY() - eventY - tabbarH);
                            } else {//超出范围
                                return true;
                            }
                            // The horizontal target is the raw X minus the grab offset. The left
                            // bound is heightStatusBar plus twice allMargin, lowered by the scaled
                            // value 20 when ll_retract is INVISIBLE. Below that bound the margin
                            // is pinned to 0, or to minus that scaled width when ll_retract is
                            // INVISIBLE.
                            if ((int) (event.getRawX() - eventX) < (heightStatusBar + 2 * ((TKBaseActivity) activity).allMargin) - (videoItem.ll_retract.getVisibility() == View.INVISIBLE ? ScreenScale.getScaleValueByWidth(20) : 0)) {//x超出左边界时矫正x
                                parames.leftMargin = -(videoItem.ll_retract.getVisibility() == View.INVISIBLE ? ScreenScale.getScaleValueByWidth(20) : 0);
                            } else if ((int) (event.getRawX() - eventX) < Math.abs(teacherItem.parent.getMeasuredWidth() - stu_in_sd.parent.getMeasuredWidth()) + heightStatusBar + 2 * ((TKBaseActivity) activity).allMargin) {
                                // Inside the range the margin takes off the same offset: with
                                // heightStatusBar 60, allMargin 10 and a target of 300, leftMargin
                                // is 300 - 60 - 20 = 220. Beyond the width difference the event
                                // returns before setLayoutParams.
                                parames.leftMargin = (int) (event.getRawX() - eventX) - heightStatusBar - 2 * ((TKBaseActivity) activity).allMargin;
                            } else {
                                return true;
                            }
                            // Applying the params requests a new layout, so the tile follows the
                            // finger on each move event.
                            videoItem.parent.setLayoutParams(parames);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // setCancle runs on both up and cancel, so an interrupted drag also snaps
                        // to a corner and resets mode.
                        setCancle(stu_par_menu, ter_par_menu, isTeacher, teacherItem, stu_in_sd, activity);
                        // A click needs no raw move of a pixel or more, and a local offset under
                        // 15 pixels from the down point on both axes.
                        if (isClick && Math.abs(event.getX() - eventX) < 15 && Math.abs(event.getY() - eventY) < 15) {
                            v.performClick();
                        }

                        break;
                }
                return true;
            }
        });

    }

    /**
     * Snaps the dragged tile to the parent corner that matches where its center lies relative to
     * the other tile's center, then resets mode. Nothing moves unless mode is DRAG. Fresh params
     * are read from each tile, and the activity must be a TKBaseActivity for the allMargin reads.
     */
    public static void setCancle(RelativeLayout.LayoutParams stu_par_menu, RelativeLayout.LayoutParams ter_par_menu, boolean isTeacher, VideoItem teacherItem, VideoItem stu_in_sd, Activity activity) {
        if (mode == DRAG) {
            RelativeLayout.LayoutParams stu = (RelativeLayout.LayoutParams) stu_in_sd.parent.getLayoutParams();
            RelativeLayout.LayoutParams ter = (RelativeLayout.LayoutParams) teacherItem.parent.getLayoutParams();
            // Rules on the dragged tile are cleared first so the newly added ALIGN_PARENT rules do
            // not combine with old ones. The other tile keeps its rules and params object.
            OnetoManyLayoutUtil.removeRules(isTeacher ? ter : stu);
            // Window coordinates of both tiles; each center is the position plus half the measured
            // size.
            int[] teacherPos = new int[2];
            int[] studentPos = new int[2];
            teacherItem.parent.getLocationInWindow(teacherPos);
            stu_in_sd.parent.getLocationInWindow(studentPos);
            LinearLayout.LayoutParams arrow_paramsLeft;
            // Centers are compared strictly. The tile goes top-left only if its center is left of
            // and above the other's, bottom-left if left of and below, bottom-right if right of
            // and below. Every other case, including an equal X or an equal Y, goes top-right. For
            // example, a teacher center at (200, 150) against a student center at (400, 300) gives
            // top-left.
            if (isTeacher) {

                // Zeroing all margins first puts the chosen corner flush against the parent,
                // whatever margins the drag left behind.
                ter.setMargins(0, 0, 0, 0);
                arrow_paramsLeft = (LinearLayout.LayoutParams) teacherItem.ll_r_retract.getLayoutParams();
                if ((teacherPos[0] + teacherItem.parent.getMeasuredWidth() / 2) < (studentPos[0] + stu_in_sd.parent.getMeasuredWidth() / 2)
                        && (teacherPos[1] + teacherItem.parent.getMeasuredHeight() / 2) < (studentPos[1] + stu_in_sd.parent.getMeasuredHeight() / 2)) {

                    // For left corners ll_retract becomes GONE, and ll_r_retract keeps its space
                    // as INVISIBLE and gets allMargin as its left margin. Right corners swap the
                    // two visibilities and leave that margin unchanged.
                    teacherItem.ll_retract.setVisibility(View.GONE);
                    teacherItem.ll_r_retract.setVisibility(View.INVISIBLE);
                    arrow_paramsLeft.leftMargin = ((TKBaseActivity) activity).allMargin;
                    // 左上角

                    ter.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ter.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                    ter.leftMargin = 0;
                    ter.topMargin = 0;

                } else if ((teacherPos[0] + teacherItem.parent.getMeasuredWidth() / 2) < (studentPos[0] + stu_in_sd.parent.getMeasuredWidth() / 2)
                        && (teacherPos[1] + teacherItem.parent.getMeasuredHeight() / 2) > (studentPos[1] + stu_in_sd.parent.getMeasuredHeight() / 2)) {
                    // 左下角

                    teacherItem.ll_retract.setVisibility(View.GONE);
                    teacherItem.ll_r_retract.setVisibility(View.INVISIBLE);
                    arrow_paramsLeft.leftMargin = ((TKBaseActivity) activity).allMargin;
                    ter.leftMargin = 0;
                    ter.bottomMargin = 0;
                    ter.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    ter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                } else if ((teacherPos[0] + teacherItem.parent.getMeasuredWidth() / 2) > (studentPos[0] + stu_in_sd.parent.getMeasuredWidth() / 2)
                        && (teacherPos[1] + teacherItem.parent.getMeasuredHeight() / 2) > (studentPos[1] + stu_in_sd.parent.getMeasuredHeight() / 2)) {
                    // 右下角
                    teacherItem.ll_retract.setVisibility(View.INVISIBLE);
                    teacherItem.ll_r_retract.setVisibility(View.GONE);
                    ter.rightMargin = 0;
                    ter.bottomMargin = 0;
                    ter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    // 右上角
                    teacherItem.ll_retract.setVisibility(View.INVISIBLE);
                    teacherItem.ll_r_retract.setVisibility(View.GONE);
                    ter.rightMargin = 0;
                    ter.topMargin = 0;
                    ter.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                // The arrow params are applied again in every branch, including the right corners
                // where they were not changed, and before the tile's own params.
                teacherItem.ll_r_retract.setLayoutParams(arrow_paramsLeft);
                teacherItem.parent.setLayoutParams(ter);

            } else {
                // The student branch mirrors the teacher branch with the same strict comparisons,
                // testing the student center against the teacher center.
                stu.setMargins(0, 0, 0, 0);
                arrow_paramsLeft = (LinearLayout.LayoutParams) stu_in_sd.ll_r_retract.getLayoutParams();
                if ((studentPos[0] + stu_in_sd.parent.getMeasuredWidth() / 2) < (teacherPos[0] + teacherItem.parent.getMeasuredWidth() / 2)
                        && (studentPos[1] + stu_in_sd.parent.getMeasuredHeight() / 2) < (teacherPos[1] + teacherItem.parent.getMeasuredHeight() / 2)) {
                    // 左上角

                    stu_in_sd.ll_retract.setVisibility(View.GONE);
                    stu_in_sd.ll_r_retract.setVisibility(View.INVISIBLE);
                    arrow_paramsLeft.leftMargin = ((TKBaseActivity) activity).allMargin;
                    stu.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    stu.leftMargin = 0;
                    stu.topMargin = 0;

                    stu.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                } else if ((studentPos[0] + stu_in_sd.parent.getMeasuredWidth() / 2) < (teacherPos[0] + teacherItem.parent.getMeasuredWidth() / 2)
                        && (studentPos[1] + stu_in_sd.parent.getMeasuredHeight() / 2) > (teacherPos[1] + teacherItem.parent.getMeasuredHeight() / 2)) {
                    // 左下角

                    stu_in_sd.ll_retract.setVisibility(View.GONE);
                    stu_in_sd.ll_r_retract.setVisibility(View.INVISIBLE);
                    arrow_paramsLeft.leftMargin = ((TKBaseActivity) activity).allMargin;

                    stu.leftMargin = 0;

                    stu.bottomMargin = 0;
                    stu.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    stu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                } else if ((studentPos[0] + stu_in_sd.parent.getMeasuredWidth() / 2) > (teacherPos[0] + teacherItem.parent.getMeasuredWidth() / 2)
                        && (studentPos[1] + stu_in_sd.parent.getMeasuredHeight() / 2) > (teacherPos[1] + teacherItem.parent.getMeasuredHeight() / 2)) {
                    // 右下角
                    stu_in_sd.ll_retract.setVisibility(View.INVISIBLE);
                    stu_in_sd.ll_r_retract.setVisibility(View.GONE);
                    stu.rightMargin = 0;

                    stu.bottomMargin = 0;
                    stu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    stu.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    // 右上角
                    stu_in_sd.ll_retract.setVisibility(View.INVISIBLE);
                    stu_in_sd.ll_r_retract.setVisibility(View.GONE);
                    stu.rightMargin = 0;
                    stu.topMargin = 0;
                    stu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    stu.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                // Here the tile params are applied before the arrow params; each call requests its
                // own layout.
                stu_in_sd.parent.setLayoutParams(stu);
                stu_in_sd.ll_r_retract.setLayoutParams(arrow_paramsLeft);

            }
        }
        // The reset runs whether or not a drag was active, so touchMove's label check again needs
        // a fresh touch on the label.
        mode = NONE;
    }

    /**
     * @param videoItemsToMany     videoItemsToMany
     * @param videoItemToMany      videoItemToMany 是点击事件的当前对象
     * @param rel_students         rel_students
     * @param rel_wb               rel_wb
     * @param printWidth           printWidth
     * @param printHeight          printHeight
     * @param screenID             screenID 保存还原时的ID
     * @param activity             activity
     * @param tabbarH              tabbarH
     * @param extra                extra
     * @param vpVideolist          vpVideolist
     */
    public static void eventProcess(final ArrayList<VideoItemToMany> videoItemsToMany, final VideoItemToMany videoItemToMany,
                                    final RelativeLayout rel_students, final RelativeLayout rel_wb,
                                    final double printWidth, final double printHeight,
                                    final ArrayList<String> screenID, final Activity activity, final int tabbarH, final int extra, NoScrollViewPager vpVideolist) {
        // The captured tile is looked up in videoItemsToMany again on every event, so a tile that
        // has left the list stops reacting.
        final VideoItemToMany videoItem = videoItemToMany;
        // The room user ID is the part of peerid before the first ':'. For example 'abc:cam' gives
        // 'abc', and a peerid with no ':' is used whole.
        String userID = videoItemToMany.peerid.contains(":") ? videoItemToMany.peerid.substring(0, videoItemToMany.peerid.indexOf(":")) : videoItemToMany.peerid;
        // The activity must be a TKBaseActivity; the release code also casts it to
        // OneToManyActivity when the local role is 0.
        final TKBaseActivity tkBaseActivity = (TKBaseActivity) activity;
        videoItemToMany.parent.setOnTouchListener(new View.OnTouchListener() {

            // Last raw finger position. It is set at ACTION_DOWN and moved forward on each drag
            // step, so drag offsets are incremental and the click test on ACTION_UP measures from
            // the last stored step.
            private float evenRawX;
            private float eventRawY;
            boolean isClick = true;
            // Touch point within the tile at ACTION_DOWN, used to place a tile taken out of the
            // view pager under the finger.
            private float eventX;
            private float eventY;
            // Screen size, read once when the listener is created.
            private int wid = Tools.getScreenWidth(activity);
            private int hid = Tools.getScreenHeight(activity);
            // Phone tile sizes come from half the height below the tab bar. With hid 1080, tabbarH
            // 80 and allMargin 10, phoneteaHeight is 500 - 20 = 480. phoneteaWidth is then ((480 -
            // 20) / 3) * 4 + 20 = 153 * 4 + 20 = 632, because integer division truncates 460 / 3
            // to 153.
            int phoneteaHeight = (hid - tabbarH) / 2 - 2 * ((TKBaseActivity) activity).allMargin;//手机,音频 助教 老师下面 正常状态高度;
            int phoneteaWidth = ((phoneteaHeight - 2 * ((TKBaseActivity) activity).allMargin) / 3) * 4 + 2 * ((TKBaseActivity) activity).allMargin;//手机,音频 助教 老师下面 正常状态宽度;
            // Pads use a quarter of the screen width, after margins.
            int teaWidth = Tools.isPad(activity) ? (wid - 2 * ((TKBaseActivity) activity).allMargin) / 4 : phoneteaWidth;
            // Outside layout states 5 and 6 the height is a 4:3 share of the inner width: teaWidth
            // 632 with allMargin 10 gives (612 / 4) * 3 + 20 = 479. In states 5 and 6 it is the
            // height below the tab bar, less six margins, divided by 5.5. It only lowers maxTop
            // when a student drags in activity layout state 6.
            int teaHeight = mLayoutState != 5 && mLayoutState != 6 ? ((teaWidth - 2 * ((TKBaseActivity) activity).allMargin) / 4) * 3 + 2 * ((TKBaseActivity) activity).allMargin : (int) ((hid - tabbarH - 2 * ((TKBaseActivity) activity).allMargin * 3) / 5.5);
            // Long-press task from the latest ACTION_DOWN, kept so that up and cancel can remove
            // it before it runs.
            private Runnable runnable;

            // The tile's room user is looked up once, here; its role drives the region and bounds
            // checks below.
            RoomUser roomUser = TKRoomManager.getInstance().getUser(userID);


            @Override
            public boolean onTouch(final View view, MotionEvent event) {
                // A tile that is no longer in the list is ignored. Otherwise the list's element
                // equal to it is used for the rest of the event.
                if (videoItemsToMany.indexOf(videoItem) < 0) return false;
                // 取列表中的当前对象
                final VideoItemToMany videoItemToMany = videoItemsToMany.get(videoItemsToMany.indexOf(videoItem));
                // No gesture is handled before class begins, or for a local user with role 4.
                if (!RoomSession.isClassBegin) {
                    return false;
                }

                if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {//该角色不能移动
                    return false;
                }
                // 这两种布局下不处理
                if (mLayoutState == 2 || mLayoutState == 3)
                    return false;
                // 如果是自己并且不是一开始时大小
                if (isTeacherMyself() || !isStudentMyself() || (isStudentMyself() && videoItemToMany.videoState != VideoItemToMany.VideoState.defult)) {

                    // Reaching here means the local user is not a student, or is a student and the
                    // tile has left its defult state. A student's events on a defult tile fall to
                    // the final return false.
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();


                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // A down starts a drag and records both position pairs and the tile's
                            // current size; that size bounds the later drag steps.
                            mode = DRAG;
                            isClick = true;
                            evenRawX = event.getRawX();
                            eventRawY = event.getRawY();
                            eventX = event.getX();
                            eventY = event.getY();
                            videoH = videoItemToMany.parent.getHeight();
                            videoW = videoItemToMany.parent.getWidth();

                            //这里做了判断当是自己 并且是大屏模式, 才启用此定时器
                            if (isTeacherMyself() || (isStudentMyself() && videoItemToMany.videoState != VideoItemToMany.VideoState.defult)) {
                                //设置一个定时器, 当按下的事件大于指定值的时候判定为移动
                                runnable = setCanMovieStatus(videoItemToMany, 400);

                                //还没有移出的视频从 viewpager 中取出, 放到 rel_students 中
                                if (isTeacherMyself() && videoItemToMany.videoState != VideoItemToMany.VideoState.Move && VideoViewPagerManager.getInstance().isOpenViewPager() && VideoViewPagerManager.getInstance().isOpenViewPager() && videoItemToMany.role != 0) {
                                    //禁止影响viewPager的划屏
                                    vpVideolist.setNoScroll(true);
                                    // The tile is detached from the pager page before it is added
                                    // to rel_students, because an Android view can have only one
                                    // parent.
                                    TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);

                                    rel_students.addView(videoItemToMany.parent);
                                    // The page slot the tile came from shows a placeholder while
                                    // the tile sits in rel_students.
                                    VideoViewPagerManager.getInstance().onShowPlaceView(videoItemToMany.page, videoItemToMany.number, View.VISIBLE);

                                    // The tile is placed where it already appeared on screen: the
                                    // raw finger position minus the grab offset and allMargin,
                                    // minus the status bar height when isHaiping is set, and for Y
                                    // also minus tabbarH. For example, raw (500, 600), grab (40,
                                    // 30), allMargin 10, tabbarH 80 and no isHaiping give (450,
                                    // 480).
                                    LayoutZoomOrIn.layoutVideo(videoItemToMany, (int) (evenRawX - eventX) - ((TKBaseActivity) activity).allMargin - (((TKBaseActivity) activity).isHaiping ? ((TKBaseActivity) activity).heightStatusBar : 0), (int) (eventRawY - eventY - tabbarH) - ((TKBaseActivity) activity).allMargin);
                                    videoItemToMany.parent.requestLayout();
                                }
                                // Returning false on down leaves the event to the view's own
                                // onTouchEvent. Later events of the gesture reach this listener
                                // only if that handling consumed the down. Dragging stays locked
                                // until the long-press task sets canMove.
                                return false;
                            } else {
                                // For other local roles a drag starts only if canMove is already
                                // true.
                                if (!videoItemToMany.canMove) return false;
                            }
                            break;
                        // 多点触摸时,出现此事件
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // A second finger switches to pinch mode and records the starting
                            // spacing.
                            mode = ZOOM;
                            beforeLenght = Tools.spacing(event);
                            break;
                        // 拖动事件
                        case MotionEvent.ACTION_MOVE:
                            // 缩放状态
                            if (mode == ZOOM) {
                                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
                                boolean leftOperation = false;
                                boolean rightOperation = false;
                                // The pinch is allowed only in a region that depends on the
                                // layout. In state 1 and the default case the tile's edges are
                                // compared with rel_wb according to the tile user's role. In state
                                // 5 its top is compared with rel_wb's top. In state 6 its bottom
                                // must lie below the top margin and above rel_wb's bottom. The
                                // release code repeats these tests, except that state 5 there uses
                                // a threshold of two margins above rel_wb's top.
                                switch (((TKBaseActivity) activity).mLayoutState) {
                                    case 1:
                                        if (roomUser.getRole() == 0 && videoItemToMany.parent.getLeft() >= rel_wb.getLeft()) {
                                            rightOperation = true;
                                        }
                                        if (roomUser.getRole() == 2 || roomUser.getRole() == 1) {
                                            if (Tools.isPad(activity) ? (params.topMargin < videoItemToMany.parent.getBottom() && videoItemToMany.parent.getBottom() < rel_wb.getBottom()) : videoItemToMany.parent.getLeft() > rel_wb.getLeft()) {
                                                leftOperation = true;
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (videoItemToMany.parent.getTop() + ((TKBaseActivity) activity).allMargin >= rel_wb.getTop()) {
                                            leftOperation = true;
                                        }
                                        break;
                                    case 6:
                                        if (params.topMargin < videoItemToMany.parent.getBottom() && videoItemToMany.parent.getBottom() < rel_wb.getBottom()) {
                                            leftOperation = true;
                                        }
                                        break;
                                    default:
                                        if (roomUser.getRole() == 2 || roomUser.getRole() == 1) {
                                            if (Tools.isPad(activity) ? videoItemToMany.parent.getBottom() < rel_wb.getBottom() : videoItemToMany.parent.getRight() <= rel_wb.getRight()) {
                                                leftOperation = true;
                                            }
                                        }
                                        if (roomUser.getRole() == 0 && videoItemToMany.parent.getRight() <= rel_wb.getRight()) {
                                            rightOperation = true;
                                        }
                                        break;
                                }
                                if (!leftOperation && !rightOperation)
                                    return false;// 不在规定的范围内不能缩放

                                afterLenght = Tools.spacing(event);
                                float gapLenght = afterLenght - beforeLenght;
                                // Spacing changes of 5 pixels or less are ignored and beforeLenght
                                // is kept, so each scale is measured from the last applied step.
                                // Spacing going from 200 to 260 gives a gap of 60 and a factor of
                                // 1.3. Going from 200 to 203 does nothing until the fingers move
                                // further apart.
                                if (Math.abs(gapLenght) > 5f) {
                                    // A zero spacing would give a zero factor, so the event is
                                    // consumed without scaling.
                                    if (afterLenght == 0) return true;
                                    float scale_temp = afterLenght / beforeLenght;

                                    // 视频高度小于课件高度时只允许放大
                                    if (videoItemToMany.parent.getHeight() >= printHeight) {
                                        LayoutZoomOrIn.zoomMouldVideoItem(videoItemToMany, scale_temp, rel_students, rel_wb, mLayoutState);
                                    } else if (scale_temp > 1) {
                                        LayoutZoomOrIn.zoomMouldVideoItem(videoItemToMany, scale_temp, rel_students, rel_wb, mLayoutState);
                                    }
                                    // The new spacing becomes the base only after a step is
                                    // applied.
                                    beforeLenght = afterLenght;
                                }
                            }
                            // 拖动状态
                            else if (mode == DRAG) {

                                // 还不能移动时只判断是否是滑动
                                if (!videoItemToMany.canMove) {
                                    if (Math.abs(event.getRawY() - eventRawY) >= 5 || Math.abs(event.getRawX() - evenRawX) >= 5) {//判断是否是真正意义的滑动
                                        isClick = false;
                                    } else {
                                        //如果小于这个,也认为是虚构的点击
                                        return true;
                                    }
                                    // Until the long-press task unlocks movement the tile stays
                                    // where it is. A move of 5 pixels or more only cancels the
                                    // click, and every move is consumed.
                                    return true;
                                }

                                // Once unlocked, every move is a drag and can no longer end as a
                                // click.
                                isClick = false;
                                // Each step is the raw offset since the last stored step, added to
                                // the tile's current left and top. A finger moving from 300 to 312
                                // moves a tile at left 100 to 112.
                                int disX = (int) (rawX - evenRawX);
                                int disY = (int) (rawY - eventRawY);
                                int left = videoItemToMany.parent.getLeft();
                                int top = videoItemToMany.parent.getTop();

                                left = left + disX;
                                top = top + disY;

                                // Storing the new point makes the next step relative to this one.
                                evenRawX = rawX;
                                eventRawY = rawY;

                                // The minimum left is allMargin when the tile is as wide as its
                                // rel_group, else 0. In activity layout state 1, with a role 2
                                // tile on a pad or a role 2 local user, it becomes the screen
                                // width minus rel_wb's width minus two margins.
                                float minLeft = videoItemToMany.parent.getMeasuredWidth() == videoItemToMany.rel_group.getMeasuredWidth() ? tkBaseActivity.allMargin : 0;
                                minLeft = tkBaseActivity.mLayoutState == 1 && ((Tools.isPad(activity) && roomUser.getRole() == 2) || TKRoomManager.getInstance().getMySelf().getRole() == 2) ? (wid - rel_wb.getMeasuredWidth() - tkBaseActivity.allMargin * 2) : minLeft;
                                // The maximum right edge is the screen width less three margins,
                                // or less one margin in state 1. Outside state 1, under the same
                                // role condition, it becomes rel_wb's width plus two margins.
                                float maxLeft = wid - tkBaseActivity.allMargin * 3;
                                maxLeft = tkBaseActivity.mLayoutState == 1 ? wid - tkBaseActivity.allMargin : maxLeft;
                                maxLeft = tkBaseActivity.mLayoutState != 1 && ((Tools.isPad(activity) && roomUser.getRole() == 2) || TKRoomManager.getInstance().getMySelf().getRole() == 2) ? (rel_wb.getMeasuredWidth() + tkBaseActivity.allMargin * 2) : maxLeft;

                                // The top bounds follow the same pattern. The minimum top is
                                // allMargin or 0, raised to rel_wb's top in state 5 for any local
                                // role other than 0. The bottom is rel_wb's bottom outside states
                                // 5 and 6 when the local role is 2 or the tile's role is 0.
                                // Otherwise it is the height below the tab bar less two margins,
                                // and for a student in state 6 also less teaHeight.
                                float minTop = videoItemToMany.parent.getMeasuredWidth() == videoItemToMany.rel_group.getMeasuredWidth() ? tkBaseActivity.allMargin : 0;
                                minTop = tkBaseActivity.mLayoutState == 5 && TKRoomManager.getInstance().getMySelf().getRole() != 0 ? rel_wb.getTop() : minTop;
                                float maxTop = (tkBaseActivity.mLayoutState != 5 && tkBaseActivity.mLayoutState != 6) && (TKRoomManager.getInstance().getMySelf().getRole() == 2 || roomUser.getRole() == 0) ? rel_wb.getBottom() : (hid - tabbarH - 2 * tkBaseActivity.allMargin - ((isStudentMyself() && tkBaseActivity.mLayoutState == 6) ? teaHeight : 0));

                                // The step is dropped when the raw finger position is outside the
                                // bounds; the stored point has already moved on, so the next step
                                // is measured from here.
                                if (rawX < minLeft || (rawX > maxLeft) || (rawY < minTop) || (rawY > maxTop)) return false;
                                // Then the tile's edges are clamped, using the size measured at
                                // ACTION_DOWN. With maxLeft 1900 and videoW 400, a left of 1600
                                // puts the right edge at 2000, so left becomes 1500.
                                if (left <= minLeft) {
                                    left = (int) minLeft;
                                }
                                if (top <= minTop) {
                                    top = (int) minTop;
                                }
                                if (left + videoW >= maxLeft) {
                                    left = (int) (maxLeft - videoW);
                                }
                                if (top + videoH >= maxTop) {
                                    top = (int) (maxTop - videoH);
                                }
                                // 当前视频小于课件尺寸
                                if (videoW < printWidth || videoH < printHeight) {
                                    // A tile smaller than the print area on either axis is laid
                                    // out again first. A tile already in Move state keeps its
                                    // down-time size; any other tile is set to printWidth by
                                    // printHeight.
                                    int setWidth = videoItemToMany.videoState == VideoItemToMany.VideoState.Move ? videoW : (int) (printWidth);
                                    int setHeight = videoItemToMany.videoState == VideoItemToMany.VideoState.Move ? videoH : (int) (printHeight);
                                    OneToManyFreeLayoutUtil.getInstance().doLayout(setWidth, setHeight, videoItemToMany, -1, -1, tkBaseActivity.allMargin);
                                }
                                // The clamped position is applied last, so it uses the size just
                                // set.
                                LayoutZoomOrIn.layoutVideo(videoItemToMany, left, top);
                            }

                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // Cancel removes the long-press task, hides the selection overlay and
                            // locks movement again.
                            mode = NONE;
                            videoItemToMany.view_choose_selected.removeCallbacks(runnable);
                            videoItemToMany.view_choose_selected.setVisibility(View.GONE);
                            videoItemToMany.canMove = false;
                            // For a teacher, or a student whose tile is in Move state, a tile that
                            // was pulled into rel_students without becoming Move goes back to its
                            // pager slot and the placeholder is hidden. The parent check means the
                            // tile is removed only from rel_students.
                            if (isTeacherMyself() || (isStudentMyself() && videoItemToMany.videoState == VideoItemToMany.VideoState.Move)) {
                                // 把取出的视频放回 viewpager 中原来的格子
                                if (VideoViewPagerManager.getInstance().isOpenViewPager() && roomUser.getRole() != 0 && videoItemToMany.videoState != VideoItemToMany.VideoState.Move && videoItemToMany.parent != null) {
                                    if (videoItemToMany.parent.getParent() == rel_students) {
                                        rel_students.removeView(videoItemToMany.parent);
                                        VideoViewPagerManager.getInstance().onShowPlaceView(videoItemToMany.page, videoItemToMany.number, View.GONE);
                                        VideoViewPagerManager.getInstance().addView(videoItemToMany, videoItemToMany.page, videoItemToMany.number);
                                    }
                                }
                                videoItemToMany.view_choose_selected.setVisibility(View.GONE);
                            }
                            // The pager may scroll again after every cancel.
                            if (vpVideolist != null) {
                                vpVideolist.setNoScroll(false);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Up removes the pending long-press task first, so a press shorter
                            // than the delay never unlocks movement.
                            float eventrawX = event.getRawX();
                            float eventrawY = event.getRawY();
                            videoItemToMany.view_choose_selected.removeCallbacks(runnable);
                            if (vpVideolist != null) {
                                vpVideolist.setNoScroll(false);
                            }
                            // A click is a gesture that was never flagged as a slide and ended
                            // within 15 raw pixels of the last stored point on both axes.
                            if (isClick && Math.abs(eventrawY - eventRawY) < 15 && Math.abs(eventrawX - evenRawX) < 15) {

                                view.performClick();
                                videoItemToMany.canMove = false;
                                mode = NONE;
                                // The return to the pager is posted to rel_students, so it runs on
                                // the UI thread after the current event handling has returned.
                                rel_students.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Only a tile still in defult state whose user role is not
                                        // 0 is put back; the selection overlay is hidden whenever
                                        // the pager is open.
                                        if (VideoViewPagerManager.getInstance().isOpenViewPager()) {
                                            // 隐藏占位视图并把视频放回 viewpager 的格子
                                            if (VideoViewPagerManager.getInstance().isOpenViewPager() && videoItem.videoState == VideoItemToMany.VideoState.defult && roomUser.getRole() != 0) {

                                                VideoViewPagerManager.getInstance().onShowPlaceView(videoItem.page, videoItem.number, View.GONE);

                                                VideoViewPagerManager.getInstance().addView(videoItemToMany, videoItemToMany.page, videoItemToMany.number);
                                            }
                                            videoItem.view_choose_selected.setVisibility(View.GONE);

                                        }
                                    }
                                });
                                return true;
                            }
                            // Reaching here means the gesture was not a click.
                            videoItemToMany.parent.setAlpha(1f);
                            if (mode == DRAG) {
                                // 移动后可能要变成小脸状态
                                if (roomUser.getRole() == 0 && !Tools.isPad(activity) || roomUser.getRole() == 2 || roomUser.getRole() == 1) {
                                    videoItemToMany.view_choose_selected.setVisibility(View.GONE);
                                }

                                // canMove is still false when the finger lifted before the
                                // long-press task ran. The tile then goes back to its pager slot
                                // if it had been pulled into rel_students in defult state, and
                                // nothing is signalled.
                                if (!videoItemToMany.canMove) {

                                    if (videoItemToMany.parent.getParent() != null && videoItemToMany.parent.getParent() == rel_students && videoItemToMany.videoState == VideoItemToMany.VideoState.defult && videoItemToMany.role != 0) {
                                        // 放回 viewpager 中原来的位置
                                        if (VideoViewPagerManager.getInstance().isOpenViewPager()) {

                                            VideoViewPagerManager.getInstance().onShowPlaceView(videoItemToMany.page, videoItemToMany.number, View.GONE);

                                            VideoViewPagerManager.getInstance().addView(videoItemToMany, videoItemToMany.page, videoItemToMany.number);
                                        }
                                    }
                                    videoItemToMany.canMove = false;
                                    mode = NONE;
                                    isClick = true;//这里重置状态
                                    return true;
                                }

                                videoItemToMany.canMove = false;
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();

                                // The flags are set when the tile's final position passes the
                                // region tests used for pinching. Either flag marks the tile as
                                // moved out; with neither, the tile returns to its original place.
                                boolean isOutLeft = false;
                                boolean isOutRight = false;
                                switch (((TKBaseActivity) activity).mLayoutState) {
                                    case 1:
                                        if (roomUser.getRole() == 0 && videoItemToMany.parent.getLeft() >= rel_wb.getLeft()) {
                                            isOutRight = true;
                                        }
                                        if (roomUser.getRole() == 2 || roomUser.getRole() == 1) {
                                            if (Tools.isPad(activity) ? (params.topMargin < videoItemToMany.parent.getBottom() && videoItemToMany.parent.getBottom() < rel_wb.getBottom()) : videoItemToMany.parent.getLeft() > rel_wb.getLeft()) {
                                                isOutLeft = true;
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (videoItemToMany.parent.getTop() > rel_wb.getTop() - ((TKBaseActivity) activity).allMargin * 2) {
                                            isOutLeft = true;
                                        }
                                        break;
                                    case 6:
                                        if (params.topMargin < videoItemToMany.parent.getBottom() && videoItemToMany.parent.getBottom() < rel_wb.getBottom()) {
                                            isOutLeft = true;
                                        }
                                        break;
                                    default:
                                        if (roomUser.getRole() == 2 || roomUser.getRole() == 1) {
                                            if (Tools.isPad(activity) ? videoItemToMany.parent.getBottom() < rel_wb.getBottom() : videoItemToMany.parent.getRight() <= rel_wb.getRight()) {
                                                isOutLeft = true;
                                            }
                                        }
                                        if (roomUser.getRole() == 0 && videoItemToMany.parent.getRight() <= rel_wb.getRight()) {
                                            isOutRight = true;
                                        }
                                        break;
                                }

                                if (!isOutLeft && !isOutRight) {
                                    // With neither flag, a teacher restores the tile. A
                                    // VideoCollection tile's entry in the activity's collection
                                    // map is set to false and the collection and scale messages
                                    // are published. Then the tile returns to its pager slot or,
                                    // if it is detached, to rel_students.
                                    if (isTeacherMyself()) {
                                        // 强制同步布局;
                                        // 大镜头移动之后恢复大镜头 ,所以发送镜头大小信令
                                        if (videoItemToMany.videoState == VideoItemToMany.VideoState.VideoCollection) {
                                            ((OneToManyActivity) activity).msgVideoCollction.put(videoItemToMany.peerid, false);
                                            VideoCollectionUtil.getInstance().onPubmsgVideoCollection(((OneToManyActivity) activity).msgVideoCollction);
                                            SendingSignalling.getInstance().sendScaleVideoItem(videoItemsToMany, true, ((OneToManyActivity) activity).printHeight);
                                        }

                                        //打开了viewpager 时放回原来的格子
                                        if (VideoViewPagerManager.getInstance().isOpenViewPager() && videoItemToMany.role != 0) {

                                            VideoViewPagerManager.getInstance().onShowPlaceView(videoItemToMany.page, videoItemToMany.number, View.GONE);

                                            VideoViewPagerManager.getInstance().addView(videoItemToMany, videoItemToMany.page, videoItemToMany.number);

                                        } else if (videoItemToMany.parent.getParent() == null && (!VideoViewPagerManager.getInstance().isOpenViewPager() || videoItemToMany.role == 0)) {
                                            // Inserting at childCount - 2 keeps the last two
                                            // children of rel_students drawn above the tile; five
                                            // children give index 3. With two children or fewer
                                            // the tile is appended.
                                            if (rel_students.getChildCount() - 2 > 0) {
                                                rel_students.addView(videoItemToMany.parent, rel_students.getChildCount() - 2);
                                            } else {
                                                rel_students.addView(videoItemToMany.parent);
                                            }
                                        }

                                        // Setting defult here also keeps the VideoCollection block
                                        // further down from running a second time for this
                                        // release.
                                        videoItemToMany.videoState = VideoItemToMany.VideoState.defult;
                                    }
                                } else {
                                    // 从默认状态拖出时修改发布状态
                                    if (isTeacherMyself() && videoItemToMany.videoState == VideoItemToMany.VideoState.defult) {
                                        // A peerid containing ':' is handled per camera through
                                        // DoubleShotUtils, the main camera first when
                                        // tk_maincamera is set. A plain peerid has its
                                        // publishstate property changed for '__all'. In both paths
                                        // publish state 2 becomes 3 and 4 becomes 1, and other
                                        // states are left as they are.
                                        if (videoItemToMany.peerid.contains(":")) {
                                            if (!TextUtils.isEmpty(videoItemToMany.tk_maincamera)) {
                                                if (roomUser.getPublishState() == 2) {
                                                    DoubleShotUtils.getInstance().pushNewStateMain(roomUser, "__all", 3);
                                                } else if (roomUser.getPublishState() == 4) {
                                                    DoubleShotUtils.getInstance().pushNewStateMain(roomUser, "__all", 1);
                                                }
                                            } else if (!TextUtils.isEmpty(videoItemToMany.tk_vicecamera)) {
                                                if (roomUser.getPublishState() == 2) {
                                                    DoubleShotUtils.getInstance().pushNewStateVice(roomUser, "__all", 3);
                                                } else if (roomUser.getPublishState() == 4) {
                                                    DoubleShotUtils.getInstance().pushNewStateVice(roomUser, "__all", 1);
                                                }
                                            }
                                        } else if (roomUser.getPublishState() == 2) {
                                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "publishstate", Integer.valueOf(3));
                                        } else if (roomUser.getPublishState() == 4) {
                                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), "__all", "publishstate", Integer.valueOf(1));
                                        }
                                    }
                                }

                                // 记录不是默认状态的视频
                                if (screenID.size() > 0 && !screenID.contains(videoItemToMany.peerid) && videoItemToMany.videoState != VideoItemToMany.VideoState.defult) {
                                    // A peerid is added only if screenID already has entries, does
                                    // not list it yet, and the tile is not in defult state, so an
                                    // empty list never gains its first entry here.
                                    screenID.add(videoItemToMany.peerid);
                                }

                                // For a teacher, this runs after both outcomes: a moved-out tile
                                // becomes Move, and sendStudentMove is called with false either
                                // way.
                                if (isTeacherMyself()) {
                                    // 强制同步布局;
                                    // 大镜头移动之后恢复大镜头 ,所以发送镜头大小信令
                                    if (videoItemToMany.videoState == VideoItemToMany.VideoState.VideoCollection) {
                                        ((OneToManyActivity) activity).msgVideoCollction.put(videoItemToMany.peerid, false);
                                        VideoCollectionUtil.getInstance().onPubmsgVideoCollection(((OneToManyActivity) activity).msgVideoCollction);
                                        SendingSignalling.getInstance().sendScaleVideoItem(videoItemsToMany, true, ((OneToManyActivity) activity).printHeight);
                                    }
                                    //拖出区域后变成移动状态
                                    if (isOutLeft || isOutRight) {
                                        videoItemToMany.videoState = VideoItemToMany.VideoState.Move;
                                    }
                                    SendingSignalling.getInstance().sendStudentMove(videoItemsToMany, false, rel_wb);
                                }

                            } else if (mode == ZOOM) {
                                //如果他的canMovie 是禁止移动状态下
                                if (!videoItemToMany.canMove) {
                                    // A pinch released while movement is still locked only resets
                                    // the gesture.
                                    mode = NONE;
                                    isClick = true;//这里重置状态
                                    return true;
                                }

                                // A pinch release runs the region test again on the tile's scaled
                                // position.
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
                                boolean isOutLeft = false;
                                boolean isOutRight = false;
                                switch (((TKBaseActivity) activity).mLayoutState) {
                                    case 1:
                                        if (roomUser.getRole() == 0 && videoItemToMany.parent.getLeft() >= rel_wb.getLeft()) {
                                            isOutRight = true;
                                        }
                                        if (roomUser.getRole() == 2 || roomUser.getRole() == 1) {
                                            if (Tools.isPad(activity) ? (params.topMargin < videoItemToMany.parent.getBottom() && videoItemToMany.parent.getBottom() < rel_wb.getBottom()) : videoItemToMany.parent.getLeft() > rel_wb.getLeft()) {
                                                isOutLeft = true;
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (videoItemToMany.parent.getTop() > rel_wb.getTop() - ((TKBaseActivity) activity).allMargin * 2) {
                                            isOutLeft = true;
                                        }
                                        break;
                                    case 6:
                                        if (params.topMargin < videoItemToMany.parent.getBottom() && videoItemToMany.parent.getBottom() < rel_wb.getBottom()) {
                                            isOutLeft = true;
                                        }
                                        break;
                                    default:
                                        if (roomUser.getRole() == 2 || roomUser.getRole() == 1) {
                                            if (Tools.isPad(activity) ? videoItemToMany.parent.getBottom() < rel_wb.getBottom() : videoItemToMany.parent.getRight() <= rel_wb.getRight()) {
                                                isOutLeft = true;
                                            }
                                        }
                                        if (roomUser.getRole() == 0 && videoItemToMany.parent.getRight() <= rel_wb.getRight()) {
                                            isOutRight = true;
                                        }
                                        break;
                                }

                                // Back inside the default area, a teacher returns the tile as
                                // after a drag and signals with sendStudentMove(false); this path
                                // does no VideoCollection handling.
                                if (!isOutLeft && !isOutRight) {
                                    // 缩回原位置, 放回原来的容器并同步状态
                                    if (isTeacherMyself()) {
                                        if (VideoViewPagerManager.getInstance().isOpenViewPager() && videoItemToMany.role != 0) {

                                            VideoViewPagerManager.getInstance().onShowPlaceView(videoItemToMany.page, videoItemToMany.number, View.GONE);

                                            VideoViewPagerManager.getInstance().addView(videoItemToMany, videoItemToMany.page, videoItemToMany.number);
                                        } else if (videoItemToMany.parent.getParent() == null && (!VideoViewPagerManager.getInstance().isOpenViewPager() || videoItemToMany.role == 0)) {
                                            if (rel_students.getChildCount() - 2 > 0) {
                                                rel_students.addView(videoItemToMany.parent, rel_students.getChildCount() - 2);
                                            } else {
                                                rel_students.addView(videoItemToMany.parent);
                                            }
                                        }
                                        videoItemToMany.videoState = VideoItemToMany.VideoState.defult;
                                        SendingSignalling.getInstance().sendStudentMove(videoItemsToMany, false, rel_wb);
                                    }
                                } else {
                                    // 顶部不能高于白板
                                    if (videoItemToMany.parent.getTop() < rel_wb.getTop()) {
                                        // A tile whose top rose above rel_wb gets a top margin of
                                        // rel_wb's top minus one allMargin.
                                        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
                                        par.topMargin = rel_wb.getTop() - ((TKBaseActivity) activity).allMargin;
                                        videoItemToMany.parent.setLayoutParams(par);
                                    }
                                    //缩放结束后延时发送移动和缩放信令
                                    if (isTeacherMyself()) {

                                        // A single 500 ms countdown with an empty onTick delays
                                        // the Move state and the move and scale messages until
                                        // after release, and reads videoState again when it
                                        // finishes.
                                        new CountDownTimer(500, 500) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                if (videoItemToMany.videoState == VideoItemToMany.VideoState.VideoCollection) {
                                                    ((OneToManyActivity) activity).msgVideoCollction.put(videoItemToMany.peerid, false);
                                                    VideoCollectionUtil.getInstance().onPubmsgVideoCollection(((OneToManyActivity) activity).msgVideoCollction);
                                                }
                                                videoItemToMany.videoState = VideoItemToMany.VideoState.Move;
                                                SendingSignalling.getInstance().sendStudentMove(videoItemsToMany, true, rel_wb);
                                                SendingSignalling.getInstance().sendScaleVideoItem(videoItemsToMany, true, printHeight);
                                            }
                                        }.start();
                                    }
                                    // canMove is cleared straight away, before the delayed
                                    // signalling runs.
                                    videoItemToMany.canMove = false;
                                }
                            }
                            // Every release that is not a click ends here: the overlay is hidden,
                            // mode becomes NONE, and the click flag and movement lock are reset.
                            videoItemToMany.view_choose_selected.setVisibility(View.GONE);
                            mode = NONE;
                            isClick = true;//这里重置状态
                            videoItemToMany.canMove = false;


                    }
                    // A consumed event skips the view's own handling; a down that started the
                    // long-press task returned false earlier.
                    return true;
                }
                // Events for a defult tile while the local user is a student are passed on to the
                // view.
                return false;
            }

            // Tile size captured at ACTION_DOWN, used to keep the whole tile inside the drag
            // bounds.
            int videoH = 0;
            int videoW = 0;
        });
    }

    /**
     * True when the local user's role is 0; both listeners use it to choose the actions reserved
     * for that role.
     */
    public static boolean isTeacherMyself() {
        return TKRoomManager.getInstance().getMySelf().getRole() == 0;
    }

    /**
     * True for local roles 2 and 6.
     */
    public static boolean isStudentMyself() {
        return TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 6;
    }

    /**
     * Starts the long-press unlock. After delayMillis the task, posted on view_choose_selected,
     * sets canMove and, for a local role 0, shows the selection overlay. mode is checked when the
     * task runs, so a gesture that has already ended leaves the tile locked. The returned task
     * lets up and cancel remove it.
     */
    private static Runnable setCanMovieStatus(final VideoItemToMany videoItemToMany, long delayMillis) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mode != NONE) {
                    //视频允许移动状态
                    videoItemToMany.canMove = true;
                    if (isTeacherMyself()) {
                        videoItemToMany.view_choose_selected.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        videoItemToMany.view_choose_selected.postDelayed(runnable, delayMillis);
        return runnable;
    }


}
