/*
 * Lists playback-speed labels through the shared recycler base adapter and marks the row at
 * selectPosition as selected. Changing the selection redraws every row, so exactly one row carries
 * the selected state when the index is in range.
 */
package com.zalnotra.adapter;

import android.content.Context;

import com.zalnotra.R;

import java.util.List;

/**
 * The playback speeds; the chosen one is marked.
 */
public class RateAdapterList extends BaseRecyclerViewAdapter<String> {

    /**
     * Defaults to 0, so the first label is marked until setSelectPosition is called; an index
     * outside the list marks no row.
     */
    private int selectPosition;

    public RateAdapterList(Context mContext, List<String> mData, int mLayoutId) {
        super(mContext, mData, mLayoutId);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // This rebinds every row, which clears the old mark as well as setting the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, String itemBean, int position) {
        holder.getTextView(R.id.tv_rate).setText(itemBean);
        // Only the selected state changes here; how a selected row looks is left to the layout's
        // drawables.
        holder.getTextView(R.id.tv_rate).setSelected(position == selectPosition);
    }
}
