/*
 * Shows a course-choice popup through one shared instance. showPopupWindow records the activity
 * and returns early if the popup is already visible. Otherwise it inflates a fresh content view
 * into a PopupWindow that is created only once, and places it relative to the given root view.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalnotra.R;

public class CourseChoosePopupWindow {
    private PopupWindow popupWindow;
    private View contentView;// 弹出视图
    private Activity mActivity;

    private volatile static CourseChoosePopupWindow instance;

    private CourseChoosePopupWindow() {
        if (instance != null)
            throw new RuntimeException("instance is exist!");
    }

    public static CourseChoosePopupWindow getInstance() {
        if (instance == null) {
            synchronized (CourseChoosePopupWindow.class) {
                if (instance == null) {
                    instance = new CourseChoosePopupWindow();
                }
            }
        }
        return instance;
    }

    public void resetInstance() {
        instance = null;
    }

    /**
     * Expects mActivity to be set, which showPopupWindow does first; the window is reused but its
     * content is re-inflated on each call.
     */
    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.course_choose_popup, null);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(contentView);
        // Opaque white background behind the wrap-content layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
    }

    /**
     * 参数1:显示的activity
     * 参数2:为哪个view生成的弹出
     */
    public void showPopupWindow(Activity data, View rootView) {
        this.contentView = null;
        this.mActivity = data;
        if (popupWindow != null) {
            if (popupWindow.isShowing())
                return;
        }
        initPopupWindow();
        int[] local = new int[2];
        rootView.getLocationOnScreen(local);
        int x = local[0];
        int y = local[1];
        int mPopWidth = rootView.getMeasuredWidth();
        int mpopHeight = rootView.getMeasuredHeight();
        mPopWidth = popupWindow.getWidth();
        // getHeight() returns the WRAP_CONTENT value -2 here, so for a root at y = 100 with height
        // 800 the top is (800 + 2) / 4 + 100 = 300.
        mpopHeight = mpopHeight - popupWindow.getHeight();
        int finalTop = mpopHeight / 4 + y;
        if (mActivity != null && !(mActivity.isFinishing())) {
            // The horizontal position is fixed at 300 regardless of the root's x.
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 300, finalTop);
        }
    }
}
