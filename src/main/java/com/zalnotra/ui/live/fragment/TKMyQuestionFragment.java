/*
 * Shows one tab of live questions, with the tab type taken from the arguments Bundle, and an input
 * bar for asking that appears only on the my-question tab. requestQAData loads pages through
 * TKLiveApi. Each pull-to-refresh increments pageNum and inserts the returned page at the front of
 * qaDataList, and a failed load rolls pageNum back. Asking posts the text, appends the returned
 * item at the bottom and announces it through TKLiveSignalingApi. Signalling dispatched from the
 * base class appends items, attaches replies or removes items in the same list, and count and dot
 * changes go to the owning TKLiveQAView when one was given.
 */
package com.zalnotra.ui.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classroomsdk.interfaces.OnSendClickListener;
import com.classroomsdk.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.live.TKBaseQARecyclerViewAdapter;
import com.zalnotra.ui.live.TKInputQuestionPopupView;
import com.zalnotra.ui.live.TKLiveAnswerView;
import com.zalnotra.ui.live.TKLiveQAView;
import com.zalnotra.ui.live.TKQuestionTextView;
import com.zalnotra.ui.live.helper.TKBaseResponseCallBack;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.live.helper.TKLiveSignalingApi;
import com.zalnotra.ui.live.model.TKLiveAnswerModel;
import com.zalnotra.ui.live.model.TKMyQuestionModel;
import com.zalnotra.ui.live.model.TKQADataModel;
import com.zalnotra.ui.live.model.TKQAModel;
import com.zalnotra.utils.DataUtil;
import com.zalnotra.utils.TKJsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问题
 *
 * @ClassName TKMyQuestionFragment
 */
public class TKMyQuestionFragment extends TKBaseQAFragment {
    private TextView mInputTv;
    private LinearLayout mInputLl;
    protected TKInputQuestionPopupView mInputView;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    /**
     * Page counter starting at 1; it is incremented before each refresh request and decremented by
     * finishRefresh when that request fails.
     */
    private int pageNum = 1;
    /**
     * Threshold only: a page with fewer than 20 items is treated as the last one and disables
     * further refresh.
     */
    private int pageSize = 20;
    private LinearLayoutManager mLayoutManger;
    private MyQAdapter mQAAdapter;
    private String questionContent;
    private TKLiveQAView mTKLiveQAView;
    /**
     * Backing list passed to the adapter; changes here are followed by setData or
     * notifyDataSetChanged so the rows match.
     */
    private List<TKQADataModel> qaDataList = new ArrayList<>();

    private String mType;
    /**
     * Question count for this tab, replaced by the server total on each page load and adjusted
     * locally on ask, publish and unpublish.
     */
    private int mCount;

    /**
     * Keeps the parent view for tab count and dot updates; the no-argument constructor leaves it
     * null, and each use below is null-checked.
     */
    public TKMyQuestionFragment(TKLiveQAView tkLiveQAView) {
        mTKLiveQAView = tkLiveQAView;
    }

    public TKMyQuestionFragment() {
    }

    /**
     * Stores the tab type in the arguments Bundle, which onCreate copies into mType; initView
     * calls mType.equals, so mType must be set before the view is created.
     */
    public static TKMyQuestionFragment newInstance(String type, TKLiveQAView tkLiveQAView) {
        TKMyQuestionFragment fragment = new TKMyQuestionFragment(tkLiveQAView);
        Bundle args = new Bundle();
        args.putString(KEY_ARG_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString(KEY_ARG_PARAM);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.tk_layout_fragment_my_question;
    }

    @Override
    protected void initView() {
        ScreenScale.scaleView(mView);
        mRefresh = mView.findViewById(R.id.refresh_my_question);
        mRecyclerView = mView.findViewById(R.id.rv_my_question);
        mInputTv = mView.findViewById(R.id.tv_input_question);
        mInputLl = mView.findViewById(R.id.ll_input_question);
        // Only the my-question tab gets the input bar and popup; on other tabs mInputView stays
        // null, and initListener then skips the click listener.
        if (mType.equals(TYPE_MY_QUESTION)) {
            mInputLl.setVisibility(View.VISIBLE);
            mInputView = new TKInputQuestionPopupView((Activity) mContext);
        } else {
            mInputLl.setVisibility(View.GONE);
        }
        mLayoutManger = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManger);
        mQAAdapter = new MyQAdapter(mContext);
        mRecyclerView.setAdapter(mQAAdapter);
        mQAAdapter.setData(qaDataList);
    }

