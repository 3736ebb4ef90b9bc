/*
 * Changes only measuring. setFixItemCount stores a row cap and requests a new layout, and
 * onMeasure chooses between a capped height and the full content height.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list inside a scrolling view: as tall as all its rows, or, when a row count is fixed and it has more rows, as
 * tall as that many rows (it scrolls within).
 */
public class FixItemListView extends ListView {

    private int fixItemCount;

    public FixItemListView(Context context) {
        super(context);
    }

    public FixItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFixItemCount(int count) {
        fixItemCount = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        // The cap applies only when it is positive, an adapter is set, and there are more rows
        // than the cap.
        if (fixItemCount > 0 && adapter != null && adapter.getCount() > fixItemCount) {
            // The height comes from row 0 alone, so all rows are treated as equally tall. For
            // example, 60 px rows with cap 3 and 2 px dividers give 3·60 + 2·2 = 184 px.
            View item = adapter.getView(0, null, this);
            item.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = item.getMeasuredHeight() * fixItemCount + getDividerHeight() * (fixItemCount - 1);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            // A very large AT_MOST bound makes ListView measure every row, so inside a scrolling
            // parent the list is as tall as its content. The shift keeps the value within the size
            // bits of a MeasureSpec.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
