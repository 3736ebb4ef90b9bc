/*
 * Sets up a GuideView keyed isNewGuideManyTeacher, with hint text chosen by isFileVisible, and
 * passes its dismissal on to an optional listener.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.Gravity;

import com.zalnotra.R;

/** The teacher's guide before class: the member list (and the courseware list beside it) in the title bar. */
public class GuideTeacher extends GuideView {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    /**
     * @param right     the member list button's distance from the right edge
     * @param allMargin the screen's margin
     * @param isFileVisible the courseware list button shows too
     */
    public GuideTeacher(Context context, int right, boolean isHaiping, int heightStatusBar, int allMargin, boolean isFileVisible) {
        // The top margin is allMargin plus 48 dp, plus heightStatusBar only when isHaiping. For
        // example, density 2, margin 10, bar 50 and isHaiping true give 50 + 10 + 96 = 156 px.
        super(context, "isNewGuideManyTeacher", isFileVisible ? R.string.tk_guide_teacher_files : R.string.tk_guide_teacher,
                Gravity.TOP | Gravity.RIGHT, right, (isHaiping ? heightStatusBar : 0) + allMargin + (int) (context.getResources().getDisplayMetrics().density * 48));
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    protected void onDismissed() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
