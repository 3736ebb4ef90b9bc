/*
 * Runs a repeating step on the view's message queue. startFloat shows the view and posts the step.
 * Each run moves every FloatText, redraws, and reposts itself every STEP ms while floating.
 * endFloat stops the loop, and since onDraw draws texts only while floating, they disappear on the
 * next redraw. Detaching from the window also ends the loop.
 */
package com.zalnotra.ui.view.floatbg;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A see-through layer over the room on which its float texts drift while it floats. */
public class FloatBackground extends View {

    /**
     * 50 ms per step, which is about 20 moves a second.
     */
    private static final long STEP = 50;

    private final List<FloatText> floatTexts = new ArrayList<>();
    private boolean floating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            for (FloatText floatText : floatTexts) {
                floatText.move();
            }
            invalidate();
            // The flag is checked after moving, so a run already underway still moves once, but it
            // never reposts after endFloat.
            if (floating) {
                postDelayed(this, STEP);
            }
        }
    };

    public FloatBackground(Context context) {
        super(context);
    }

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFloatView(FloatText floatText) {
        floatTexts.add(floatText);
    }

    public void startFloat() {
        // The guard stops a second call from posting a second loop, which would double the speed.
        if (!floating) {
            floating = true;
            setVisibility(VISIBLE);
            post(step);
        }
    }

    public void endFloat() {
        floating = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (floating) {
            for (FloatText floatText : floatTexts) {
                floatText.draw(canvas, getWidth(), getHeight());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting so the step no longer runs for a detached view.
        endFloat();
        super.onDetachedFromWindow();
    }
}
