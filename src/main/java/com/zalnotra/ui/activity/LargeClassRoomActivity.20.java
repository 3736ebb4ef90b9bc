package com.zalnotra.ui.activity;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.LayoutZoomOrIn;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements View.OnClickListener,
		IWBStateCallBack,
		CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
		MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
		SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
		ViewUtils.onRefreshMediaLisitener, JSWhitePadInterface.IWBCallback {

	public OneToManyRootHolder mRootHolder;

	private ChatListAdapter chlistAdapter;
	private View inflate;
	private LargeClassLiveView largeClassLiveView;
	private MovieFragment movieFragment;
	private double printHeight;
	private double printWidth;
	private ScreenFragment screenFragment;
	private AnimatorSet set;
	private VideoFragment videofragment;
	private View view;
	private ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
	private boolean isZoom = false;
	private JSONObject videoarr = null;
	private Iterator<String> sIterator = null;
	private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();
	private Map<String, Float> scalemap = new HashMap<>();
	private ArrayList<String> screenID = new ArrayList<>();

	/**
	 * Runs once a second on the timer thread started in acceptSignalingUpdateTime, advancing the
	 * server clock by one second and deriving elapsed class time from it, e.g. serviceTime 1000
	 * and classStartTime 940 give localTime 60.
	 */
	class AddTime extends TimerTask {

		@Override
		public void run() {
			RoomOperation.serviceTime++;
			RoomOperation.localTime = RoomOperation.serviceTime - RoomOperation.classStartTime;
			// showTime is only called while class is running, but serviceTime keeps counting
			// either way so the clock stays in step with the server.
			if (RoomSession.isClassBegin) {
				showTime();
			}
		}
	}

	/**
	 * 全屏
	 */
	private void acceptSignalingFullScreen(long type, Object data, boolean inList) {
		// The bottom chat bar is hidden even when the payload is not valid or not a full-screen
		// type.
		mRootHolder.lin_bottom_chat.setVisibility(View.GONE);

		JSONObject datajson = null;

		// Only string payloads are parsed; any other type is ignored.
		if (data instanceof String) {
			try {
				datajson = new JSONObject((String) data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			datajson = null;
		}
		if (datajson == null) {
			return;
		}
		String fullScreenType = datajson.optString("fullScreenType");
		if (fullScreenType.equals("courseware_file") || fullScreenType.equals("stream_media")) {
			if (RoomSession.isClassBegin) {
				boolean fullScreeVideo = RoomControler.isFullScreenVideo();
				hidePopupWindow(true);
				toolsView.dismissPop();
				setWhiteBoradEnlarge(true);
				whiteBoardZoomToChat(false);
				RoomSession.getInstance().getPlatformMemberList();
				for (int i = 0; i < RoomSession.playingList.size(); i++) {
					int role = RoomSession.playingList.get(i).getRole();
					// Only role 0 users in playingList are shown full screen. Video takes priority
					// over movie, and the video item is used only when no fragment exists.
					if (role == 0) {
						if (videofragment != null) {
							if (fullScreeVideo) {
								videofragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId());
							}
							toolsView.setVisibility(View.GONE);
							mRootHolder.wb_protogenesis.setVisibility(View.GONE);
							videofragment.onChangeWhiteBorad(mRootHolder.fl_share_screen.getLayoutParams(), true);
						} else if (movieFragment != null) {
							if (fullScreeVideo) {
								movieFragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId());
							}
							toolsView.setVisibility(View.GONE);
							mRootHolder.wb_protogenesis.setVisibility(View.GONE);
							movieFragment.onChangeWhiteBorad(mRootHolder.fl_share_screen.getLayoutParams());
						} else {
							if (fullScreeVideo) {
								FullScreenControlUtil.changeFullSreenSate(mRootHolder.rel_fullscreen_videoitem,
										RoomSession.playingList.get(i), true);
							}
						}
					}
				}
			}
		}
	}

	private void setViewFlipper(String msg) {
		mRootHolder.view_flipper.setVisibility(View.VISIBLE);
		mRootHolder.view_flipper.stopFlipping();
		mRootHolder.view_flipper.removeAllViews();
		View noticeItem = LayoutInflater.from(this).inflate(R.layout.tk_system_msg_item, null);
		TextView contentTv = (TextView) noticeItem.findViewById(R.id.txt_ch_msg);
		contentTv.setText(msg);
		mRootHolder.view_flipper.addView(noticeItem);
		mRootHolder.view_flipper.startFlipping();

		// The flipper stops after 1.5 s and is hidden after 2.8 s. Each call posts new callbacks,
		// so callbacks from an earlier call can stop or hide a newer message early.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mRootHolder.view_flipper.stopFlipping();
			}
		}, 1500);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mRootHolder.view_flipper.setVisibility(View.GONE);
			}
		}, 2800);
	}

	/**
	 * 全员禁言
	 */
	private void acceptSignalingEveryoneBanChat(long time, boolean inList) {
		ChatData noticeItem = new ChatData();
		noticeItem.setStystemMsg(true);
		noticeItem.setMsgTime(System.currentTimeMillis());
		noticeItem.setMessage(getString(R.string.chat_prompt_yes));
		noticeItem.setTrans(false);
		noticeItem.setChatMsgState(1);
		String ls_time;
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		// The time shown comes from the signal timestamp when RoomVariable.path is set; otherwise
		// the local clock is used.
		if (StringUtils.isEmpty(RoomVariable.path)) {
			Date date = new Date(System.currentTimeMillis());
			ls_time = formatter.format(date);
		} else {
			Date date = new Date(time);
			ls_time = formatter.format(date);
		}
		noticeItem.setTime(ls_time);

		setViewFlipper(getString(R.string.chat_prompt_yes));
		/** 刷新聊天消息 */
		chlistAdapter.notifyDataSetChanged();

		if (mInputWindowPop != null) {
			mInputWindowPop.dismissPopupWindow();
			mInputWindowPop.dismissInputPopupWindow();

		}


		// Roles 0 and 1 are not banned themselves. Only role 0 marks every other member as banned,
		// and only when the signal is not part of the initial list.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 0
				|| TKRoomManager.getInstance().getMySelf().getRole() == 1) {
			if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && RoomSession.memberList != null
					&& RoomSession.memberList.size() > 0) {
				if (!inList) {
					for (int i = 0; i < RoomSession.memberList.size(); i++) {
						// Peer ids are compared by reference with !=, not equals, so the role 0
						// user's own entry can be marked too.
						if (RoomSession.memberList.get(i).getPeerId() != TKRoomManager.getInstance().getMySelf()
								.getPeerId()) {
							RoomSession.memberList.get(i).getProperties().put("disablechat", true);
						}
					}
				}
			}

		} else {
			if (!BlackListUtil.ISBLACKLISTT) {
				mRootHolder.tv_input.setText(getString(R.string.popup_title_chat));
			} else {
				mRootHolder.tv_input.setText(getString(R.string.no_say_something));
			}
			DisableChatUtil.isAllDisChatNew = true;
			// A new ban (not from the initial list) is also saved as a step and in shared
			// preferences; a replayed one only updates the in-memory state.
			if (!inList) {
				DisableChatUtil.isAllDisChatNew = true;
				TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", true);
				saveStep(1);
				SharePreferencesHelper.put(LargeClassRoomActivity.this, "disablechat", true);
			} else {
				TKRoomManager.getInstance().getMySelf().getProperties().put("disablechat", true);
				DisableChatUtil.isAllDisChatNew = true;
			}


		}
		mRootHolder.cb_choose_shut_chat.setSelected(true);// 全员禁言已设置

	}

	/**
	 * 设置摄像头调整大小
	 */
	private void acceptSignalingVideoChangeSize(Object data) {
		// Scale messages only apply when mLayoutState is 0 or 1; other layouts ignore them
		// entirely.
		if (mLayoutState > 1) {
			return;
		}

		if (null != studentPopupWindow) {
			studentPopupWindow.dismiss();
		}

		JSONObject datajson = null;
		if (data instanceof String) {
			try {
				datajson = new JSONObject((String) data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Non-string payloads are taken to be a Map; anything else fails in this constructor.
			// A string that fails to parse leaves datajson null, and the optJSONObject call below
			// then throws.
			datajson = new JSONObject((Map) data);
		}

		JSONObject obj = null;
		obj = datajson.optJSONObject("ScaleVideoData");
		if (obj != null) {
			Iterator<String> sIterator = obj.keys();
			while (sIterator.hasNext()) {
				String key = sIterator.next();
				JSONObject data2 = obj.optJSONObject(key);
				float scale = (float) data2.optDouble("scale");
				// Only non-default scales are remembered; a scale of 1 leaves any earlier entry
				// for that peer in scalemap unchanged.
				if (scale != 1) {
					scalemap.put(key, scale);
				}
				for (int i = 0; i < videoItems.size(); i++) {

					VideoItemToMany videoItem = videoItems.get(i);
					// Only a video that has been dragged out (state Move) is resized, and only
					// when the scale actually differs, so repeated identical messages do no layout
					// work. At most one item per peer is changed.
					if (videoItem.peerid.equals(key) && videoItem.videoState == VideoItemToMany.VideoState.Move
							&& videoItem.moveScale != scale) {
						videoItem.moveScale = scale;

						LayoutZoomOrIn.zoomMsgMouldVideoItem(videoItem, scale, printWidth, printHeight,
								mRootHolder.rel_wb.getHeight());
						break;
					}
				}
			}

		}
	}

	/**
	 * 视频拖动
	 */
	private void acceptSignalingVideoDraghandle(Object data, boolean allUser) {
		// Drag positions are ignored while anything is full screen or a screen share is showing.
		if (!RoomSession.fullScreen && (screenID == null || screenID.size() <= 0)) {
			if (mLayoutState <= 1 || mLayoutState == 4) {

				if (null != studentPopupWindow) {
					studentPopupWindow.dismiss();
				}

				JSONObject datajson = null;
				JSONObject arr = null;

				if (data instanceof String) {
					try {
						datajson = new JSONObject((String) data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					datajson = new JSONObject((Map) data);
				}

				videoarr = datajson.optJSONObject("otherVideoStyle");
                if(videoarr!=null){
                    sIterator = videoarr.keys();
                    while (sIterator.hasNext()) {
                        String key = sIterator.next();
                        arr = videoarr.optJSONObject(key);

                        if (arr != null) {
                            float percentTop = (float) arr.optDouble("percentTop");
                            float percentLeft = (float) arr.optDouble("percentLeft");
                            boolean isDrag = Tools.isTure(arr.opt("isDrag"));
                            MoveVideoInfo changing = new MoveVideoInfo();

                            // With allUser, the sender's own entry is recorded as not dragged with
                            // zero position, so the rebroadcast below puts the local user's video
                            // back in place for everyone.
                            if (allUser && TKRoomManager.getInstance().getMySelf().getPeerId().equals(key)) {
                                changing.isDrag = false;
                            } else {
                                changing.top = percentTop;
                                changing.left = percentLeft;
                                changing.isDrag = isDrag;
                            }
                            stuMoveInfoMap.put(key, changing);
                            // A broadcast message only updates stuMoveInfoMap here; its positions
                            // are sent on rather than applied locally.
                            if (allUser) {
                                continue;
                            }
                            moveStudent(key, percentTop, percentLeft, isDrag);
                        }
                    }
                    if (!allUser) {
                        // The layout is redone once after all moves, not per student.
                        do1vsnStudentVideoLayout();
                    }
                }

                // Rebroadcasts the whole stuMoveInfoMap, not just the keys in this message, so
                // entries from earlier messages are sent again too.
                if (allUser) {
					JSONObject datajson2 = new JSONObject();
					JSONObject allupdata = new JSONObject();
					try {
						Set<String> keyset = stuMoveInfoMap.keySet();
						if (keyset != null) {
							Iterator<String> iterator = keyset.iterator();
							while (iterator.hasNext()) {
								JSONObject changeAttr = new JSONObject();
								String nextid = iterator.next();
								MoveVideoInfo info = stuMoveInfoMap.get(nextid);

								changeAttr.put("percentTop", info.top);
								changeAttr.put("percentLeft", info.left);
								changeAttr.put("isDrag", info.isDrag);
								allupdata.put(nextid, changeAttr);

							}
						}
						datajson2.put("otherVideoStyle", allupdata);

						// getRole() >= 0 only excludes negative roles; every listed role
						// publishes.
						if (TKRoomManager.getInstance().getMySelf().getRole() >= 0) {
							TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle",
									"__allExceptAuditorAndSender", datajson2.toString(), true, "ClassBegin", null);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 推流刷新失败
	 */
	private void acceptSignalingStreamFailure(Object data) {
		Map<String, Object> streamFailuremap = null;
		if (data instanceof String) {
			try {
				JSONObject jsonObject = new JSONObject((String) data);
				streamFailuremap = Tools.toMap(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			streamFailuremap = (Map<String, Object>) data;
		}

		// If a string payload fails to parse, streamFailuremap stays null and this line throws.
		String studentId = (String) streamFailuremap.get("studentId");
		if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {/**教师监听推流失败*/
			RoomUser studentUser = TKRoomManager.getInstance().getUser(studentId);
			if (studentUser != null) {
				// A toast appears only for a publish the teacher requested, marked by
				// passivityPublish. The mark is removed afterwards in every case, so each request
				// is reported at most once.
				if (studentUser.getProperties().containsKey("passivityPublish")) {
					int failuretype = -1;
					if (studentUser.getProperties().get("failuretype") != null) {
						// A missing failuretype stays -1 and matches no case, so nothing is shown.
						failuretype = (Integer) studentUser.getProperties().get("failuretype");
					}
					/** 根据不同的错误类型显示 */
					switch (failuretype) {
					case 1:
						TKToast.showToast(this, R.string.udp_faild, Toast.LENGTH_LONG);
						break;
					case 2:
						TKToast.showToast(this, R.string.publish_faild, Toast.LENGTH_LONG);
						break;
					case 3:
						TKToast.showToast(this, R.string.member_overload, Toast.LENGTH_LONG);
						break;
					case 4:
						TKToast.showToast(this,
								studentUser.getNickName() + getResources().getString(R.string.select_back_hint),
								Toast.LENGTH_LONG);
						break;
					case 5:
						TKToast.showToast(this, R.string.udp_break, Toast.LENGTH_LONG);
					}
				}
				studentUser.getProperties().remove("passivityPublish");
			}

		}
	}

	/**
	 * 更新时间
	 */
	private void acceptSignalingUpdateTime() {
		if (RoomSession.isClassBegin) {
			// Only one timer is ever created; later update-time signals reuse it, so the clock is
			// not advanced twice per second.
			if (RoomOperation.timerAddTime == null) {
				RoomOperation.timerAddTime = new Timer();
				// First tick comes after one second, then one tick per second.
				RoomOperation.timerAddTime.schedule(new AddTime(), 1000L, 1000L);
			}
		}
	}

	private void acceptSignalingClassBegin(boolean users) {
		setSettingBtnUi(titleBarView.cb_setting);
		// Any screen share, media or file playback left from before class begins is stopped and
		// its fragment removed, checking screen, then media, then file, so only the first one
		// found is torn down.
		if (mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
			if (screenFragment != null) {
				TKRoomManager.getInstance().unPlayScreen(screenFragment.getPeerIdScreen());
				removeScreenFragment();
			} else if (videofragment != null) {
				TKRoomManager.getInstance().unPlayMedia(videofragment.getPeerIdScreen());
				removeVideoFragment();
			} else if (movieFragment != null) {
				TKRoomManager.getInstance().unPlayFile(movieFragment.getMediaId());
				removeMovieFragment();
			}
			mRootHolder.fl_share_screen.setVisibility(View.GONE);
		}
		if (mRootHolder.lin_audio_seek.getVisibility() == View.VISIBLE) {
			TKRoomManager.getInstance().stopShareMedia();
			mRootHolder.fl_play_disk.setVisibility(View.INVISIBLE);
			mRootHolder.lin_audio_seek.setVisibility(View.INVISIBLE);
		}
		initViewByRoomTypeAndTeacher();

		if (isZoom) {
			setWhiteBoradNarrow(false);
		}

		// When users is true, the teacher does not republish the layout message.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 0 && !users) {
			LayoutPopupWindow.getInstance().setPubMsg();
		}

		hidePopupWindow(false);
		showChatPopupWindow();
		if (pagesViewTemp != null) {
			pagesViewTemp.resetLargeOrSmallView();
		}

		// For role 4, the bottom chat bar is moved from its current parent into
		// rel_control_layout. It must be detached first because a View can have only one parent,
		// and addView throws otherwise.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			if (mLayoutState == 0 || mLayoutState == 1) {
				OnetoManyLayoutUtil.ShowView(mRootHolder);
			}
			largeClassLiveView.setVisibility(View.GONE);
			ViewGroup viewGroup = (ViewGroup) mRootHolder.lin_bottom_chat.getParent();
			if (viewGroup != null) {
				if (viewGroup instanceof ViewGroup) {
					viewGroup.removeView(mRootHolder.lin_bottom_chat);
				}
			}
			mRootHolder.rel_control_layout.addView(mRootHolder.lin_bottom_chat);
		}
		// Roles 2 and 4 see drawing tools only when allowed to draw; every other role always gets
		// them and a pen colour.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 2
				|| TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			if (TKRoomManager.getInstance().getMySelf().isCanDraw()) {
				toolsView.showTools(true);
			} else {
				toolsView.showTools(false);
			}
		} else {
			SetRoomInfor.getInstance().setUserPenColor(TKRoomManager.getInstance().getMySelf());
			toolsView.showTools(true);
			if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {
				this.onCourseScreenshots(view, LargeClassRoomActivity.this, videoItems, mRootHolder);

			}
		}
	}
}
