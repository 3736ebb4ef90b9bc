/*
 * Sets up a GuideView keyed courseVideoControlGuideStudent, anchored at the bottom left, and calls
 * an optional listener when it closes.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.Gravity;

import com.zalnotra.R;
import com.zalnotra.ui.holder.OneToManyRootHolder;

/** The student's guide of the video tiles: a tap on one's own video opens its controls. */
public class StudentVideoGuide extends GuideView {

    public interface OnVisibleListener {
        void onVisibleClick();
    }

    private OnVisibleListener onVisibleListener;

    /**
     * @param left   where the student's tile begins
     * @param bottom the tile's distance from the bottom
     */
    public StudentVideoGuide(Context context, OneToManyRootHolder rootHolder, int left, int bottom, boolean isPlayBack) {
        // left and bottom become leftMargin and bottomMargin in px, unchanged.
        super(context, "courseVideoControlGuideStudent", R.string.tk_guide_student_video, Gravity.BOTTOM | Gravity.LEFT, left, bottom);
    }

    public void setOnVisibleListener(OnVisibleListener onVisibleListener) {
        this.onVisibleListener = onVisibleListener;
    }

    @Override
    protected void onDismissed() {
        // Called once, after the guide has left its parent.
        if (onVisibleListener != null) {
            onVisibleListener.onVisibleClick();
        }
    }
}
