/*
 * A ViewPager whose touch handling can be turned off with setNoScroll.
 */
package com.zalnotra.ui.view.videoViewPage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** The pager of the students' video pages; it takes no swipe while a tile is dragged out of it. */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While noScroll is set, the pager never intercepts, so touches stay with the child tiles.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also stops the pager from taking touches that reach it directly. The
        // flag is read on every event, so it takes effect mid-gesture.
        return !noScroll && super.onTouchEvent(ev);
    }
}
