/*
 * Builds a question panel: a tab row over a ViewPager of question fragments chosen by the user's
 * room role. Header taps move the pager, and page changes call setTabStatus to mark the matching
 * header. Callers push counts and unread dots through setTabPositionCount and setTabPositionDot.
 * Dot state goes out to the rest of the app as a show broadcast on each dot event and a hide
 * broadcast once neither dot is visible.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.ui.live.fragment.TKMyQuestionFragment;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.List;

public class TKLiveQAView extends LinearLayout implements View.OnClickListener {
	private Context                 mContext;
	private ViewPager               mViewPager;
	private int                     mCurrentPosition      = 0;
	/**
	 * Replaced in initData by the qa_sub_title array, which must hold at least two entries because
	 * indices 0 and 1 are read.
	 */
	private String[]                titleArr              = new String[]{"我的", "已公布"};
	private RelativeLayout          mMyQaRl;
	private RelativeLayout          mPublishedQaRl;
	private TextView                mMyQaTv;
	private TextView                mPublishedQaTv;
	private ImageView               mMyQaIv;
	private ImageView               mPublishedQaIv;
	private LinearLayout            mLiveQaLl;
	private List<Fragment>          fragmentList;

	public TKLiveQAView(Context context) {
		this(context, null);
	}

	public TKLiveQAView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TKLiveQAView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		initView();
		initData();
		initListener();
	}

	private void initView() {
		inflate(mContext, R.layout.tk_layout_live_qa, this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_live_qa);
		mMyQaRl = (RelativeLayout) findViewById(R.id.rl_my_qa);
		mPublishedQaRl = (RelativeLayout) findViewById(R.id.rl_published_qa);
		mMyQaTv = (TextView) findViewById(R.id.tv_my_qa);
		mPublishedQaTv = (TextView) findViewById(R.id.tv_published_qa);
		mMyQaIv = (ImageView) findViewById(R.id.iv_my_qa);
		mPublishedQaIv = (ImageView) findViewById(R.id.iv_published_qa);
		mLiveQaLl = (LinearLayout) findViewById(R.id.ll_live_qa);
	}

	private void initData() {
		titleArr = mContext.getResources().getStringArray(R.array.qa_sub_title);
		mMyQaTv.setText(titleArr[0]);
		mPublishedQaTv.setText(titleArr[1]);
		// This touches only the header views, so it can run before the adapter exists.
		setTabStatus(0);
		fragmentList = new ArrayList<>();
		// Roles 98 and 6 get two pages with the tab row shown, and role 4 gets one page with no
		// tab row. Any other role leaves the list empty, so the pager has no pages.
		if (TKRoomManager.getInstance().getMySelf().getRole() == 98 || TKRoomManager.getInstance().getMySelf().getRole() == 6) {
			fragmentList.add(TKMyQuestionFragment.newInstance("type_my_question", this));
			fragmentList.add(TKMyQuestionFragment.newInstance("type_published_question", this));
			mLiveQaLl.setVisibility(VISIBLE);
		} else if (TKRoomManager.getInstance().getMySelf().getRole() == 4) {
			fragmentList.add(TKMyQuestionFragment.newInstance("type_all_question", null));
			mLiveQaLl.setVisibility(GONE);
		}
	}

	private void initListener() {
		mMyQaRl.setOnClickListener(this);
		mPublishedQaRl.setOnClickListener(this);
		// The context must be a FragmentActivity, because its support fragment manager hosts the
		// pages.
		mViewPager.setAdapter(new FragmentPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragmentList.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList.size();
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// mCurrentPosition changes only here, so setTabPositionDot knows the visible tab
				// however it was reached.
				mCurrentPosition = position;
				setTabStatus(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 更新 我的 ： （已公布）
	 */
	public void setTabPositionCount(String type, int num) {
		String countStr = "";
		// A zero count shows the bare title; num 3 gives the title followed by " 3".
		if (num != 0) {
			countStr = " " + num;
		}
		// Any other type, including type_all_question, updates the second header.
		if (type.equals("type_my_question")) {
			mMyQaTv.setText(titleArr[0] + countStr);
		} else {
			mPublishedQaTv.setText(titleArr[1] + countStr);
		}
	}

	/**
	 * 显示Item 更新小圆点
	 */
	public void setTabPositionDot(String type) {
		// The dot on the visible tab is always cleared, and the other tab's dot is raised only for
		// an event of that other tab.
		if (mCurrentPosition == 0) {
			mMyQaIv.setVisibility(GONE);
			if (type.equals("type_published_question")) {
				mPublishedQaIv.setVisibility(VISIBLE);
			}
		} else {
			mPublishedQaIv.setVisibility(GONE);
			if (type.equals("type_my_question")) {
				mMyQaIv.setVisibility(VISIBLE);
			}
		}
		Intent intent = new Intent("com.velmeren.plus.live.dot.show");
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		// Any other view counts as the second header. setTabStatus is called directly because the
		// pager fires no selection event when it is already on that page.
		if (v.getId() == R.id.rl_my_qa) {
			mViewPager.setCurrentItem(0);
			setTabStatus(0);
		} else {
			mViewPager.setCurrentItem(1);
			setTabStatus(1);
		}
	}

	/**
	 * 设置状态
	 */
	private void setTabStatus(int position) {
		mMyQaRl.setSelected(position == 0);
		mPublishedQaRl.setSelected(position == 1);
		// Opening a tab clears its own dot. The hide broadcast goes out on every call while both
		// dots are gone.
		if (mMyQaIv.getVisibility() == VISIBLE && position == 0) {
			mMyQaIv.setVisibility(GONE);
		}

		if (mPublishedQaIv.getVisibility() == VISIBLE && position == 1) {
			mPublishedQaIv.setVisibility(GONE);
		}

		if (mPublishedQaIv.getVisibility() == GONE && mMyQaIv.getVisibility() == GONE) {
			Intent intent = new Intent("com.velmeren.plus.live.dot.hide");
			mContext.sendBroadcast(intent);
		}
	}
}
