package com.zalnotra.ui.activity;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.NetworkStatusPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.ClassEndUtil;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.SpeedModeUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.ClassFinshPop;
import com.zalnotra.viewutils.ClassOverTipsPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity
		implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow
		, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

	public OneToManyRootHolder mRootHolder;



	public static List<VideoItemToMany> videoItemToManies = new ArrayList<>(); // 预先存放对方的界面

	private View view;

	private VideoFragment videofragment;

	private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
	private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
	public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<>();

	private boolean isZoom = false;
	private String playMediaType = "call";
	private Map<String, Float> scalemap = new HashMap<>();
	int showHandTxtTime = -1;


	private GifDrawable gifDrawable;

	private ClassFinshPop classFinshPop;
	private ClassOverTipsPop classOverTipsPop;

	boolean isShowRemark;




	@Override
	public void changePPtRemark(final String remark, final String fileid, final int currentpage) {

		mRootHolder.tk_remark.setVisibility(View.GONE);
		// This returns early only when both the file id and the page number differ from the page
		// on display. If just one of them differs, execution goes on. The remark view is hidden
		// before this check either way.
		if (pagesViewTemp.getmShowPageBean() != null && !pagesViewTemp.getmShowPageBean().getFiledata().getFileid().equals(fileid) && pagesViewTemp.getmShowPageBean().getFiledata().getPagenum() != currentpage)
			return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {


				// A remark is shown only when it is non-empty, courseware notes are enabled and
				// the local user's role is 0. Otherwise the remark view is hidden and flagged
				// invisible.
				if (!TextUtils.isEmpty(remark) && com.classroomsdk.common.RoomControler.isHasCoursewareNotes() && TKRoomManager.getInstance().getMySelf().getRole() == 0) {

					if (pagesViewTemp.getmShowPageBean().getFiledata().getCurrpage() == currentpage) {
						mRootHolder.tk_remark.setText(remark);
						// The text is always updated, but the view is made visible only while
						// showRemark is in effect (isShowRemark).
						if (isShowRemark) {
							mRootHolder.tk_remark.setVisibility(View.VISIBLE);
						}
						pagesViewTemp.setVisiblityremark(true);
					} else {
						mRootHolder.tk_remark.setVisibility(View.GONE);
						pagesViewTemp.setVisiblityremark(false);
					}

				} else {
					mRootHolder.tk_remark.setVisibility(View.GONE);
					pagesViewTemp.setVisiblityremark(false);
				}

			}
		});


	}

	@Override
	public void hideRemark() {
		isShowRemark = false;
		mRootHolder.tk_remark.setVisibility(View.GONE);
	}

	@Override
	public void showRemark() {
		isShowRemark = true;
		mRootHolder.tk_remark.setVisibility(View.VISIBLE);
	}


	//  添加时间Timer
	private void showTime() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {


				// showHandTxtTime is -1 while idle. Once started it counts up each tick and hides
				// the hand view at 11, then resets to -1.
				if (showHandTxtTime >= 0) {
					showHandTxtTime += 1;

					if (showHandTxtTime >= 11) {
						controlHandViewVisiable(false);
						showHandTxtTime = -1;
					}
				}

				if (titleBarView != null) {
					titleBarView.updateTime(false);
				}

				try {
					if (RoomControler.haveTimeQuitClassroomAfterClass()) {  // 下课后有时间退出教室

						if (RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {

							// The distance to class end is compared with exact values, so each
							// step fires only on the tick whose value matches it. A tick that is
							// skipped or runs late misses that step.
							if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 180) {
								if (classFinshPop == null) {
									classFinshPop = new ClassFinshPop();
								}
								classFinshPop.setData(LargeClassRoomActivity.this, titleBarView.txt_class_begin, R.string.end_class_time);
								classFinshPop.showDownPopwindow();
							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 175) {


								// This dismisses the popup created at 180, five ticks later. It
								// assumes the 180 branch ran first, because this path has no null
								// check.
								classFinshPop.dismissDownPopwindow();


							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 0) {

								if (classFinshPop == null) {
									classFinshPop = new ClassFinshPop();
								}
								classFinshPop.setData(LargeClassRoomActivity.this, titleBarView.txt_class_begin, R.string.class_5minutes_finsh);
								classFinshPop.showDownPopwindow();
							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -5) {


								classFinshPop.dismissDownPopwindow();


							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -290) {

								if (classFinshPop == null) {
									classFinshPop = new ClassFinshPop();
								}
								classFinshPop.setData(LargeClassRoomActivity.this, titleBarView.txt_class_begin, R.string.class_10seconds_finsh);
								// The last warning is shown at -290 and the class is dismissed at
								// -300, ten ticks apart. The popup is given 11 here, one more than
								// that gap.
								classFinshPop.showDownPopwindow(11);
							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -300) {


								classFinshPop.dismissDownPopwindow();

								if (RoomOperation.timerAddTime != null) {
									RoomOperation.timerAddTime.cancel();
									RoomOperation.timerAddTime = null;
								}


								// The class-begin message is deleted for all users before
								// onClassDismiss, with chat recording enabled. The timer is
								// cancelled first so this runs only once.
								TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all",
										new JSONObject().put("recordchat", true).toString());

								RoomClient.getInstance().onClassDismiss();


							}
						}
					} else if (RoomControler.haveTimeQuitClassroomShowDialog()) {  // 下课后有时间退出教室并提示老师是否结束上课

						if (RoomSession.isClassBegin && TKRoomManager.getInstance().getMySelf().getRole() == 0) {

							if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 60) {

								if (classOverTipsPop == null) {
									classOverTipsPop = new ClassOverTipsPop(LargeClassRoomActivity.this);
								}
								classOverTipsPop.showDownPopwindow(view, true, "0");
							} else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -600) {

								// This depends on the popup created at 60 in this branch; it has
								// no null check.
								classOverTipsPop.dismissDownPopwindow();

								if (RoomOperation.timerAddTime != null) {
									RoomOperation.timerAddTime.cancel();
									RoomOperation.timerAddTime = null;
								}


								TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all",
										new JSONObject().put("recordchat", true).toString());

								RoomClient.getInstance().onClassDismiss();
							}
						}
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here and opens the exit dialog instead of finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			showExitDialog();
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys adjust both the voice-call and music streams so they stay in step. The
			// event is still passed to super afterwards.
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}

		double volumeStream = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		double volumewe = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		// The voice-call volume as a fraction from packetsLost is scaled by 100 for the seek bars.
		int currentVolume = (int) (SpeedModeUtil.packetsLost((int) volumeStream, (int) volumewe) * 100);

		if ("mp3".equals(playMediaType)) {
			mRootHolder.sek_voice_mp3.setProgress(currentVolume);
		} else if ("mp4".equals(playMediaType)) {
			videofragment.sek_voice_mp4.setProgress(currentVolume);
		} else if ("Lenovo TB-J706F".equals(Build.MODEL)) {
			for (int i = 0; i < NetworkStatusPopupWindow.getHaveAudioMemberList().size(); i++) {
				TKRoomManager.getInstance().setRemoteAudioVolume(SpeedModeUtil.packetsLost((int) volumeStream, (int) volumewe), NetworkStatusPopupWindow.getHaveAudioMemberList().get(i).getPeerId(), 1);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {


		return super.dispatchKeyEvent(event);
	}


	private void setNoReadChatMessage(int data) {
		if (mRootHolder.tv_no_read_message_number == null)
			return;
		// The badge is not made visible while zoomed, but its text is still updated.
		if (!isZoom) {
			mRootHolder.tv_no_read_message_number.setVisibility(View.VISIBLE);
		}
		// Counts above 99 are shown as "99+" to keep the badge short.
		if (data > 99) {
			mRootHolder.tv_no_read_message_number.setText("99+");
		} else {
			mRootHolder.tv_no_read_message_number.setText(data + "");
		}

	}

	private void clearNoReadChatMessage() {

		// The chat cache is cleared even when the badge view is absent.
		RoomSession.chatDataCache.clear();
		if (mRootHolder.tv_no_read_message_number == null)
			return;
		mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
		mRootHolder.tv_no_read_message_number.setText("");
	}

	public void PreCreateVideoItem(boolean isShow) {
		// This pre-creates 7 tiles when isShow is true and 6 otherwise. It adds them to the shared
		// static list without clearing it first.
		int times = isShow ? 7 : 6;
		for (int i = 0; i < times; i++) {
			VideoItemToMany videoItem = new VideoItemToMany(LargeClassRoomActivity.this);
			videoItemToManies.add(videoItem);
		}
	}

	/**
	 * 音视频权限变化回调
	 *
	 * @param userid
	 * @param param1
	 */
	@Override
	public void onUserAudioStatus(String userid, int param1) { // param1 >0 有权限 param1 ==0 关闭权限

		preCreateVideoItem();  // 预创建item

		RoomUser roomUser = TKRoomManager.getInstance().getUser(userid);
		if (roomUser == null)
			return;

		if (param1 > 0) {
			doPlayAudio(userid);
		} else {
			doUnPlayAudio(userid);
		}


		changeUserState(TKRoomManager.getInstance().getUser(userid));
		memberListPopupWindowUtils.notyfyMemberListAdapter();

		// 更新学生悬浮框
		if (studentPopupWindow != null) {
			studentPopupWindow.dismiss();
		}
	}

	private void doUnPlayAudio(String userid) {
		RoomUser roomUser1 = TKRoomManager.getInstance().getUser(userid);
		if (roomUser1 == null || userid == null || userid.isEmpty())
			return;
		TKRoomManager.getInstance().unPlayAudio(userid);
		for (int i = 0; i < videoItems.size(); i++) {
			String value = "";
			// Entries for a second camera carry a ":" suffix after the user id; the part before it
			// is compared with userid so every camera of that user is matched.
			if (videoItems.get(i).peerid.contains(":")) {
				value = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
			} else {
				value = videoItems.get(i).peerid;
			}

			if (value.equals(userid)) {
				// A publish state of 0 means the user publishes nothing, so the whole tile is torn
				// down; otherwise only the volume bar is hidden and the video stays.
				if (roomUser1.getPublishState() == 0) {
					// Moved or split-screen state is signalled back to default before the view is
					// removed, so other clients restore the tile too.
					resetVideoitemMoved(videoItems.get(i));
					resetVideoitem(videoItems.get(i));
					videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
					// The cached surface view is released before the reference is cleared; after
					// the null assignment it can no longer be found.
					TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
					mRootHolder.rel_students.removeView(videoItems.get(i).parent);
					videoItems.get(i).sf_video = null;
					videoItems.remove(i);
					// the next item has moved into index i
					i--;
					do1vsnStudentVideoLayout();

				} else {
					videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
				}
			}


		}

	}

	private void resetVideoitemMoved(VideoItemToMany videoItem) {
		if (videoItem.videoState == VideoItemToMany.VideoState.Move)
			SendingSignalling.getInstance().sendStudentNoMove(videoItem.peerid);
		if (videoItem.videoState == VideoItemToMany.VideoState.SplitScreen)
			SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItem.peerid);
		videoItem.videoState = VideoItemToMany.VideoState.defult;
	}

	private void doPlayAudio(String userid) {

		if (TextUtils.isEmpty(userid)) {
			return;
		}

		RoomUser roomUser1 = TKRoomManager.getInstance().getUser(userid);
		if (roomUser1 == null) {
			return;
		}

		// A user with neither camera key plays the default video. Otherwise the main camera plays
		// if its id is non-empty. The second camera plays only if its own "publishstate:<id>"
		// value is above 0.
		if (!roomUser1.getProperties().containsKey("tk_maincamera") && (!roomUser1.getProperties().containsKey("tk_vicecamera"))) {
			do1vsnStudentPlayVideo(roomUser1, null, null);
		} else {
			// 有主摄像头

			if (roomUser1.getProperties().containsKey("tk_maincamera") && roomUser1.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) (roomUser1.getProperties().get("tk_maincamera")))) {
				do1vsnStudentPlayVideo(roomUser1, (String) (roomUser1.getProperties().get("tk_maincamera")), null);
			}

			// 有副摄像头并且副摄像头状态打开状态
			if (roomUser1.getProperties().containsKey("tk_vicecamera") && roomUser1.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) (roomUser1.getProperties().get("tk_vicecamera")))) {
				if (roomUser1.getProperties().containsKey("publishstate" + ":" + roomUser1.getProperties().get("tk_vicecamera")) &&
						(int) (roomUser1.getProperties().get("publishstate" + ":" + roomUser1.getProperties().get("tk_vicecamera"))) > 0) {
					do1vsnStudentPlayVideo(roomUser1, null, (String) (roomUser1.getProperties().get("tk_vicecamera")));
				}

			}
		}

		for (int i = 0; i < videoItems.size(); i++) {
			// This is a substring match, so both camera entries of the user are hit. Audio is
			// stopped for tiles in default state unless they show only teachers and videos; in
			// every other case audio plays.
			if (videoItems.get(i).peerid.contains(userid)) {
				if (videoItems.get(i).videoState == VideoItemToMany.VideoState.defult && !videoItems.get(i).isOnlyShowTeachersAndVideos) {
					TKRoomManager.getInstance().unPlayAudio(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true));
				} else {
					TKRoomManager.getInstance().playAudio(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true));
				}
			}
		}
	}

	/**
	 * 大并发关闭第一帧回调
	 * @param peerId
	 */
	@Override
	public void onFirstVideoFrame(String peerId) {
		if (videofragment != null) {
			videofragment.hideLaoding(peerId);
		}
	}

	/*********************************************************************************************/
	/******************************** 断网重连 ************************************/
	private boolean isonConnectionLost = false;
	private int connectionLostMyRole = -10;

	@Override
	public void onConnectionLost() {

		// The role at the moment of loss is kept for the reconnect; -10 means no loss has been
		// seen yet.
		connectionLostMyRole = TKRoomManager.getInstance().getMySelf().getRole();
		isonConnectionLost = true;
		CourseDialog.getInstance().getCourseAdapter(LargeClassRoomActivity.this).setLocalfileid(-1L);

		// 清楚学生自己滑动或者缩放的视频item
		scalemap.clear();
		notMoveVideoItems.clear();
		movedVideoItems.clear();

		for (int i = 0; i < videoItems.size(); i++) {
			mRootHolder.rel_students.removeView(videoItems.get(i).parent);
			videoItems.get(i).rel_group.removeView(videoItems.get(i).sf_video);
			// The peer id is split into user id and camera suffix. levelstring stays null for an
			// entry without a suffix.
			String value, levelstring = null;
			if (videoItems.get(i).peerid.contains(":")) {
				value = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
				levelstring = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
			} else {
				value = videoItems.get(i).peerid;
			}

			TKRoomManager.getInstance().unPlayVideo(value, levelstring);
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
			resetVideoitem(videoItems.get(i));
		}
		// Each view is detached and its video stopped before the list is cleared, so no surface
		// stays attached to a removed tile.
		videoItems.clear();

		mRootHolder.re_loading.setVisibility(View.VISIBLE);
		mRootHolder.tv_load.setText(getString(R.string.please_be_patient));

		// 隐藏图片页面
		UploadPhotoPopupWindowUtils.getInstance().setDismiss();

		// 移除音视屏
		removeVideoFragment();
		removeScreenFragment();
		removeMovieFragment();
		changeVideoState();
		mRootHolder.fl_share_screen.setVisibility(View.GONE);

		if (!RoomSession.isPublishMp3) {
			if (mRootHolder.img_disk != null) {
				mRootHolder.img_disk.clearAnimation();
				if (gifDrawable != null) {
					gifDrawable.stop();
				}
			}
			mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
			mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
		}

		ToolCaseMgr.getInstance().cleanData(true);

		if (pagesViewTemp != null) {
			pagesViewTemp.resetLargeOrSmallView();
		}

		mLayoutState = 0;
		LayoutPopupWindow.getInstance().reset();

		if (mPlayBackSeekPopupWindow != null) {
			// This is posted to the view's queue so connectLost runs after the current teardown.
			mRootHolder.fl_share_screen.post(new Runnable() {
				@Override
				public void run() {

					mPlayBackSeekPopupWindow.connectLost();
				}
			});

		}

	}

	@Override
	public void onRoomUserNumber(int number, int limitUser) {

		// The title count is updated only when the number is 0 and the list is showing.
		if (number == 0) {
			if (memberListPopupWindowUtils != null && memberListPopupWindowUtils.isShowing()) {
				memberListPopupWindowUtils.setTiteNumber(number);
			}
		}

	}

	@Override
	public void onRoomUser(int in, ArrayList<RoomUser> arr) {  // 进入房间的人包含自己

		// On in == 0 the list is refreshed and its title count is set to 0.
		if (in == 0) {

			memberListPopupWindowUtils.notyfyMemberListAdapter();

			int number = 0;
			memberListPopupWindowUtils.setTiteNumber(number);
		}

	}
}
