/*
 * Shows the live and final answer statistics for a multiple-choice question: eight option bars
 * (SeekBars used as a bar chart) with vote labels, plus a paged list of each student's answer.
 * Counts come in through setQuestionCount for live totals or answerEnd for the final state, and
 * both set the bar maximum to the number of people who answered before they set any progress.
 * startTime runs the chronometer and a handler loop that publishes a GetQuestionCount request
 * every second; teacherAnswerEnd, sendEnd before class begins, and clear remove that loop. Ending
 * the question publishes a full "end" state, then fetches the details over HTTP to work out
 * accuracy and publish the result. rightAnswerStringBuilder is shared by the right-answer label,
 * the accuracy count and the adapter, so setRightOptions or answerEnd must fill it before details
 * arrive.
 */
package com.zalnotra.toolcase.answer;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.classroomsdk.Config;
import com.classroomsdk.bean.AnswerBean;
import com.classroomsdk.bean.AnswerDetailsBean;
import com.classroomsdk.common.RoomControler;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.manage.WBSession;
import com.classroomsdk.utils.Tools;
import com.classroomsdk.viewUi.TimerChronometer;
import com.zalnotra.R;
import com.zalnotra.adapter.AnswerDetailsAdapter;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.ui.view.FixItemListView;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.loopj.android.http.RequestParams;
import com.velmeren.room.TKRoomManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onTouch returns false for every bar, so the listener never consumes a touch and each SeekBar
 * keeps its own handling.
 */
