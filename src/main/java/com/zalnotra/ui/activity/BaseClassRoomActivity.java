/*
 * Base for the classroom screens: the init methods take the shared tools, pages, title bar and
 * action-popup views and register this activity as their listener. After that, onClick and
 * onCheckedChanged route taps to dialogs, popups, room-manager calls or hooks such as
 * onClickFileList. Camera and album requests record what the user asked for in isOpenCamera,
 * isPhotoClick and mSelectImageType, so onRequestPermissionsResult can replay the request once
 * permission is granted. The dismiss, assemble and go-to-big-class dialogs all end in
 * sendBigClassroomMsg, which posts to the room server. initTitleBarView and initTitleControlView
 * must run before any tap arrives, because the handlers dereference titleBarView and
 * allActionPopupView.
 */
package com.zalnotra.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.classroomsdk.Config;
import com.classroomsdk.fragment.WBFragment;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.utils.PPTRemarkUtil;
import com.zalnotra.R;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.interfaces.IBaseClassRoomView;
import com.zalnotra.interfaces.UploadPhotoPopupWindowClick;
import com.zalnotra.room.RoomCheck;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.toolcase.SettingPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.PhotoUtils;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.dialogFragment.CourseDialog;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.TKAllActionPopupView;
import com.zalnotra.ui.view.ToolsView;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.ClassEndUtil;
import com.zalnotra.utils.bgzoom.GestureViewBinder;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.loopj.android.http.RequestParams;
import com.velmeren.room.TKRoomManager;
import com.obnovex.functiondomain.Share.TkShareApi;
import com.obnovex.functiondomain.TKPluginsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of the title bar, photo popup, input window, PPT remark
 * utility and page view, so one instance is the callback target for all of them.
 */
public abstract class BaseClassRoomActivity extends TKBaseActivity implements IBaseClassRoomView, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, UploadPhotoPopupWindowClick, InputWindowPop.InputSelectImageListener, PPTRemarkUtil.ChangePPtRemarkIF, PagesViewTemp.onPageViewClickLisitener {


	public ToolsView toolsView;
	public WBFragment wbFragment;

	//自定义公共控制view
	public ClassRoomTitleBarView titleBarView;
	public TKAllActionPopupView allActionPopupView;
	public PagesViewTemp pagesViewTemp;

	/**
	 * Static, so one gesture binder is shared by every instance of every subclass and stays
	 * referenced after an activity finishes.
	 */
	public static GestureViewBinder bind;
	public boolean isBind;

	//true:前置 false:后置. 默认前置.
	public boolean isFrontCamera = true;
	/**
	 * Set by photoClickListener so that a storage grant in onRequestPermissionsResult reopens the
	 * album; this class never sets it back to false.
	 */
	public boolean isPhotoClick;
	/**
	 * Lets cameraClickListener pause the local camera only once: the first pause flips it to true,
	 * and nothing here resets it.
	 */
	public boolean isPauseLocalVideo = false;
	/**
	 * Set by cameraClickListener so that a granted request 102 calls cameraClickListener again.
	 */
	public boolean isOpenCamera = false;
	/**
	 * Set to true just before the camera or album is opened.
	 */
	public boolean isBackApp = false;
	public boolean joinRoom = false;
	/**
	 * The share toggle calls its getters without a null check, so it must be set before that box
	 * can be checked.
	 */
	public CheckRoomBean.ShareBean shareBean;
	public boolean isShowHelpActivity;
	public boolean isTip;

	@Override
	public void initToolsView(ToolsView toolsView) {
		this.toolsView = toolsView;
		this.toolsView.setOnSelectToolListener(new ToolsView.OnSelectToolListener() {
			@Override
			public void onSelectToolDefault() {
				if (wbFragment != null) {
					wbFragment.setDefaultTools();
				}
			}
		});

		// Tools stay hidden before class begins and for a local user whose role is 4.
		if (!RoomSession.isClassBegin || TKRoomManager.getInstance().getMySelf().getRole() == 4
				|| TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			this.toolsView.showTools(false);
		}
	}

