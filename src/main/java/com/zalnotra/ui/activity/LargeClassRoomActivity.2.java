package com.zalnotra.ui.activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.BuildConfig;
import com.bumptech.glide.Glide;
import com.classroomsdk.fragment.FaceShareFragment;
import com.classroomsdk.interfaces.FragmentUserVisibleHint;
import com.classroomsdk.interfaces.IWBStateCallBack;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.interfaces.JSWhitePadInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SettingPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.ChatInputTextView;
import com.zalnotra.ui.view.ChlistView;
import com.zalnotra.ui.view.FullScreenImageView;
import com.zalnotra.utils.SignalingStatusUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.tkwebrtc.EglBase;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements
		View.OnClickListener, IWBStateCallBack,
		CompoundButton.OnCheckedChangeListener, CourseDialog.PopupWindowClick,
		AllActionUtils.AllPopupWindowClick,
		MemberListPopupWindowUtils.CloseMemberListWindow,
		LayoutPopupWindow.SwitchLayout,SpeedModePopupWindow.CloseSpeedModeWindow,
		TranslateCallback, FragmentUserVisibleHint,ViewUtils.onRefreshMediaLisitener,
		JSWhitePadInterface.IWBCallback {

	private SendGiftPopUtils sendGiftPopUtils;

	private AllActionUtils allActionUtils;

	private Fragment mWb_proto ;

	public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<>();
	private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();

	private RelativeLayout.LayoutParams fullscreen_video_param;

	// 传递输入值
	private Intent intent;

	private ChatListAdapter chlistAdapter;
	private double printWidth, printHeight, nameLabelHeight;

	private double vol = 0.5d;

	private FullScreenImageView mFullScreenImageView;

	public OneToManyRootHolder mRootHolder;

	private Handler onlineNumberHandler = new Handler(Looper.getMainLooper());

	/**
	 * Runs on the main thread, so the handler and everything it touches must already be set up.
	 */
	private void initData() {
		if (RoomControler.isShowOnlineNumber()) {
			titleBarView.ll_online_number.setVisibility(View.VISIBLE);
			// The online count starts at 0 and is first refreshed 500 ms later by
			// onlineNumberRunnable on the main looper.
			titleBarView.tv_online_number.setText(String.format(getString(R.string.online_number), 0));
			if (RoomControler.isShowOnlineNumber()){
				onlineNumberHandler.postDelayed(onlineNumberRunnable, 500);
			}
		}else{
			titleBarView.ll_online_number.setVisibility(View.GONE);
		}
		if (mRootHolder.loadingImageView != null) {
			SkinTool.getmInstance().setLoadingSkin(
					getApplicationContext(), mRootHolder.loadingImageView);
		}
		// Page turning is reset to off here. initCanTurnPage, called further down, may switch it
		// back on, so that call has to stay after this line.
		SignalingStatusUtil.ALLTURNPAGE = false;
		titleBarView.txt_class_begin.setText(R.string.classbegin);
		// 设置选择本地视频画面
		try {
			// If the EGL context cannot be created, the RuntimeException is caught and setup
			// carries on without the local fullscreen video. A toast appears only when
			// BuildConfig.DEBUG is true.
			mRootHolder.fullscreen_sf_video.init(EglBase.create()
					.getEglBaseContext(), null);
		} catch (RuntimeException e) {
			if (BuildConfig.DEBUG) {
				TKToast.showToast(this, e.getMessage(), Toast.LENGTH_LONG);
			}
		}

		mRootHolder.rel_parent.setPadding(allPadding, allPadding, allPadding, allPadding);
		if(!RoomControler.isShowImList()){
			mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
		}
		mRootHolder.rlyt_chat_bg.setVisibility(View.GONE);
		mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.tk_bg);
		// Both flags put this surface above the window's other views, so the fullscreen video is
		// not hidden behind the whiteboard.
		mRootHolder.fullscreen_sf_video.setZOrderOnTop(true);
		mRootHolder.fullscreen_sf_video.setZOrderMediaOverlay(true);
		mRootHolder.sek_mp3.setPadding((int) (10 * ScreenScale.getWidthScale()),
				0, (int) (10 * ScreenScale.getWidthScale()), 0);
		// A vol of 0.5 sets the seek bar to 50 on its 0 to 100 scale.
		mRootHolder.sek_voice_mp3.setProgress((int) (vol * 100));
		mRootHolder.sek_voice_mp3.setPadding(
				(int) (10 * ScreenScale.getWidthScale()), 0,
				(int) (10 * ScreenScale.getWidthScale()), 0);
		try {
			Glide.with(this).asGif().load(R.drawable.tk_play_mp3_gif)
					.into(mRootHolder.img_disk);
		} catch (Exception e) {
			e.printStackTrace();
		}
		memberListPopupWindowUtils = new MemberListPopupWindowUtils(this,
				RoomSession.memberList, true);
		memberListPopupWindowUtils.setPopupWindowClick(this);
		mInputWindowPop = new InputWindowPop(this,
				RoomSession.chatList);
		mInputWindowPop.setOnInputTextListener(new InputWindowPop.OnInputTextListener() {

			@Override
			public void input(String text) {
				if(!StringUtils.isEmpty(text)){

				}
			}
		});

		allActionUtils = new AllActionUtils(this, this);
		// 工具项初始化请求
		ToolsPopupWindow.getInstance().setActivityAndCall(this);
		LayoutPopupWindow.getInstance().setActivityAndCall(this,1);
		LayoutPopupWindow.getInstance().setSwitchLayout(this);
		// 初次获取礼物数量
		if (RoomDeviceSet.getmInstance().getBigOrSmallClass()==1) {
			if (RoomDeviceSet.getmInstance().getGiftnum()>0) {
				HashMap<String, RoomUser> map = new HashMap<>();
				map.put(TKRoomManager.getInstance().getMySelf().getPeerId(),TKRoomManager.getInstance().getMySelf());
				TKRoomManager.getInstance().getMySelf().getProperties().put("giftnumber",RoomDeviceSet.getmInstance().getGiftnum());
				TKRoomManager.getInstance().changeUserProperty(TKRoomManager.getInstance().getMySelf().getPeerId(), "__allExceptSender", "giftnumber", RoomDeviceSet.getmInstance().getGiftnum());
				RoomOperation.getInstance().sendGift(map,null,this);
			}
		}
		sendGiftPopUtils = new SendGiftPopUtils(this);
		sendGiftPopUtils.preLoadImage();
		//聊天列表
		chlistAdapter = new ChatListAdapter(RoomSession.chatList,this, mRootHolder.lv_chat_list);
		mRootHolder.lv_chat_list.setAdapter(chlistAdapter);
		chlistAdapter.setOnChatListImageClickListener(new ChatListAdapter.OnChatListImageClickListener() {
			@Override
			public void onChatListImageClick(String imagePath) {
				if (mFullScreenImageView == null) {
					// Made on the first image tap and reused after that.
					mFullScreenImageView = new FullScreenImageView(LargeClassRoomActivity.this, mRootHolder.tk_rel_parent);
				}
				mFullScreenImageView.show(imagePath);
			}
		});

		WhiteBoradConfig.getsInstance().setPlayBack(RoomSession.isPlayBack);


		WhiteBoradConfig.getsInstance().isLiuHaiping(isHaiping);
		ToolCaseMgr.getInstance().setLiuHaiping(isHaiping);
		ToolCaseMgr.getInstance().setPopRoomView(mRootHolder.rel_students);
		ToolCaseMgr.getInstance().setActivity(this,mRootHolder.rel_wb,this);
		ToolCaseMgr.getInstance().setHasWhiteBoradAction();
		wbFragment = WhiteBoradConfig.getsInstance().CreateWhiteBorad(this);
		mWb_proto = WhiteBoradConfig.getsInstance().CreateWhiteBoardView(allMargin);
		ToolCaseMgr.getInstance().setMoveVideo(movedVideoItems,notMoveVideoItems);
		FragmentManager fragmentManager  = this.getSupportFragmentManager();
		// Two separate transactions let each fragment be committed on its own. The isAdded checks
		// stop a fragment from being added twice when this runs again.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		FragmentTransaction transaction1 = fragmentManager.beginTransaction();
		if(!wbFragment.isAdded()){
			transaction.add(R.id.wb_container, wbFragment);
			transaction.commit();
		}
		if(!mWb_proto.isAdded()){
			transaction1.add(R.id.wb_protogenesis, mWb_proto);
			transaction1.commit();
		}
		if (mWb_proto instanceof FaceShareFragment){
			((FaceShareFragment)mWb_proto).setFragmentUserVisibleHint(this);
		}
		SpeedModePopupWindow.getInstance().setPopupWindowClick(this);
		initCanTurnPage();

		intent = getIntent();
		// The value is null when the launching intent carries no "shareBean" extra.
		shareBean = (CheckRoomBean.ShareBean) intent.getSerializableExtra("shareBean");

		SettingPopupWindow.getInstance().setOnDisMissListener(new SettingPopupWindow.OnDisMissListener() {
			@Override
			public void onDisMiss() {
				// Unchecks the settings toggle when the popup closes, but only while the toggle is
				// visible.
				if (titleBarView.cb_setting.getVisibility() == View.VISIBLE) {
					titleBarView.cb_setting.setChecked(false);
				}
			}
		});
	}

	private void initCanTurnPage() {
		// Only roles 2, 98 and 6 get a page mode. When the flip button is hidden the mode is 2.
		// When students can turn pages it is 0 and ALLTURNPAGE is true. Otherwise it is 1 and
		// ALLTURNPAGE is false.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 2||TKRoomManager.getInstance().getMySelf().getRole() == 98||TKRoomManager.getInstance().getMySelf().getRole() == 6) {
			if (com.classroomsdk.common.RoomControler.isHiddenPageFlipButton()) {
				mRootHolder.tk_page_view.initStudentCanPage(2);
			} else {
				if (com.classroomsdk.common.RoomControler.isStudentCanTurnPage()){
					SignalingStatusUtil.ALLTURNPAGE = true;
					mRootHolder.tk_page_view.initStudentCanPage(0);
				}else{
					SignalingStatusUtil.ALLTURNPAGE = false;
					mRootHolder.tk_page_view.initStudentCanPage(1);
				}
			}
		}
	}

	private void initChatSlide() {
		// Layout 4 always gets the slide listeners. In other layouts, roles 98 and 6 get none, and
		// tablets in layouts 0 or 1 have the list listener removed.
		if (mLayoutState != 4) {
			if (TKRoomManager.getInstance().getMySelf().getRole() == 98) {
				return;
			}
			if (TKRoomManager.getInstance().getMySelf().getRole() == 6) {
				return;
			}
			if ((mLayoutState == 0 || mLayoutState == 1)
					&& Tools.isPad(this)) {
				mRootHolder.lv_chat_list.setOnSlideListener(null);
				return;
			}
		}
		mRootHolder.lv_chat_list.setOnSlideListener(new ChlistView.OnSlideListener() {

			@Override
			public void onSlideLeft() {
				// 向左滑动
				closeChatWindow();
			}

			@Override
			public void onSlideRight() {
				// 向右滑动
				clearNoReadChatMessage();
				showChatPopupWindow();
			}

			@Override
			public void onSlide(float offsetX) {
				// Once the list's left edge is past 0, further rightward drags are ignored, so the
				// list cannot be pushed further right. Leftward drags are always applied.
				if ((mRootHolder.lv_chat_list.getLeft() > 0)
						&& (offsetX > 0))
					return;
				mRootHolder.lv_chat_list
						.offsetLeftAndRight((int) offsetX);
			}
		});
		mRootHolder.tv_input.setOnSlideListener(new ChatInputTextView.OnSlideListener() {

			@Override
			public void onSlideRight() {
				clearNoReadChatMessage();
				showChatPopupWindow();
			}

			@Override
			public void onSlideLeft() {
				closeChatWindow();
			}
		});
	}

	private void crateToolsPage(View view) {
		initToolsView(mRootHolder.tools_include);
		mRootHolder.tk_page_view.iv_full.setVisibility(View.GONE);
		initPagesView(mRootHolder.tk_page_view);
		mRootHolder.tk_remark.setDefaultLayout();
		// Courseware notes stay visible only when notes are enabled and the user has role 0.
		if (!RoomControler.isHasCoursewareNotes() || TKRoomManager.getInstance().getMySelf().getRole() != 0) {
			if (pagesViewTemp != null)
				pagesViewTemp.setVisiblityremark(false);
		}
	}

	private void setViewSize() {
		// mLayoutState must be read before anything below, because the chat sizes depend on it.
		mLayoutState = RoomInfo.getInstance().getRoomlayout();
		if (isHaiping){
			// On a notched screen the top bar is inset by the status bar height on both sides.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarView.ll_top.getLayoutParams();
			params.leftMargin = heightStatusBar;
			titleBarView.ll_top.setLayoutParams(params);
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) titleBarView.re_top_right.getLayoutParams();
			params2.rightMargin = heightStatusBar;
			titleBarView.re_top_right.setLayoutParams(params2);
		}
		// This gives a seventh of the width after 64 px. With wid 1920: (1920 - 64) / 7 = 265.
		// With a 3:4 hid/wid ratio the height is 198, and the name label is 265 * 0.1875 = 49.
		printWidth = (wid - 64 )/7;
		printHeight = (int) (printWidth * hid_ratio / wid_ratio);
		nameLabelHeight =  (int)(printWidth * 0.1875);
		fullscreen_video_param =new  RelativeLayout.LayoutParams(0, 0);
		fullscreen_video_param.width = (wid - 64)/7;
		// With wid 1920: 265 * 3 / 4 = 198, plus 16 gives 214. Integer division truncates at each
		// step.
		fullscreen_video_param.height = (wid - 64)/7 * 3 / 4 + 16;

		fullscreen_video_param.rightMargin = KeyBoardUtil.dp2px(this, 8);
		fullscreen_video_param.bottomMargin = KeyBoardUtil.dp2px(this, 8);
		if (mRootHolder.fullscreen_inback != null) {
			mRootHolder.fullscreen_inback
					.setLayoutParams(fullscreen_video_param);
		}
		if (mRootHolder.fullscreen_sf_video != null) {
			mRootHolder.fullscreen_sf_video
					.setLayoutParams(fullscreen_video_param);
		}
		if (mRootHolder.fullscreen_bg_video_back != null) {
			mRootHolder.fullscreen_bg_video_back
					.setLayoutParams(fullscreen_video_param);
		}
		if (mRootHolder.fullscreen_img_video_back != null) {
			mRootHolder.fullscreen_img_video_back
					.setLayoutParams(fullscreen_video_param);
		}
		if (mRootHolder.fullscreen_inback_txt != null) {
			mRootHolder.fullscreen_inback_txt
					.setLayoutParams(fullscreen_video_param);
		}
		FrameLayout.LayoutParams musicParamas = (FrameLayout.LayoutParams) mRootHolder.lin_audio_seek
				.getLayoutParams();
		musicParamas.width = mScreenValueWidth * 4 / 11;
		// With hid 1080: 1080 * 29 / 194 = 161. The left padding is then 161 * 24 / 25 = 154.
		musicParamas.height = hid * 29 / 194;
		mRootHolder.lin_audio_seek.setLayoutParams(musicParamas);
		mRootHolder.lin_audio_seek.setPadding(musicParamas.height * 24 / 25, 0,
				0, 0);
		FrameLayout.LayoutParams discParamas = (FrameLayout.LayoutParams) mRootHolder.fl_play_disk
				.getLayoutParams();

		discParamas.height = musicParamas.height * 24 / 25;
		// The disk is kept square, with the same 24/25 of the bar height that the bar uses as left
		// padding, so it fits inside that padding.
		discParamas.width = discParamas.height;
		mRootHolder.fl_play_disk.setLayoutParams(discParamas);
		// 设置上课的toolbar宽高度
		titleBarView.getTitleBarLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
		titleBarView.getTitleBarLayoutParams().height = toolBarHeight;
		mRootHolder.rel_tool_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());
		// 回放布局
		if (mRootHolder.rel_play_back_bar != null)
			mRootHolder.rel_play_back_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());

		RelativeLayout.LayoutParams chatControlLp = (RelativeLayout.LayoutParams)
				mRootHolder.rel_control_layout.getLayoutParams();

		// On tablets in layouts 0 or 1, a video row one quarter of the screen wide, scaled by the
		// aspect ratio, is also taken off the chat height.
		if ((mLayoutState == 1 || mLayoutState == 0) && Tools.isPad(this)) {
			chatControlLp.height = hid
					- titleBarView.getTitleBarLayoutParams().height
					- (mScreenValueWidth / 4) * hid_ratio / wid_ratio;
		} else {
			chatControlLp.height = hid
					- titleBarView.getTitleBarLayoutParams().height;
		}
		// Chat 左边距离
		int chatControlleft = chatControlLeftMargin;
		if (mLayoutState == 1 && !Tools.isPad(this)){
			// On phones in layout 1, the chat is pushed right by two thirds of the height below
			// the toolbar.
			chatControlleft = (hid-toolBarHeight)*2/3;
		}
		chatControlLp.leftMargin = chatControlleft;
		mRootHolder.rel_control_layout.setLayoutParams(chatControlLp);

		// This is a quarter of the inner width less two margins. With width 1920 and margin 8:
		// (1920 - 16) / 4 - 16 = 460.
		int lin_bottom_chatParamsW = (mScreenValueWidth - allMargin*2) / 4
				- allMargin*2;

		int lin_bottom_chatParamsH = chatControlLp.height - allMargin*4;
		RelativeLayout.LayoutParams lin_bottom_chatParams = (RelativeLayout.LayoutParams) mRootHolder.lin_bottom_chat
				.getLayoutParams();
		lin_bottom_chatParams.width = lin_bottom_chatParamsW;
		lin_bottom_chatParams.height = lin_bottom_chatParamsH;
		mRootHolder.lin_bottom_chat.setLayoutParams(lin_bottom_chatParams);

		ViewGroup.LayoutParams rlyt_chat_bgParams = mRootHolder.rlyt_chat_bg
				.getLayoutParams();
		rlyt_chat_bgParams.width = mScreenValueWidth / 4;
		rlyt_chat_bgParams.height = chatControlLp.height;
		mRootHolder.rlyt_chat_bg.setLayoutParams(rlyt_chat_bgParams);

		RelativeLayout.LayoutParams lv_chat_listParams = (RelativeLayout.LayoutParams) mRootHolder.lv_chat_list
				.getLayoutParams();
		lv_chat_listParams.width = mScreenValueWidth / 4;


		// The list height follows the bottom chat height, which is the control height less four
		// margins. The list width, a quarter of the screen, is set wider than the bottom chat.
		lv_chat_listParams.height = lin_bottom_chatParams.height;
		mRootHolder.lv_chat_list.setLayoutParams(lv_chat_listParams);

		RelativeLayout.LayoutParams rl_message = (RelativeLayout.LayoutParams) mRootHolder.rl_message
				.getLayoutParams();
		rl_message.width = mScreenValueWidth / 4;
		mRootHolder.rl_message.setLayoutParams(rl_message);

		if (isHaiping){
			// The right margin is set again here after the chat layout work, so the top-right bar
			// still clears the notch.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarView.re_top_right.getLayoutParams();
			params.rightMargin = heightStatusBar;
			titleBarView.re_top_right.setLayoutParams(params);
		}
	}

	@Override
	public void setWbProtoVisibility(int visibility){
		if (mWb_proto != null){
			((FaceShareFragment)mWb_proto).setVisibility(visibility);
		}
	}

}
