/*
 * A ListView that tells a leftward horizontal drag apart from a vertical scroll and reports the
 * drag to an OnSlideListener. Moves run through onTouchEvent, which onInterceptTouchEvent also
 * calls for each move so detection works over child rows. Motion past 10 px picks a mode, and
 * isMove and isScroll then exclude each other until the next down. On release the list either
 * reports onSlideLeft or animates back to left 0. The release compares getX() with its value at
 * down, so only movement of the view itself, not of the finger, can reach onSlideLeft.
 */
package com.zalnotra.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ChlistView extends ListView {

    /**
     * Offsets of the current move from the down point, and the down y and x that they are measured
     * from.
     */
    private float mDiffX, mDiffY, mLastMotionY, downX;
    private final boolean NEED_CHECK_FIELDS = true;
    //触发事件最小距离
    private static int MOVE_MINX = 80;

    public OnSlideListener onSlideListener;

    public boolean isShow;

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public ChlistView(Context context) {
        super(context);
    }

    public ChlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChlistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * View x at the down event, which the release compares with getX().
     */
    private float mOriginalX = 0;

    private boolean isMove = false, isScroll = false;
    /**
     * Time of the down event. A release within 80 ms of it neither slides nor snaps back.
     */
    private long startClickTime = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Each down resets both modes, so every gesture picks its mode afresh.
                startClickTime = System.currentTimeMillis();
                mLastMotionY = event.getY();
                mDiffY = 0;
                downX = (int) event.getX();
                mOriginalX = this.getX();
                isMove = false;
                isScroll = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Forwards moves to onTouchEvent so slide detection runs even while a child row
                // handles the touch.
                onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                isScroll = false;
                long MOVE_TIME = 80;
                if(System.currentTimeMillis() - startClickTime > MOVE_TIME && isMove) {
                    // Example: down at x 0 with the view now at x −100 gives −100 < −80, so
                    // onSlideLeft fires. At −50 the view snaps back instead.
                    if ((getX() - mOriginalX) < -MOVE_MINX) {
                        if (onSlideListener != null)
                            onSlideListener.onSlideLeft();
                    } else {
                        // Animates translationX to −left so the view shows at x 0, then moves its
                        // bounds there and clears the translation. Example: with left 30 and right
                        // 330, translationX goes to −30, then right becomes 300, left 0 and
                        // translation 0, with no visible jump.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", -this.getLeft());
                        animator.setDuration(500);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setRight((ChlistView.this.getRight() - ChlistView.this.getLeft()));
                                setLeft(0);
                                setTranslationX(0f);
                                isMove = false;
                                super.onAnimationEnd(animation);
                            }
                        });
                        animator.start();
                    }
                }
                break;
            default:
                isScroll = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mDiffY = event.getY() - mLastMotionY;
                mDiffX = event.getX() - downX;
                // Leftward motion over 10 px starts a slide unless a scroll began first. Vertical
                // motion over 10 px starts a scroll unless a slide began first.
                if(!isScroll
                        && mDiffX < 0
                        && Math.abs(mDiffX) > 10)
                    isMove = true;
                if(!isMove
                        && Math.abs(mDiffY) > 10)
                    isScroll = true;
                // onSlide gets the x distance from the down point, which is negative for leftward
                // drags.
                if(isMove && onSlideListener != null){
                    onSlideListener.onSlide(mDiffX);
                }
                break;
            case MotionEvent.ACTION_UP:
                isScroll = false;
                long MOVE_TIME = 80;
                // Same release rule as in onInterceptTouchEvent: after 80 ms, a view moved more
                // than 80 px left reports onSlideLeft, and otherwise it animates back.
                if(System.currentTimeMillis() - startClickTime > MOVE_TIME && isMove) {
                    if ((getX() - mOriginalX) < -MOVE_MINX) {
                        if (onSlideListener != null)
                            onSlideListener.onSlideLeft();
                    } else {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", -this.getLeft());
                        animator.setDuration(500);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setRight((ChlistView.this.getRight() - ChlistView.this.getLeft()));
                                setLeft(0);
                                setTranslationX(0f);
                                isMove = false;
                                super.onAnimationEnd(animation);
                            }
                        });
                        animator.start();
                    }
                }
                break;
        }
        // A slide takes the gesture from the list, which gets a cancel in place of the up, so no
        // row stays pressed.
        if(isMove && event.getAction() != MotionEvent.ACTION_MOVE){
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // The list scrolls only in scroll mode; outside a slide it still handles down, up and cancel.
        return isScroll || (!isMove && event.getAction() != MotionEvent.ACTION_MOVE)
                ? super.onTouchEvent(event) : false;
    }

    private boolean isNeedIntercept() {
        return Math.abs(mDiffY) > 10;
    }

    private boolean iSlide() {
        return Math.abs(mDiffX) > 20;
    }

    private boolean iSlideRight() {
        return Math.abs(mDiffX) > MOVE_MINX;
    }

    private boolean iSlideLeft() {
        return mDiffX < -MOVE_MINX;
    }

    public interface OnSlideListener {
        void onSlideRight();
        void onSlideLeft();
        void onSlide(float distanceX);
    }
}
