/*
 * Shows a draggable grouping-tools popup over the classroom screen. The teacher picks manual or
 * automatic grouping and a group count, then the work passes to the random or manual grouping
 * detail popups. setPopVisibility is the entry point: it inflates the layout in initPopupWindow,
 * centres it in showPopupWindow and reapplies any drag offset that onMove recorded. getInstance
 * creates the single object lazily, and dismiss clears it through resetInstance, so the first
 * getInstance after a dismiss builds a fresh object with default mode and zero offsets. Room
 * member data comes from RoomSession, RoomOperation and GroupingNumsUtil.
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
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.utils.CanNotParticipateGroupPopupWindow;
import com.zalnotra.utils.GroupingNumsUtil;
import com.zalnotra.utils.StartGroupingDataUtil;

/**
 * Receives its own button clicks and the drag callbacks from MovePopupwindowTouchListener.
 */
public class GroupingPopupWindow implements View.OnClickListener, MovePopupwindowTouchListener.onMoveListener{
	private View outView;
	private Activity mActivity;
	private PopupWindow popupWindow;
	private View contentView;
	private ShowingPopupWindowInterface showingPopupWindowInterface;
	private MovePopupwindowTouchListener movePopupwindowTouchListener;
	private boolean isShow = false;
	/**
	 * Last position passed to movePopupWindow; setPopVisibility reapplies it when either
	 * coordinate is non-zero.
	 */
	private double moveX;
	private double movieY;
	private boolean isHaiping;
	private View mRootView;
	/**
	 * Drag offset reported by onMove, reapplied after the popup is shown again on this same
	 * object.
	 */
	private int offsetX;
	private int offsetY;

	private ImageView tools_img_close;
	private TextView tv_grouping_people_num , //  分组人数
					 tv_manual_grouping  , // 手动分组
					 tv_automatic_grouping ,// 自动分组
					 tv_start_grouping , // 开始分组
					 tv_random_grouping_num ,
					 tv_random_grouping_nums;
	private ConstraintLayout cl_random_grouping_num;
	/**
	 * True means automatic (random) grouping, which starts selected; it decides which detail popup
	 * tv_start_grouping opens.
	 */
	private boolean isRandomGrouping = true;
	private View mToolBar;
	private GroupingNumsPopupWindow groupNumsPopupWindow;
	/**
	 * Invisible view placed over the group-count selector so the count dropdown has something to
	 * anchor to.
	 */
	private View anchorView;

	/**
	 * Refuses to build a second object while one is registered in the static field.
	 */
	private GroupingPopupWindow(){
		if (instance != null) {
			throw  new RuntimeException("instance is exist!");
		}
	}

	/**
	 * Double-checked locking; the volatile field makes the fully built object visible to other
	 * threads.
	 */
	public static GroupingPopupWindow getInstance(){
		if (instance == null){
			synchronized (GroupingPopupWindow.class){
				if (instance == null){
					instance = new GroupingPopupWindow();
				}
			}
		}

		return instance;
	}

	private static volatile GroupingPopupWindow instance;

	/**
	 * release global variable..
	 */
	public void resetInstance(){
		// Only the static reference is cleared; a caller still holding this object keeps its
		// fields.
		instance = null;
	}


	public boolean isShowing(){
		return popupWindow != null && popupWindow.isShowing();
	}


	public void setPopVisibility(Activity mActivity, View view, boolean isShow) {
		mToolBar = view;
		outView = view;
		mRootView = view.getRootView();
		this.mActivity = mActivity;

		// Hiding returns early, so the update call at the end runs only on the show path.
		if (!isShow) {
			dismiss();
			return;

		} else {
			/** 初始化空间实例 */
			initPopupWindow();
			/** 显示弹窗 */
			showPopupWindow(mRootView);
			// Position restore runs after showPopupWindow, because moving needs a window that is
			// already on screen.
			if (moveX !=0 || movieY !=0){
				movePopupWindow(mRootView, moveX , movieY , isHaiping);
			}

			if (offsetX != 0 || offsetY !=0){
				PopupWindowTools.movePopupWindow(popupWindow, offsetX , offsetY);
			}
			popupWindow.setTouchable(true);
		}
		// Pushes the reapplied position and touchability to the visible window.
		popupWindow.update();
	}

	public void setShowingPopupWindowInterface(ShowingPopupWindowInterface showingPopupWindowInterface) {
		this.showingPopupWindowInterface = showingPopupWindowInterface;
	}

