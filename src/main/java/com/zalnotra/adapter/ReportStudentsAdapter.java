/*
 * Lists the students a problem report can name. Each row's text and tick icon are marked selected
 * from the bean's check flag. The adapter never changes that flag itself, so a caller must update
 * the beans and then notify the adapter.
 */
package com.zalnotra.adapter;

import android.content.Context;

import com.zalnotra.R;
import com.zalnotra.entity.ReportProblemBean;

import java.util.List;

/**
 * The students a problem report can name: each name, the chosen one marked.
 */
public class ReportStudentsAdapter extends BaseRecyclerViewAdapter<ReportProblemBean> {

    public ReportStudentsAdapter(Context mContext, List<ReportProblemBean> mData, int mLayoutId) {
        super(mContext, mData, mLayoutId);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, ReportProblemBean itemBean, int position) {
        holder.getTextView(R.id.tv_report_user).setText(itemBean.getTitle());
        // The text and the icon both read the same flag, so they are always marked together.
        holder.getTextView(R.id.tv_report_user).setSelected(itemBean.isCheck());
        holder.getImageView(R.id.iv_report_user_select).setSelected(itemBean.isCheck());
    }
}
