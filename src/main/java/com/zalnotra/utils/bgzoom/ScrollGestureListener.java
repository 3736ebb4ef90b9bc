/*
 * Moves the view by each scroll's distance and clamps its translation. The scale and isFullGroup
 * come from setters, so the owner must pass in the current scale for the bounds to match the view.
 */
package com.zalnotra.utils.bgzoom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves a scaled view under the finger, keeping the group covered by it.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final View targetView;
    private final ViewGroup viewGroup;
    private float scale = 1f;
    private boolean isFullGroup = false;

    ScrollGestureListener(View targetView, ViewGroup viewGroup) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is what lets the detector go on to report the scrolls.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The scale grows around the view's centre: it may move by half of what it outgrew.
        float maxX = Math.max(0, (targetView.getWidth() * scale - viewGroup.getWidth()) / 2f);
        float maxY = Math.max(0, (targetView.getHeight() * scale - viewGroup.getHeight()) / 2f);
        if (!isFullGroup) {
            // A view not filling the group may still move as far as its own growth. For example,
            // width 100 at scale 3 in a 400-wide group gives max(0, (300-400)/2) = 0, then max(0,
            // 100*2/2) = 100.
            maxX = Math.max(maxX, targetView.getWidth() * (scale - 1) / 2f);
            maxY = Math.max(maxY, targetView.getHeight() * (scale - 1) / 2f);
        }
        // distanceX is the last position minus the new one, so it is subtracted to make the view
        // follow the finger.
        float x = clamp(targetView.getTranslationX() - distanceX, maxX);
        float y = clamp(targetView.getTranslationY() - distanceY, maxY);
        targetView.setTranslationX(x);
        targetView.setTranslationY(y);
        return true;
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setFullGroup(boolean fullGroup) {
        isFullGroup = fullGroup;
    }
}
