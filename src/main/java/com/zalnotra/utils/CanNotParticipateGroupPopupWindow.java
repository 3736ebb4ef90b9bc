/*
 * Shows one draggable popup through a lazily created singleton. The popup either lists nicknames
 * from the low version and low power lists of GroupingNumsUtil or shows a single given message.
 * setPopVisibility drives everything: it records the activity, anchor view and message, then
 * either dismisses or builds the window with initPopupWindow, places it with showPopupWindow and
 * reapplies any stored offsets. Drag offsets arrive through onMove and are kept across shows,
 * while dismiss discards the PopupWindow so each later show builds a fresh one.
 */
package com.zalnotra.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.Tools;

public class CanNotParticipateGroupPopupWindow implements MovePopupwindowTouchListener.onMoveListener {
    private boolean isShow = false;
    private Activity mActivity;
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully constructed object.
     */
    private static volatile CanNotParticipateGroupPopupWindow instance = null;
    private View contentView;
    private PopupWindow popupWindow;
    private View mRootView;

    private TextView tv_lower_version_tip;
    private TextView tv_power_version_tip;
    private TextView tv_power_version_tip_title;
    private TextView tv_lower_version_tip_title;
    private TextView tv_i_know;
    private MovePopupwindowTouchListener movePopupwindowTouchListener;

    private String mContent;

    /**
     * Throws if an instance is already stored, so only getInstance should create one.
     */
    private CanNotParticipateGroupPopupWindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static CanNotParticipateGroupPopupWindow getInstance() {
        if (instance == null) {
            synchronized (CanNotParticipateGroupPopupWindow.class) {
                if (instance == null) {
                    instance = new CanNotParticipateGroupPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Clears only the static reference; the old object keeps its window, and the next getInstance
     * builds a new one.
     */
    public void resetInstance() {
        instance = null;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /*************************************************************
     *  function:  显示或隐藏弹窗
     **************************************************************/
    public void setPopVisibility(Activity activity, View view, boolean isVisibility, String content) {
        mRootView = view;
        mActivity = activity;
        mContent = content;
        if (!isVisibility) {
            dismiss();
        } else {
            initPopupWindow();
            showPopupWindow(mRootView.getRootView());
            // Nonzero moveX or movieY reapply the position last recorded by movePopupWindow.
            if (moveX != 0 || movieY != 0) {
                movePopupWindow(mRootView.getRootView(), moveX, movieY, isHaiping);
            }
            // Reapplies the offsets last reported by onMove, since dismiss dropped the window the
            // user dragged.
            if (offsetX != 0 || offsetY != 0) {
                PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
            }
            popupWindow.setTouchable(true);
        }
        // Also reached after dismiss, but dismiss has set popupWindow to null, so update runs only
        // on the show path.
        if (popupWindow != null) {
            popupWindow.update();
        }
    }

    private void initPopupWindow() {
        // Pads and phones get different layouts; either way the content view is rebuilt on every
        // call.
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.cannot_participate_group_popupwindow, null);
        } else {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.cannot_participate_group_popupwindow_phone, null);
        }
        // measure(0, 0) passes unspecified measure specs, so the measured size is the layout's
        // natural size, which sizes a new window.
        contentView.measure(0, 0);
        // The window is created only when none exists, so its size is fixed at creation; after
        // dismiss, a new window sized to the new layout is made.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            // Forces a new touch listener bound to the new window below.
            movePopupwindowTouchListener = null;
        }
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
        }
        contentView.setOnTouchListener(movePopupwindowTouchListener);
        tv_lower_version_tip = contentView.findViewById(R.id.tv_lower_version_tip);
        tv_power_version_tip = contentView.findViewById(R.id.tv_power_version_tip);
        tv_power_version_tip_title = contentView.findViewById(R.id.tv_power_version_tip_title);
        tv_lower_version_tip_title = contentView.findViewById(R.id.tv_lower_version_tip_title);
        tv_i_know = contentView.findViewById(R.id.tv_i_know);
        // A non-empty message replaces the two name lists with that text alone.
        if (TextUtils.isEmpty(mContent)) {
            initData();
        } else {
            initDataStr();
        }
    }