	/**
	 * 根据传进来的view设置显示位置(居中)
	 *
	 */
	private void showPopupWindow(View view) {
		isShow = true;
		if (contentView == null) {
			initPopupWindow();
		}
		// An already visible popup is neither re-centred nor shown twice.
		if (popupWindow.isShowing()) {
			return;
		}

		movePopupwindowTouchListener.setView(view);

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int locationX = location[0];
		int locationY = location[1];

		int oWidth = view.getMeasuredWidth();
		int oHeight = view.getMeasuredHeight();
		int pWidth = popupWindow.getWidth();
		int pHeight = popupWindow.getHeight();
		// Centres the popup over the view, e.g. a 1920-wide root at x 0 with a 600-wide popup
		// gives x = 0 + (1920 - 600) / 2 = 660.
		locationX = locationX + (oWidth - pWidth) / 2;
		locationY = locationY+ (oHeight - pHeight) / 2;

		// Showing on a finishing activity is skipped.
		if (mActivity != null && !mActivity.isFinishing()){
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, locationX, locationY);
		}
	}

	/**
	 * 初始化弹窗控件
	 */
	private void initPopupWindow() {
		// Not inflated again while on screen, so the view fields stay those of the shown layout.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		// Tablets and phones use different layouts.
		if (Tools.isPad(mActivity)){
			contentView = LayoutInflater.from(mActivity)
					.inflate(R.layout.tk_layout_tools_grouping, null);
		}else{
			contentView = LayoutInflater.from(mActivity)
					.inflate(R.layout.tk_layout_tools_grouping_phone, null);
		}
		// Measuring with 0, 0 (UNSPECIFIED) gives the layout's natural size, which sizes the
		// PopupWindow.
		contentView.measure(0, 0);

		// The window size is fixed when the window is first created; a later re-inflation keeps
		// that size.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(contentView.getMeasuredWidth(),
					contentView.getMeasuredHeight());
		}
		popupWindow.setContentView(contentView);
		// A background drawable lets the window dismiss and take touch events normally; colour 0
		// keeps it transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		contentView.setTag(6);

		// The drag listener is created once per object and stays bound to the window that existed
		// at that time.
		if (movePopupwindowTouchListener == null) {
			movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
			movePopupwindowTouchListener.setOnMoveListener(this);
			movePopupwindowTouchListener.setType(6);
		}

		contentView.setOnTouchListener(movePopupwindowTouchListener);

		tools_img_close	=	contentView.findViewById(R.id.tools_img_close);
		tv_grouping_people_num	=	contentView.findViewById(R.id.tv_grouping_people_num);
		tv_manual_grouping	=	contentView.findViewById(R.id.tv_manual_grouping);
		tv_automatic_grouping	=	contentView.findViewById(R.id.tv_automatic_grouping);
		tv_start_grouping = contentView.findViewById(R.id.tv_start_grouping);
		cl_random_grouping_num = contentView.findViewById(R.id.cl_random_grouping_num);
		tv_random_grouping_num	=	contentView.findViewById(R.id.tv_random_grouping_num);
		tv_random_grouping_nums	=	contentView.findViewById(R.id.tv_random_grouping_nums);

		initData();
	}



	private void initData() {
		// In a big class any running member-count timer is cancelled before the room count and
		// users are requested again.
		if (OneToManyActivity.isBigClass){
			if (RoomOperation.numberTimer != null){
				RoomOperation.numberTimer.cancel();
				RoomOperation.numberTimer = null;
			}
			RoomOperation.getInstance().getBigRoomUnmberAndUsers(mActivity);
		}else {
			RoomSession.getInstance().getMemberList();
		}
		// Subtraction runs before the string concatenation, e.g. 30 members minus 5 audit students
		// gives "25" followed by the people label.
		tv_grouping_people_num.setText(RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size() + mActivity.getString(R.string.people));
		tv_random_grouping_num.setText(GroupingNumsUtil.getMinGroupNums() + "");
		initClick();
	}

	public void setData(){
		// Can be called before the popup is built; it does nothing until the views and the
		// activity exist.
		if (tv_grouping_people_num != null && mActivity != null) {
			tv_grouping_people_num.setText(RoomSession.memberList.size() - GroupingNumsUtil.auditStudentList().size() + mActivity.getString(R.string.people));
		}
	}

	private void initClick() {
		tools_img_close.setOnClickListener(this);
		tv_manual_grouping.setOnClickListener(this);
		tv_automatic_grouping.setOnClickListener(this);
		tv_start_grouping.setOnClickListener(this);
		cl_random_grouping_num.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tools_img_close) {
			dismiss();
		} else if (view.getId() == R.id.tv_manual_grouping) {
			// Manual mode highlights its tab, resets the automatic tab and hides the group-count
			// selector.
			isRandomGrouping = false;
			tv_manual_grouping.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_slide_8690ae));
			tv_manual_grouping.setTextColor(mActivity.getResources().getColor(R.color.color_3997F8));
			tv_automatic_grouping.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_f6fbff_8));
			tv_automatic_grouping.setTextColor(mActivity.getResources().getColor(R.color.color_4a4b4e));
			cl_random_grouping_num.setVisibility(View.GONE);
			tv_random_grouping_nums.setVisibility(View.GONE);
		} else if (view.getId() == R.id.tv_automatic_grouping) {
			isRandomGrouping = true;
			tv_automatic_grouping.setBackground(mActivity.getResources().getDrawable(R.drawable.shape_slide_8690ae));
			tv_automatic_grouping.setTextColor(mActivity.getResources().getColor(R.color.color_3997F8));
			tv_manual_grouping.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_f6fbff_8));
			tv_manual_grouping.setTextColor(mActivity.getResources().getColor(R.color.color_4a4b4e));
			cl_random_grouping_num.setVisibility(View.VISIBLE);
			tv_random_grouping_nums.setVisibility(View.VISIBLE);
		} else if (view.getId() == R.id.tv_start_grouping) {
			// Checks in order that class has begun, that grouping is possible and that the class
			// is not a big class; each failure shows a toast and stops.
			if (!RoomSession.isClassBegin){
				TKToast.showToast(mActivity, R.string.grouping_function_can_only_be_used_while_class);
				return;
			}
			if (!GroupingNumsUtil.isCanGroup()){
				TKToast.showToast(mActivity, R.string.can_not_grouping_tip);
				return;
			}
			if (OneToManyActivity.isBigClass){
				TKToast.showToast(mActivity, R.string.big_class_tip);
				return;
			}

			// The count text is written by GroupingNumsPopupWindow into tv_random_grouping_num, or
			// otherwise is the minimum set in initData.
			String groupNum = tv_random_grouping_num.getText().toString();

			if (isRandomGrouping) {
				RandomGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mToolBar, true,
						groupNum,
						StartGroupingDataUtil.getGroupList(groupNum),
						false,"");
			} else {
				ManualGroupingDetailsPopupWindow.getInstance().setPopVisibility(mActivity, mToolBar, true,
						false, 0 , false , 0);
			}

			// If any students are on the low-power or low-version lists, an extra popup lists
			// those who cannot join.
			if ((GroupingNumsUtil.getLowPowerList() != null && GroupingNumsUtil.getLowPowerList().size() > 0) || (GroupingNumsUtil.getLowVersionList() != null && GroupingNumsUtil.getLowVersionList().size() >0)) {
				CanNotParticipateGroupPopupWindow.getInstance().setPopVisibility(mActivity, mToolBar,true,null);
			}
			// This popup closes once the detail popup has been opened.
			dismiss();
		} else if (view.getId() == R.id.cl_random_grouping_num) {
			if (mActivity == null){ return; }
			showGroupNumsPopu();
		}
	}

	private void showGroupNumsPopu() {
		if (anchorView == null){
			anchorView = new View(mActivity);
			// The toolbar's parent must use RelativeLayout.LayoutParams, or the cast below throws
			// a ClassCastException.
			ViewGroup parent = (ViewGroup) outView.getParent();
			parent.addView(anchorView);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
			params.width = cl_random_grouping_num.getMeasuredWidth();
			params.height = cl_random_grouping_num.getMeasuredHeight();
			anchorView.setLayoutParams(params);
		}
		int[] lc = new int[2];
		// The anchor is moved to the selector's current screen position each time, because the
		// popup may have been dragged.
		cl_random_grouping_num.getLocationOnScreen(lc);
		anchorView.setX(lc[0]);
		anchorView.setY(lc[1]);

		if (groupNumsPopupWindow != null){
			groupNumsPopupWindow = null;
		}
		// The dropdown is built 100 ms later on the anchor's queue, using the popup's measured
		// height.
		anchorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				groupNumsPopupWindow = new GroupingNumsPopupWindow(mActivity,tv_random_grouping_num,contentView.getMeasuredHeight());
				groupNumsPopupWindow.showGroupNumsPopupWindow(anchorView);
			}
		},100);

	}

	/**
	 * 关闭弹窗
	 */
	public void dismiss() {
		isShow = false;
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Nulling the window makes the next show create a new window at the newly measured
			// size.
			popupWindow = null;
		}
		// Dismissing also discards the singleton, so position and mode do not carry over to the
		// next getInstance.
		resetInstance();
	}


	/**
	 * 移动popupWindow
	 */
	private void movePopupWindow(View mRootView, double moveX, double movieY, boolean isHaiping) {
		// The position is stored so setPopVisibility can reapply it on the next show.
		this.mRootView = mRootView;
		this.moveX = moveX;
		this.movieY = movieY;
		this.isHaiping = isHaiping;
		PopupWindowTools.movePopupWindow(popupWindow, mRootView, moveX, movieY, isHaiping);
	}

	@Override
	public void onMove(int offsetX, int offsetY) {

		// Only stored here; the offset is applied the next time setPopVisibility shows the popup.
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
}
