/*
 * A process-wide instance that makes one view draggable by changing its translation. The
 * translation is clamped so the view stays inside a width by height area measured from its
 * parent's origin. SetWH must be called before dragging, because the bounds are 0 until then.
 * clean() undoes the drag and unhooks the view.
 */
package com.zalnotra.viewutils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the full-screen video be dragged about inside the room's area.
 */
public class MoveFullBoardUtil {

    private static MoveFullBoardUtil instance;
    private int width;
    private int height;
    private View view;

    /**
     * Created lazily. It is synchronized so two threads can't create two instances.
     */
    public static synchronized MoveFullBoardUtil getInstance() {
        if (instance == null) {
            instance = new MoveFullBoardUtil();
        }
        return instance;
    }

    /** The area the view stays in. */
    public void SetWH(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void SetViewOnTouchListener(View view) {
        // Only the latest view is remembered for clean(). Each listener keeps its own last touch
        // point.
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Uses raw screen coordinates, so the moving view doesn't shift the
                        // reference point between events.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Returning true on down is what makes the view receive the moves that
                        // follow. Every event is consumed, so the view's other touch handling gets
                        // none of them.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float x = v.getTranslationX() + event.getRawX() - lastX;
                        float y = v.getTranslationY() + event.getRawY() - lastY;
                        // Keeps left + translation ≥ 0 and right + translation ≤ width. With left
                        // 100, right 500 and width 1000, translationX stays between -100 and 500;
                        // the vertical clamp works the same way.
                        v.setTranslationX(Math.max(-v.getLeft(), Math.min(x, width - v.getRight())));
                        v.setTranslationY(Math.max(-v.getTop(), Math.min(y, height - v.getBottom())));
                        // Stored after each move so the next change is measured from this event.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    /** The view goes back to its place and can't be dragged any more. */
    public void clean() {
        // Width and height stay set for the next view.
        if (view != null) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setOnTouchListener(null);
            view = null;
        }
    }
}
