/*
 * Shows a centered questionnaire dialog that hosts a TKLiveWebView and loads a form page whose URL
 * is built from the form id, form number, language, page version and a write or preview mode.
 * Callers chain setFormId, setFormNum and setMode, then call loadUrl, which asks the server for
 * the answer state before choosing the mode and loading the page. The web view's listener reports
 * submit, close and error back to the dialog. The shared isSubmit flag keeps endQuestionnaire from
 * submitting a form that was already sent.
 */
package com.zalnotra.ui.live;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.tools.AnimationUtil;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.live.helper.TKBaseResponseCallBack;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.live.helper.TKLiveConstants;
import com.zalnotra.utils.SharePreferenceUtil;
import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TKLiveWjDialog extends Dialog {

	private Context mContext;
	private View mView;
	/**
	 * Sent as the form type argument whenever the form URL is built.
	 */
	public final static String FORM_TYPE = "qa";
	private TKLiveWebView mWjWebView;
	private String mode = "write";
	private String formId;
	private String formNum;
	/**
	 * Only a starting value: initData replaces it with the stored version, then with the server's
	 * version once that request succeeds.
	 */
	private String webFormVersion = "frame_form_1.0.0.11";
	private boolean isPreFormId;
	/**
	 * True when the matching setter received the same value it already held, so loadUrl can tell
	 * whether the form changed.
	 */
	private boolean isPreFormNum;
	private String lang = "en_us";
	/**
	 * Zero means no visible height has been recorded yet; the first layout pass only records it.
	 */
	private int rootViewVisibleHeight;
	/**
	 * Raw screen Y of the last touch release on the web page, used to judge how far the keyboard
	 * would cover it.
	 */
	private int upY;

	public TKLiveWjDialog(Context context) {
		this(context, R.style.TKLiveFormDialog);
	}

	public TKLiveWjDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initWindowView();
		initView();
		initData();
		initListener();
	}
	
	private void initWindowView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_live_wj, null);
		setContentView(mView);
		// Height is 680/768 of the screen and width keeps the 633:680 ratio, e.g. a 1536 px screen
		// gives 1360 px high and 1266 px wide.
		int dialogWidth = 633;
		int dialogHeight = 680;
		int windowHeight = ScreenScale.getScreenHeight();
		dialogHeight = windowHeight * dialogHeight / 768;
		dialogWidth = dialogHeight * dialogWidth / 680;
		Window mdialogWindow = getWindow();
		WindowManager.LayoutParams attributes = mdialogWindow.getAttributes();
		attributes.width = dialogWidth;
		attributes.height = dialogHeight;
		attributes.gravity = Gravity.CENTER;
		mdialogWindow.setAttributes(attributes);
		setCanceledOnTouchOutside(false);
	}
	
	private void initView() {
		mWjWebView = (TKLiveWebView) mView.findViewById(R.id.wv_live_wj);
	}

	private void initData() {
		// A system language such as "en-US" becomes "en_us" for the form URL.
		lang = GetSystenLanguageUtil.getSysytemLanguage(mContext).toLowerCase().replace("-", "_");
		webFormVersion = SharePreferenceUtil.getLiveRoomWebFormVersion(mContext);
		// Asynchronous, so a URL built before it returns still uses the stored version.
		getWebFormVersion();
	}
	
	public TKLiveWjDialog setMode(String mode) {
		this.mode = mode;
		return this;
	}
	
	public TKLiveWjDialog setFormId(String formId) {
		// formId must not be null, since equals is called on it.
		isPreFormId = formId.equals(this.formId);
		this.formId = formId;
		return this;
	}
	
	public String getFormId(){
		return formId;
	}

	public TKLiveWjDialog setFormNum(String formNum) {
		isPreFormNum = formNum.equals(this.formNum);
		this.formNum = formNum;
		return this;
	}

	public void loadUrl() {
		// The submitted state is cleared only when the id or number changed, so reopening the same
		// form keeps it marked as sent.
		if(!isPreFormId || !isPreFormNum){
			isSubmit = false;
		}
		requestAnswerReview();
	}
	
	private void initListener(){
		mWjWebView.setOnLiveFormListener(new TKLiveWebView.OnLiveFormListener() {
			@Override
			public void onSubmitListener() {
				TKToast.showToast(mContext,R.string.submit_sucuess);
				// Drops the cached answers after the page itself has submitted them.
				mWjWebView.setAnswerData(null);
				isSubmit = true;
				dismiss();
			}

			@Override
			public void onCloseListener() {
				dismiss();
			}

			@Override
			public void onErrorListener(String jsonObj) {
				if(TextUtils.isEmpty(jsonObj)){
					return;
				}
				TKToast.showToast(mContext.getApplicationContext(),jsonObj);
			}
		});

		mWjWebView.getWebView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The raw Y of the last finger lift is recorded for upWjView. Returning false leaves
				// the event to the WebView.
				if(MotionEvent.ACTION_UP == event.getAction()){
					upY = (int) event.getRawY();
				}
				return false;
			}
		});

	}
	
	/**
	 * Set by a page submit or a forced submit, and cleared by loadUrl when a different form is
	 * loaded.
	 */
	private boolean isSubmit = false;
	public void endQuestionnaire()
	{
		if(isShowing()){
			dismiss();
		}
		// Role 4 never submits, matching the preview-only mode it gets in requestAnswerReview.
		if(TKRoomManager.getInstance().getMySelf().getRole() == 4){
			return;
		}
		// Submits whatever answers the web view holds at most once, then clears them.
		if(mWjWebView != null && !isSubmit){
			isSubmit =true;
			TKToast.showToast(mContext,R.string.stop_answering);
			requestSubmitForm(mWjWebView.getAnswerData());
			mWjWebView.setAnswerData(null);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Registers the layout listener that moves the web view when the keyboard opens or closes.
	 */
	private void getInPutHight(){
        if (mView != null) {
        	mView.getViewTreeObserver().addOnGlobalLayoutListener(wjGlobalLayoutListener);
        }
	}

	ViewTreeObserver.OnGlobalLayoutListener wjGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			mView.getWindowVisibleDisplayFrame(r);
			int visibleHeight = r.height();
			// The first pass only records a baseline height and moves nothing.
			if(rootViewVisibleHeight == 0){
				rootViewVisibleHeight = visibleHeight;
				return;
			}
			if(rootViewVisibleHeight == visibleHeight){
				return;
			}
			// A drop of more than 200 px counts as the keyboard opening; smaller changes are
			// ignored and the baseline stays as it was.
			if(rootViewVisibleHeight - visibleHeight > 200){
				upWjView(visibleHeight);
				rootViewVisibleHeight = visibleHeight;
				return ;
			}
			if(visibleHeight - rootViewVisibleHeight > 200){
				downWjView();
				rootViewVisibleHeight = visibleHeight;
				return;
			}
		}
	};

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the web view and removes the layout listener, so neither outlives the dialog.
		if(mWjWebView!=null){
			mWjWebView.onDestroy();
		}
		if(mView!=null){
			mView.getViewTreeObserver().removeOnGlobalLayoutListener(wjGlobalLayoutListener);
		}
	}

	/**
	 * 获取表单页面的版本
	 */
	private void getWebFormVersion() {
		TKLiveApi.getInstance().getWebFormVersion(new TKBaseResponseCallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Saved so the next dialog starts with this version even before its own
					// request returns.
					webFormVersion = jsonObject.getString("data");
					SharePreferenceUtil.saveLiveRoomWebFormVersion(mContext,webFormVersion);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}
	
	private void requestSubmitForm(JSONObject data) {
		// No callback is passed, so the submit result is ignored.
		TKLiveApi.getInstance().requestSubmitForm(formId, formNum,lang,data, null);
	}

	private void requestAnswerReview() {
		TKLiveApi.getInstance().requestAnswerReview(formId, formNum, new TKBaseResponseCallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONObject jsonObject1 = jsonObject.getJSONObject("data");
					String publish_status = jsonObject1.getString("publish_status");
					String has_answer = jsonObject1.getString("has_answer");
					// A published status of "2", an existing answer or role 4 opens the form
					// read-only.
					if ("2".equals(publish_status)||"1".equals(has_answer) || TKRoomManager.getInstance().getMySelf().getRole() == 4) {
						mode = "preview";
					}else{
						mode = "write";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The URL is still built after a JSON error, using whatever mode was already set.
				String url = TKLiveConstants.getLiveFormUrl(webFormVersion, mode, formId, formNum,FORM_TYPE,lang);
				TKLog.d("goyw", "url :" + url);
				mWjWebView.setMode(mode);
				mWjWebView.loadUrl(url);
			}

			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}


	/**
	 * 键盘收起时还原视图位置
	 */
	private void downWjView(){
		AnimationUtil.getInstance(mContext).roleBackView(mWjWebView);
	}

	/**
	 * 键盘弹起时上移视图
	 */
	private void upWjView(int visibleHeight){
		// Moves the view by the keyboard height, less the space left below the touch, e.g.
		// baseline 1000, visible 600 and touch at 700 give 400 - (600 - 700) = 500.
		int moveY = rootViewVisibleHeight - visibleHeight - (visibleHeight - upY);
		// A touch in the upper half of the visible area needs no shift.
		if(upY <= visibleHeight/2){
			moveY = 0;
		}

		// A touch below the midpoint of the keyboard area is pushed up by its extra distance, e.g.
		// touch at 900 with a midpoint of 800 adds 100.
		if(upY > visibleHeight + (rootViewVisibleHeight - visibleHeight)/2){
			moveY = moveY + (upY - (visibleHeight + (rootViewVisibleHeight - visibleHeight)/2));
		}
		TKLog.d("goyw","moveY :" + moveY + "   visibleHeight : "+ visibleHeight + "  upY :" + upY);
		AnimationUtil.getInstance(mContext)
				.rolemoveUpView(mWjWebView,KeyBoardUtil.px2dp(mContext, ScreenScale.getScaleValueByHeight(moveY)));
	}


}
