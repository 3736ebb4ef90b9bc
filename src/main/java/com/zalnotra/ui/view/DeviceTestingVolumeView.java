/*
 * Draws BARS equal bars separated by equal gaps and colors the first index of them as lit.
 * setIndex clamps the level and asks for a redraw.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.R;

/** The microphone meter of the device test: a row of bars, as many lit as the level (0 to 20). */
public class DeviceTestingVolumeView extends View {

    private static final int BARS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int index;

    public DeviceTestingVolumeView(Context context) {
        super(context);
    }

    public DeviceTestingVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        // Clamped to 0..20; for example, 25 lights all bars and -3 lights none.
        this.index = Math.max(0, Math.min(BARS, index));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 20 bars and 19 gaps share the width, so each one is width / 39. At 390 px a bar is 10 px
        // wide, and bar i starts at 20·i px.
        float barWidth = getWidth() / (float) (BARS * 2 - 1);
        for (int i = 0; i < BARS; i++) {
            paint.setColor(getResources().getColor(i < index ? R.color.tk_volume_on : R.color.tk_volume_off));
            float left = i * barWidth * 2;
            canvas.drawRect(left, 0, left + barWidth, getHeight(), paint);
        }
    }
}
