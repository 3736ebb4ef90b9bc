package com.zalnotra.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WhiteBoradManager;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SettingPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.VideoTtemTouchEvent;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.utils.SpeedModeUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity
		implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener,
		CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
		MemberListPopupWindowUtils.CloseMemberListWindow,
		LayoutPopupWindow.SwitchLayout,
		SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback,
		FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener,
		JSWhitePadInterface.IWBCallback {
	public OneToManyRootHolder mRootHolder;

	private LargeClassLiveView largeClassLiveView;
	private SendGiftPopUtils sendGiftPopUtils;
	private String noticeContent;
	private View view;
	// 大窗口视频项列表
	private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
	private ChatListAdapter chlistAdapter;
	private double printWidth;
	private double printHeight;
	private AnimatorSet set;
	private String soleOnlyId = "only";
	private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<VideoItemToMany>();
	private int helpState;
	private boolean isFinshThisActivity = true;
	boolean isJoinRoom = false;

	@Override
	public void all_control_window_close() {
		// The toggle is unchecked at once but re-enabled only after 100 ms.
		ClassRoomTitleBarView.cb_control.setChecked(false);
		ClassRoomTitleBarView.cb_control.postDelayed(new Runnable() {
			@Override
			public void run() {
				ClassRoomTitleBarView.cb_control.setEnabled(true);
			}
		}, 100);
	}

	@Override
	public void all_flipping(boolean boo) {
		try {
			// The flag is broadcast to "__all" under the "allTurnPage" message name, tied to
			// ClassBegin.
			TKRoomManager.getInstance().pubMsg("allTurnPage", "allTurnPage",
					"__all", new JSONObject().put("allTurnPage", boo)
							.toString(), true, "ClassBegin", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close_member_list_window() {
		// The member-list toggle is unchecked, then re-enabled after 100 ms.
		titleBarView.cb_member_list.setChecked(false);
		titleBarView.cb_member_list.postDelayed(new Runnable() {
			@Override
			public void run() {
				titleBarView.cb_member_list.setEnabled(true);
			}
		}, 100);
		// The member-count timer is cancelled and cleared, so the next opening of the list starts
		// a new one.
		if (RoomOperation.numberTimer != null) {
			RoomOperation.numberTimer.cancel();
			RoomOperation.numberTimer = null;
		}
	}

	@Override
	public void onResult(final int currentPostion, final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The translation result may arrive after the chat list shrank. An out-of-range
				// position returns without touching any view.
				if (RoomSession.chatList.size() <= currentPostion) {
					return;
				}
				RoomSession.chatList.get(currentPostion).setTrans(true);
				RoomSession.chatList.get(currentPostion).setTrans(text);
				mRootHolder.lv_chat_list.setTranslationX(0);
				// ListView children exist only for visible rows, so the child index is the list
				// position minus the first visible position. Example: position 12 with first
				// visible 9 is child 2.
				View view = mRootHolder.lv_chat_list
						.getChildAt(currentPostion
								- mRootHolder.lv_chat_list
										.getFirstVisiblePosition());
				HttpTextView txtChatMsg = (HttpTextView) view
						.findViewById(R.id.txt_ch_msg);
				ImageView imgViewTranslation = (ImageView) view
						.findViewById(R.id.img_translation);
				TextView txtEnMsg = (TextView) view
						.findViewById(R.id.txt_eng_msg);
				View eachView = view.findViewById(R.id.view);
				ChatData data = RoomSession.chatList.get(currentPostion);
				String fromID;
				// Your own messages are labelled with the "me" string. Everyone else's use their
				// nickname.
				if (TKRoomManager.getInstance().getMySelf().getPeerId()
						.equals(data.getUser().getPeerId())) {
					fromID = getString(R.string.me);
				} else {
					fromID = data.getUser().getNickName();
				}

				chlistAdapter.setTranslation(data, currentPostion, txtChatMsg,
						txtEnMsg, imgViewTranslation, eachView, fromID);
				chlistAdapter.notifyDataSetChanged();

				// The list jumps to the translated item only when it is the newest message.
				if (currentPostion == RoomSession.chatList.size() - 1) {
					mRootHolder.lv_chat_list.setSelection(currentPostion);
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint() {
		ScreenScale.scaleView(view, "OneToManyActivity  ----    onCreate");
		this.crateToolsPage(view);
	}
	@Override
	public void toSwitch(int layoutState) {
		// Choosing the current layout again does nothing. It does not stop shared media and does
		// not relayout.
		if(mLayoutState==layoutState){
			return;
		}
		showMp3Gone();
		mLayoutState=layoutState;
		VideoTtemTouchEvent.mLayoutState=layoutState;
		boolean isHide = false;
		if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 4
				|| TKRoomManager.getInstance().getMySelf().getRole() == 6) {
			if(Tools.isPad(this)) {
				// On a pad, video is hidden when no one is playing or when the first playing user
				// is not role 0.
				if (RoomSession.playingList.size() == 0 || RoomSession.playingList.get(0).getRole() != 0) {
					isHide = true;
				}
			}else {
				// On a phone, video is hidden when the first playing user is not role 0, or when
				// no one plays and your own role is 4.
				if ((RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() != 0)
						|| (RoomSession.playingList.size() == 0 && TKRoomManager.getInstance().getMySelf().getRole() == 4)) {
					isHide = true;
				}
			}
		}else {
			for (RoomUser roomUser : TKRoomManager.getInstance().getUsers().values()) {
				if (roomUser.getRole() == 0 && roomUser.getPublishState() > 0) {
					break;
				}
			}
		}
		setFilePersonMediaList();
		switch (mLayoutState) {
			case 0:
				//右侧视频
				OnetoManyLayoutUtil.ShowView(mRootHolder);
				resetTeatherPostion();
				recoveryAllVideoTtems();
				if(Tools.isPad(this)) {
					OnetoManyLayoutUtil.showVideoRight(this, isHide, mRootHolder, mScreenValueWidth, hid, notMoveVideoItems, toolBarHeight, wid_ratio, hid_ratio, allMargin);
				}else {
					OnetoManyLayoutUtil.routineDoPhoneRightLayout(this, isHide, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, isHaiping?heightStatusBar:0);
				}

				break;
			case 1:
				//常规
				OnetoManyLayoutUtil.ShowView(mRootHolder);
				resetTeatherPostion();
				recoveryAllVideoTtems();
				if(Tools.isPad(this)) {
					OnetoManyLayoutUtil.routineDoLayout(this,
							isHide, mRootHolder,
							notMoveVideoItems, mScreenValueWidth,
							hid, toolBarHeight, wid_ratio,
							hid_ratio, allMargin);
				}else {
					OnetoManyLayoutUtil.routineDoPhoneLayout(this, isHide, mRootHolder, notMoveVideoItems, mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin, isHaiping?heightStatusBar:0);
				}
				break;
			case 2:
				//演讲
				OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - toolBarHeight);
				// Speech layout always resets the sole video id to "only" before laying out.
				soleOnlyId = "only";
				recoveryAllVideoTtems();
				CourseDialog.getInstance().dismiss();
				// The available height subtracts a strip derived from wid (wid/7, at 3:4, halved)
				// and the current side_view height.
				OnetoManyLayoutUtil.speakVideoDoLayout(isHide, this,
						notMoveVideoItems, mScreenValueWidth,
						hid - (int)(wid/7*3/4*0.5)-mRootHolder.side_view.getHeight(),
						wid_ratio, hid_ratio, mRootHolder,
						(int)printWidth, (int)printHeight, soleOnlyId, allMargin);
				break;
			case 3:
				resetTeatherPostion();
				//纯净
				OnetoManyLayoutUtil.hideView(mRootHolder,
						mScreenValueWidth, hid-toolBarHeight);
				recoveryAllVideoTtems();
				CourseDialog.getInstance().dismiss();
				break;
		}
	}

	private void showMp3Gone(){
		// Only role 0 stops shared media and hides the audio seek bar and disc when switching
		// layouts.
		if(TKRoomManager.getInstance().getMySelf().getRole() == 0) {
			TKRoomManager.getInstance().stopShareMedia();
			if (mRootHolder.lin_audio_seek != null){
				mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
			}

			if (mRootHolder.fl_play_disk != null)
			{
				mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void resetTeatherPostion() {
		// Each role-0 item found is swapped to index 0, pushing the previous front item to its old
		// slot. With several role-0 items, the last one found ends up first.
		if(videoItems.size()>1) {
			for (int i = 0; i < videoItems.size(); i++) {
				if ((videoItems.get(i).role == 0)
						&& (i != 0)) {
					Collections.swap(videoItems, 0, i);
				}
			}
		}
	}

	@Override
	public void onAnimScreenshots(final String path, final int pageWidth, final int pageHeight) {
		mRootHolder.rl_anim_screenshots.post(new Runnable() {
			@Override
			public void run() {
				mRootHolder.rl_anim_screenshots.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.iv_screenshots_pre.getLayoutParams();
				// The preview is half the page size. Example: a 1200x800 page gives a 600x400
				// preview.
				layoutParams.width = pageWidth / 2;
				layoutParams.height = pageHeight / 2;

				mRootHolder.iv_screenshots_pre.setLayoutParams(layoutParams);

				Glide.with(LargeClassRoomActivity.this)
						.setDefaultRequestOptions(new RequestOptions().optionalTransform(new BitmapTransformation() {
							@Override
							protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
								int width = toTransform.getWidth();
								int height = toTransform.getHeight();
								// The output takes its size from the source bitmap, not from
								// outWidth and outHeight. Alpha is set so the corners cut by the
								// rounded rect stay transparent.
								Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
								bitmap.setHasAlpha(true);
								Canvas canvas = new Canvas(bitmap);
								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
								// Corner radius is 5dp on both axes, converted to pixels for this
								// screen.
								canvas.drawRoundRect(new RectF(0, 0, width, height), KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 5f), KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 5f), paint);
								return bitmap;
							}

							@Override
							public void updateDiskCacheKey(MessageDigest messageDigest) {

							}
						})).load(new File(path)).into(mRootHolder.iv_screenshots_pre);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(1000);
				alphaAnimation.setFillAfter(false);
				mRootHolder.iv_screenshots_pre.startAnimation(alphaAnimation);

				// The box slides left by half the container width, less a quarter of the preview
				// width, then back 60 px. Example: container 1000 and preview 600 give -(500 -
				// 150) + 60 = -290.
				ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "translationX", -(mRootHolder.rl_course_screenshots.getMeasuredWidth() / 2 - layoutParams.width / 4) + 60);
				objectAnimatorX.setDuration(500);

				ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "translationY", mRootHolder.rl_course_screenshots.getMeasuredHeight() / 2 - 20);
				objectAnimatorY.setDuration(500);

				PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.0f / 2);
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.0f / 2);
				ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(mRootHolder.rl_anim_screenshots, pvhX, pvhY);
				objectAnimatorY.setDuration(500);
				scaleAnimator.setDuration(500);

				ObjectAnimator objectAnimatorAlphaHide = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "alpha", 0.0f);

				ObjectAnimator objectAnimatorAlphaShow = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "alpha", 1f);

				objectAnimatorAlphaHide.setDuration(1000);
				objectAnimatorAlphaShow.setDuration(2000);

				set = new AnimatorSet();

				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Scale, translation and alpha are reset to rest values when the set ends,
						// so the next screenshot animation starts from an unmoved, opaque,
						// full-size box.
						mRootHolder.rl_anim_screenshots.setVisibility(View.GONE);
						mRootHolder.rl_anim_screenshots.setAlpha(1.0f);
						mRootHolder.rl_anim_screenshots.setScaleX(1.0f);
						mRootHolder.rl_anim_screenshots.setScaleY(1.0f);
						mRootHolder.rl_anim_screenshots.setTranslationX(0.0f);
						mRootHolder.rl_anim_screenshots.setTranslationY(0.0f);
					}
				});

				set.playTogether(objectAnimatorX, objectAnimatorY, scaleAnimator);
				set.playSequentially(objectAnimatorX, objectAnimatorAlphaShow, objectAnimatorAlphaHide);
				// The set waits one second before it starts.
				set.setStartDelay(1000);
				set.start();
			}
		});
	}

	@Override
	public void jsBridge(int state) {
		this.helpState = state;
		// A state of -1 is stored but not passed to the help view.
		if(state!=-1)
			mRootHolder.tk_help_web.setState(state);
	}

	@Override
	public void close_speed_mode_window() {
		ClassRoomTitleBarView.cb_speed_mode.setChecked(false);
	}

	/**
	 * Title bar view listening
	 */

	@Override
	public void onClickExitActivity() {
		sendGiftPopUtils.deleteImage(this);
		// Exiting resets the finish and joined flags and releases the live view if it exists.
		isFinshThisActivity = true;
		isJoinRoom=false;
		if (largeClassLiveView != null) {
			largeClassLiveView.onRelease();
		}
	}

	@Override
	public void onClickFileList() {
		// Only the file with id 0 hands the screenshot container to the course dialog.
		if (WhiteBoradManager.getInstance().getCurrentFileDoc().getFileid() == 0) {
			CourseDialog.getInstance().setWhiteBroadView(mRootHolder.rl_course_screenshots);
		}
	}

	@Override
	public void onClickMemberList(boolean isChecked) {
		controlHandViewVisiable(false);
		if (isChecked) {
			RoomOperation.getInstance().getBigRoomUnmberAndUsers(
					LargeClassRoomActivity.this);
			// The popup width is 442/1024 of the screen width. Example: 1024 px gives 442 px, and
			// 2048 px gives 884 px.
			memberListPopupWindowUtils.showMemberListPopupWindow(mRootHolder.rel_parent, titleBarView.cb_member_list,
					ScreenScale.getScreenWidth() * 442 / 1024,
					mRootHolder.rel_parent.getHeight());
		} else {
			// Unchecking the member list stops the same member-count timer that closing the window
			// stops.
			if (RoomOperation.numberTimer != null) {
				RoomOperation.numberTimer.cancel();
				RoomOperation.numberTimer = null;
			}
		}
	}

	@Override
	public void onClickSetting(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			SettingPopupWindow.getInstance().showPopupWindow(this,
					mRootHolder.rel_parent, buttonView, titleBarView.re_top_right,isHaiping);
		}
	}

	@Override
	public void onClickSpeedMode(boolean isChecked) {
		speedModelChecked = isChecked;
		if (isChecked) {
			for (int i = 0; i < videoItems.size(); i++) {
				// Teacher (role 0) video and your own video keep playing in speed mode. Only other
				// users' video is stopped and closed.
				if (videoItems.get(i).role != 0 && !videoItems.get(i).peerid.equals(TKRoomManager.getInstance().getMySelf().getPeerId())) {
					String userID = null;
					String streamID = null;
					// A peerid shaped like "user:stream" is split at the first colon. For example,
					// "u1:s2" gives user u1 and stream s2. Without a colon, the stream id stays
					// null.
					if (videoItems.get(i).peerid.contains(":")) {
						userID = videoItems.get(i).peerid.substring(0,
								videoItems.get(i).peerid.indexOf(":"));
						streamID = videoItems.get(i).peerid.substring(
								videoItems.get(i).peerid.indexOf(":") + 1,
								videoItems.get(i).peerid.length());
					} else {
						userID = videoItems.get(i).peerid;
					}
					TKRoomManager.getInstance().unPlayVideo(userID, streamID);
					onCloseVideoUi(TKRoomManager.getInstance().getUser(videoItems.get(i).peerid), i, true, null);
				}
			}
		} else {
			// Leaving speed mode plays video again for each user returned by
			// changeSpeedModeStatus.
			for (int i = 0; i < SpeedModeUtil.changeSpeedModeStatus().size(); i++) {
				this.doPlayVideo(((RoomUser) SpeedModeUtil.changeSpeedModeStatus().get(i)).getPeerId());
			}
		}
	}

	@Override
	public void onClickNotice() {
		// A null or empty notice shows a toast instead of the popup.
		if(TextUtils.isEmpty(noticeContent)){
			TKToast.showToast(this, R.string.not_notice, Toast.LENGTH_SHORT);
			return;
		}
		showLiveNoticePopupView();
	}

}
