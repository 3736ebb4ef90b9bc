/*
 * Adds a one-pixel gap above every row of the RecyclerView except the one at adapter position 0,
 * so gaps fall only between rows.
 */
package com.zalnotra.viewutils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin gap between the rows of the playback speed list.
 */
public class RateItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = 1;
        }
    }
}
