/*
 * Wraps View.OnClickListener so subclasses handle clicks in onMultiClick. It runs only when at
 * least one second has passed since the last click it let through.
 */
package com.zalnotra.interfaces;

import android.view.View;

/**
 * A click listener that lets through one click in a short while, so a quick double tap does not
 * send a room change twice.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first click always passes. Dropped clicks do not update it, so the
     * one-second window is measured from the last accepted click.
     */
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