    private void initDataStr() {
        // The message goes into the low version title view, and the other three text views are
        // hidden.
        tv_lower_version_tip_title.setText(mContent);
        tv_i_know.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_lower_version_tip.setVisibility(View.GONE);
        tv_power_version_tip_title.setVisibility(View.GONE);
        tv_power_version_tip.setVisibility(View.GONE);
    }

    private void initData() {
        String text1 = "";
        String text2 = "";
        // Names are joined with 、 and the trailing separator is cut off, so nicknames A and B give
        // A、B; the size check guarantees there is a separator to remove.
        if (GroupingNumsUtil.getLowVersionList() != null && GroupingNumsUtil.getLowVersionList().size() > 0) {
            tv_lower_version_tip.setVisibility(View.VISIBLE);
            for (int i = 0; i < GroupingNumsUtil.getLowVersionList().size(); i++) {
                text1 += GroupingNumsUtil.getLowVersionList().get(i).getNickName() + "、";
            }
            tv_lower_version_tip.setText(text1.substring(0, text1.length() - 1));
            tv_lower_version_tip.setVisibility(View.VISIBLE);
            tv_lower_version_tip_title.setVisibility(View.VISIBLE);
        } else {
            tv_lower_version_tip.setVisibility(View.GONE);
            tv_lower_version_tip_title.setVisibility(View.GONE);
        }

        // The low power section is shown or hidden separately from the low version section.
        if (GroupingNumsUtil.getLowPowerList() != null && GroupingNumsUtil.getLowPowerList().size() > 0) {
            tv_lower_version_tip.setVisibility(View.VISIBLE);
            for (int i = 0; i < GroupingNumsUtil.getLowPowerList().size(); i++) {
                text2 += GroupingNumsUtil.getLowPowerList().get(i).getNickName() + "、";
            }
            tv_power_version_tip.setText(text2.substring(0, text2.length() - 1));
            tv_power_version_tip.setVisibility(View.VISIBLE);
            tv_power_version_tip_title.setVisibility(View.VISIBLE);
        } else {
            tv_power_version_tip.setVisibility(View.GONE);
            tv_power_version_tip_title.setVisibility(View.GONE);
        }
        tv_i_know.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets isShow before any check, then centres the popup horizontally on the view and places it
     * a quarter of the spare height down. A 1920x1080 view at 0,0 with an 800x400 popup gives
     * 560,170.
     */
    private void showPopupWindow(View v) {
        isShow = true;
        if (contentView == null) {
            initPopupWindow();
        }
        // When the window is already showing it stays where it is.
        if (popupWindow.isShowing()) {
            return;
        }
        // Hands the anchor view to the drag listener before the window appears.
        movePopupwindowTouchListener.setView(v);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        int poprww = w - popupWindow.getWidth();
        int poprhh = h - popupWindow.getHeight();
        // Skips showing over an absent or finishing activity, though isShow stays true.
        if (mActivity != null && !mActivity.isFinishing()) {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x + poprww / 2, y + poprhh / 4);
        }
    }

    //关闭和隐藏popupWindow
    public void dismiss() {
        // Cleared even when no window exists.
        isShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Dropping the window forces a new PopupWindow, new size and new touch listener on the
            // next show.
            popupWindow = null;
        }
    }

    private double moveX;
    private double movieY;
    private boolean isHaiping;

    /**
     * Records the arguments so setPopVisibility can reapply them on later shows, then moves the
     * window through PopupWindowTools.
     */
    private void movePopupWindow(View rootView, double moveX, double movieY, boolean isHaiping) {
        mRootView = rootView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, rootView, moveX, movieY, isHaiping);
    }

    private int offsetX;
    private int offsetY;

    /**
     * Receives offsets from the MovePopupwindowTouchListener registered in initPopupWindow; they
     * are only stored here and take effect on the next setPopVisibility(true).
     */
    @Override
    public void onMove(int xOffset, int yOffset) {
        offsetX = xOffset;
        offsetY = yOffset;
    }
}