    @Override
    public void initData() {
        // Loads page 1 when the view is first created.
        requestQAData();
    }

    @Override
    protected void initListener() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling down requests the next page, which setQAData inserts at the front of the
                // list.
                pageNum++;
                requestQAData();
            }
        });
        if (mInputView != null) {
            mInputTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup's ShowText callback stores the typed text in questionContent,
                    // which requestAskQuestion reads.
                    mInputView.showBoardPopupWindow(mView, true, new OnSendClickListener() {
                        @Override
                        public void ShowText(String text) {
                            questionContent = text;
                            requestAskQuestion();
                        }

                        @Override
                        public void textChange(String text) {

                        }
                    });
                }
            });
        }
    }

    /**
     * 请求我的提问-提问
     */
    public void requestAskQuestion() {
        TKLiveApi.getInstance().requestAskQuestion(questionContent, new TKBaseResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                // The local list and count are updated first, then the same question data is sent
                // out through TKLiveSignalingApi.
                TKMyQuestionModel tkMyQuestionModel = TKJsonUtil.jsonToBean(data, TKMyQuestionModel.class);
                TKMyQuestionModel.MyQuestionData myQuestionData = tkMyQuestionModel.getData();
                setMyQuestionData(myQuestionData);
                TKLiveSignalingApi.getInstance().sendSignalingMyQuestion(myQuestionData);
            }

            @Override
            public void onFailure(int code, String msg) {
                TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.request_failed));
            }
        });
    }

    /**
     * 设置 我的提问
     *
     * @param myQuestionData
     */
    private void setMyQuestionData(TKMyQuestionModel.MyQuestionData myQuestionData) {
        // Converts the ask response with TKQADataModel.clone, appends it at the bottom, raises the
        // count (for example from 5 to 6) and scrolls to the new last row.
        TKQADataModel tkqaDataModel = TKQADataModel.clone(myQuestionData);
        qaDataList.add(tkqaDataModel);
        mQAAdapter.setData(qaDataList);
        mCount += 1;
        setQACountData(mCount);
        mLayoutManger.scrollToPositionWithOffset(mQAAdapter.getItemCount() - 1, 0);
    }

    /**
     * 请求我的提问 接口
     */
    public void requestQAData() {
        TKLiveApi.getInstance().requestQAData(mType, pageNum, new TKBaseResponseCallBack() {
            @Override
            public void onSuccess(String data) {
                // On success the page is merged, the tab count becomes the server's total, and the
                // refresh indicator closes as successful.
                TKQAModel tkQAModel = TKJsonUtil.jsonToBean(data.toString(), TKQAModel.class);
                setQAData(tkQAModel.getData());
                setQACountData(tkQAModel.getCount());
                finishRefresh(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                TKToast.showToast(mContext.getApplicationContext(), mContext.getString(R.string.request_failed));
                // finishRefresh(false) also decrements pageNum, so the next pull asks for the same
                // page again.
                finishRefresh(false);
            }
        });
    }

    /**
     * 设置问答的数量
     *
     * @param count
     */
    private void setQACountData(int count) {
        // Overwrites mCount, so local increments are replaced by the server total on the next page
        // load.
        mCount = count;
        if (mTKLiveQAView != null) {
            mTKLiveQAView.setTabPositionCount(mType, count);
        }
    }

    /**
     * 设置 请求的问答列表的data
     *
     * @param data
     */
    private void setQAData(List<TKQADataModel> data) {
        // With pageSize 20: if page 1 returns 20 items, refresh stays enabled. If page 2 then
        // returns 7, they are inserted at index 0, refresh is disabled and footer_nothing is
        // shown. An empty page also disables refresh, and the toast is skipped only on page 1.
        if (data == null || data.isEmpty()) {
            mRefresh.setEnableRefresh(false);
            if (pageNum != 1) {
                TKToast.showToast(mContext, R.string.footer_nothing);
            }
        } else {
            if (data.size() < pageSize) {
                mRefresh.setEnableRefresh(false);
                if (pageNum != 1) {
                    TKToast.showToast(mContext, R.string.footer_nothing);
                }
            }
            qaDataList.addAll(0, data);
            mQAAdapter.setData(qaDataList);
            // Only the first page scrolls to the bottom; later pages are inserted above the
            // current rows without moving to the end.
            if (pageNum == 1) {
                mLayoutManger.scrollToPositionWithOffset(mQAAdapter.getItemCount() - 1, 0);
            }
        }
    }

    /**
     * 完成刷新 确定是否要重置pageNum
     *
     * @param isSuccess
     */
    private void finishRefresh(boolean isSuccess) {
        mRefresh.finishRefresh(isSuccess);
        if (!isSuccess) {
            // Rolling back keeps pageNum at the last page that loaded; if page 1 fails, pageNum
            // becomes 0 and the next pull requests page 1 again.
            pageNum--;
        }
    }

    @Override
    protected void setAllData(TKQADataModel tkqaDataModel) {
        // Only the all-question tab takes pushed questions: each one is appended at the bottom and
        // the list scrolls to it.
        if (mType == TYPE_ALL_QUESTION) {
            qaDataList.add(tkqaDataModel);
            if (mQAAdapter != null) {
                mQAAdapter.notifyDataSetChanged();
            }
            if (mLayoutManger != null) {
                mLayoutManger.scrollToPositionWithOffset(mQAAdapter.getItemCount() - 1, 0);
            }
            // 收到全体发送的 问答时，发送广播通知小点显示
            Intent intent = new Intent("com.velmeren.plus.live.dot.show");
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    protected void setAnswerData(String questionId, TKLiveAnswerModel tkLiveAnswerModel) {
        // Attaches a pushed reply to the first item whose id equals questionId, creating its reply
        // list if absent; a questionId not in this tab's list changes nothing. Each item's id must
        // be non-null.
        for (TKQADataModel dataModel : qaDataList) {
            if (!dataModel.getId().equals(questionId)) {
                continue;
            }
            List<TKLiveAnswerModel> answerList = dataModel.getReplyList();
            if (answerList == null) {
                answerList = new ArrayList<>();
                dataModel.setReplyList(answerList);
            }
            answerList.add(tkLiveAnswerModel);
            if (mQAAdapter != null) {
                mQAAdapter.notifyDataSetChanged();
            }
            // Only the my-question tab shows the reply notice, but every tab whose list holds the
            // question marks its tab dot.
            if (mType.equals(TYPE_MY_QUESTION)) {
                TKToast.showToast(mContext, R.string.remind_reply_content);
            }
            if (mTKLiveQAView != null) {
                mTKLiveQAView.setTabPositionDot(mType);
            }
            break;
        }
    }

    @Override
    protected void setUnPublishData(String questionId, TKQADataModel tkqaDataModel) {
        // contains and remove use TKQADataModel.equals against a freshly parsed object, so whether
        // an item is found depends on how that class defines equality.
        if (mType == TYPE_PUBLISHED_QUESTION) {
            if (!qaDataList.contains(tkqaDataModel)) {
                return;
            }
            qaDataList.remove(tkqaDataModel);
            if (mQAAdapter != null) {
                mQAAdapter.notifyDataSetChanged();
            }
            if (mTKLiveQAView != null) {
                // The count is changed only when a parent view exists, so mCount and the tab label
                // move together.
                mCount -= 1;
                mTKLiveQAView.setTabPositionCount(mType, mCount);
            }
        }
    }

    @Override
    protected void setPublishData(String questionId, TKQADataModel tkqaDataModel) {
        if (mType == TYPE_PUBLISHED_QUESTION) {
            // The same equals-based check keeps a repeated publish from adding the item twice or
            // raising the count twice.
            if (qaDataList.contains(tkqaDataModel)) {
                return;
            }
            qaDataList.add(tkqaDataModel);
            if (mQAAdapter != null) {
                mQAAdapter.notifyDataSetChanged();
            }
            if (mLayoutManger != null) {
                mLayoutManger.scrollToPositionWithOffset(mQAAdapter.getItemCount() - 1, 0);
            }
            if (mTKLiveQAView != null) {
                mCount += 1;
                TKLog.d("goyw", "mCount :" + mCount);
                mTKLiveQAView.setTabPositionCount(mType, mCount);
                mTKLiveQAView.setTabPositionDot(mType);
            }
        }
    }

    @Override
    protected void setDisableQuestion(boolean disable) {
        // Reached from the base class when the local user's disableQuestion property changes;
        // disabling swaps the hint text and blocks taps on the input. On other tabs mInputTv is
        // still bound, but its container is hidden.
        if (disable) {
            mInputTv.setText(mContext.getString(R.string.forbidden_ask_questions));
            mInputTv.setEnabled(false);
        } else {
            mInputTv.setText(mContext.getString(R.string.enter_your_question));
            mInputTv.setEnabled(true);
        }
    }

    /**
     * Adapter over qaDataList; dataList comes from TKBaseQARecyclerViewAdapter and is filled
     * through setData.
     */
    class MyQAdapter extends TKBaseQARecyclerViewAdapter<TKQADataModel, MyQAdapter.MyQuestionViewHolder> {

        private Context mContext;
        private LayoutInflater inflater;

        MyQAdapter(Context context) {
            super();
            mContext = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public MyQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.tk_layout_live_question_rv_item, parent, false);
            return new MyQuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyQuestionViewHolder holder, int position) {
            /**设置数据 */
            TKQADataModel tkqaDataModel = dataList.get(position);
            String content = tkqaDataModel.getContent();
            // The asker's name is hidden on the my-question tab and shown on the others.
            if (mType.equals(TYPE_MY_QUESTION)) {
                holder.nameTv.setVisibility(View.GONE);
            } else {
                holder.nameTv.setVisibility(View.VISIBLE);
                holder.nameTv.setText(tkqaDataModel.getUserName());
            }
            holder.labelTv.setVisibility(View.VISIBLE);// 永远 显示 标签
            holder.contentTv.setQuestionText(tkqaDataModel.getUserRoleId(),content);
            holder.dateTv.setText(DataUtil.formatDate(tkqaDataModel.getCreateTime()));
            /**设置回答列表，如果没有回答列表，则隐藏容器 */
            List<TKLiveAnswerModel> answerList = tkqaDataModel.getReplyList();
            // Rows are recycled, so answer views from an earlier binding are removed before the
            // list is rebuilt.
            holder.answerContainerLl.removeAllViews();
            if (answerList == null || answerList.isEmpty()) {
                holder.answerContainerLl.setVisibility(View.GONE);
            } else {
                holder.answerContainerLl.setVisibility(View.VISIBLE);
                for (int i = 0; i < answerList.size(); i++) {
                    /**只添加属于该问题的回答*/
                    TKLiveAnswerModel liveAnswerModel = answerList.get(i);
                    String ansQuestionId = liveAnswerModel.getQuestionId();
                    String questionId = tkqaDataModel.getId();
                    // Skips replies whose questionId differs from this item's id; getQuestionId
                    // must not return null here.
                    if (!ansQuestionId.equals(questionId)) {
                        continue;
                    }
                    TKLiveAnswerView answerView = new TKLiveAnswerView(mContext);
                    answerView.setLiveAnswerData(liveAnswerModel);
                    holder.answerContainerLl.addView(answerView);
                    /**不是最后一个回答则添加分割线*/
                    if (i != answerList.size() - 1) {
                        LayoutInflater.from(mContext).inflate(R.layout.tk_layout_live_answer_line, holder.answerContainerLl);
                    }
                }
            }
            /**最后一个不需要添加底部线*/
            if (position != dataList.size() - 1) {
                holder.bottomLineView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLineView.setVisibility(View.GONE);
            }
        }

        class MyQuestionViewHolder extends RecyclerView.ViewHolder {

            TextView labelTv;
            TKQuestionTextView contentTv;
            TextView nameTv;
            TextView dateTv;
            View bottomLineView;
            LinearLayout answerContainerLl;

            /**
             * Looks up the row's views once per inflated row so binding does not repeat
             * findViewById.
             */
            public MyQuestionViewHolder(View itemView) {
                super(itemView);
                labelTv = itemView.findViewById(R.id.tv_question_item_label);
                contentTv = itemView.findViewById(R.id.tv_question_item_content);
                nameTv = itemView.findViewById(R.id.tv_question_item_name);
                dateTv = itemView.findViewById(R.id.tv_question_item_date);
                bottomLineView = itemView.findViewById(R.id.view_bottom_line_question);
                answerContainerLl = itemView.findViewById(R.id.ll_answer_container);
            }
        }
    }
}