public class AnswerStatisticsView extends FrameLayout implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Bars for option indices 0 to 7 in order. Their progress is the vote count for that option,
	 * and getQuestionCount reads the counts back from here.
	 */
	private SeekBar answer_sbar_a;
	private SeekBar answer_sbar_b;
	private SeekBar answer_sbar_c;
	private SeekBar answer_sbar_d;
	private SeekBar answer_sbar_e;
	private SeekBar answer_sbar_f;
	private SeekBar answer_sbar_g;
	private SeekBar answer_sbar_h;
	/**
	 * Per-option vote labels in the same index order as the bars; initAnswerNumber resets them all
	 * to one default string.
	 */
	private TextView answer_tv_a_number;
	private TextView answer_tv_b_number;
	private TextView answer_tv_c_number;
	private TextView answer_tv_d_number;
	private TextView answer_tv_e_number;
	private TextView answer_tv_f_number;
	private TextView answer_tv_g_number;
	private TextView answer_tv_h_number;
	private TextView tvAnswerRightOrMy;
	/**
	 * answerCount() hides some of these rows depending on the option count, and initAnswerCount
	 * makes all of them visible again.
	 */
	private LinearLayout answer_ll_a, answer_ll_b, answer_ll_c, answer_ll_d;
	private LinearLayout answer_rl_a, answer_rl_b, answer_rl_c, answer_rl_d;
	private LinearLayout answer_rl_e, answer_rl_f, answer_rl_g, answer_rl_h;
	/**
	 * The text currently on tvAnswerEndOrRestart decides in onClick whether a click ends or
	 * restarts the question.
	 */
	private TextView tvAnswerEndOrRestart, tvAnswerPublic;
	private TextView tvAnswerAccuracy;
	private TextView tvAnswerPeopleCount;
	private TimerChronometer answer_time;
	private TextView answer_detail;
	private LinearLayout answer_ll_content, answer_ll_details;
	private FixItemListView listView;
	private ImageView answer_details_img_left,
			answer_details_img_right;
	private TextView answer_details_tv_page, answer_details_tv_pagecount;
	// 初始默认为"1"
	private int page = 1;
	/**
	 * Total number of detail pages. Nothing in this class assigns it after this initialiser, so
	 * the paging methods work against the value 1.
	 */
	private int countTotal = 1;
	private TextView amswer_nodata;
	private AnswerDetailsAdapter answerDetailsAdapter;
	/**
	 * Number of options in the question. It decides which rows answerCount() hides and how many
	 * bars getQuestionCount reads.
	 */
	private int answerCount;
	/**
	 * Created on the first details response and cleared and refilled on later ones; the adapter is
	 * handed this same list each time.
	 */
	private List<AnswerDetailsBean> detailsBeanList;
	/** 回答人数 **/
	private int answerPeopleCount = 0;
	/**
	 * Read only by sendEnd, which emits one hasChose flag per entry, so it must be set before an
	 * end is sent during class.
	 */
	private List<AnswerBean> answerList;
	/**
	 * Sent as "id" in the details request and as "quesID" in the end message.
	 */
	private String questionId;
	// 正确答案JSONArray
	private JSONArray rightOptions = new JSONArray();
	/**
	 * answerNames entries for the right option indices, appended in array order; for [0, 2] it
	 * holds entry 0 followed by entry 2. Each student's answer string is compared to it exactly
	 * when accuracy is counted.
	 */
	private StringBuilder rightAnswerStringBuilder;
	/**
	 * This user's own answer text. studentAnswerEnd and publishResultOperation show it, and clear
	 * drops it.
	 */
	private StringBuffer lastAnswerBuffer;
	// 图片和选项详情切换状态
	private boolean isDetail = true;
	private String END_ANSWER_STRING;
	private String RESTART_ANSWER_STRING;
	private Context context;
	/**
	 * The no-argument Handler posts to the looper of the thread that builds the view.
	 */
	private Handler getCountHandler = new Handler();

	/**
	 * The runnable reposts itself before it calls getCount, so polling repeats every second until
	 * removeCallbacks runs.
	 */
	private Runnable getCountRunnable = new Runnable() {

		@Override
		public void run() {
			getCountHandler.postDelayed(this, 1000);
			getCount();
		}
	};

	/**
	 * Each constructor stores the context first because setContentView reads strings and inflates
	 * the layout through it.
	 */
	public AnswerStatisticsView(Context context) {
		super(context);
		this.context = context;
		rightAnswerStringBuilder = new StringBuilder();
		setContentView();
	}

	public AnswerStatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		rightAnswerStringBuilder = new StringBuilder();
		setContentView();
	}

	public AnswerStatisticsView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		rightAnswerStringBuilder = new StringBuilder();
		setContentView();
	}

	public void setAnswerList(List<AnswerBean> answerList) {
		this.answerList = answerList;
	}

	/**
	 * A null array keeps the previous right options. Otherwise the builder is emptied and rebuilt,
	 * so an empty array leaves the label showing only the "right" prefix.
	 */
	public void setRightOptions(JSONArray rightOptions) {
		if (rightOptions == null) {
			return;
		}
		this.rightOptions = rightOptions;
		rightAnswerStringBuilder.delete(0, rightAnswerStringBuilder.length());
		if (rightOptions.length() > 0) {
			for (int i = 0; i < rightOptions.length(); i++) {
				int rightOption;
				try {
					rightOption = (int) rightOptions.get(i);
					rightAnswerStringBuilder
							.append(PublishAnswerView.answerNames[rightOption]);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		tvAnswerRightOrMy.setText(context.getString(R.string.answer_right) + rightAnswerStringBuilder.toString());
	}

	/**
	 * Inflates the layout into this FrameLayout, caches every child view, and wires the click and
	 * touch listeners.
	 */
	private void setContentView() {
		END_ANSWER_STRING = context.getString(R.string.answer_end);
		RESTART_ANSWER_STRING = context.getString(R.string.answer_restart);
		View view = View.inflate(context, R.layout.tk_tools_answer_statistcs, this);
		answer_ll_a = (LinearLayout) view.findViewById(R.id.answer_ll_a);
		answer_ll_b = (LinearLayout) view.findViewById(R.id.answer_ll_b);
		answer_ll_c = (LinearLayout) view.findViewById(R.id.answer_ll_c);
		answer_ll_d = (LinearLayout) view.findViewById(R.id.answer_ll_d);

		answer_rl_a = (LinearLayout) view.findViewById(R.id.answer_rl_a);
		answer_rl_b = (LinearLayout) view.findViewById(R.id.answer_rl_b);
		answer_rl_c = (LinearLayout) view.findViewById(R.id.answer_rl_c);
		answer_rl_d = (LinearLayout) view.findViewById(R.id.answer_rl_d);
		answer_rl_e = (LinearLayout) view.findViewById(R.id.answer_rl_e);
		answer_rl_f = (LinearLayout) view.findViewById(R.id.answer_rl_f);
		answer_rl_g = (LinearLayout) view.findViewById(R.id.answer_rl_g);
		answer_rl_h = (LinearLayout) view.findViewById(R.id.answer_rl_h);

		answer_sbar_a = (SeekBar) view.findViewById(R.id.answer_sbar_a);
		answer_sbar_b = (SeekBar) view.findViewById(R.id.answer_sbar_b);
		answer_sbar_c = (SeekBar) view.findViewById(R.id.answer_sbar_c);
		answer_sbar_d = (SeekBar) view.findViewById(R.id.answer_sbar_d);
		answer_sbar_e = (SeekBar) view.findViewById(R.id.answer_sbar_e);
		answer_sbar_f = (SeekBar) view.findViewById(R.id.answer_sbar_f);
		answer_sbar_g = (SeekBar) view.findViewById(R.id.answer_sbar_g);
		answer_sbar_h = (SeekBar) view.findViewById(R.id.answer_sbar_h);

		answer_sbar_a.setOnTouchListener(this);
		answer_sbar_b.setOnTouchListener(this);
		answer_sbar_c.setOnTouchListener(this);
		answer_sbar_d.setOnTouchListener(this);
		answer_sbar_e.setOnTouchListener(this);
		answer_sbar_f.setOnTouchListener(this);
		answer_sbar_g.setOnTouchListener(this);
		answer_sbar_h.setOnTouchListener(this);

		answer_tv_a_number = (TextView) view
				.findViewById(R.id.answer_tv_a_number);
		answer_tv_b_number = (TextView) view
				.findViewById(R.id.answer_tv_b_number);
		answer_tv_c_number = (TextView) view
				.findViewById(R.id.answer_tv_c_number);
		answer_tv_d_number = (TextView) view
				.findViewById(R.id.answer_tv_d_number);
		answer_tv_e_number = (TextView) view
				.findViewById(R.id.answer_tv_e_number);
		answer_tv_f_number = (TextView) view
				.findViewById(R.id.answer_tv_f_number);
		answer_tv_g_number = (TextView) view
				.findViewById(R.id.answer_tv_g_number);
		answer_tv_h_number = (TextView) view
				.findViewById(R.id.answer_tv_h_number);

		tvAnswerEndOrRestart = (TextView) view
				.findViewById(R.id.tv_answer_end_or_restart);
		tvAnswerPublic = (TextView) view.findViewById(R.id.answer_public);

		tvAnswerEndOrRestart.setOnClickListener(this);
		tvAnswerPublic.setOnClickListener(this);

		tvAnswerPeopleCount = (TextView) view.findViewById(R.id.tv_answer_people_count);
		answer_time = (TimerChronometer) view.findViewById(R.id.answer_time);
		answer_detail = (TextView) view.findViewById(R.id.answer_detail);
		answer_detail.setOnClickListener(this);
		answer_ll_content = (LinearLayout) view
				.findViewById(R.id.answer_ll_content);
		answer_ll_details = (LinearLayout) view
				.findViewById(R.id.answer_ll_details);
		listView = (FixItemListView) view.findViewById(R.id.answer_details_lv);
		answer_details_img_left = (ImageView) view.findViewById(R.id.answer_details_img_left);
		answer_details_img_right = (ImageView) view.findViewById(R.id.answer_details_img_right);
		answer_details_tv_page = (TextView) view.findViewById(R.id.answer_details_tv_page);
		answer_details_tv_pagecount = (TextView) view.findViewById(R.id.answer_details_tv_pagecount);
		amswer_nodata = (TextView) view.findViewById(R.id.amswer_nodata);
		answer_details_img_left.setOnClickListener(this);
		answer_details_img_right.setOnClickListener(this);
		tvAnswerRightOrMy = (TextView) view.findViewById(R.id.tv_answer_right_or_my);
		tvAnswerAccuracy = (TextView) view.findViewById(R.id.tv_answer_accuracy);
		// Accuracy starts at a literal 0.00% until getDetailsData computes a real value.
		tvAnswerAccuracy.setText(context.getString(R.string.answer_accuracy) + "0.00%");
		if (answerDetailsAdapter == null) {
			answerDetailsAdapter = new AnswerDetailsAdapter(context);
		}
		listView.setAdapter(answerDetailsAdapter);
		// The list shows amswer_nodata whenever the adapter has no rows.
		listView.setEmptyView(amswer_nodata);
		// For role 4 both action buttons are hidden as soon as the view is built.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			tvAnswerPublic.setVisibility(GONE);
			tvAnswerEndOrRestart.setVisibility(GONE);
		}
	}

	/**
	 * Makes every option row visible again and sets every bar maximum to 0. SeekBar clamps
	 * progress to its maximum, so all bars read empty until a new maximum is set.
	 */
	public void initAnswerCount() {

		answer_ll_a.setVisibility(View.VISIBLE);
		answer_ll_b.setVisibility(View.VISIBLE);
		answer_ll_c.setVisibility(View.VISIBLE);
		answer_ll_d.setVisibility(View.VISIBLE);
		answer_rl_a.setVisibility(View.VISIBLE);
		answer_rl_b.setVisibility(View.VISIBLE);
		answer_rl_c.setVisibility(View.VISIBLE);
		answer_rl_d.setVisibility(View.VISIBLE);
		answer_rl_e.setVisibility(View.VISIBLE);
		answer_rl_f.setVisibility(View.VISIBLE);
		answer_rl_g.setVisibility(View.VISIBLE);
		answer_rl_h.setVisibility(View.VISIBLE);
		setSeeBarMax(0);

	}

	/**
	 * The totalUsers and correctAnswers values are thrown away, but getInt throws if either key is
	 * missing, so both are required. For answerCount 5 and values {"0":"3","2":"2"}, bar A shows 3
	 * of 5, bar C shows 2 of 5, and every other bar is 0 with the default label.
	 */
	public void setQuestionCount(JSONObject message) throws JSONException {
		answerPeopleCount = message.getInt("answerCount"); // 回答的人数
		message.getInt("totalUsers"); // 用户总数
		message.getInt("correctAnswers");// 回答正确的用户数量
		String peopleTotal = answerPeopleCount + context.getString(R.string.answer_people);
		tvAnswerPeopleCount.setText(peopleTotal);
		// The maximum drops to 0 and progress to 0 before the new maximum is set, so counts from
		// the previous update are cleared first.
		setSeeBarMax(0);
		initAnswerNumber();
		initAnswerSeeBar();
		setSeeBarMax(answerPeopleCount);
		JSONObject votes = message.getJSONObject("values");
		Iterator<String> it = votes.keys();
		while (it.hasNext()) {
			String key = it.next();
			// Keys must be numeric strings, or parseInt throws. Keys outside 0 to 7 match no
			// branch and are skipped.
			int optionInt = Integer.parseInt(key);
			// getString coerces numeric values to text, so counts sent as either 3 or "3" both
			// parse.
			int count2 = Integer.parseInt(votes.getString(key));
			String peopleCount = count2 + " " + context.getString(R.string.answer_people);

			if (optionInt == 0) {
				answer_sbar_a.setProgress(count2);
				answer_tv_a_number.setText(peopleCount);
			} else if (optionInt == 1) {
				answer_sbar_b.setProgress(count2);
				answer_tv_b_number.setText(peopleCount);
			} else if (optionInt == 2) {
				answer_sbar_c.setProgress(count2);
				answer_tv_c_number.setText(peopleCount);
			} else if (optionInt == 3) {
				answer_sbar_d.setProgress(count2);
				answer_tv_d_number.setText(peopleCount);
			} else if (optionInt == 4) {
				answer_sbar_e.setProgress(count2);
				answer_tv_e_number.setText(peopleCount);
			} else if (optionInt == 5) {
				answer_sbar_f.setProgress(count2);
				answer_tv_f_number.setText(peopleCount);
			} else if (optionInt == 6) {
				answer_sbar_g.setProgress(count2);
				answer_tv_g_number.setText(peopleCount);
			} else if (optionInt == 7) {
				answer_sbar_h.setProgress(count2);
				answer_tv_h_number.setText(peopleCount);
			}

		}
	}

	/**
	 * Entry i of the array becomes the count for option i; entries past index 7 are ignored. Bars
	 * with no entry keep whatever they showed before. A JSONException stops the loop and leaves
	 * the remaining bars unchanged.
	 */
	public void setSeeBarProgress(JSONArray jsonArray) {
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				int count2 = jsonArray.getInt(i);
				String peopleCount = count2 + context.getString(R.string.answer_people);
				if (i == 0) {
					answer_sbar_a.setProgress(count2);
					answer_tv_a_number.setText(peopleCount);
				} else if (i == 1) {
					answer_sbar_b.setProgress(count2);
					answer_tv_b_number.setText(peopleCount);
				} else if (i == 2) {
					answer_sbar_c.setProgress(count2);
					answer_tv_c_number.setText(peopleCount);
				} else if (i == 3) {
					answer_sbar_d.setProgress(count2);
					answer_tv_d_number.setText(peopleCount);
				} else if (i == 4) {
					answer_sbar_e.setProgress(count2);
					answer_tv_e_number.setText(peopleCount);
				} else if (i == 5) {
					answer_sbar_f.setProgress(count2);
					answer_tv_f_number.setText(peopleCount);
				} else if (i == 6) {
					answer_sbar_g.setProgress(count2);
					answer_tv_g_number.setText(peopleCount);
				} else if (i == 7) {
					answer_sbar_h.setProgress(count2);
					answer_tv_h_number.setText(peopleCount);
				}

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Stores the reference as given, without copying it.
	 */
	public void setLastAnswer(StringBuffer lastAnswerBuffer) {
		this.lastAnswerBuffer = lastAnswerBuffer;
	}

	/**
	 * Returns to the statistics page and hides the accuracy line and both buttons. The answer line
	 * shows lastAnswerBuffer, or is hidden if it was never set.
	 */
	public void studentAnswerEnd() {
		isDetail = true;
		answer_detail.setText(context.getString(R.string.answer_details));
		answer_ll_content.setVisibility(VISIBLE);
		answer_ll_details.setVisibility(GONE);
		tvAnswerAccuracy.setVisibility(GONE);
		if (lastAnswerBuffer != null) {
			tvAnswerRightOrMy.setVisibility(View.VISIBLE);
			tvAnswerRightOrMy.setText(lastAnswerBuffer.toString());
		} else {
			tvAnswerRightOrMy.setVisibility(View.GONE);
		}

		tvAnswerEndOrRestart.setVisibility(GONE);
		tvAnswerPublic.setVisibility(GONE);
	}

	/**
	 * stopTime switches the button to its restart state, and removing the runnable stops the
	 * per-second count requests. The label uses the builder that answerEnd has just rebuilt.
	 */
	public void teacherAnswerEnd() {
		stopTime();
		getCountHandler.removeCallbacks(getCountRunnable);
		if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			tvAnswerPublic.setVisibility(GONE);
			tvAnswerEndOrRestart.setVisibility(GONE);
		}
		tvAnswerRightOrMy.setText(context.getString(R.string.answer_right) + rightAnswerStringBuilder.toString());
	}

	/**
	 * Applies a final "state" object. For result [4,1,0] and resultNum 5, answerCount becomes 3,
	 * rows beyond C are hidden, and the bars show A=4/5, B=1/5 and C=0/5. If "result" is missing,
	 * answerCount keeps its earlier value.
	 */
	public void answerEnd(JSONObject message) throws JSONException {

		JSONObject jBody = message.getJSONObject("state");

		JSONArray jsonArray = jBody.optJSONArray("result");
		if (jsonArray != null) {
			answerCount = jsonArray.length();
		}
		answerPeopleCount = jBody.optInt("resultNum");// 参与回答的人数
		String peopleTotal = answerPeopleCount + context.getString(R.string.answer_people);

		tvAnswerPeopleCount.setText(peopleTotal);

		// Hides rows before the labels are reset. It only hides rows and never shows them, so rows
		// hidden by an earlier, smaller count stay hidden.
		answerCount();// 题目的选项A/B/C/D
		initAnswerNumber();

		rightAnswerStringBuilder.delete(0, rightAnswerStringBuilder.length());
		// Unlike "result", "rightOptions" is read with getJSONArray, so if it is missing the
		// method throws before any role-specific view is applied.
		rightOptions = jBody.getJSONArray("rightOptions");
		if (rightOptions.length() > 0) {
			for (int i = 0; i < rightOptions.length(); i++) {
				int rightOption = (int) rightOptions.get(i);
				rightAnswerStringBuilder
						.append(PublishAnswerView.answerNames[rightOption]);
			}
		}

		// Roles 2, 98 and 6 get the student layout; every other role takes the teacher path.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 2
				|| TKRoomManager.getInstance().getMySelf().getRole() == 98
				|| TKRoomManager.getInstance().getMySelf().getRole() == 6) {
			studentAnswerEnd();
		} else {
			teacherAnswerEnd();
		}

		// "ansTime" is in seconds and is converted to milliseconds for Tools.formatTime.
		int times = jBody.getInt("ansTime");
		answer_time.setText(Tools.formatTime(times * 1000));
		// The maximum must be set before progress, because a progress value above the old maximum
		// would be clamped.
		setSeeBarMax(answerPeopleCount);
		setSeeBarProgress(jsonArray);

	}

	public void setSeeBarMax(int i) {
		answer_sbar_a.setMax(i);
		answer_sbar_b.setMax(i);
		answer_sbar_c.setMax(i);
		answer_sbar_d.setMax(i);
		answer_sbar_e.setMax(i);
		answer_sbar_f.setMax(i);
		answer_sbar_g.setMax(i);
		answer_sbar_h.setMax(i);
	}

	public void initAnswerNumber() {
		answer_tv_a_number.setText(context.getString(R.string.answer_peoples));
		answer_tv_b_number.setText(context.getString(R.string.answer_peoples));
		answer_tv_c_number.setText(context.getString(R.string.answer_peoples));
		answer_tv_d_number.setText(context.getString(R.string.answer_peoples));
		answer_tv_e_number.setText(context.getString(R.string.answer_peoples));
		answer_tv_f_number.setText(context.getString(R.string.answer_peoples));
		answer_tv_g_number.setText(context.getString(R.string.answer_peoples));
		answer_tv_h_number.setText(context.getString(R.string.answer_peoples));
	}

	public void initAnswerSeeBar() {
		answer_sbar_a.setProgress(0);
		answer_sbar_b.setProgress(0);
		answer_sbar_c.setProgress(0);
		answer_sbar_d.setProgress(0);
		answer_sbar_e.setProgress(0);
		answer_sbar_f.setProgress(0);
		answer_sbar_g.setProgress(0);
		answer_sbar_h.setProgress(0);
	}

	/**
	 * Nothing responds to clicks for role -1. The end/restart branch and the later if/else chain
	 * are separate, but each view id matches at most one branch.
	 */
	@Override
	public void onClick(View v) {
		if (TKRoomManager.getInstance().getMySelf().getRole() == -1) {
			return;
		}
		int vId = v.getId();
		if (vId == R.id.tv_answer_end_or_restart) {
			String btnString = ((TextView) v).getText().toString();
			// The button acts on its current text, so the labels set by stopTime, sendEnd and
			// clear decide what the next click does.
			if (btnString.equals(END_ANSWER_STRING)) {// 结束答题
				sendEnd();
			} else if (btnString.equals(RESTART_ANSWER_STRING)) {// 重新答题
				// clear resets the view locally in every case. The old Question message is deleted
				// and an "open" action published only once class has begun.
				clear();
				if (RoomSession.isClassBegin) {
					// 重新答题时，删除老师之前的答题
					String serial = TKRoomManager.getInstance().getRoomProperties().optString("serial");
					TKRoomManager.getInstance().delMsg("Question",
							"Question_" + serial, "__allExceptAuditor", new HashMap<>());
					JSONObject questionJson = new JSONObject();
					try {
						questionJson.put("action", "open");
						TKRoomManager.getInstance().pubMsg("Question",
								"Question_" + serial, "__allExceptAuditor", questionJson.toString(), true, "ClassBegin", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (vId == R.id.answer_detail) {
			// Opening details calls setRightBackGround and then setLeftBackGround to refresh the
			// arrows and page text. With page 1 and countTotal 1, neither changes the page and
			// both arrows show as disabled. Type 0 then only refreshes the list and accuracy.
			if (isDetail) {// 详情
				answer_detail
						.setText(context.getString(R.string.answer_statistics));
				answer_ll_content.setVisibility(GONE);
				answer_ll_details.setVisibility(VISIBLE);
				tvAnswerAccuracy.setVisibility(VISIBLE);
				setRightBackGround();
				setLeftBackGround();
				getDetailsData(0);
			} else {// 统计
				answer_detail.setText(context.getString(R.string.answer_details));
				answer_ll_content.setVisibility(VISIBLE);
				answer_ll_details.setVisibility(GONE);
				tvAnswerAccuracy.setVisibility(GONE);
			}
			isDetail = !isDetail;
		} else if (vId == R.id.answer_details_img_left) {
			// The left arrow pages only when countTotal exceeds 1; setLeftBackGround does the
			// decrement. The arrow branches change only the page number and arrow images and send
			// no new request.
			if (page - 1 <= countTotal) {
				if (countTotal - 1 > 0) {
					setLeftBackGround();
				}
			}
		} else if (vId == R.id.answer_details_img_right) {
			if (page + 1 <= countTotal) {
				setRightBackGround();
			}
		}else if (vId == R.id.answer_public){
			// Type 2 publishes the result with hasPub set, or marks the button as published when
			// class has not begun.
			getDetailsData(2);
		}
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public void setAnswerPeopleCount(int answerPeopleCount) {
		this.answerPeopleCount = answerPeopleCount;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/**
	 * Counts 2 to 4 remove rows with GONE, and counts 5 to 7 use INVISIBLE so the rows keep their
	 * space; 8 or any other value hides nothing. initAnswerCount has to run first to undo an
	 * earlier call.
	 */
	public void answerCount() {
		if (answerCount == 2) {
			answer_rl_e.setVisibility(View.GONE);
			answer_rl_f.setVisibility(View.GONE);
			answer_ll_c.setVisibility(View.GONE);
			answer_ll_d.setVisibility(View.GONE);
		} else if (answerCount == 3) {
			answer_rl_e.setVisibility(View.GONE);
			answer_rl_f.setVisibility(View.GONE);
			answer_rl_g.setVisibility(View.GONE);
			answer_ll_d.setVisibility(View.GONE);
		} else if (answerCount == 4) {
			answer_rl_e.setVisibility(View.GONE);
			answer_rl_f.setVisibility(View.GONE);
			answer_rl_g.setVisibility(View.GONE);
			answer_rl_h.setVisibility(View.GONE);
		} else if (answerCount == 5) {
			answer_rl_f.setVisibility(INVISIBLE);
			answer_rl_g.setVisibility(INVISIBLE);
			answer_rl_h.setVisibility(INVISIBLE);
		} else if (answerCount == 6) {
			answer_rl_g.setVisibility(INVISIBLE);
			answer_rl_h.setVisibility(INVISIBLE);
		} else if (answerCount == 7) {
			answer_rl_h.setVisibility(INVISIBLE);
		}

	}

	// 设置左按钮的背景，并翻到上一页
	public void setLeftBackGround() {
		if (page - 1 <= countTotal && page - 1 > 0) {
			page--;
			if (page == 1) {
				answer_details_img_left
						.setBackgroundResource(R.drawable.tk_common_icon_left_disable);
			} else {
				answer_details_img_left
						.setBackgroundResource(R.drawable.tk_common_icon_left);
			}
			if (countTotal == 1 || page == countTotal) {
				answer_details_img_right
						.setBackgroundResource(R.drawable.tk_common_icon_right_disable);
			} else {
				answer_details_img_right
						.setBackgroundResource(R.drawable.tk_common_icon_right);
			}
		} else {
			answer_details_img_left
					.setBackgroundResource(R.drawable.tk_common_icon_left_disable);
			if (countTotal == 1) {
				answer_details_img_right
						.setBackgroundResource(R.drawable.tk_common_icon_right_disable);
			} else {
				answer_details_img_right
						.setBackgroundResource(R.drawable.tk_common_icon_right);
			}
		}
		answer_details_tv_page.setText(page + "");
		answer_details_tv_pagecount.setText("/" + countTotal);
	}

	// 设置右按钮的背景，并翻到下一页
	public void setRightBackGround() {
		if (page + 1 <= countTotal) {
			page++;
			if (page == 1) {
				answer_details_img_left
						.setBackgroundResource(R.drawable.tk_common_icon_left_disable);
			} else {
				answer_details_img_left
						.setBackgroundResource(R.drawable.tk_common_icon_left);
			}
			if (countTotal == 1 || page == countTotal) {
				answer_details_img_right
						.setBackgroundResource(R.drawable.tk_common_icon_right_disable);
			} else {
				answer_details_img_right
						.setBackgroundResource(R.drawable.tk_common_icon_right);
			}

		} else {
			if (page == 1) {
				answer_details_img_left
						.setBackgroundResource(R.drawable.tk_common_icon_left_disable);
			}
			answer_details_img_right
					.setBackgroundResource(R.drawable.tk_common_icon_right_disable);
		}
		answer_details_tv_page.setText(page + "");
		answer_details_tv_pagecount.setText("/" + countTotal);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the SeekBar processes it as usual.
		return false;
	}

	/**
	 * Elapsed-realtime stamp taken when playback pauses; 0 means no pause has been recorded yet.
	 */
	private long mRecordTime;

	/**
	 * Only role -1 reacts. On resume after a pause, the chronometer base moves forward by the
	 * paused time, so the clock skips that pause: paused at 100 s and resumed at 130 s, the base
	 * moves 30 s later. With no earlier pause it restarts from zero.
	 */
	public void setPlayBackSeekPopupWindow(
			PlayBackSeekPopupWindow playBackSeekPopupWindow) {
		if (playBackSeekPopupWindow != null) {
			playBackSeekPopupWindow
					.setPlayBackListener(new PlayBackSeekPopupWindow.PlayBackListener() {

						@Override
						public void playingState(boolean playing) {
							if (TKRoomManager.getInstance().getMySelf()
									.getRole() == -1) {
								if (playing) {
									if (mRecordTime != 0) {
										answer_time.setBase(answer_time
												.getBase()
												+ (SystemClock
														.elapsedRealtime() - mRecordTime));
									} else {
										answer_time.setBase(SystemClock
												.elapsedRealtime());
									}
									answer_time.start();
								} else {
									answer_time.stop();
									mRecordTime = SystemClock
											.elapsedRealtime();
								}
							}

						}
					});
		}
	}

	/**
	 * 获取答题详情数据
	 */
	public void getDetailsData(final int type) {
		String serial = TKRoomManager.getInstance().getRoomProperties()
				.optString("serial");
		String url = Config.REQUEST_HEADERS + WBSession.host + ":"
				+ WBSession.port + "/ClientAPI/simplifyAnswer";
		RequestParams params = new RequestParams();
		params.put("id", questionId);
		params.put("page", page);
		params.put("is_all", 1);
		params.put("serial", serial);
		HttpHelp.getInstance().post(url, params, new ResponseCallBack() {

			@Override
			public void success(int statusCode, JSONObject response) {
				// 1.请求成功
				try {
					int result = response.getInt("result");
					if (result == 0) {
						JSONArray array = response.getJSONArray("data");
						if (array != null && array.length() > 0) {
							// 2.获取list<AnswerDetailsBean>数据
							if (detailsBeanList == null) {
								detailsBeanList = new ArrayList<>();
							} else {
								detailsBeanList.clear();
							}
							int rightAnswerCount = 0;
							for (int i = 0; i < array.length(); i++) {
								AnswerDetailsBean answerDetailsBean = new AnswerDetailsBean();
								JSONObject detailData = (JSONObject) array.get(i);
								String nickname = detailData
										.getString("studentname");
								String timeStr = detailData.getString("timestr");
								// The value is discarded, but getInt throws if "time" is missing,
								// and that exception abandons the whole response.
								detailData.getInt("time");
								answerDetailsBean.setNickname(nickname);
								answerDetailsBean.setTime(timeStr);
								JSONArray optionArray = detailData
										.getJSONArray("options");
								StringBuffer optionStringBuffer = new StringBuffer();
								// Option indices 0 to 7 become the letters A to H in the order
								// received; any other index adds nothing. The comparison below is
								// exact, so the order and characters must equal what answerNames
								// produced.
								for (int k = 0; k < optionArray.length(); k++) {
									if (optionArray.getInt(k) == 0) {
										optionStringBuffer.append("A");
									} else if (optionArray.getInt(k) == 1) {
										optionStringBuffer.append("B");
									} else if (optionArray.getInt(k) == 2) {
										optionStringBuffer.append("C");
									} else if (optionArray.getInt(k) == 3) {
										optionStringBuffer.append("D");
									} else if (optionArray.getInt(k) == 4) {
										optionStringBuffer.append("E");
									} else if (optionArray.getInt(k) == 5) {
										optionStringBuffer.append("F");
									} else if (optionArray.getInt(k) == 6) {
										optionStringBuffer.append("G");
									} else if (optionArray.getInt(k) == 7) {
										optionStringBuffer.append("H");
									}
								}
								answerDetailsBean.setAnswer(optionStringBuffer.toString());
								detailsBeanList.add(answerDetailsBean);
								if (optionStringBuffer.toString().equals(rightAnswerStringBuilder.toString())) {
									++rightAnswerCount;
								}
							}
							// The denominator is the number of rows in this response, not
							// answerPeopleCount. For 3 right out of 4, 75.0 is shown as "75.00";
							// for 1 out of 3, the float 33.333332 rounds HALF_UP to "33.33".
							float accuracy = rightAnswerCount * 100f / array.length();
							BigDecimal bigDecimal = new BigDecimal(accuracy)
                                    .setScale(2, RoundingMode.HALF_UP);
							tvAnswerAccuracy.setText(context.getString(R.string.answer_accuracy)
                                    + bigDecimal.toString() + "%");

							// 3.将数据传递给adapter
							answerDetailsAdapter.setRightOptionString(rightAnswerStringBuilder.toString());
							answerDetailsAdapter.setData(detailsBeanList);
							listView.setFixItemCount(4);

							// The published result carries the bar counts, the people count, the
							// elapsed seconds, the right options and the formatted rate.
							if (1 == type) {
								JSONObject chatObj = new JSONObject();
								chatObj.put("result", getQuestionCount());
								chatObj.put("resultNum", answerPeopleCount);
								chatObj.put("ansTime", PopupWindowTools.getChronometerSeconds(answer_time));
								chatObj.put("rightOptions", rightOptions);
								chatObj.put("correctRate", bigDecimal.toString() + "%");
								TKRoomManager.getInstance().pubMsg("PublishResult",
										"PublishResult", "__allExceptAuditor",
                                        chatObj.toString(), true, "ClassBegin", null);
							}else if (2 == type){

								// The "published" state is set locally only when class has not
								// begun; during class the button is left as it is here.
								if (RoomSession.isClassBegin){
									JSONObject chatObj = new JSONObject();
									chatObj.put("result", getQuestionCount());
									chatObj.put("resultNum", answerPeopleCount);
									chatObj.put("ansTime", PopupWindowTools.getChronometerSeconds(answer_time));
									chatObj.put("rightOptions", rightOptions);
									chatObj.put("hasPub",true);
									chatObj.put("correctRate", bigDecimal.toString() + "%");
									TKRoomManager.getInstance().pubMsg("PublishResult",
											"PublishResult", "__allExceptAuditor",
											chatObj.toString(), true, "ClassBegin", null);
								}else {
									tvAnswerPublic.setText(context.getString(R.string.answer_published));
									tvAnswerPublic.setEnabled(false);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(int statusCode, Throwable error, JSONObject response) {
			}
		});

	}

	/**
	 * Reads the progress of the first answerCount bars, so answerCount 3 gives [A, B, C]. Because
	 * progress is clamped to the bar maximum, these are the counts the bars actually show.
	 */
	public JSONArray getQuestionCount() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < answerCount; i++) {
			if (i == 0) {
				jsonArray.put(answer_sbar_a.getProgress());
			} else if (i == 1) {
				jsonArray.put(answer_sbar_b.getProgress());
			} else if (i == 2) {
				jsonArray.put(answer_sbar_c.getProgress());
			} else if (i == 3) {
				jsonArray.put(answer_sbar_d.getProgress());
			} else if (i == 4) {
				jsonArray.put(answer_sbar_e.getProgress());
			} else if (i == 5) {
				jsonArray.put(answer_sbar_f.getProgress());
			} else if (i == 6) {
				jsonArray.put(answer_sbar_g.getProgress());
			} else if (i == 7) {
				jsonArray.put(answer_sbar_h.getProgress());
			}
		}
		return jsonArray;
	}

	/**
	 * timeClick and RoomOperation.serviceTime are in seconds, since their difference is multiplied
	 * by 1000 for the base. With serviceTime 1000 and timeClick 940, the base moves back 60000 ms,
	 * and the hour part works out to 0, giving the format "00:%s". Zero or a non-positive
	 * difference starts from now. Polling first fires after 1 s.
	 */
	public void startTime(long timeClick) {
		if (timeClick == 0) {
			answer_time.setBase(SystemClock.elapsedRealtime());
			int hour = (int) ((SystemClock.elapsedRealtime() - answer_time.getBase()) / 1000 / 60);
			answer_time.setFormat("0" + String.valueOf(hour) + ":%s");
			answer_time.start();
		} else if ((RoomOperation.serviceTime - timeClick) > 0) {
			long timeTotle = RoomOperation.serviceTime - timeClick;
			answer_time.setBase(SystemClock.elapsedRealtime() - timeTotle * 1000);
			int hour = (int) ((SystemClock.elapsedRealtime() - answer_time.getBase()) / 1000 / 60 / 60);
			answer_time.setFormat("0" + String.valueOf(hour) + ":%s");
			answer_time.start();
		} else {
			answer_time.setBase(SystemClock.elapsedRealtime());
			int hour = (int) ((SystemClock.elapsedRealtime() - answer_time.getBase()) / 1000 / 60);
			answer_time.setFormat("0" + String.valueOf(hour) + ":%s");
			answer_time.start();
		}
		getCountHandler.postDelayed(getCountRunnable, 1000);
	}

	/**
	 * The publish button comes back only when RoomControler.isShowEndOfTheAnswerCard() is true.
	 * Changing the label to the restart string makes the next click on this button restart the
	 * question.
	 */
	public void stopTime() {
		if (RoomControler.isShowEndOfTheAnswerCard()) {
			tvAnswerPublic.setVisibility(View.VISIBLE);
			tvAnswerPublic.setText(context.getString(R.string.answer_publish));
			tvAnswerPublic.setEnabled(true);
		}
		answer_time.stop();
		tvAnswerEndOrRestart.setText(context.getString(R.string.answer_restart));
		tvAnswerEndOrRestart.setTextColor(context.getColor(R.color.color_848493));
		tvAnswerEndOrRestart.setBackground(context.getDrawable(R.drawable.bg_0f8690ae_23));
	}

	/**
	 * Before class begins, ending only stops the clock and polling and shows the publish button.
	 * During class it publishes the "end" message with the full state, then calls
	 * getDetailsData(1), which publishes PublishResult once the details load. A JSONException at
	 * any point means nothing is published.
	 */
	public void sendEnd() {
		if (!RoomSession.isClassBegin) {
			stopTime();
			getCountHandler.removeCallbacks(getCountRunnable);
			tvAnswerEndOrRestart.setText(context.getText(R.string.answer_restart));
			tvAnswerPublic.setVisibility(View.VISIBLE);
			return;
		}
		String serial = TKRoomManager.getInstance().getRoomProperties().optString("serial");
		JSONObject chatObj = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < answerList.size(); i++) {
				// One entry per answerList item, carrying only its checked flag.
				jsonArray.put(new JSONObject().put("hasChose", answerList.get(i).isChecked()));
			}
			JSONObject stateObj = new JSONObject();
			stateObj.put("show", true);

			stateObj.put("questionState", "FINISHED");
			JSONObject pageObj = new JSONObject();
			pageObj.put("index", "STATISTICS");
			pageObj.put("data", new JSONObject());
			stateObj.put("page", pageObj);
			stateObj.put("options", jsonArray);
			// Counts are read back from the bars, so they match what the view currently shows.
			stateObj.put("result", getQuestionCount());
			stateObj.put("hasPub", false);
			stateObj.put("ansTime", PopupWindowTools.getChronometerSeconds(answer_time));// 答题时间
			stateObj.put("resultNum", answerPeopleCount);
			stateObj.put("rightOptions", rightOptions);
			stateObj.put("detailData", new JSONArray());

			stateObj.put("resizeInfo", new JSONObject().put("width", 5.20)
					.put("height", 3.26));
			stateObj.put("detailPageInfo",
					new JSONObject().put("current", 1).put("total", 1));
			stateObj.put("hintShow", false);
			stateObj.put("role", TKRoomManager.getInstance().getMySelf().getRole());

			JSONObject adminObj = new JSONObject();
			adminObj.put("id", TKRoomManager.getInstance().getMySelf().getPeerId());
			adminObj.put("watchStatus", 0);
			adminObj.put("role", TKRoomManager.getInstance().getMySelf().getRole());
			adminObj.put("nickname", TKRoomManager.getInstance().getMySelf().getNickName());
			adminObj.put("publishstate", TKRoomManager.getInstance().getMySelf().getPublishState());
			adminObj.put("hasvideo", TKRoomManager.getInstance().getMySelf().isHasVideo());
			adminObj.put("hasaudio", TKRoomManager.getInstance().getMySelf().isHasAudio());
			adminObj.put("raisehand", false);
			adminObj.put("giftnumber", 0);
			adminObj.put("candraw", TKRoomManager.getInstance().getMySelf().isCanDraw());
			adminObj.put("disablevideo", TKRoomManager.getInstance().getMySelf().isDisableVideo());
			adminObj.put("disableaudio", TKRoomManager.getInstance().getMySelf().isDisableAudio());

			// Fully transparent is used unless the user's properties hold a primaryColor.
			String primaryColor = "#00000000";
			if (TKRoomManager.getInstance().getMySelf().getProperties()
					.containsKey("primaryColor")) {
				primaryColor = (String) TKRoomManager.getInstance()
						.getMySelf().getProperties().get("primaryColor");
			}

			adminObj.put("pointerstate", false);
			adminObj.put("disablechat", false);
			adminObj.put("primaryColor", primaryColor);
			adminObj.put("systemversion", "");
			adminObj.put("version", "");
			adminObj.put("appType", "");
			adminObj.put("codeVersion", "");
			// getString throws if the room properties lack "servername", and the catch then drops
			// the whole end message.
			adminObj.put("servername", TKRoomManager.getInstance()
					.getRoomProperties().getString("servername"));
			adminObj.put("tk_ip", "");
			adminObj.put("tk_area", "");
			adminObj.put("tk_carrier", "");
			stateObj.put("owner", adminObj);

			JSONObject eventObj = new JSONObject();
			eventObj.put("type", "roompubmsg");
			eventObj.put("message", new JSONObject());
			stateObj.put("event", eventObj);

			chatObj.put("options", jsonArray);
			chatObj.put("action", "end");
			chatObj.put("rightOptions", rightOptions);
			chatObj.put("quesID", questionId);
			chatObj.put("state", stateObj);


			TKRoomManager.getInstance().pubMsg("Question",
					"Question_" + serial, "__allExceptAuditor", chatObj.toString(), true, "ClassBegin", null);
			getDetailsData(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing before class begins. The request goes to this user's own peer id, and the false
	 * argument is passed where the publish calls elsewhere in the class pass true.
	 */
	public void getCount() {
		if (!RoomSession.isClassBegin){
			return;
		}
		JSONObject data = TKRoomManager.getInstance().getRoomProperties();
		if (data != null) {
			String serial = data.optString("serial");
			HashMap<String, Object> properties = new HashMap<>();
			properties.put("type", "getCount");
			TKRoomManager.getInstance().pubMsg("GetQuestionCount",
					"Question_" + serial, TKRoomManager.getInstance().getMySelf().getPeerId(), new JSONObject()
							.toString(), false, "Question", null, properties);
		}
	}

	public interface StatisticsListener {

		void endAnswerCallBack();
	}

	/**
	 * Returns to the statistics page and puts the end label back, so the next click ends again. It
	 * also stops polling and resets the bars, labels and rows. Page, answerCount, the right
	 * options and the clock are left untouched.
	 */
	public void clear() {
		answer_detail.setText(context.getString(R.string.answer_details));
		answer_ll_content.setVisibility(VISIBLE);
		answer_ll_details.setVisibility(GONE);
		tvAnswerAccuracy.setVisibility(GONE);
		tvAnswerPublic.setVisibility(GONE);

		tvAnswerEndOrRestart.setText(context.getString(R.string.answer_end));
		tvAnswerEndOrRestart.setTextColor(context.getColor(R.color.white));
		tvAnswerEndOrRestart.setBackground(context.getDrawable(R.drawable.tk_shape_btn_answer_bg));

		tvAnswerPeopleCount.setText(context.getString(R.string.answer_peoples));
		lastAnswerBuffer = null;
		getCountHandler.removeCallbacks(getCountRunnable);
		initAnswerCount();
		initAnswerNumber();
		initAnswerSeeBar();
		answerDetailsAdapter.clear();
	}

	/**
	 * For roles 2, 98 and 6, a published result shows the right answer with this user's answer
	 * appended when one exists. An unpublished result hides the line only when no right answer is
	 * known. Other roles only update the publish button's text and enabled state, and only when
	 * the end-card setting is on.
	 */
	public void publishResultOperation(boolean hasPub) {

		if (TKRoomManager.getInstance().getMySelf().getRole() == 2
				|| TKRoomManager.getInstance().getMySelf().getRole() == 98
				|| TKRoomManager.getInstance().getMySelf().getRole() == 6) {
			if (hasPub) {
				String text = "";
				if (lastAnswerBuffer != null) {
					if (rightAnswerStringBuilder != null) {
					text = context.getString(R.string.answer_right) + rightAnswerStringBuilder.toString()
							+ " " + lastAnswerBuffer.toString();
					} else {
						text = lastAnswerBuffer.toString();
					}
				} else {
					if (rightAnswerStringBuilder != null) {
						text = context.getString(R.string.answer_right) + rightAnswerStringBuilder.toString();
					}
				}
				tvAnswerRightOrMy.setVisibility(View.VISIBLE);
				tvAnswerRightOrMy.setText(text);
			}else {
				if (TextUtils.isEmpty(rightAnswerStringBuilder.toString())){
					tvAnswerRightOrMy.setVisibility(View.GONE);
				}
			}

		} else {
			if (RoomControler.isShowEndOfTheAnswerCard()){
				if (hasPub){
					tvAnswerPublic.setText(context.getString(R.string.answer_published));
					tvAnswerPublic.setEnabled(false);
				}else {
					tvAnswerPublic.setText(context.getString(R.string.answer_publish));
					tvAnswerPublic.setEnabled(true);
				}
			}
		}
	}

}
