package com.zalnotra.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.ProLoadingDoc;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.viewUi.DownloadProgressView;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.MonitorService;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.Translate;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.utils.ActivityManagerUtil;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.bgzoom.GestureViewBinder;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.MoveFullBoardUtil;
import com.zalnotra.viewutils.PlaybackControlUtils;
import com.velmeren.room.TKRoomManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener, IWBStateCallBack, CompoundButton.OnCheckedChangeListener,

		CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback,
		FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

	private LargeClassLiveView largeClassLiveView;

	public OneToManyRootHolder mRootHolder;
	private ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
	private boolean isShowDialog = false;
	private Map<String, Object> mediaAttrs;

	private double vol = 0.5;

	private boolean isMediaMute = false;
	private String mediaPeerId;

	private boolean isJumpOver = false;
	private int helpState;
	private Intent intent;

	private boolean isFinshThisActivity = true;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only when a help address exists and the help panel is not shown as a button: a touch
		// outside the help web view, while helpState is 2, reloads the help page. Loading
		// about:blank first clears the old page so the same address really loads again.
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getHelpaddress()) && !RoomInfo.getInstance().getHelpaType() && !Tools.isInView(event, mRootHolder.tk_help_web)) {
			if (helpState == 2) {
				mRootHolder.tk_help_web.loadUrl("about:blank");
				mRootHolder.tk_help_web.loadUrl(RoomInfo.getInstance().getHelpaddress());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	private ServiceConnection stepServiceConnection;
	private long monitorTime;
	private boolean isShowPlayBackPop;
	private PlaybackControlUtils playbackControlUtils;

	@Override
	protected void onResume() {
		super.onResume();
		isFinshThisActivity = true;
		// The size is read in a posted Runnable because the layout may not be measured yet when
		// onResume runs. isHaiping is true when the parent is wider than the screen width reported
		// by ScreenScale.
		mRootHolder.tk_rel_parent.post(new Runnable() {
			@Override
			public void run() {
				mScreenValueWidth = mRootHolder.tk_rel_parent.getWidth();
				isHaiping = mScreenValueWidth > ScreenScale.getScreenWidth();
				MoveFullBoardUtil.getInstance().SetWH(mRootHolder.tk_rel_parent.getWidth(), mRootHolder.tk_rel_parent.getHeight());
			}
		});
		if (TKRoomManager.getInstance().getMySelf() != null) {
			if (RoomSession.isInRoom) {
				if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 0 || TKRoomManager.getInstance().getMySelf().getRole() == 98) {
					TKRoomManager.getInstance().setInBackGround(false);
					if (isBackGround) {
						TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__all", "isInBackGround", false);
					}
				}
			}
		}
		if (isBackApp) {
			long millis = System.currentTimeMillis() / 1000;
			mRootHolder.re_loading.postDelayed(new Runnable() {
				@Override
				public void run() {
					// From API 26 (O) the monitor is bound rather than started, so it must be
					// unbound. unbindService throws IllegalArgumentException if the connection is
					// no longer registered. isBind is cleared in every case so a second resume
					// never unbinds again.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						if (stepServiceConnection != null && isBind) {
							try {
								unbindService(stepServiceConnection);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} finally {
								isBind = false;
							}
						}
					} else {
						Intent mMonitorService2 = new Intent(LargeClassRoomActivity.this, MonitorService.class);
						stopService(mMonitorService2);
					}
				}
			}, (millis - monitorTime) > 5 ? 0 : 2000);
		}
		isBackApp = false;
		isShowHelpActivity = false;
		isOpenCamera = false;
		isShowDialog = true;
		if (isShowPlayBackPop) {
			mPlayBackSeekPopupWindow.startTimer(playbackControlUtils);
			isShowPlayBackPop = false;
		}
		if (!RoomSession.isInRoom) {
			mRootHolder.re_loading.setVisibility(View.VISIBLE);
			mRootHolder.tv_load.setText(R.string.joining_classroom_home);
		}

		if(titleBarView.eye_protection.isChecked()){
			EyeProtectionUtil.openSuspensionWindow(this,true);
		}

		// 加载技术支持页面
		if (RoomInfo.getInstance().getHelpaddress() != null && !RoomInfo.getInstance().getHelpaddress().equals("")) {
			if (RoomInfo.getInstance().getHelpaType() == true) {
				mRootHolder.ll_help.setVisibility(View.VISIBLE);
			} else {
				mRootHolder.ll_help.setVisibility(View.GONE);
			}

			mRootHolder.ll_help.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AliYunBuryingPoint.BuryingPointEvent("android_tool_001");
					Intent helpIntent = new Intent(LargeClassRoomActivity.this, HelpWebViewActivity.class);
					startActivity(helpIntent);
				}
			});
		}

		// Only role 0 asks for the server time, and only after class has begun in a room with
		// timed exit after class.
		if (RoomControler.haveTimeQuitClassroomAfterClass() && RoomSession.isClassBegin) {
			if (TKRoomManager.getInstance().getMySelf().getRole() == 0)
				RoomOperation.getInstance().getSystemNowTime(this);
		}

		// Both onResume and onStop skip live-view handling while isPhotoClick is set, so playback
		// is not paused or rebuilt around photo picking.
		if (isPhotoClick == false) {
			if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 4 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
				// The live view is created once for roles 98, 4 and 6. On later resumes only roles
				// 98 and 6 resume playback, and only while the view is visible and class has
				// begun.
				if (largeClassLiveView == null) {

					largeClassLiveView = new LargeClassLiveView(this);
					largeClassLiveView.setActivity(this, RoomInfo.getInstance().getRoomlayout());
					// The live view is inserted three children below the top of tk_rel_parent, so
					// the last three children stay above it. This only happens if the parent
					// already has at least three children; otherwise the index is negative.
					mRootHolder.tk_rel_parent.addView(largeClassLiveView, mRootHolder.tk_rel_parent.getChildCount() - 3);

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) largeClassLiveView.getLayoutParams();
					layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
					largeClassLiveView.setImView(mRootHolder.lin_bottom_chat);
				} else {
					if (largeClassLiveView.getVisibility() == View.VISIBLE) {
						if (RoomSession.isClassBegin) {
							if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
								largeClassLiveView.onResumeLive();
							}
						}
					}
				}
			} else {
				// For other roles an existing live view is hidden, not removed.
				if (largeClassLiveView != null) {
					largeClassLiveView.setVisibility(View.GONE);
				}
			}
		}

		// This keeps the download progress overlay above any live view added just before it.
		mRootHolder.fl_downloadProgress.bringToFront();
	}

	protected void onStop() {

		// Background work runs only when the activity is stopped without finishing. A finishing
		// activity does not start the monitor or mark the user as in the background.
		if (!isFinishing()) {
			TKRoomManager.getInstance().setInBackGround(true);
			// Skipped when already backgrounded through the monitor (isBackApp) or when the help
			// activity covered this one. This stops a second bind or start for the same absence.
			if (!isBackApp && !isShowHelpActivity) {
				Intent mMonitorService = new Intent(this, MonitorService.class);
				// The extra names OneToManyActivity, not this class.
				mMonitorService.putExtra("ClassName", OneToManyActivity.class.getName());
				monitorTime = System.currentTimeMillis() / 1000;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					stepServiceConnection = new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {
							MonitorService.LocalBinder binder = (MonitorService.LocalBinder) service;
							binder.onNotify(mMonitorService, LargeClassRoomActivity.this);
							// isBackApp is only set once the binding is connected. If binding
							// fails, onResume does not run the teardown branch.
							isBackApp = true;
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {
							isBind = false;
						}
					};
					// isBind records whether the bind call succeeded. The teardown in onResume
					// only unbinds when it is true.
					isBind = bindService(mMonitorService, stepServiceConnection, Context.BIND_AUTO_CREATE);
				} else {
					isBackApp = true;
					startService(mMonitorService);
				}
			}
			if (TKRoomManager.getInstance().getMySelf() != null) {
				// Only roles 2 and 0 report a background state. In onResume, role 98 also gets
				// setInBackGround(false).
				if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 0) {
					isBackGround = true;
					// The flag is sent to "__allExceptAuditor". onResume clears it with "__all",
					// and only if isBackGround was set here.
					TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptAuditor", "isInBackGround", true);
				}
			}
			hidePopupWindow(false);
		}

		boolean isLivePlayBackShow = ActivityManagerUtil.getInstance().getCurrentActivity() instanceof LivePlayBackActivity;

		// The eye-protection overlay stays up while LivePlayBackActivity is in front. In every
		// other case the overlay is closed on stop and reopened in onResume when the switch is
		// checked.
		if (titleBarView.eye_protection.isChecked() && !isLivePlayBackShow) {
			EyeProtectionUtil.openSuspensionWindow(this,false);
		}

		if (isPhotoClick == false) {
			if (largeClassLiveView != null) {
				largeClassLiveView.onPauseLive();
			}
		}

		isShowDialog = false;

		super.onStop();
	}

	private void bindListener() {

		Translate.getInstance().setCallback(this);

		CourseDialog.getInstance().setPopupWindowClick(this);
		mRootHolder.rase_hand_cl.setOnClickListener(this); // 举手
		mRootHolder.rase_hand_cl2.setOnClickListener(this);
		mRootHolder.page_iv_course_screenshots.setOnClickListener(this);
		mRootHolder.tv_input.setOnClickListener(this); // 聊天
		mRootHolder.iv_message.setOnClickListener(this); // 聊天未读消息
		mRootHolder.cb_choose_shut_chat.setOnClickListener(this);
		mRootHolder.cb_message.setOnCheckedChangeListener(this);
		mRootHolder.iv_message.setOnClickListener(this);
		mRootHolder.fl_downloadProgress.setJumpOverClieck(new DownloadProgressView.JumpOverClieck() {
			@Override
			public void jumpover() {
				// Skipping the download marks isJumpOver, hands loading on through postTksdk, and
				// restores the title bar contents.
				isJumpOver = true;
				ProLoadingDoc.getInstance().postTksdk();
				mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
				setTitleBarContentVisibility(View.VISIBLE);
			}
		});
		bindMediaListener();

		if (mRootHolder != null) {
			MoveFullBoardUtil.getInstance().SetViewOnTouchListener(mRootHolder.rel_fullscreen_videoitem);
		}

		bind = GestureViewBinder.bind(this, mRootHolder.rel_wb_container, mRootHolder.wb_protogenesis);
		bind.setFullGroup(true);
		bind.setOnScaleListener(new GestureViewBinder.OnScaleListener() {
			@Override
			public void onScale(float factor) {
			}

			@Override
			public void isScaleEnd(boolean isScaleEnd) {

			}
		});
	}

	private void bindMediaListener() {
		//关闭课件
		mRootHolder.img_close_mp3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TKRoomManager.getInstance().stopShareMedia();
				mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
				mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
			}
		});
		//播放视频
		mRootHolder.img_play_mp3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mediaAttrs != null) {
					if (RoomSession.isPublishMp3) {
						// A missing "pause" attribute is treated as false.
						TKRoomManager.getInstance().playMedia(mediaAttrs.get("pause") != null ? (boolean) mediaAttrs.get("pause") : false);
					} else {
						ShareDoc curDoc = WhiteBoradConfig.getsInstance().getCurrentMediaDoc();
						String swfDocPath = curDoc.getSwfpath();
						// The first-page file name is built by inserting "-1" before the last dot.
						// For example "/a/b.mp4" becomes "/a/b-1.mp4". There must be a dot in the
						// path, or substring fails with index -1.
						int index = swfDocPath.lastIndexOf('.');
						String path = String.format("%s-%d%s", swfDocPath.substring(0, index), 1, swfDocPath.substring(index));
						String url = Config.REQUEST_HEADERS + WhiteBoradConfig.getsInstance().getFileServierUrl() + ":" + WhiteBoradConfig.getsInstance().getFileServierPort() + path;

						HashMap<String, Object> attrMap = new HashMap<>();
						attrMap.put("filename", curDoc.getFilename());
						attrMap.put("fileid", curDoc.getFileid());

						// Before class begins, the media is shared only to this user's own peer
						// id.
						if (RoomSession.isClassBegin) {
							TKRoomManager.getInstance().startShareMedia(url, false, "__allExceptAuditor", attrMap);
						} else {
							TKRoomManager.getInstance().startShareMedia(url, false, TKRoomManager.getInstance().getMySelf().getPeerId(), attrMap);
						}
					}
				}
			}
		});
		//音频进度条
		mRootHolder.sek_mp3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int pro = 0;
			boolean isfromUser = false;

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					pro = progress;
					isfromUser = fromUser;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// isfromUser stays true after the first drag, so later stop-tracking events also
				// seek, using the last user progress.
				if (isfromUser) {
					if (mediaAttrs != null) {
						// The seek target is the slider fraction times the "duration" attribute.
						// For example, progress 50 of max 100 with duration 8000 seeks to 4000.
						// The value is read as an int, so "duration" must be present and an
						// Integer.
						double p = ((double) pro) / seekBar.getMax() * ((int) mediaAttrs.get("duration"));
						TKRoomManager.getInstance().seekMedia((long) p);
					}
				}
			}
		});
		//点击声音按钮，设置mute
		mRootHolder.img_voice_mp3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When unmuting, the last user-chosen volume vol is restored (default 0.5) and the
				// slider is set to vol*100. That assumes the slider max is 100.
				if (isMediaMute) {
					TKRoomManager.getInstance().setRemoteAudioVolume(vol, mediaPeerId, 2);
					mRootHolder.img_voice_mp3.setImageResource(R.drawable.tk_icon_voice);
					mRootHolder.sek_voice_mp3.setProgress((int) (vol * 100));
				} else {
					TKRoomManager.getInstance().setRemoteAudioVolume(0.0, mediaPeerId, 2);
					mRootHolder.img_voice_mp3.setImageResource(R.drawable.tk_icon_no_voice);
					mRootHolder.sek_voice_mp3.setProgress(0);
				}
				isMediaMute = !isMediaMute;
			}
		});
		//音量条滑动事件
		mRootHolder.sek_voice_mp3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float rate = ((float) progress) / seekBar.getMax();
				if (rate > 0) {
					mRootHolder.img_voice_mp3.setImageResource(R.drawable.tk_icon_voice);
				} else {
					mRootHolder.img_voice_mp3.setImageResource(R.drawable.tk_icon_no_voice);
				}
				TKRoomManager.getInstance().setRemoteAudioVolume(rate, mediaPeerId, 2);
				// Only user drags update vol. Programmatic changes, such as the mute button
				// setting 0, still apply the volume but do not overwrite the restore value.
				if (fromUser) {
					vol = rate;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	public void release() {
		super.release();
		// release runs its own cleanup once, after super.release(). Video surfaces are released
		// only when the activity is finishing, yet mIsRelease is set either way, so a later
		// finishing call skips the cleanup.
		if (mIsRelease) {
			return;
		}
		if (isFinishing()) {
			if (videoItems != null && videoItems.size() > 0) {
				for (VideoItemToMany videoItemToMany : videoItems) {
					if (videoItemToMany.sf_video != null) {
						videoItemToMany.sf_video.release();
					}
				}
				videoItems.clear();
			}
		}
		mIsRelease = true;
	}
}
