/*
 * Reports zero items and returns null from onCreateViewHolder, so a RecyclerView using it lists
 * nothing; its holder type is RandomGroupingDetailsAdapter.MyRecyclerHolder.
 */
package com.zalnotra.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class ManualGroupingDetailsAdapter extends RecyclerView.Adapter<RandomGroupingDetailsAdapter.MyRecyclerHolder> {
    @Override
    public RandomGroupingDetailsAdapter.MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RandomGroupingDetailsAdapter.MyRecyclerHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
