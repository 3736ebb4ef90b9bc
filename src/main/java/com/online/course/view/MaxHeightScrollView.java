/*
 * Caps a scroll view's measured height with one static limit; a limit of 0 or less means no cap.
 */
package com.online.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A scroll view no taller than mMaxHeight pixels (when set), shared by every such view. */
public class MaxHeightScrollView extends ScrollView {
    public static int mMaxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // The parent's size still wins when it is smaller, and AT_MOST lets shorter content
            // shrink the view. With a cap of 600, an exact 1000 gives at most 600, and an at-most
            // 400 gives 400.
            int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
