/*
 * A ListView that always measures itself at the full height of all its rows, even inside a
 * scrolling parent.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list shown whole inside a scrolling view: it takes the height of all its rows.
 */
public class NetworkListView extends ListView {

    public NetworkListView(Context context) {
        super(context);
    }

    public NetworkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in its top two bits, so the size is shifted right by 2 to
        // fit. AT_MOST with that huge size lets every row count, and the parent's height spec is
        // ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
