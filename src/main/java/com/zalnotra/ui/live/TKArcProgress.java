/*
 * Draws a circular progress ring: a full translucent circle as the track, a round-capped arc whose
 * length is progress divided by max, and the whole-number progress centred with a unit suffix.
 * Callers push values through setProgress and setMax, and each call triggers a redraw. onMeasure
 * sizes the arc rectangle from the measure specs. onDraw then paints the track, the arc and the
 * text in that order, so the text sits on top.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;

public class TKArcProgress extends View {

    //最大值
    private int max;
    //当前进度
    private float progress;
    //绘制文本的画笔
    private Paint textPaint;
    private Paint unitPaint;
    //圆弧背景的画笔
    private Paint backgroundPaint;
    //圆弧的进度画笔
    private Paint progressPaint;
    //圆弧的外切矩形
    private RectF rectF = new RectF();
    //设置圆弧的宽度
    private int strokeWidth;
    //设置圆弧的起始角度
    private float startAngle = 270f;

    /**
     * Suffix drawn right after the number, read once from string resources in the constructor.
     */
    private String timeUnit;

    private Context mContext;

    public TKArcProgress(Context context) {
        this(context, null);
    }

    public TKArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TKArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Stroke is 4dp in pixels; both arc paints copy it in initPaint, so it must be set before
        // that call.
        strokeWidth = KeyBoardUtil.dp2px(mContext, 4);
        timeUnit = mContext.getString(R.string.live_time_unit);
        initPaint();
    }
    /**
     * 初始化画笔
     */
    private void initPaint() {
        //绘制文字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(KeyBoardUtil.dp2px(mContext, 18));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.parseColor("#232325"));

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setTextSize(KeyBoardUtil.dp2px(mContext,8));
        unitPaint.setColor(Color.parseColor("#232325"));

        //绘制第一个圆弧（形成了圆弧背景）的画笔
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.parseColor("#338690AE"));
        //绘制第二个圆弧（形成了圆弧的进度条）
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF2AC27E"));
    }

    /**
     * 设置进度的值
     * @param progress 当前进度
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置最大的进度值的值(int)
     * @param max 最大进度
     */
    public void setMax(int max) {
        // Zero or negative values are ignored, keeping the previous max and skipping the redraw.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Insets the rectangle by half the stroke on every side, because a stroke is centred on
        // its path; e.g. a 12px stroke in a 200px-wide view gives left 6 and right 194, so the
        // ring is not clipped.
        rectF.set(strokeWidth/2, strokeWidth/2, MeasureSpec.getSize(widthMeasureSpec) - strokeWidth/2,
                MeasureSpec.getSize(heightMeasureSpec) - strokeWidth/2);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        drawBackground(canvas);
        //绘制当前的进度
        drawProgress(canvas);
        //绘制进度的文本
        drawText(canvas);
    }

    /**
     * 绘制文本
     * @param canvas 画布
     */
    private void drawText(Canvas canvas) {
        String text = String.valueOf((int)progress);
        // Pads single digits with a leading zero after truncation, e.g. 7.9 becomes 7 and shows as
        // 07, while 12.5 shows as 12.
        if (progress < 10){
            text = "0" + text;
        }
        //获取文本的宽度
        float textWidth = textPaint.measureText(text);
        float unitWidth = unitPaint.measureText(timeUnit);
        // Baseline that centres the text vertically: ascent is negative, so e.g. a height of 100
        // with ascent -17 and descent 4 gives (100 - (-13)) / 2 = 56.5.
        float dy =(getHeight() - (textPaint.descent() + textPaint.ascent())) / 2;
        // Centres the number and the unit as one block; the unit is then drawn right after the
        // number on the same baseline.
        float startX = (getWidth() - textWidth - unitWidth) / 2;

        canvas.drawText(text, startX, dy, textPaint);

        startX += textWidth;
        canvas.drawText(timeUnit, startX, dy, unitPaint);
    }

    /**
     * 绘制背景
     * @param canvas 画布
     */
    private void drawBackground(Canvas canvas) {
        //绘制一个空心的圆弧
        canvas.drawArc(rectF, 0, 360, false, backgroundPaint);
    }

    /**
     * 绘制当前的进度
     * @param canvas 画布
     */
    private void drawProgress(Canvas canvas) {
        //绘制一段圆弧
        float sweepAngle = (float)progress/max * 360;
        //rectF用来指定圆弧的外切矩形，false表示不连接圆的圆心
        canvas.drawArc(rectF, startAngle, -sweepAngle, false, progressPaint);
    }
}
