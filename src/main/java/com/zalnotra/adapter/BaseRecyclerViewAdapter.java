/*
 * A subclass supplies only onBindData; this base inflates mLayoutId for every row and wires the
 * row's root view to the item click listener. The adapter is also a View.OnClickListener: a
 * subclass can attach it to a child view whose tag holds the row position, and that click reaches
 * the same listener. mData is held by reference, so the caller changes it and then notifies the
 * adapter.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of items shown with one row layout; a tap on a row goes to the item click listener.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public Context mContext;
    protected List<T> mData;
    protected int mLayoutId;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context mContext, List<T> mData, int mLayoutId) {
        this.mContext = mContext;
        this.mData = mData;
        this.mLayoutId = mLayoutId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        // A new listener is set on every bind. It reads getAdapterPosition when clicked, not the
        // bound position, so a row that has moved reports where it is now; while a layout is
        // pending it reports NO_POSITION, -1.
        holder.RootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // takes effect.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseRecyclerViewAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        onBindData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /** A view of a row that holds the row's position in its tag (a row's more button): the item click listener hears it. */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag must be an Integer; a view without one throws when the tag is unboxed.
            onItemClickListener.onItemClick(this, v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T itemBean, int position);
}
