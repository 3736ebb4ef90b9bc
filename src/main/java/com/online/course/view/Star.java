/*
 * Draws five star outlines in a row, fills each by clipping a second pass to its share of mark,
 * and writes score after them. mark comes from MarkNum, clamped to 0–5, or from half-step touches
 * on a clickable view. score changes only through MarkNum.
 */
package com.online.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5 in whole and half stars. A clickable row (android:clickable) takes
 * its mark from the user's touch; {@link #MarkNum} shows a given score, written after the stars.
 */
public class Star extends View {
    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float mark;
    private String score = "";

    public Star(Context context) {
        this(context, null);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public float getMark() {
        return mark;
    }

    public void MarkNum(float mark, int num) {
        this.mark = Math.max(0, Math.min(STAR_COUNT, mark));
        this.score = String.valueOf(num);
        invalidate();
    }

    private float starSize() {
        // Leaves 1.5 star widths for the score: width 650 and height 80 give min(80, 100) = 80.
        return Math.min(getHeight(), getWidth() / (STAR_COUNT + 1.5f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || starSize() <= 0) {
            return super.onTouchEvent(event);
        }
        // Rounds up to the next half star. With size 80, x 130 gives 3.25, rounded up to 4, so
        // 2.0; x 90 gives 1.5.
        float touched = (float) Math.ceil(event.getX() / starSize() * 2) / 2;
        // A touch at the left edge still gives half a star, and a touch over the score gives 5.
        mark = Math.max(0.5f, Math.min(STAR_COUNT, touched));
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every event is taken here, so the view's normal click never fires; the lift
            // therefore calls performClick itself.
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        for (int i = 0; i < STAR_COUNT; i++) {
            starPath(i * size, size);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(star, paint);
            // Works out each star's share of mark: a mark of 2.5 fills stars 0 and 1, half of star
            // 2, and none of stars 3 and 4.
            float filled = Math.max(0, Math.min(1, mark - i));
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(i * size, 0, i * size + size * filled, size);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
        paint.setColor(Color.parseColor("#666666"));
        canvas.drawText(score, STAR_COUNT * size + size / 4, size * 0.75f, paint);
    }

    private void starPath(float left, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = size / 2;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            // Ten points, 36 degrees apart starting from the top, alternate between an outer
            // radius of 0.45 and an inner radius of 0.2 of the size.
            float radius = i % 2 == 0 ? size * 0.45f : size * 0.2f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
