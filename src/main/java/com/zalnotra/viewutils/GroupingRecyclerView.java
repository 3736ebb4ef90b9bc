/*
 * A RecyclerView whose height follows its content up to a set maximum. Past that maximum it keeps
 * the maximum height and scrolls.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list that grows with its rows up to a highest height, and scrolls past it.
 */
public class GroupingRecyclerView extends RecyclerView {

    /**
     * Height cap in pixels. A value of 0 or less leaves measuring to RecyclerView as usual.
     */
    private int maxHeight;

    public GroupingRecyclerView(Context context) {
        super(context);
    }

    public GroupingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The highest the list grows, in pixels; 0 for no limit. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Re-measures so a new cap takes effect at once.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // AT_MOST replaces the parent's height spec entirely. With a cap of 600, rows
            // totalling 400 give 400 and rows totalling 900 give 600.
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
