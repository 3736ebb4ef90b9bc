/*
 * Base of the Q&A tabs' adapters: it counts items from a list that the tab owns and shares.
 */
package com.zalnotra.ui.live;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter of the Q&A tabs over the list the tab hands it. */
public abstract class TKBaseQARecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Starts empty, and setData(null) is allowed: the count is then 0.
     */
    protected List<T> dataList = new ArrayList<>();

    /** Takes the list itself (not a copy), and shows it anew. */
    public void setData(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
