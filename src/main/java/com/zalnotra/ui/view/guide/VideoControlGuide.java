/*
 * Sets up a GuideView keyed courseVideoControlGuide, choosing the double-camera hint when
 * isDouble, and passes its dismissal on to an optional listener.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.Gravity;

import com.zalnotra.R;

/** The teacher's guide of the video tiles: a tap on a tile opens its controls, a drag moves it onto the board. */
public class VideoControlGuide extends GuideView {

    public interface OnVisibleListener {
        void onVisibleClick();
    }

    private OnVisibleListener onVisibleListener;

    /**
     * @param isDouble the tiles show two cameras
     * @param left     where the tiles begin
     */
    public VideoControlGuide(Context context, boolean isDouble, int left) {
        // Uses the same key as VideoControlDoubleGuide, so dismissing either marks the other as
        // seen too.
        super(context, "courseVideoControlGuide", isDouble ? R.string.tk_guide_video_double : R.string.tk_guide_video,
                Gravity.CENTER_VERTICAL | Gravity.LEFT, left, 0);
    }

    public void setOnVisibleListener(OnVisibleListener onVisibleListener) {
        this.onVisibleListener = onVisibleListener;
    }

    @Override
    protected void onDismissed() {
        // Called after the guide has been removed.
        if (onVisibleListener != null) {
            onVisibleListener.onVisibleClick();
        }
    }
}
