package com.zalnotra.ui.activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.common.Packager;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WhiteBoradManager;
import com.zalnotra.R;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSWhitePadInterface.IWBCallback;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow.SwitchLayout;
import com.zalnotra.toolcase.SpeedModePopupWindow.CloseSpeedModeWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils.onRefreshMediaLisitener;
import com.zalnotra.ui.dialogFragment.CourseDialog.PopupWindowClick;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoItemToMany.VideoState;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.viewutils.AllActionUtils.AllPopupWindowClick;
import com.zalnotra.viewutils.MemberListPopupWindowUtils.CloseMemberListWindow;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements
		OnClickListener, IWBStateCallBack,
		OnCheckedChangeListener, PopupWindowClick, AllPopupWindowClick,
		CloseMemberListWindow, SwitchLayout, CloseSpeedModeWindow,
		TranslateCallback, FragmentUserVisibleHint, onRefreshMediaLisitener,IWBCallback {

	public OneToManyRootHolder mRootHolder;
	private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
	private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<String, MoveVideoInfo>();
	private Map<String, Float> scalemap = new HashMap<String, Float>();
	private double printHeight;
	private ArrayList<String> screenID = new ArrayList<String>();
	private View inflate;
	private String solepopwindowPid;
	boolean is_show_teacher_window = true;

	/**
	 * 同步课件页
	 */
	public void synchronizationShowPage() {
		ShareDoc currentFile = WhiteBoradManager.getInstance().getCurrentFileDoc();
		if (currentFile != null) {
			JSONObject object = Packager.pageSendData(currentFile);
			TKRoomManager.getInstance().pubMsg("ShowPage",
					"DocumentFilePage_ShowPage",
					"__allExceptAuditor", object.toString(), true,
					null, null);
		}
	}

	//控制上下左右箭头的布局
	private void setArrPosition(ImageView imageView1, ImageView imageView2,
			ImageView imageView3, ImageView imageView4, int i,PopupWindow p) {
		int[] slocation = new int[2];
		int[] disLocations = new int[2];
		videoItems.get(i).parent.getLocationInWindow(slocation);//获取在当前窗口内的绝对坐标
		videoItems.get(i).parent.getLocationOnScreen(disLocations);//获取在整个屏幕内的绝对坐标
		int dix0 = disLocations[0];
		int diy1 = disLocations[1];
		//布局为2且为第一个视频，或布局为3且只有一个视频时，
		//弹窗居中显示在该视频上
		if (mLayoutState == 2 && i == 0 || (mLayoutState == 3 && videoItems.size() == 1)) {
			int w = videoItems.get(i).parent.getWidth();
			int h = videoItems.get(i).parent.getHeight();
			p.showAsDropDown(
					videoItems.get(i).parent,
					w / 2 - p.getWidth() / 2,
					(-h/2) - p.getHeight()/2);
			return;
		}
		//当前选择的视频的布局
		VideoItemToMany videoItemToMany = videoItems.get(i);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView3
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) imageView4
				.getLayoutParams();

		int height = videoItemToMany.parent.getHeight();
		imageView3.setVisibility(View.VISIBLE);
		imageView4.setVisibility(View.GONE);
		//设置wrap_content的宽度
		View contentView = p.getContentView();
		// The content is measured with UNSPECIFIED so the wrap_content size is known before the
		// popup is shown. The placement math below needs the measured width and height.
		int spec = View.MeasureSpec.UNSPECIFIED;
		contentView.measure(spec, spec);
		int x0 = slocation[0];
		int y1 = slocation[1];
		int width = contentView.getMeasuredWidth();
		
		//只使用左右箭头
		imageView1.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);

		//防止弹窗重复弹出
		if (p.isShowing()) {
			return;
		}

		//视频中心位于屏幕左半部分时，弹窗显示在视频右侧
		if (ScreenScale.getScreenWidth() - x0 - videoItems.get(i).parent.getWidth() / 2 > ScreenScale.getScreenWidth() / 2) {
			imageView4.setVisibility(View.GONE);
			imageView3.setVisibility(View.VISIBLE);

			//下
			if (height + diy1 > contentView.getMeasuredHeight()) {
				layoutParams1.topMargin = contentView.getMeasuredHeight()
						- (videoItemToMany.parent.getHeight() / 2);

				// With Gravity.LEFT, y is an offset from the vertical center of the window. That
				// is why (screenHeight - popupHeight)/2 is subtracted to turn a top-based
				// coordinate into a centered one.
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 + videoItems.get(i).parent.getWidth(),
						-contentView.getMeasuredHeight()
								+ videoItemToMany.parent.getHeight() + y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2); // 第一个参数是View,
			}
			// 上
			else if (ScreenScale.getScreenHeight() - diy1 > contentView
					.getMeasuredHeight()) {
				layoutParams1.topMargin = videoItemToMany.parent.getHeight() / 2;
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 + videoItems.get(i).parent.getWidth(),
						y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2);
			}
			// 中
			else {
				// This branch only runs when neither the bottom fit nor the top fit holds. The
				// arrow is then centered and the popup is centered on the tile.
				layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 + videoItems.get(i).parent.getWidth(),
						y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2
								- (contentView.getMeasuredHeight() - videoItemToMany.parent
										.getHeight()) / 2); // 第一个参数是View,
			}
		} else {
			// When the video center is in the right half, the popup opens to the left of the tile,
			// offset by its measured width. The right-pointing arrow is shown instead.
			imageView3.setVisibility(View.GONE);
			imageView4.setVisibility(View.VISIBLE);

			// 下
			if (height + diy1 > contentView.getMeasuredHeight()) {
				layoutParams2.topMargin = contentView.getMeasuredHeight()
						- (videoItemToMany.parent.getHeight() / 2);

				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 - width,
						-contentView.getMeasuredHeight()
								+ videoItemToMany.parent.getHeight() + y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2); // 第一个参数是View,
			}
			// 上
			else if (ScreenScale.getScreenHeight() - diy1 > contentView
					.getMeasuredHeight()) {
				layoutParams2.topMargin = videoItemToMany.parent.getHeight() / 2;
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 - width,
						y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2);
			}
			// 中
			else {
				layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
				p.showAtLocation(
						videoItems.get(i).parent,
						Gravity.LEFT,
						x0 - width,
						y1
								- (ScreenScale.getScreenHeight() - contentView
										.getMeasuredHeight()) / 2
								- (contentView.getMeasuredHeight() - videoItemToMany.parent
										.getHeight()) / 2); // 第一个参数是View,
			}
		}
	}
	
	private void showTeacherControlPop(final RoomUser user,final int index)
	{
		// A touch on the same tile while the popup is showing sets this flag false, through the
		// touch interceptor. The next click then only clears the selection and re-arms the flag
		// instead of reopening the popup.
		if (!is_show_teacher_window) {
			videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
			is_show_teacher_window = true;
			return;
		}
		
		// Only role 0 gets the control popup. Every other role just has its selection highlight
		// cleared.
		if (TKRoomManager.getInstance().getMySelf().getRole() != 0) {
			videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
			return;
		}
		
		if (!RoomSession.isClassBegin) {
			videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
			return;
		}
		// This records the peer the popup was opened for, before any view is built.
		solepopwindowPid = user.getPeerId();
		videoItems.get(index).view_choose_selected.setVisibility(View.VISIBLE);
		View popView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.tk_pop_teacher_control, null);
		final ImageView upArrow = (ImageView)popView.findViewById(R.id.up_arr);
		final ImageView leftArrow = (ImageView)popView.findViewById(R.id.left_arr);
		final ImageView rightArrow = (ImageView)popView.findViewById(R.id.right_arr);
		final ImageView downArrow  = (ImageView)popView.findViewById(R.id.down_arr);
		final LinearLayout videoControlLayout = (LinearLayout) popView
				.findViewById(R.id.lin_video_control);
		final LinearLayout audioControlLayout = (LinearLayout) popView
				.findViewById(R.id.lin_audio_control);
		final LinearLayout changeLayout = (LinearLayout) popView
				.findViewById(R.id.lin_change);
		final ImageView img_video_control = (ImageView) popView
				.findViewById(R.id.img_camera);
		final ImageView img_audio_control = (ImageView) popView
				.findViewById(R.id.img_audio);
		final TextView txt_video = (TextView) popView
				.findViewById(R.id.txt_camera);
		final TextView txt_audio = (TextView) popView
				.findViewById(R.id.txt_audio);
		
		LinearLayout lin_single_fuwe = (LinearLayout) popView
				.findViewById(R.id.lin_single_fuwe);
		if (RoomSession.isClassBegin) {
			if (videoItems.get(index).videoState != VideoState.defult ) {
				lin_single_fuwe.setVisibility(View.VISIBLE);
			}else {
				lin_single_fuwe.setVisibility(View.GONE);
			}
		}else {
			lin_single_fuwe.setVisibility(View.GONE);
		}
		
		
		LinearLayout lin_all_fuwe = (LinearLayout) popView
				.findViewById(R.id.lin_all_fuwe);
		
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) leftArrow
				.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightArrow
				.getLayoutParams();
		// The height is fixed at 253dp and the width is wrap_content. Because of that, getWidth()
		// returns the WRAP_CONTENT constant, not pixels, which skews the width-based offsets
		// below.
		teaPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,  KeyBoardUtil.dp2px(this, 253));
		teaPopupWindow.setContentView(popView);
		if (mLayoutState == 2 && index != 0) {
			changeLayout.setVisibility(View.VISIBLE);
			changeLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					teaPopupWindow.dismiss();
					JSONObject object=new JSONObject();
					try {
						object.put("doubleId", videoItems.get(index).peerid);
						TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo","MainPeopleExchangeVideo", "__allExceptAuditor", object.toString(), true, "ClassBegin", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else {
			changeLayout.setVisibility(View.GONE);
		}
		
		// For the audio toggle, publish states 0, 2 and 4 count as audio off. Any other value
		// shows the "close audio" action.
		if (user.getPublishState() != 0 && user.getPublishState() != 2 && user.getPublishState() != 4) {
			img_audio_control.setImageResource(R.drawable.tk_button_open_audio);
			txt_audio.setText(R.string.close_audio);
		}else {
			img_audio_control.setImageResource(R.drawable.tk_button_close_audio);
			txt_audio.setText(R.string.open_audio);
		}
		
		if (user.isDisableAudio()||!user.isHasAudio()) {
			audioControlLayout.setEnabled(false);
			img_audio_control.setImageResource(R.drawable.tk_button_close_audio_disable);
			txt_audio.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));
		}
		
		int state;
		// A tile with a vice camera reads its own "publishstate:<id>" property, which defaults to
		// 0 when it is absent. Without a vice camera, the tile uses the user's main publish state.
		if (!TextUtils.isEmpty(videoItems.get(index).tk_vicecamera)) {
			
			String string = DoubleShotUtils.getInstance().getUserId(videoItems.get(index),false);
			if (user.getProperties().containsKey("publishstate:" +string)) {
				state = (Integer) user.getProperties().get("publishstate:" +string);
			}else {
				state = 0;
			}
			
		}else {
			state = user.getPublishState();
		}


		// For the video toggle, publish states 0, 1 and 4 count as video off.
		if (state != 0 && state != 1 && state != 4) {
			img_video_control.setImageResource(R.drawable.tk_button_open_video);
			txt_video.setText(R.string.video_off);
		}else {
			img_video_control.setImageResource(R.drawable.tk_button_close_video);
			txt_video.setText(R.string.video_on);
		}
		
		if (user.isDisableVideo()||!user.isHasVideo()) {
			videoControlLayout.setEnabled(false);
			img_video_control.setImageResource(R.drawable.tk_button_close_video_disable);
			txt_video.setTextColor(getResources().getColor(R.color.tk_4DFFFFFF));
		}
		lin_single_fuwe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				teaPopupWindow.dismiss();
				// Single restore removes this peer from screenID. If the tile was split-screen, it
				// broadcasts the recovery before resetting the state to default, then re-lays out
				// and broadcasts the student positions.
				if (screenID.contains(videoItems.get(index).peerid)) {
					screenID.remove(videoItems.get(index).peerid);
				}
				if (videoItems.get(index).videoState == VideoState.SplitScreen) {
					
					SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItems.get(index).peerid);
				}
				videoItems.get(index).videoState = VideoState.defult;
				do1vsnStudentVideoLayout();
				SendingSignalling.getInstance().sendStudentMove(videoItems,false, mRootHolder.rel_wb);
			}
		});
		lin_all_fuwe.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				teaPopupWindow.dismiss();
				recoveryAllVideoTtems();
			}
		});
		
		videoControlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (RoomSession.isOnliyAudioRoom) {
					return;
				}
				// Turning video off maps 2 to 4 and any other on-state to 1. Turning it on maps 0
				// and 4 to 2 and other states to 3.
				if (user.getPublishState() != 0
						&& user.getPublishState() != 1 && user.getPublishState() != 4) {
					img_video_control.setImageResource(R.drawable.tk_button_close_video);
					txt_video.setText(R.string.video_on);
					TKRoomManager
							.getInstance()
							.changeUserProperty(
									user.getPeerId(),
									"__allExceptAuditor",
									"publishstate",
									user.getPublishState() != 2 ? 1
											: 4);
				} else {
					img_video_control.setImageResource(R.drawable.tk_button_open_video);
					txt_video.setText(R.string.video_off);
					TKRoomManager
							.getInstance()
							.changeUserProperty(
									user.getPeerId(),
									"__allExceptAuditor",
									"publishstate",
									user.getPublishState() != 0
											&& user.getPublishState() != 4 ? 3
											: 2);
				}
				teaPopupWindow.dismiss();
			}
		});

		audioControlLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning audio off maps 3 to 2 and any other on-state to 4. Turning it on maps 0
				// and 4 to 1 and other states to 3.
				if (user.getPublishState() != 0
						&& user.getPublishState() != 2 && user.getPublishState() != 4) {
					img_audio_control.setImageResource(R.drawable.tk_button_close_audio);
					txt_audio.setText(R.string.open_audio);
					TKRoomManager
							.getInstance()
							.changeUserProperty(
									user.getPeerId(),
									"__allExceptAuditor",
									"publishstate",
									user.getPublishState() == 3 ? 2
											: 4);
				} else {
					img_audio_control.setImageResource(R.drawable.tk_button_open_audio);
					txt_audio.setText(R.string.close_audio);
					TKRoomManager
							.getInstance()
							.changeUserProperty(
									user.getPeerId(),
									"__allExceptAuditor",
									"publishstate",
									user.getPublishState() == 0
											|| user.getPublishState() == 4 ? 1
											: 3);
				}
				teaPopupWindow.dismiss();
			}
		});
		teaPopupWindow.setTouchInterceptor(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches are only observed here and never consumed. A touch inside the anchor
				// tile marks that the next click should close rather than reopen.
				is_show_teacher_window = !Tools.isInView(event,videoItems.get(index).parent);
				return false;
			}
		});

		// A non-null background is set so the outside-touch dismissal below takes effect.
		teaPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		teaPopupWindow.setFocusable(false);
		teaPopupWindow.setOutsideTouchable(true); // 设置允许在外点击消失
		teaPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// The index may be stale after the video list changes. The highlight is cleared
				// only if the same peer still sits at that index.
				if (videoItems.size() > index && videoItems.get(index).peerid.equals(user.getPeerId())) {
					videoItems.get(index).view_choose_selected.setVisibility(View.GONE);
				}
			}
		});
		
		
		int[] slocation = new int[2];
		videoItems.get(index).parent.getLocationInWindow(slocation);
		if ((mLayoutState == 2 && index == 0) || (mLayoutState == 3 && videoItems.size() == 1)) {
			int w = videoItems.get(index).parent.getWidth();
			int h = videoItems.get(index).parent.getHeight();
			teaPopupWindow.showAsDropDown(
					videoItems.get(index).parent,
					w / 2 - teaPopupWindow.getWidth() / 2,
					-h/2 - teaPopupWindow.getHeight()/2);
			return;
		}
		int w = videoItems.get(index).parent.getWidth();
		int x0 = slocation[0];
		if (videoItems.get(index).videoState == VideoState.SplitScreen) {
			downArrow.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.GONE);
			layoutParams2.setMargins(teaPopupWindow.getWidth() / 2, 0, 0, 0);
			if (videoItems.size() == 1) {
				teaPopupWindow.showAtLocation(videoItems.get(index).parent, Gravity.NO_GRAVITY,
						slocation[0] + (videoItems.get(index).parent.getWidth()- teaPopupWindow.getWidth())/ 2, 
						slocation[1]);
			}else {
				teaPopupWindow.showAtLocation(videoItems.get(index).parent, Gravity.NO_GRAVITY,
						slocation[0] + (videoItems.get(index).parent.getWidth()- teaPopupWindow.getWidth())/ 2, 
						slocation[1]-teaPopupWindow.getHeight());
			}
		}else {
			// The popup goes to the right when more than 200px remain to the right of the tile.
			// Otherwise it goes to the left of the tile.
			if (ScreenScale.getScreenWidth() - x0 - w > 200) {
				leftArrow.setVisibility(View.VISIBLE);
				downArrow.setVisibility(View.GONE);
				upArrow.setVisibility(View.GONE);
				int x = slocation[0] + videoItems.get(index).parent.getWidth();
				int y = slocation[1];
				layoutParams1.setMargins(0,teaPopupWindow.getHeight() / 3, 0, 0);
				layoutParams2.setMargins(0,teaPopupWindow.getHeight() / 3, 0, 0);
				teaPopupWindow.showAtLocation(videoItems.get(index).parent, Gravity.NO_GRAVITY, x, y);
			} else {
				upArrow.setVisibility(View.GONE);
				leftArrow.setVisibility(View.GONE);
				downArrow.setVisibility(View.GONE);
				rightArrow.setVisibility(View.VISIBLE);
				int x = slocation[0] - teaPopupWindow.getWidth();
				int y = slocation[1];
				layoutParams2.setMargins(0,teaPopupWindow.getWidth() / 3, 0, 0);
				layoutParams1.setMargins(0,teaPopupWindow.getWidth() / 3, 0, 0);
				teaPopupWindow.showAtLocation(videoItems.get(index).parent, Gravity.NO_GRAVITY, x, y);
			}
		}
	}
	
	/**
	 * 恢复所有视频的一对n的模式
	 */
	private void recoveryAllVideoTtems() {
		// Split-screen tiles broadcast a recovery each. After that, all scale, screen and move
		// state is cleared before re-laying out and broadcasting the reset scale and positions.
		for (int i = 0; i < videoItems.size(); i++) {
			if (videoItems.get(i).videoState == VideoState.SplitScreen) {
				SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItems.get(i).peerid);
			}
			videoItems.get(i).videoState = VideoState.defult;
		}
		scalemap.clear();
		screenID.clear();
		stuMoveInfoMap.clear();
		do1vsnStudentVideoLayout();
		SendingSignalling.getInstance().sendScaleVideoItem(videoItems,false, printHeight);
		SendingSignalling.getInstance().sendStudentMove(videoItems,false, mRootHolder.rel_students);
	}

}
