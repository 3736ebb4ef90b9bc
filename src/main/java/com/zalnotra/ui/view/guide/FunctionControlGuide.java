/*
 * Sets up a GuideView keyed courseFunctionControlGuide and passes its dismissal on to an optional
 * listener.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.Gravity;

import com.zalnotra.R;

/** The guide of the board's tools, beside the tool bar (left: the tool bar's right edge). */
public class FunctionControlGuide extends GuideView {

    public interface OnDissmissListener {
        void onDismissClick();
    }

    private OnDissmissListener onDissmissListener;

    public FunctionControlGuide(Context context, boolean isDouble, int left) {
        // The hint is centered vertically with its left margin set to left px; the vertical margin
        // is unused.
        super(context, "courseFunctionControlGuide", R.string.tk_guide_tools, Gravity.CENTER_VERTICAL | Gravity.LEFT, left, 0);
    }

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    @Override
    protected void onDismissed() {
        // Without a listener, the guide only disappears.
        if (onDissmissListener != null) {
            onDissmissListener.onDismissClick();
        }
    }
}
