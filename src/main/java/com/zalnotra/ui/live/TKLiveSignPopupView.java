/*
 * Shows a centred, non-cancellable sign-in dialog whose arc counts down the time left. setSignData
 * must run before show, because it builds the timer that show starts and stores the model whose id
 * the request sends. A tap sends one request at a time. Success saves the signed-in flag, sends
 * the sign-in signal and closes the dialog; the timer running out closes it with an end toast.
 */
package com.zalnotra.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.live.helper.TKBaseResponseCallBack;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.live.helper.TKLiveSignalingApi;
import com.zalnotra.ui.live.model.TKSignInModel;
import com.zalnotra.utils.SharePreferenceUtil;

public class TKLiveSignPopupView extends Dialog {
	private Context          mContext;
	private View             mView;
	private TextView         mSignBtn;
	private TKArcProgress    mProgressView;
	private CountDownTimer   mCountDownTimer;
	private TextView         mDescTv;
	private boolean          isSigning;
	private TKSignInModel    model;

	public TKLiveSignPopupView(Context context) {
		this(context, R.style.TKLiveFormDialog);
	}

	public TKLiveSignPopupView(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		initWindowView();
		initView();
		initListener();
	}

	private void initWindowView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_live_signin, null);
		setContentView(mView);
		Window                      window                      = this.getWindow();
		WindowManager.LayoutParams lp                          = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);
	}

	private void initView() {
		mSignBtn = (TextView) mView.findViewById(R.id.tv_live_sign_btn);
		mProgressView = (TKArcProgress) mView.findViewById(R.id.progress_live_sign);
		mDescTv = (TextView) mView.findViewById(R.id.tv_live_sign_desc);
	}

	public void setSignData(TKSignInModel model, long signTime, boolean isTrue) {
		this.model = model;
		mDescTv.setText(model.getPrompt());
		int          seconds          = (int) (model.getTimer() / 1000);
		long         time;
		// Without isTrue the countdown is the full timer plus 950 ms. With isTrue, the elapsed
		// serviceTime minus signTime, scaled by 1000, is subtracted. A 30000 ms timer with 10
		// elapsed gives 20950 ms against a maximum of 30, so the arc starts about 70 percent full.
		if (!isTrue) {
			time = model.getTimer() + 950;
		} else {
			time = model.getTimer() + 950 - (RoomOperation.serviceTime - signTime) * 1000;
		}
		mProgressView.setMax(isTrue ? seconds : (int) (time / 1000));
		// The timer ticks every 50 ms, and progress is in fractional seconds so the arc moves
		// smoothly.
		mCountDownTimer = new CountDownTimer(time, 50) {
			@Override
			public void onTick(long milliRemain) {
				// 这里会很频繁的回调，所以只更新UI即可
				mProgressView.setProgress(milliRemain / 1000.0f);
			}

			@Override
			public void onFinish() {
				dismissPopup();
				// 提示一个签到结束
				TKToast.showImageToast(mContext, mContext.getString(R.string.sign_in_end),
						R.drawable.tk_ic_signin_end);
			}
		};
	}

	private void initListener() {
		mSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks repeat taps while a request is in flight; both callbacks clear the flag
				// so a failure can be retried.
				if (isSigning) {
					return;
				}
				isSigning = true;
				requestSignIn();
			}
		});
	}

	@Override
	public void show() {
		// The countdown starts only when the dialog appears, not when the data is set.
		if (mCountDownTimer != null) {
			mCountDownTimer.start();
		}
		super.show();
	}

	public void dismissPopup() {
		if (isShowing()) {
			dismiss();
		}
		// Cancelling stops onFinish from later showing the end toast after a sign-in.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	public void requestSignIn() {
		TKLiveApi.getInstance().requestSignIn(model.getSigninid(), new TKBaseResponseCallBack() {
			@Override
			public void onSuccess(String response) {
				isSigning = false;
				// 保存已签到信息
				SharePreferenceUtil.saveLiveRoomSignInInfo(mContext, true);
				// 已签到
				TKLiveSignalingApi.getInstance().sendSignalingSignIn();
				dismissPopup();
				// 提示签到成功
				TKToast.showImageToast(mContext, mContext.getString(R.string.sign_in_success),
						R.drawable.tk_ic_signin_success);
			}

			@Override
			public void onFailure(int code, String msg) {
				isSigning = false;
				TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.request_failed));
			}
		});
	}
}
