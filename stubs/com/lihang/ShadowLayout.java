package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for ShadowLayout (not served, a renderer): a plain frame around its child, lifted a little. */
public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's shadow attributes are ignored here, and only a 2dp system elevation is set.
        setElevation(2 * getResources().getDisplayMetrics().density);
    }
}
