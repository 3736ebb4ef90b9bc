/*
 * Sets up a GuideView keyed handUpGuide and passes its dismissal on to an optional listener.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.Gravity;

import com.zalnotra.R;

/** The student's guide of the raise-hand button of the title bar. */
public class StudentHandUpGuide extends GuideView {

    public interface OnDissmissListener {
        void onDismissClick();
    }

    private OnDissmissListener onDissmissListener;

    /**
     * @param right the button's distance from the right edge
     * @param top   the button's distance from the top of the bar
     */
    public StudentHandUpGuide(Context context, int right, int top) {
        // The top margin is top plus 48 dp. For example, top 20 at density 3 gives 20 + 144 = 164
        // px.
        super(context, "handUpGuide", R.string.tk_guide_hand_up, Gravity.TOP | Gravity.RIGHT, right,
                top + (int) (context.getResources().getDisplayMetrics().density * 48));
    }

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    @Override
    protected void onDismissed() {
        // Without a listener, nothing happens beyond GuideView's own cleanup.
        if (onDissmissListener != null) {
            onDissmissListener.onDismissClick();
        }
    }
}
