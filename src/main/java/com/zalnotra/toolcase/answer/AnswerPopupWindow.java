/*
 * Wraps one PopupWindow holding the classroom answer tool: a PublishAnswerView for answering and
 * an AnswerStatisticsView for results, both fed the same answerList. Callers take the shared
 * instance, call setActivity, and then call initPopupWindow or showPopupWindow, which inflates
 * lazily. The data setters reach into both child views, so inflation must come first. Start and
 * end messages arrive as JSON, and the local user's role decides which child view is shown. Drag
 * offsets and explicit moves are remembered so that hiding with setVisibility(GONE) and showing
 * again restores the position.
 */
package com.zalnotra.toolcase.answer;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.classroomsdk.bean.AnswerBean;
import com.zalnotra.R;
import com.zalnotra.interfaces.ShowingPopupWindowInterface;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.ToolsPopupWindow;
import com.zalnotra.tools.MovePopupwindowTouchListener;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerPopupWindow  implements View.OnClickListener,View.OnTouchListener ,AnswerStatisticsView.StatisticsListener, MovePopupwindowTouchListener.onMoveListener {
	private PopupWindow popupWindow;
	private Activity mActivity;
	private View contentView;
	/**
	 * Set by showPopupWindow and cleared only by dismiss. setVisibility(GONE) leaves it true, so a
	 * later VISIBLE reopens the popup.
	 */
	private boolean isShow=false;
	AnswerStatisticsView answerStatisticsView;
	PublishAnswerView publishAnswerView;
	private ImageView close;
	private boolean isHaiping;
	private View mRootView;
	/**
	 * Drag position reported through onMove. Zero on both axes means no drag has happened and the
	 * popup stays centered.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Values from the last movePopupWindow call, reapplied by setVisibility when either is
	 * non-zero.
	 */
	private double moveX;
	private double movieY;
	private ShowingPopupWindowInterface showingPopupWindowInterface;
	private MovePopupwindowTouchListener movePopupwindowTouchListener;
	private static volatile AnswerPopupWindow instance;

	/**
	 * The one list is handed to both child views, so they read and change the same entries.
	 */
	private List<AnswerBean> answerList = new ArrayList<AnswerBean>();
	private int answerCount=0;
	private String quesID;
	JSONArray rightOptions;

	/**
	 * Throws once an instance exists, so only the first getInstance call can build one.
	 */
	private AnswerPopupWindow() {
		if (instance != null) {
			throw new RuntimeException("instance is exist!");
		}
	}

	public static AnswerPopupWindow getInstance() {
		if (instance == null) {
			synchronized (AnswerPopupWindow.class) {
				if (instance == null) {
					instance = new AnswerPopupWindow();
				}
			}
		}
		return instance;
	}

	/**
	 * After this, getInstance builds a fresh object with no activity or views, so setActivity and
	 * initialization must run again.
	 */
	public void resetInstance(){
		instance = null;
	}


	public void setActivity(Activity mActivity)
	{
		this.mActivity=mActivity;
	}

	/**
	 * Needs initPopupWindow to have run, because the statistics view is only found there.
	 */
	public void setLastMyAnswer(StringBuffer tempLastmyanswerStr){
		answerStatisticsView.setLastAnswer(tempLastmyanswerStr);
	}

	/**
	 * Requires setActivity first. Each call inflates new content, but the PopupWindow and the move
	 * listener are created once and reused.
	 */
	public void initPopupWindow() {
		contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_tools_answer_pad, null);
		publishAnswerView=(PublishAnswerView)contentView.findViewById(R.id.publish_answer_view);
		answerStatisticsView=(AnswerStatisticsView)contentView.findViewById(R.id.answer_statistics_view);
		publishAnswerView.setAnswerList(answerList);
		answerStatisticsView.setAnswerList(answerList);
		close=(ImageView)contentView.findViewById(R.id.tools_img_close);
		close.setOnClickListener(this);
		// Measuring now gives the content size that the centering formulas in showPopupWindow and
		// setVisibility subtract.
		contentView.measure(0, 0);

		if(popupWindow ==null){
			popupWindow= new PopupWindow(mActivity);
		} 
		popupWindow.setContentView(contentView);
		
		// 设置popWindow的背景为透明
		popupWindow.setBackgroundDrawable(new ColorDrawable(00000));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		contentView.setTag(1);//1 代表是移动
		if (movePopupwindowTouchListener == null) {
			movePopupwindowTouchListener = new MovePopupwindowTouchListener(popupWindow, mActivity);
			movePopupwindowTouchListener.setOnMoveListener(this);
			movePopupwindowTouchListener.setType(1);//1 代表是移动
		}
		contentView.setOnTouchListener(movePopupwindowTouchListener);

		// On any dismissal the answer button in the tools popup is reset.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ToolsPopupWindow.getInstance().setAnswerBtnReset();
			}
		});
	}

	public boolean isShowing(){
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * GONE dismisses the window and disables touch but keeps isShow and the stored offsets.
	 * VISIBLE reshows only if a root view is known and the tool was not dismissed. Any other value
	 * only calls update.
	 */
	public void setVisibility(int visibility) {
		if (popupWindow != null) {
			if (visibility == View.GONE) {
				popupWindow.dismiss();
				popupWindow.setTouchable(false);
			}
			else if (visibility == View.VISIBLE) {
				if (mRootView != null && isShow) {
					showPopupWindow(mRootView);
					// A previous explicit move is reapplied with its stored values before any
					// drag offset.
					if (moveX != 0 || movieY != 0) {
						movePopupWindow(mRootView, moveX, movieY, isHaiping);
					}
					
					

                    // Converts the drag position into an offset from the centered spot. Example:
                    // screen width 1920 and content width 600 center at (1920 - 600) / 2 = 660, so
                    // offsetX 800 becomes 140.
                    if (offsetX != 0 || offsetY != 0) {
						PopupWindowTools.movePopupWindow(popupWindow, offsetX - (ScreenScale.getScreenWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2, offsetY - (ScreenScale.getScreenHeight() - popupWindow.getContentView().getMeasuredHeight()) / 2);
                    }
                }
				popupWindow.setTouchable(true);
			}
			popupWindow.update();
		}
	}

	//接收答题开始信息
	public  void setStartData(JSONObject startData,long stateSrvTime){
		// A null message is ignored. A missing quesID, options or rightOptions throws
		// JSONException, which is printed, and the rest of the setup is skipped.
		if(startData==null){
			return;
		}
		try {

			quesID =startData.getString("quesID");
			answerStatisticsView.setQuestionId(quesID);
			publishAnswerView.setQuestionId(quesID);
			JSONArray options=startData.getJSONArray("options");
			rightOptions=startData.getJSONArray("rightOptions");
			// Roles other than 2, 98 and 6 get the statistics view. Those three roles get the
			// answering view.
			if(TKRoomManager.getInstance().getMySelf().getRole() != 2 &&
					TKRoomManager.getInstance().getMySelf().getRole() != 98 &&
					TKRoomManager.getInstance().getMySelf().getRole() != 6){
				publishAnswerView.setVisibility(View.GONE);
				answerStatisticsView.setVisibility(View.VISIBLE);
				answerStatisticsView.setAnswerCount(options.length());
				answerStatisticsView.setRightOptions(rightOptions);
				answerStatisticsView.answerCount();
				answerStatisticsView.initAnswerNumber();
				if(TKRoomManager.getInstance().getMySelf().getRole() != 2 &&
						TKRoomManager.getInstance().getMySelf().getRole() != 98) {
					answerStatisticsView.startTime(stateSrvTime);//开始计时
				}
			}else{
				// The answering view is reset to the option count only when there is at least one
				// option.
				if (options.length() > 0 && null != publishAnswerView) {
					publishAnswerView.initData(true,options.length());
				}
				answerStatisticsView.setVisibility(View.GONE);
				answerStatisticsView.clear();
				publishAnswerView.setRightAnswerSize(rightOptions.length());
				publishAnswerView.setRightOptions(rightOptions);
				publishAnswerView.setVisibility(View.VISIBLE);
				publishAnswerView.setAnswerList(answerList);
				publishAnswerView.studentStartAnswer();// 学生界面
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	
	}

	//收到答题结束通知
	public void setEndData(JSONObject endData,boolean isUpdate){
		// Any missing key under state throws JSONException. It is printed, and the end UI is then
		// not set.
		if(endData!=null){
			try {
				JSONObject state_result=endData.getJSONObject("state");
				JSONArray result=state_result.getJSONArray("result");
				JSONObject event=state_result.getJSONObject("event");
				JSONObject message=event.getJSONObject("message");
				quesID =endData.getString("quesID");
				answerStatisticsView.setQuestionId(quesID);
				publishAnswerView.setQuestionId(quesID);
				// When isUpdate is true, the answering view is rebuilt with one entry per result
				// item before the end UI is set.
				if (isUpdate && null != publishAnswerView) {
					publishAnswerView.initData(true,result.length());
				}
				setEndAnswerUi(endData);//答题结束UI状态设置
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//答题结束UI状态设置
	public void setEndAnswerUi(JSONObject stateData) throws JSONException {
		// Replaces the answering view with the statistics view. A JSONException from answerEnd is
		// passed to the caller.
		answerStatisticsView.answerEnd(stateData);
		publishAnswerView.setVisibility(View.GONE);
		answerStatisticsView.setVisibility(View.VISIBLE);
	}

	//发布答案结果处理
	public void publishResultOperation(boolean isEnd) {
		answerStatisticsView.publishResultOperation(isEnd);
	}

	/**
	 * The root view and isShow are recorded before the showing check, so calling again while open
	 * only refreshes them.
	 */
	public void showPopupWindow(View mRootView) {
		this.mRootView = mRootView;
		isShow = true;
		if (contentView == null) {
			initPopupWindow();
		}
		if (popupWindow.isShowing()) {
			return;
		}
		//角色不为0时不显示关闭按钮
		if(TKRoomManager.getInstance().getMySelf().getRole()!=0){
			close.setVisibility(View.GONE);
		}
		if (showingPopupWindowInterface != null) {
			showingPopupWindowInterface.popupWindowShowing(1);
		}
		movePopupwindowTouchListener.setView(mRootView.getRootView());

		if (mActivity != null && !mActivity.isFinishing()) {
			// With no drag the popup opens centered. Otherwise the same center-relative conversion
			// as in setVisibility places it at the dragged spot.
			popupWindow.showAtLocation(mRootView.getRootView(), Gravity.CENTER,
					offsetX == 0 ? 0 : offsetX - (ScreenScale.getScreenWidth() - popupWindow.getContentView().getMeasuredWidth()) / 2,
					offsetY == 0 ? 0 : offsetY - (ScreenScale.getScreenHeight() - popupWindow.getContentView().getMeasuredHeight()) / 2);
			
		}
		// In one-to-one rooms the popup is hidden at once for layoutState 3. In other rooms,
		// except large classes, it is hidden for layoutState above 1 other than 5 and 6. Hiding
		// through setVisibility keeps isShow true, so the popup can come back later.
		if (RoomInfo.getInstance().getRoomType()==TK_ROOM_TYPE.TK_ROOM_ONE_TO_ONE) {
			if (LayoutPopupWindow.getInstance().layoutState == 3) {
				instance.setVisibility(View.GONE);
			}	
		}else if (RoomInfo.getInstance().getRoomType()!=TK_ROOM_TYPE.TK_ROOM_LARGE_CLASS){
			if(LayoutPopupWindow.getInstance().layoutState > 1 && LayoutPopupWindow.getInstance().layoutState != 5 && LayoutPopupWindow.getInstance().layoutState != 6) {
				instance.setVisibility(View.GONE);
			}	
		}
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * isShow is always cleared. The child views are reset only if the window was actually showing.
	 */
	public void dismiss() {
		isShow=false;
		if (popupWindow != null && popupWindow.isShowing()) {
			clear();
			popupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored for role -1.
		if(TKRoomManager.getInstance().getMySelf().getRole()==-1){
			return;
		}
		if (v.getId() == R.id.tools_img_close) {
			closeAnswerPopup();
		}
	}

	/**
	 * Only role 0, and only after class has begun, deletes the shared messages. Other roles just
	 * close their own popup.
	 */
	private void closeAnswerPopup(){
		dismiss();
		if(!RoomSession.isClassBegin){
			return;
		}
		//只有角色为0时删除答题信息
		if(TKRoomManager.getInstance().getMySelf().getRole()==0 ){
			JSONObject roomJsonOb= TKRoomManager.getInstance().getRoomProperties();
			String cmd="Question";
			// The message id is "Question_" followed by the room's serial property, or by an empty
			// string if that property is absent.
			String id=cmd+"_"+roomJsonOb.optString("serial");
			TKRoomManager.getInstance().delMsg(cmd, id,"__allExceptAuditor",new HashMap<String, String>());
			String cmd2="PublishResult";
			TKRoomManager.getInstance().delMsg(cmd2, cmd2,"__allExceptAuditor","");
		}
	}

	/**
	 * Returns both child views to their start state, with the answering view shown and statistics
	 * hidden.
	 */
	public void clear(){
		publishAnswerView.clear();
		answerStatisticsView.clear();
		publishAnswerView.setVisibility(View.VISIBLE);
		answerStatisticsView.setVisibility(View.GONE);
	}

	public void setQuestionCount(JSONObject result){
		// A null result is ignored, and a JSONException from the statistics view is printed rather
		// than passed on.
		if(result!=null){
			try {
				answerStatisticsView   .setQuestionCount(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * The values are stored so setVisibility can repeat this move after the popup is hidden and
	 * shown again.
	 */
	public void movePopupWindow(View mRootView,double moveX,double moveY, boolean isHaiping) {
		this.mRootView = mRootView;
		this.moveX = moveX;
		this.movieY = moveY;
		this.isHaiping = isHaiping;
		PopupWindowTools.movePopupWindow(popupWindow, mRootView, moveX, moveY, isHaiping);
	}

	public void setShowingPopupWindowInterface(ShowingPopupWindowInterface showingPopupWindowInterface) {
		this.showingPopupWindowInterface = showingPopupWindowInterface;
	}

	public void setPlayBackSeekPopupWindow(PlayBackSeekPopupWindow playBackSeekPopupWindow){
		answerStatisticsView.setPlayBackSeekPopupWindow(playBackSeekPopupWindow);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reports every touch as consumed.
		return true;
	}

	@Override
	public void onMove(int offsetX, int offsetY) {
		// Stores the drag position. It is applied by showPopupWindow and setVisibility rather than
		// here.
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void endAnswerCallBack() {

	}
}
