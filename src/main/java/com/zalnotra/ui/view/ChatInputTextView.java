/*
 * A chat input label that reports horizontal swipes to an OnSlideListener. On down it records x,
 * and on up it compares the travel with MOVE_MINX. A swipe of more than 100 px either way calls
 * the matching listener method and returns false, so the TextView does not see that up. Users with
 * role 98 skip all of this and get plain TextView handling.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velmeren.room.TKRoomManager;

public class ChatInputTextView extends AppCompatTextView {
    private float mDiffX;

    private float downX;

    //触发事件最小距离
    private static int MOVE_MINX = 100;

    public OnSlideListener onSlideListener;

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    public ChatInputTextView(Context context) {
        super(context);
    }

    public ChatInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatInputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (TKRoomManager.getInstance().getMySelf().getRole() == 98) {
            return super.dispatchTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mDiffX = event.getX() - downX;
                // Left is tested first because iSlideRight checks only the size of mDiffX and
                // would also match a leftward swipe. For example, mDiffX −150 goes to onSlideLeft,
                // +150 to onSlideRight, and 80 to neither.
                if (iSlideLeft()) {
                    if (onSlideListener != null) {
                        onSlideListener.onSlideLeft();
                    }
                    // Returning before super means the TextView never gets this up event, so a
                    // swipe does not also count as a tap.
                    return false;
                }

                if (iSlideRight()) {
                    if (onSlideListener != null) {
                        onSlideListener.onSlideRight();
                    }

                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;

        }

        return super.dispatchTouchEvent(event);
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
    }

}
