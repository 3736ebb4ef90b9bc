/*
 * A text label the user can drag inside its RelativeLayout parent, kept a margin away from each
 * edge. Each drag step stores the position as fractions of the free space (ratioW, ratioH). When
 * the parent's bounds change, onLayout uses those fractions to put the label at the same relative
 * place. setDefaultLayout centres the label near the bottom, and the first drag removes those
 * rules so plain margins place it.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.tools.Tools;

public class AdaptiveLocationTextView extends AppCompatTextView {
    /**
     * Parent bounds from the previous layout, compared in onLayout to detect a change.
     */
    int left = 0, top = 0, right = 0, bottom = 0;
    /**
     * Label size measured at the last drag. It is 0 until the first drag.
     */
    int width = 0, height = 0;
    /**
     * Fraction of the free horizontal space to the left of the label: left / (parent width − label
     * width).
     */
    float ratioW;
    float ratioH;
    private ViewGroup parentView;
    private RelativeLayout.LayoutParams layoutParams;
    private int tempRawX = 0;
    private int tempRawY = 0;
    private int margin;

    public AdaptiveLocationTextView(Context context) {
        this(context, null);
    }

    public AdaptiveLocationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveLocationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Edge gap kept while dragging: a scaled 5 on tablets and 4 otherwise.
        margin = ScreenScale.getScaleValueByWidth(Tools.isPad(context) ? 5 : 4);
    }

    public void setDefaultLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = com.zalnotra.tools.ScreenScale.getScaleValueByWidth(40);
        setLayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final ViewGroup viewGroup = ((ViewGroup) getParent());
        // Before any drag the ratios are 0, so the posted step sets the left and top margins to 0
        // and leaves bottomMargin as it is.
        if (left != viewGroup.getLeft() || top != viewGroup.getTop() || right != viewGroup.getRight() || bottom != viewGroup.getBottom()) {
            // Posted so the margins change after this layout pass, not during it. Example: with
            // the parent 1000 wide, the label 200 and ratioW 0.5, leftMargin is 400. If the parent
            // shrinks to 600, leftMargin becomes (600−200)×0.5 = 200.
            post(new Runnable() { // 加入消息队列
                public void run() {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                    lp.leftMargin = (int) ((viewGroup.getRight() - viewGroup.getLeft() - width) * ratioW);
                    lp.topMargin = (int) ((viewGroup.getBottom() - viewGroup.getTop() - height) * ratioH);
                    setLayoutParams(lp);
                }
            });
        }
        left = viewGroup.getLeft();
        top = viewGroup.getTop();
        right = viewGroup.getRight();
        bottom = viewGroup.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        parentView = (ViewGroup) getParent();
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();
        // Raw screen coordinates are used because view-relative ones would shift as the label
        // moves under the finger.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                tempRawX = (int) event.getRawX();
                tempRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动中记录当前位置,更新距离
                int dx = rawX - tempRawX;
                int dy = rawY - tempRawY;
                // Each move adds the change since the last event to the current position, then
                // clamps it. Example: parent 1000 wide, label 200 and margin m; a left of 850
                // meets 200+850 ≥ 1000−m, so left becomes 800−m.
                int previousLeft = getLeft();
                int previousTop = getTop();
                int left = previousLeft + dx;
                int top = previousTop + dy;
                tempRawX = rawX;
                tempRawY = rawY;
                if (left <= margin)
                    left = margin;
                if (top <= margin)
                    top = margin;
                if (getWidth() + left >= parentWidth - margin)
                    left = parentWidth - getWidth() - margin;
                if (getHeight() + top >= parentHeight - margin)
                    top = parentHeight - getHeight() - margin;
                setLayoutParams(left, top);
                break;
        }
        // Every touch is consumed and super.onTouchEvent is never called, so the parent never gets
        // the drag and the TextView never sees a tap.
        return true;
    }

    /**
     * Refreshes the size and ratios from the clamped position. It then removes the centre and
     * bottom rules so the margins alone place the label.
     */
    private void setLayoutParams(int left, int top) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ratioW = (float) left / ((float) (parentView.getRight() - parentView.getLeft()) - (float) width);
        ratioH = (float) top / ((float) (parentView.getBottom() - parentView.getTop()) - (float) height);
        layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(left, top, 0, 0);
        setLayoutParams(layoutParams);
    }

}
