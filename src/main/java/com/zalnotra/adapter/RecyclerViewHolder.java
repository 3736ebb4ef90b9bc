/*
 * Holds a list row and caches its child views by id. The first getView for an id searches the row,
 * and later calls return the cached view without searching again.
 */
package com.zalnotra.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a list, finding its views by id once.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public View RootView;
    /**
     * Keyed by view id and filled lazily; one cache per holder, so it lives as long as the row
     * view does.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        RootView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // An id that is not in the row is stored as null, and because null counts as a miss it is
        // searched for again on every call.
        if (view == null) {
            view = RootView.findViewById(id);
            views.put(id, view);
        }
        // This cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        return (V) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }
}
