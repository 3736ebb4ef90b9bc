/*
 * Keeps a position as fractions of the view's size and a velocity per step. FloatBackground calls
 * move on each step, and calls draw with the view's size to turn the fractions into pixels.
 */
package com.zalnotra.ui.view.floatbg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalnotra.R;

/**
 * A line of text that drifts over the room (the watermark of who watches): where it is, as a share of the view's
 * width and height, and where it goes.
 */
public class FloatText {

    private float x;
    private float y;
    private String text;
    /**
     * Per step, the text moves 0.2% of the width and 0.15% of the height.
     */
    private float dx = 0.002f;
    private float dy = 0.0015f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatText(float x, float y, String text, Context context) {
        this.x = x;
        this.y = y;
        this.text = text;
        paint.setColor(context.getResources().getColor(R.color.tk_float_text));
        paint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 14);
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Moves one step within the view, turning at its edges. */
    void move() {
        x += dx;
        y += dy;
        // x stays within 0 to 0.8 of the width. For example, 0.799 + 0.002 = 0.801 flips dx and
        // snaps x back to 0.8.
        if (x < 0 || x > 0.8f) {
            dx = -dx;
            x = Math.max(0, Math.min(0.8f, x));
        }
        // y, the text's baseline, stays within 0.05 to 0.95 of the height, with the same flip and
        // snap.
        if (y < 0.05f || y > 0.95f) {
            dy = -dy;
            y = Math.max(0.05f, Math.min(0.95f, y));
        }
    }

    void draw(Canvas canvas, int width, int height) {
        // Null or empty text draws nothing, though it still moves.
        if (text != null && !text.isEmpty()) {
            canvas.drawText(text, x * width, y * height, paint);
        }
    }
}