	@Override
	public void initPagesView(final PagesViewTemp pagesViewTemp) {
		this.pagesViewTemp = pagesViewTemp;
		this.pagesViewTemp.setOnPageViewClickLisitener(this);
		pagesViewTemp.setDefaultLayout();

		// Hands this activity to the PPTRemarkUtil singleton, which then calls back through the
		// ChangePPtRemarkIF implementation.
		PPTRemarkUtil.getInstance().setActivity(this);
		PPTRemarkUtil.getInstance().setChangePPtRemarkIF(this);

	}

	@Override
	public void initTitleBarView(ClassRoomTitleBarView view) {
		this.titleBarView = view;
		this.titleBarView.initOnClick(this, this);
	}

	@Override
	public void initTitleControlView(TKAllActionPopupView.OnTKAllActionItemClickListener listener) {
		allActionPopupView = new TKAllActionPopupView(BaseClassRoomActivity.this);
		allActionPopupView.setTKAllActionItemClickListener(listener);
		// The control box is disabled while the popup is open. On dismiss it is unchecked at once
		// but re-enabled only 100 ms later, so the tap that closed the popup cannot reopen it
		// straight away.
		allActionPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ClassRoomTitleBarView.cb_control.setChecked(false);
				ClassRoomTitleBarView.cb_control.postDelayed(new Runnable() {
					@Override
					public void run() {
						ClassRoomTitleBarView.cb_control.setEnabled(true);
					}
				}, 100);
			}
		});

	}

	// 点击事件
	@Override
	public void onClick(View v) {

		int i = v.getId();
		if (i == R.id.llyt_back) {
			showExitDialog();
		} else if (i == R.id.txt_class_begin) {
			startClass();
		} else if (i == R.id.flip_camera) {
			// Flipping works only while the local user has video; the flag is inverted and the new
			// value is passed on, e.g. true becomes false and selects the back camera.
			if (TKRoomManager.getInstance().getMySelf().isHasVideo()) {
				if (isFrontCamera) {
					isFrontCamera = false;
					TKRoomManager.getInstance().selectCameraPosition(false);
				} else {
					isFrontCamera = true;
					TKRoomManager.getInstance().selectCameraPosition(true);
				}
			} else {
				TKToast.showToast(BaseClassRoomActivity.this, getString(R.string.tips_camera), 0);
			}
		} else if (i == R.id.txt_go_big_class) {
			showGoBigClassDialog();
		} else if (i == R.id.txt_list) {
			showAssembleDialog();
		} else if (i == R.id.txt_disband) {
			showDismissDialog();
		} else if (i == R.id.iv_report_problem) {
			reportProblemDialog.show();
		} else if (i == R.id.playback_list) {
			// Other participants, auditors excluded, are told about the playback visit only during
			// class; the playback screen opens either way.
			if (RoomSession.isClassBegin) {
				JSONObject object = new JSONObject();
				try {
					object.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TKRoomManager.getInstance().pubMsg("studentGotoLookPlayback",
						"studentGotoLookPlayback", "__allExceptAuditor", object.toString(), false, null, null);
			}
			Intent intent = new Intent(BaseClassRoomActivity.this, LivePlayBackActivity.class);
			intent.putExtra("formActivity", "largeClassRoomActivity");
			intent.putExtra("shareBean", shareBean);
			intent.putExtra("isEye", titleBarView.eye_protection.isChecked());
			// Request code 101 here is an activity result and is separate from the permission
			// request code 101 below, which arrives in onRequestPermissionsResult.
			startActivityForResult(intent, 101);
		} else if (i == R.id.ll_action_bar_item_notice) {
			onClickNotice();
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int i = buttonView.getId();
		if (i == R.id.cb_file_person_media_list) {
			// 文档
			if (isChecked) {
				// The file box stays disabled while the course dialog is shown, and an open tool
				// case is closed first so only one panel is open at a time.
				titleBarView.cb_file_person_media_list.setEnabled(false);
				if (ClassRoomTitleBarView.cb_tool_case.isChecked()) {
					ClassRoomTitleBarView.cb_tool_case.setChecked(false);
				}
				onClickFileList();

				CourseDialog.getInstance().show(this.getSupportFragmentManager(), CourseDialog.class.getName());

			} else {
				if (CourseDialog.getInstance().getDialog() != null && CourseDialog.getInstance().getDialog().isShowing()) {
					CourseDialog.getInstance().dismiss();
				}
			}
		} else if (i == R.id.cb_member_list) {
			// 人员名单
			if (isChecked) {
				if (ClassRoomTitleBarView.cb_tool_case.isChecked()) {
					ClassRoomTitleBarView.cb_tool_case.setChecked(false);
				}
				// Disabled while the member list is open; onClickMemberList gets the state in both
				// directions.
				titleBarView.cb_member_list.setEnabled(false);

			} else {
				// 设置回来
				memberListPopupWindowUtils.dismissPopupWindow();
			}
			onClickMemberList(isChecked);
		} else if (i == R.id.cb_tool_case) {
			// 工具箱
			joinRoom = false;
			if (isChecked) {
				ClassRoomTitleBarView.cb_tool_case.setEnabled(false);
				// The popup is placed against the tool-case box and the top-right container, using
				// mLayoutState.
				ToolsPopupWindow.getInstance().showPopupWindow(buttonView, titleBarView.re_top_right, mLayoutState);
				ToolsPopupWindow.getInstance().getToolsPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						ClassRoomTitleBarView.cb_tool_case.setChecked(false);
						//解决快速点击
						ClassRoomTitleBarView.cb_tool_case.postDelayed(new Runnable() {
							@Override
							public void run() {
								ClassRoomTitleBarView.cb_tool_case.setEnabled(true);
							}
						}, 100);
					}
				});

			} else {
				//	设置回来
				ToolsPopupWindow.getInstance().dismiss();
			}

			onClickToolCase(isChecked);
		} else if (i == R.id.cb_setting) {
			// 设置
			onClickSetting(buttonView, isChecked);
			// The onClickSetting hook runs first in both directions; only unchecking closes the
			// settings popup here.
			if (!isChecked) {
				//	设置回来
				SettingPopupWindow.getInstance().dissmis();
			}

		} else if (i == R.id.cb_choose_photo) {
			if (isChecked) {
				UploadPhotoPopupWindowUtils.getInstance().showPopupWindow(this, titleBarView.cb_choose_photo, this);
			} else {
				//	设置回来
				UploadPhotoPopupWindowUtils.getInstance().setDismiss();
			}
			// Upload hook runs after the photo popup has been shown or dismissed.
			onClickUploadFile(isChecked);

		} else if (i == R.id.cb_control) {
			if (isChecked) {
				AliYunBuryingPoint.BuryingPointEvent("android_menu_004");
				ClassRoomTitleBarView.cb_control.setEnabled(false);
				// Before class begins the control popup cannot open: the box is reverted and
				// re-enabled at once and a toast explains why.
				if (RoomSession.isClassBegin) {
					allActionPopupView.show(ClassRoomTitleBarView.cb_control);
				} else {
					ClassRoomTitleBarView.cb_control.setChecked(false);
					ClassRoomTitleBarView.cb_control.setEnabled(true);
					TKToast.customToast(BaseClassRoomActivity.this, getResources().getString(R.string.control_can_not_use));
				}
			} else {
				if (allActionPopupView != null) {
					allActionPopupView.dismiss();
				}
			}

		} else if (i == R.id.cb_speed_mode) {
			// 极端模式
			onClickSpeedMode(isChecked);
		} else if (i == R.id.eye_protection) {
			//护眼模式
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//判断是否有悬浮窗权限
				if (isChecked && !Settings.canDrawOverlays(this)) {
					// From API 23 on, the overlay needs draw-over-apps permission. Unchecking here
					// fires this method again with isChecked false, which goes to the branch below
					// and closes the window, and the dialog then asks the user for the permission.
					titleBarView.eye_protection.setChecked(false);
					EyeProtectionUtil.showDialog(this);

				} else {
					//有悬浮窗权限开启服务绘制浮窗
					EyeProtectionUtil.openSuspensionWindow(this, isChecked);
					RoomClient.getInstance().onOpenEyeProtection(isChecked);

				}
			} else {
				// Below API 23, no overlay permission check is made.
				EyeProtectionUtil.openSuspensionWindow(this, isChecked);
				RoomClient.getInstance().onOpenEyeProtection(isChecked);
			}
		} else if (i == R.id.share) {
			// Sharing starts only on check; the callback unchecks the box when the share UI
			// closes, so the next tap can share again.
			if (isChecked) {
				TKPluginsManager.getInstance().getShareApi().onShare(this, shareBean.getShare_link(),
						shareBean.getShare_title(), shareBean.getShare_pic(), shareBean.getShare_description(), new TkShareApi.CallBack() {
							@Override
							public void dismiss() {
								titleBarView.share.setChecked(false);
							}
						});
			}
		}

		// Runs after every toggle, whichever branch was taken.
		KeyBoardUtil.hideInputMethod(this);

	}

	/**
	 * Sends msgType 0 for the parent room after the user confirms.
	 */
	public void showDismissDialog() { //解散
		Tools.showDialog(this, R.string.remind, this.getString(R.string.dismiss_all_students), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				BaseClassRoomActivity.this.sendBigClassroomMsg(0, RoomInfo.getInstance().parentSerial, false);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends msgType 1 for the parent room, without appointing rooms.
	 */
	public void showAssembleDialog() { //集合
		Tools.showDialog(this, R.string.remind, this.getString(R.string.assemble_all_students), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				BaseClassRoomActivity.this.sendBigClassroomMsg(1, RoomInfo.getInstance().parentSerial, false);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same msgType as assemble, but isGoIn makes the request appoint this room and the parent
	 * room.
	 */
	public void showGoBigClassDialog() { //进入大课堂
		Tools.showDialog(this, R.string.remind, this.getString(R.string.assemble_students), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				BaseClassRoomActivity.this.sendBigClassroomMsg(1, RoomInfo.getInstance().parentSerial, true);
				dialog.dismiss();
			}
		});
	}

	/**
	 * msgType 0 dismisses the students and 1 assembles them. With isGoIn set, the request names
	 * this room and the parent room through appointSerial and ignores serial. The port is the room
	 * server's, as joined (443).
	 */
	public void sendBigClassroomMsg(int msgType, String serial, boolean isGoIn) {
		// URL is the configured request prefix plus the room host and port, e.g. prefix, host,
		// ":", port, "/ClientAPI/sendBigClassroomMsg".
		String urlString = Config.REQUEST_HEADERS + RoomVariable.host
				+ ":" + RoomVariable.port + "/ClientAPI/sendBigClassroomMsg";
		RequestParams params = new RequestParams();
		// If building the params throws, the exception is printed and the request is still posted
		// with whatever was added.
		try {
			params.put("msgType", msgType);
			if (isGoIn) {
				List<String> appointSerial = new ArrayList<String>();
				appointSerial.add(RoomInfo.getInstance().getSerial());
				appointSerial.add(RoomInfo.getInstance().parentSerial);
				params.put("isAppoint", 1);
				params.put("appointSerial", appointSerial);
			} else {
				params.put("serial", serial);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The success callback reads the result field and does nothing with it; a failure shows a
		// plain "failure" toast.
		HttpHelp.getInstance().post(urlString, params, new ResponseCallBack() {
			@Override
			public void success(int responseCode, JSONObject response) {
				try {
					response.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(int responseCode, Throwable error, JSONObject response) {
				TKToast.showToast(BaseClassRoomActivity.this.getApplicationContext(), "failure");
			}
		});
	}

	/**
	 * 上下课解散
	 */
	private void startClass() {

		// During class, the remind dialog is shown only when reminders are enabled and
		// ClassEndUtil reports a positive distance from serviceTime to the class end; otherwise
		// the dismiss dialog is shown.
		if (RoomSession.isClassBegin) {
			if (RoomControler.isRemindClassEnd()
					&& ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) > 0) {
				showRemindClassEndDialog();
			} else {
				showClassDissMissDialog();
			}
		} else {
			// Starting class first closes tool-case popups. It then fetches server time when the
			// room has a quit-after-class time, or starts class directly, and calls the
			// onClickStartClass hook in both cases.
			ToolCaseMgr.getInstance().closePopupWindowWithClassBegin();
			if (RoomControler.haveTimeQuitClassroomAfterClass()) {
				RoomOperation.getInstance().getSystemTime(this);
			} else {
				RoomOperation.getInstance().startClass();
			}
			onClickStartClass();
		}
	}

	/**
	 * 相机
	 */
	@Override
	public void cameraClickListener() {
		// The camera button in the upload popup always uses the COURSE_IMAGE type.
		cameraClickListener(UploadPhotoPopupWindowUtils.COURSE_IMAGE);
	}

	/**
	 * 图片
	 */
	@Override
	public void photosClickListener(int selectImageType) {
		photoClickListener(selectImageType);
	}

	/**
	 * 打开相机
	 */
	public void cameraClickListener(int mSelectImageType) {
		isOpenCamera = true;
		this.mSelectImageType = mSelectImageType;
		// The camera opens directly only when cameraIsCanUse returns 2; any other value requests
		// CAMERA and WRITE_EXTERNAL_STORAGE under code 102.
		if (PhotoUtils.cameraIsCanUse(this) == 2) {
			PhotoUtils.openCamera(BaseClassRoomActivity.this);
			if (!isPauseLocalVideo) {
				TKRoomManager.getInstance().pauseLocalCamera();
				// XOR with true flips false to true, the same as assigning true here.
				isPauseLocalVideo ^= true;
			}
			isBackApp = true;
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
		}
	}

	@Override
	public void photoClickListener(int mSelectImageType) {
		this.mSelectImageType = mSelectImageType;
		isPhotoClick = true;
		// Only storage permission is checked; once it is granted the album opens right away.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
		} else {
			isBackApp = true;
			PhotoUtils.openAlbum(BaseClassRoomActivity.this);
		}
	}

	public void setScreenShot(final View view) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 101) {
			// Code 101 expects one result. A denial clears mSelectImageType to 0 and runs
			// checkStorage. A grant replays photoClickListener, which now passes the check and
			// opens the album. Any other array length, such as the empty array of a cancelled
			// request, does nothing.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				mSelectImageType = 0;
				RoomCheck.getInstance().checkStorage(this);
			} else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (isPhotoClick) {
					photoClickListener(mSelectImageType);
				}
			}
		}

		if (requestCode == 102) {
			// Both CAMERA and storage must be granted. Anything else, including one denial or an
			// empty array, clears mSelectImageType and runs checkCamera.
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
					grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				if (isOpenCamera) {
					// The replay goes through cameraIsCanUse again, so a value other than 2 issues
					// a new request.
					cameraClickListener(mSelectImageType);
				}
			} else {
				mSelectImageType = 0;
				RoomCheck.getInstance().checkCamera(this);
			}
		}
	}

	public void showExitDialog() { //退出
		Tools.showDialog(this, R.string.remind, this.getString(R.string.logouts), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				// The exit hook runs before leaving the room. The activity is destroyed and
				// finished only if RoomSession.isInRoom is already false at this point; otherwise
				// it stays open.
				onClickExitActivity();
				TKRoomManager.getInstance().leaveRoom();
				dialog.dismiss();
				if (!RoomSession.isInRoom) {
					TKRoomManager.getInstance().destroy();
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same confirmation dialog instead of finishing the activity
		// directly.
		showExitDialog();
	}

}
