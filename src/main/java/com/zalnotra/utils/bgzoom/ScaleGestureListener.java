/*
 * Keeps two scales: scaleTemp, where the current gesture began, and scale, the live value set on
 * the view. Each pinch multiplies the start by the detector's factor, and onScaleEnd or onActionUp
 * makes the result the next start.
 */
package com.zalnotra.utils.bgzoom;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales the view between its own size and five times it; a view that fills its group is not
 * made smaller than the group.
 */
public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_SCALE = 5f;
    private final View targetView;
    private final ViewGroup viewGroup;
    private float scale = 1f;
    private float scaleTemp = 1f;
    private boolean isFullGroup = false;

    ScaleGestureListener(View targetView, ViewGroup viewGroup) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale = scaleTemp * detector.getScaleFactor();
        // For example, scaleTemp 2 with factor 3 would give 6 and is held at 5; factor 0.4 would
        // give 0.8 and is held at 1.
        if (scale > MAX_SCALE) {
            scale = MAX_SCALE;
        }
        if (scale < 1f) {
            scale = 1f;
        }
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        // Returning false tells the detector the event was not used, so it keeps its earlier span
        // and the next factor still measures from the gesture's start. That is why scaleTemp times
        // the factor gives the right scale.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaleTemp = scale;
    }

    /** The fingers are up: the scale reached is the start of the next gesture. */
    public void onActionUp() {
        scaleTemp = scale;
        // Only a full-group view back at its base scale is moved to the centre again.
        if (isFullGroup && scale <= 1f) {
            targetView.setTranslationX(0);
            targetView.setTranslationY(0);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setFullGroup(boolean fullGroup) {
        isFullGroup = fullGroup;
    }
}
