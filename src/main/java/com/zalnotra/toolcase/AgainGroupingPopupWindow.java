/*
 * Shows a draggable "regroup again" dialog. In it the user picks manual or automatic grouping and,
 * for automatic, a group count. The choice goes either to the sendJsonData callback or to the
 * matching details popup. One shared instance holds the activity, root view, popup and views.
 * setPopVisibility is the entry point: it records the incoming mode, then inflates and shows the
 * dialog or dismisses it, and restores the saved position. Drag offsets come back through onMove
 * and are stored for the next show. setSendJsonData must be called before close, cancel or start
 * is clicked, because those clicks call the callback directly.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.utils.StartGroupingDataUtil;

import java.util.List;

public class AgainGroupingPopupWindow implements View.OnClickListener, MovePopupwindowTouchListener.onMoveListener {
    private Activity mActivity;
    private boolean mIsRandomGroup;
    private View contentView;
    private ImageView tools_img_close_regrouping;// 关闭再次分组
    private TextView tv_regrouping_people_num;// 重新分组人数
    private TextView tv_manual_regrouping;//手动分组
    private TextView tv_automatic_regrouping;// 自动分组
    private TextView tv_regrouping;// 开始分组
    private ConstraintLayout cl_random_regrouping_num;// 选择分组数目
    private TextView tv_random_regrouping_num;// 分组数目
    private TextView tv_random_regrouping_nums;// 选择分组数目
    private TextView tv_cancel_regrouping;// 取消分组
    private View outView;
    private PopupWindow popupWindow;
    private boolean isShow = false;
    private View mRootView;

    /**
     * Last drag offsets reported by onMove; zero in both means the user has not dragged, so no
     * shift is reapplied on show.
     */
    private int offsetX, offsetY;
    private double moveX, movieY;
    private boolean isHaiping;

    private MovePopupwindowTouchListener movePopupwindowTouchListener;
    private View anchorView;// 放在分组数目选择框上面的透明view
    private GroupingNumsPopupWindow groupNumsPopupWindow;// 显示分组部数popupWindow
    private sendJsonData sendJsonData = null;
    /**
     * Mode the user has picked in the dialog, one of the two constants below. It starts from the
     * isRandomGroup argument, is changed by the mode buttons, and onClick compares it with
     * mIsRandomGroup.
     */
    private String groupState = "";
    private final String random = "RANDOMSTATE";// 自动分组标识状态
    private final String manual = "MANUALSTATE";// 手动分组标识状态

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private volatile static AgainGroupingPopupWindow instance;

    /**
     * Refuses a second construction while the shared instance exists, so getInstance is the only
     * way to obtain one.
     */
    private AgainGroupingPopupWindow() {
        if (instance != null)
            throw new RuntimeException("instance is exist!");
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static AgainGroupingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (AgainGroupingPopupWindow.class) {
                if (instance == null) {
                    instance = new AgainGroupingPopupWindow();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the static reference, so the next getInstance builds an object with no popup,
     * activity or callback; callers still holding the old object keep using its state.
     */
    public void resetInstance() {
        instance = null;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * mIsRandomGroup keeps the mode the dialog was opened for, while groupState starts equal to it
     * and may change with the mode buttons.
     */
    public void setPopVisibility(Activity mActivity, View rootView, boolean show,
                                 boolean isRandomGroup) {
        this.mRootView = rootView;
        this.outView = rootView;
        this.mActivity = mActivity;
        this.mIsRandomGroup = isRandomGroup;
        if (mIsRandomGroup) {
            groupState = random;
        } else {
            groupState = manual;
        }
        if (!show) {
            dismiss();
            if (popupWindow != null) {
                popupWindow.setTouchable(false);
            }
        } else {
            // Show path: inflate and bind, show centred, then reapply any stored position and drag
            // offset so a re-shown dialog appears where it was left.
            initPopupWindow();
            showPopupWindow(mRootView.getRootView());
            if (moveX != 0 || movieY != 0) {
                movePopupWindow(mRootView.getRootView(), moveX, movieY, isHaiping);
            }
            // Drag offsets are applied after showing because the window must exist on screen
            // before it can be moved.
            if (offsetX != 0 || offsetY != 0) {
                PopupWindowTools.movePopupWindow(popupWindow, offsetX, offsetY);
            }
            popupWindow.setTouchable(true);
        }
        if (popupWindow != null) {
            // Pushes the position and touchable changes made above to the window on screen.
            popupWindow.update();
        }
    }

    /**
     * Inflates a fresh content view on every show that is not already visible, so view fields
     * always point at the displayed layout. The popup is sized once from the first measure(0, 0).
     */
    private void initPopupWindow() {
        // Already visible: the bound views still belong to the displayed layout, so only texts,
        // highlights and listeners are refreshed.
        if (popupWindow != null && popupWindow.isShowing()) {
            initData();
            return;
        }
        // Tablets and phones use different layouts with the same view ids, so the lookups below
        // work for both.
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_again_grouping_pop, null);
        }else{
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_again_grouping_phone_pop, null);
        }
        // measure(0, 0) passes UNSPECIFIED specs, giving the layout's natural size, which becomes
        // the popup's fixed width and height.
        contentView.measure(0, 0);
        if (popupWindow==null){
            popupWindow = new PopupWindow(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            // A drag listener is bound to a specific PopupWindow, so a new window clears it and
            // the block below creates one for the new window.
            movePopupwindowTouchListener = null;
        }
        popupWindow.setContentView(contentView);
        // Transparent background, so only the layout's own drawn shape is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);

        if (movePopupwindowTouchListener == null) {
            movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
            movePopupwindowTouchListener.setOnMoveListener(this);
        }
        // Dragging anywhere on the content moves the popup; the listener reports offsets back
        // through onMove.
        contentView.setOnTouchListener(movePopupwindowTouchListener);
        tools_img_close_regrouping = contentView.findViewById(R.id.tools_img_close_regrouping);
        tv_regrouping_people_num = contentView.findViewById(R.id.tv_regrouping_people_num);
        tv_manual_regrouping = contentView.findViewById(R.id.tv_manual_regrouping);
        tv_automatic_regrouping = contentView.findViewById(R.id.tv_automatic_regrouping);
        tv_regrouping = contentView.findViewById(R.id.tv_regrouping);
        cl_random_regrouping_num = contentView.findViewById(R.id.cl_random_regrouping_num);
        tv_random_regrouping_num = contentView.findViewById(R.id.tv_random_regrouping_num);
        tv_random_regrouping_nums = contentView.findViewById(R.id.tv_random_regrouping_nums);
        tv_cancel_regrouping = contentView.findViewById(R.id.tv_cancel_regrouping);
        initData();
    }

    /**
     * Highlights the button for the incoming mode and shows the count row only for automatic
     * grouping.
     */
    private void initData() {
        if (mIsRandomGroup) {
            tv_automatic_regrouping.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_slide_8690ae));
            tv_automatic_regrouping.setTextColor(mActivity.getResources().getColor(R.color.color_3997F8));
            tv_manual_regrouping.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_f6fbff_8));
            tv_manual_regrouping.setTextColor(mActivity.getResources().getColor(R.color.color_4a4b4e));

            cl_random_regrouping_num.setVisibility(View.VISIBLE);
            tv_random_regrouping_nums.setVisibility(View.VISIBLE);
            // Automatic grouping defaults to a count of 2 each time the dialog is initialised.
            tv_random_regrouping_num.setText("2");
        } else {
            tv_manual_regrouping.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_slide_8690ae));
            tv_manual_regrouping.setTextColor(mActivity.getResources().getColor(R.color.color_3997F8));
            tv_automatic_regrouping.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_f6fbff_8));
            tv_automatic_regrouping.setTextColor(mActivity.getResources().getColor(R.color.color_4a4b4e));

            cl_random_regrouping_num.setVisibility(View.GONE);
            tv_random_regrouping_nums.setVisibility(View.GONE);
            // Manual grouping keeps the minimum allowed count in the hidden count field, so
            // switching to automatic starts from that value.
            tv_random_regrouping_num.setText(GroupingNumsUtil.getMinGroupNums() + "");
        }
        // Headcount excludes auditing students, e.g. 30 members with 2 auditing shows 28 followed
        // by the "people" string.
        tv_regrouping_people_num.setText((RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size()) + mActivity.getString(R.string.people));
        // Runs on every refresh; setOnClickListener replaces the previous listener, so clicks are
        // never handled twice.
        initClick();
    }

    private void initClick() {
        tools_img_close_regrouping.setOnClickListener(this);
        tv_manual_regrouping.setOnClickListener(this);
        tv_automatic_regrouping.setOnClickListener(this);
        tv_regrouping.setOnClickListener(this);
        cl_random_regrouping_num.setOnClickListener(this);
        tv_cancel_regrouping.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Close and cancel both hide the dialog and then notify the host through close().
        if (v.getId() == R.id.tools_img_close_regrouping || v.getId() == R.id.tv_cancel_regrouping) {
            dismiss();
            sendJsonData.close();
        } else if (v.getId() == R.id.tv_manual_regrouping) {// 手动分组
            // Switching mode only changes the highlight and count-row visibility; nothing is sent
            // until the start button is pressed.
            groupState = manual;
            tv_manual_regrouping.setBackground(mActivity.getDrawable(R.drawable.shape_slide_8690ae));
            tv_manual_regrouping.setTextColor(mActivity.getColor(R.color.color_3997F8));
            tv_automatic_regrouping.setBackground(mActivity.getDrawable(R.drawable.bg_f6fbff_8));
            tv_automatic_regrouping.setTextColor(mActivity.getColor(R.color.color_4a4b4e));
            cl_random_regrouping_num.setVisibility(View.GONE);
            tv_random_regrouping_nums.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_automatic_regrouping) {// 自动分组
            groupState = random;
            tv_automatic_regrouping.setBackground(mActivity.getDrawable(R.drawable.shape_slide_8690ae));
            tv_automatic_regrouping.setTextColor(mActivity.getColor(R.color.color_3997F8));
            tv_manual_regrouping.setBackground(mActivity.getDrawable(R.drawable.bg_f6fbff_8));
            tv_manual_regrouping.setTextColor(mActivity.getColor(R.color.color_4a4b4e));
            cl_random_regrouping_num.setVisibility(View.VISIBLE);
            tv_random_regrouping_nums.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_regrouping) {// 开始分组
            // Both guards toast and return before dismiss(), so the dialog stays open for the user
            // to retry.
            if (!GroupingNumsUtil.isCanGroup()) {
                TKToast.showToast(mActivity, R.string.can_not_grouping_tip);
                return;
            }
            if (OneToManyActivity.isBigClass) {
                TKToast.showToast(mActivity, R.string.big_class_tip);
                return;
            }
            // Four outcomes: opened random and still random restarts random grouping with the
            // chosen count; opened random but switched to manual opens the manual details popup;
            // opened manual and still manual restarts manual grouping; opened manual but switched
            // to random opens the random details popup with the count and a generated group list.
            if (mIsRandomGroup) {
                if (random.equals(groupState)) {
                    sendJsonData.randomJsonContent(StartGroupingDataUtil.getGroupList(tv_random_regrouping_num.getText().toString()), tv_random_regrouping_num.getText().toString());
                } else {
                    RandomGroupingDetailsPopupWindow.getInstance().dismiss();
                    ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mRootView, true, false, 0, false, 0);
                }
            } else {
                if (manual.equals(groupState)) {
                    sendJsonData.manualJsonContent();
                } else {
                    ManualGroupingDetailsPopupWindow.getInstance().dismiss();
                    String randomNum = tv_random_regrouping_num.getText().toString();
                    RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mRootView, true, randomNum, StartGroupingDataUtil.getGroupList(randomNum), false, "");
                }
            }
            // Every path that passes the guards closes this dialog.
            dismiss();
        } else if (v.getId() == R.id.cl_random_regrouping_num) {// 选择分组部数
            if (mActivity == null) return;
            showGroupNumsPopu();
        }
    }

    /**
     * The invisible anchor is created once, added beside the dialog's root view, and given the
     * count row's size; the cast requires that parent to be a RelativeLayout.
     */
    private void showGroupNumsPopu() {
        if (anchorView == null) {
            anchorView = new View(mActivity);
            ((ViewGroup) outView.getParent()).addView(anchorView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();// 获取属性
            params.width = cl_random_regrouping_num.getMeasuredWidth();
            params.height = cl_random_regrouping_num.getMeasuredHeight();
            anchorView.setLayoutParams(params);
        }
        int[] location = new int[2];
        // Moves the anchor to the count row's screen coordinates on each open so the list popup
        // lines up with the row.
        cl_random_regrouping_num.getLocationOnScreen(location);
        anchorView.setX(location[0]);
        anchorView.setY(location[1]);

        // A new list popup is built each time so its rows and selected mark reflect the current
        // count text.
        if (groupNumsPopupWindow != null) groupNumsPopupWindow = null;
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms later; the dialog's measured height becomes the list's maximum
                // height, and picking a row writes straight into tv_random_regrouping_num.
                groupNumsPopupWindow = new GroupingNumsPopupWindow(mActivity, tv_random_regrouping_num, contentView.getMeasuredHeight());
                groupNumsPopupWindow.showGroupNumsPopupWindow(anchorView);
            }
        }, 100);
    }

    /**
     * Worked position: root at (0, 0) sized 1920x1080 with a 600x400 popup gives x = (1920 - 600)
     * / 2 = 660 and y = (1080 - 400) / 4 = 170, centred horizontally and in the upper part.
     */
    private void showPopupWindow(View rootView) {
        isShow = true;
        if (contentView == null) {
            initPopupWindow();
        }
        // Already visible: showing again would fail, so the current window is left in place.
        if (popupWindow.isShowing())
            return;
        // Gives the drag listener the root view that the popup is dragged within.
        movePopupwindowTouchListener.setView(rootView);
        int[] local = new int[2];
        rootView.getLocationOnScreen(local);
        local[0] = local[0] + (rootView.getMeasuredWidth() - popupWindow.getWidth()) / 2;// 水平居中
        local[1] = local[1] + (rootView.getMeasuredHeight() - popupWindow.getHeight()) / 4;// 垂直方向偏上
        // Skips showing when the activity is gone or finishing, since a window cannot be attached
        // to it then.
        if (mActivity != null && !(mActivity.isFinishing())) {
            popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, local[0], local[1]);
        }
    }

    /**
     * Drops the PopupWindow after hiding it, so the next show builds a new window and drag
     * listener; stored offsets survive in the fields.
     */
    public void dismiss() {
        isShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    /**
     * Stores the requested position so the next setPopVisibility show reapplies it after the
     * window is rebuilt.
     */
    private void movePopupWindow(View rootView, double moveX, double movieY, boolean isHaiping) {
        mRootView = rootView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, mRootView, moveX, movieY,
                isHaiping);
    }

    @Override
    public void onMove(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setSendJsonData(AgainGroupingPopupWindow.sendJsonData sendJsonData) {
        this.sendJsonData = sendJsonData;
    }

    /**
     * Implemented by the host to receive the outcome: restart random grouping with groups and
     * count, restart manual grouping, or close.
     */
    public interface sendJsonData {
        void randomJsonContent(List<RandomGroupingDetailsBean> randomUsersBeanList, String num);// 重新开始随机分组

        void manualJsonContent();// 重新开始手动分组

        void close();// 关闭分组
    }
}
