/*
 * Centers its hint with no margins and notifies no one. It shares the courseVideoControlGuide key
 * with VideoControlGuide, so closing either one marks both as seen.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.Gravity;

import com.zalnotra.R;

/** The teacher's guide of the videos in the layouts without a board: a double tap enlarges a video. */
public class VideoControlDoubleGuide extends GuideView {

    public VideoControlDoubleGuide(Context context) {
        super(context, "courseVideoControlGuide", R.string.tk_guide_video_double, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onDismissed() {
    }
}
