/*
 * Keeps one floating, draggable badge that stands in for a minimized grouping details window and
 * restores it on tap. Callers show or hide it through one of two setPopVisibility overloads: one
 * records random-grouping state (groups, detail beans, send data), the other manual-grouping state
 * (type, checked flag, position). Both then call initPop, which inflates or refreshes the view,
 * shows it and reapplies any saved drag offset. Tapping the badge reopens the matching details
 * window and dismisses the badge. The close icon asks for confirmation before ending grouping.
 * Dismissing also clears the singleton, so the next getInstance starts with empty state and zero
 * offsets.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.ManualGroupDataHoldingUtil;
import com.velmeren.room.TKRoomManager;

import java.util.List;

public class MinimizeGroupingPopupWindow implements View.OnClickListener, MovePopupwindowTouchListener.onMoveListener, MovePopupwindowTouchListener.onClickListener {
    /**
     * Volatile so double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile MinimizeGroupingPopupWindow instance;
    private PopupWindow popupWindow;
    private View contentView;

    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private View mRootView;
    private double moveX;
    private double movieY;
    private boolean isHaiping;
    /**
     * Last drag offset reported by onMove; reapplied each time initPop shows the window.
     */
    private int offsetX;
    private int offsetY;
    private int oldX, newX, oldY, newY;
    private Animation animation;
    private ConstraintLayout cl_min_group_parent;
    private ImageView iv_min_group_close;
    private ImageView iv_min_group;
    private TextView tv_min_group;
    /**
     * Only read on the random-grouping restore path; mGroups and mSendData are used the same way.
     */
    private List<RandomGroupingDetailsBean> mDetailsBeans;
    private List<ManualGroupingStudentBean> mManualGroupingStudentBeans;
    private List<ManualGroupingStudentDetailsBean> mManualGroupingStudentDetailsBeans;

    private Activity mActivity;
    private boolean mDiscussioning;
    private boolean mFormRandomgroup;
    private boolean mSynchronizeState;
    private View mToolBarView;
    private TextView tv_min_group_discussion;
    private String mGroups;
    private List<RandomGroupingDetailsBean> mRandomGroupingDetailsBeans;
    /**
     * mType, mChecked and mPosition are only read on the manual-grouping restore path.
     */
    private int mType = 0;
    private boolean mChecked = false;
    private int mPosition = 0;
    //随机分组详情界面发送数据
    private String mSendData = "";

    private MinimizeGroupingPopupWindow() {
        // Rejects a second construction while the static instance is set, so getInstance is the
        // only way to create one.
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * 获得 MinimizeGroupingPopupWindow 单例
     *
     * @return 单例
     */
    public static MinimizeGroupingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (MinimizeGroupingPopupWindow.class) {
                if (instance == null) {
                    instance = new MinimizeGroupingPopupWindow();
                }
            }
        }
        return instance;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public boolean formRandomgroup() {
        return mFormRandomgroup;
    }

    public void setPopVisibility(Activity activity, View v, boolean isShow, List<RandomGroupingDetailsBean> DetailsBeans,
                                 String Groups, boolean discussioning,boolean formRandomgroup,String data,
                                 boolean synchronizeState) {
        // The root view is the parent the popup is shown in; v itself is kept and later passed to
        // the details window.
        this.mRootView = v.getRootView();
        this.mToolBarView = v;
        this.mActivity = activity;
        this.mDetailsBeans = DetailsBeans;
        this.mDiscussioning = discussioning;
        this.mFormRandomgroup = formRandomgroup;
        this.mSynchronizeState = synchronizeState;
        this.mGroups = Groups;
        this.mSendData = data;
        initPop(isShow);
    }
    public void setPopVisibility(Activity activity, View v, boolean isShow, boolean discussioning,
                                 boolean formRandomgroup, int type, boolean checked,int position, boolean synchronizeState) {
        this.mRootView = v.getRootView();
        this.mToolBarView = v;
        this.mActivity = activity;
        this.mDiscussioning = discussioning;
        this.mFormRandomgroup = formRandomgroup;
        this.mSynchronizeState = synchronizeState;
        this.mType = type;
        this.mChecked = checked;
        this.mPosition = position;
        initPop(isShow);
    }

    private void initPop(boolean isShow) {
        // Hiding returns before update(), because dismiss leaves popupWindow null.
        if (!isShow) {
            // dismiss() 会把 popupWindow 置空
            dismiss();
            return;
        } else {
            // An already showing window only gets its close icon and discussion label refreshed;
            // otherwise the view is inflated and the window built.
            if (isShowing()) {
                initData();
            } else {
                initPopupWindow();
            }
            showPopupWindow(mRootView);
            // Saved offsets are applied after showing, because moving a window that is not showing
            // has no effect on its placement.
            if (moveX != 0 || movieY != 0) {
                movePopupWindow(mRootView, moveX, movieY, isHaiping);
            }
            if (offsetX != 0 || offsetY != 0) {
                PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
            }
            // Re-enabling touch and calling update() applies the flag to a window that is already
            // showing.
            popupWindow.setTouchable(true);
        }
        popupWindow.update();
    }

    /**
     * 展示窗口
     *
     * @param v
     */
    private void showPopupWindow(View v) {
        if (contentView == null) {
            initPopupWindow();
        }

        // Showing twice would throw, so an open window keeps its current position.
        if (popupWindow.isShowing()) {
            return;
        }
        movePopupwindowTouchListener.setView(v);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int offsetX = location[0];
        int offsetY = location[1];
        int vWidth = v.getMeasuredWidth();
        int vHeight = v.getMeasuredHeight();
        // The window is centered horizontally on v and its bottom aligned with v's bottom; only
        // the vertical location on screen is ignored. Example: v at x=0, 1920x1080, popup 200x100
        // gives x=860, y=980. The local offsetX shadows the drag-offset field.
        int windowWidth = vWidth - popupWindow.getWidth();
        int windowHeight = vHeight - popupWindow.getHeight();
        int x = offsetX + windowWidth / 2;
        int y = windowHeight;
        // Showing on a finishing Activity would fail because its window token is going away.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 初始化 popup
     */
    private void initPopupWindow() {
        // 获取自定义布局文件tk_minimize_grouping_pop.xml的视图
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_minimize_grouping_pop, null);

        iv_min_group_close = (ImageView) contentView.findViewById(R.id.iv_min_group_close);
        iv_min_group = (ImageView) contentView.findViewById(R.id.iv_min_group);
        tv_min_group = (TextView) contentView.findViewById(R.id.tv_min_group);
        cl_min_group_parent = (ConstraintLayout) contentView.findViewById(R.id.cl_min_group_parent);
        tv_min_group_discussion = (TextView) contentView.findViewById(R.id.tv_min_group_discussion);

        initData();
        // Measuring with zero specs means UNSPECIFIED, so the content's natural size becomes the
        // PopupWindow size.
        contentView.measure(0, 0);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }

        popupWindow.setContentView(contentView);
        // A background drawable is set so the window draws with a transparent background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 窗口外部不可触摸
        popupWindow.setOutsideTouchable(false);
        // 设置窗口可触摸
        popupWindow.setTouchable(true);

        popupWindow.setAnimationStyle(R.style.tk_group_in);

        // The drag listener is created once per instance and reports drags to onMove and taps to
        // onClick().
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
            movePopupwindowTouchListener.setOnClickListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);

    }

    private void initData() {
        // During a discussion the close icon is hidden and the discussion label shown instead, so
        // grouping cannot be ended from the badge.
        if (mDiscussioning) {
            iv_min_group_close.setVisibility(View.GONE);
            tv_min_group_discussion.setVisibility(View.VISIBLE);
        } else {
            iv_min_group_close.setVisibility(View.VISIBLE);
            tv_min_group_discussion.setVisibility(View.GONE);
        }
        initOnClick();
    }

    private void initOnClick() {
        // 关闭弹窗
        iv_min_group_close.setOnClickListener(this);

    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Nulling the window and then the singleton means later calls on this object rebuild
            // it from scratch.
            popupWindow = null;
        }
        resetInstance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_min_group_close) {
            // param 1 makes the dialog's confirm action end the grouping.
            showExceptionRemind(R.string.quit_group, mActivity.getString(R.string.quit_group_tip),
                    mActivity.getString(R.string.no), mActivity.getString(R.string.exit), 1, null);
        }
    }

    public void resetInstance() {
        instance = null;
    }

    private void movePopupWindow(View parent, double x, double y, boolean isHaiping) {
        mRootView = parent;
        moveX = x;
        movieY = y;
        this.isHaiping = isHaiping;
        // Records the position so initPop can reapply it when the window is shown again.
        PopupWindowTools.movePopupWindow(popupWindow, parent, moveX, movieY, isHaiping);
    }

    @Override
    public void onMove(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * 提示框
     *
     * @param type
     * @param title
     * @param title1
     * @param context0
     * @param param
     * @param drawable
     */
    private void showExceptionRemind(int type, String title, String title1, String context0, int param, Drawable drawable) {
        Tools.showDialog(mActivity, type, title, title1, context0, drawable, new Tools.OnDialogClickListener() {
            @Override
            public void dialog_ok(Dialog dialog) {
                // Confirming hides the title-bar discussion indicator, closes the badge, clears
                // locally held manual-group data, and deletes the two room messages for their
                // stated targets.
                if (1 == param) {
                    dialog.dismiss();
                    ClassRoomTitleBarView.ll_group_discussing.setVisibility(View.GONE);
                    MinimizeGroupingPopupWindow.this.dismiss();
                    ManualGroupDataHoldingUtil.clearManualGroup();
                    TKRoomManager.getInstance().delMsg("DivideIntoGroup", "DivideIntoGroup", "__all", null);
                    TKRoomManager.getInstance().delMsg("AddIntoGroup", "AddIntoGroup", "__allSuperUsers", null);
                }
            }

            @Override
            public void dialog_cancle(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick() {
        //如果是随机分组的详情页面
        if (mFormRandomgroup) {
            RandomGroupingDetailsPopupWindow.getInstance()
                    .setPopVisibility(mActivity, mToolBarView, true, mGroups,
                            mDetailsBeans, mDiscussioning,mSendData);
            RandomGroupingDetailsPopupWindow.getInstance().changeAVButton(mSynchronizeState);
        } else {
            ManualGroupingDetailsPopupWindow.getInstance().
                    setPopVisibility(mActivity, mToolBarView,
                            true, mDiscussioning, mType, mChecked,mPosition);
            ManualGroupingDetailsPopupWindow.getInstance().changeAVButton(mSynchronizeState);
        }
        // Dismissed only after the details window is shown; this also clears the singleton.
        dismiss();
    }
}
