/*
 * Turns touches on a popup's view into drags or taps. ACTION_DOWN records the finger's raw
 * position and the content's position on screen. ACTION_MOVE, once past the touch slop, moves the
 * popup by the finger's offset, clamps it into the bounding view if one is set, updates the popup
 * and reports the new place. ACTION_UP reports a tap only when no drag happened, and
 * setPopupWindow can swap the popup or context between gestures.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;

/**
 * Lets the user drag a tool window within the classroom: the window follows the finger, stays
 * inside the classroom's view, and its new place is told to the window; a touch that does not
 * move is a click.
 */
public class MovePopupwindowTouchListener implements View.OnTouchListener {

    /** Told where the window was dragged to (its top-left on the screen). */
    public interface onMoveListener {
        void onMove(int x, int y);
    }

    /** Told that the window was tapped rather than dragged. */
    public interface onClickListener {
        void onClick();
    }

    private PopupWindow popupWindow;
    private Context context;
    private View view;
    private onMoveListener moveListener;
    private onClickListener clickListener;
    /** Which tool window this is (1 a tool window, 6 the grouping window). */
    private int type;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean moved;

    public MovePopupwindowTouchListener(PopupWindow popupWindow, Context context) {
        setPopupWindow(popupWindow, context);
    }

    public void setPopupWindow(PopupWindow popupWindow, Context context) {
        this.popupWindow = popupWindow;
        this.context = context;
    }

    /** The view the window may be dragged within. */
    public void setView(View view) {
        this.view = view;
    }

    public void setOnMoveListener(onMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setOnClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no popup, the event is not consumed, so the view handles it itself.
        if (popupWindow == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                int[] location = new int[2];
                popupWindow.getContentView().getLocationOnScreen(location);
                startX = location[0];
                startY = location[1];
                moved = false;
                // Consuming the down event is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                // Small jitters before a drag starts are swallowed; once moved is set, every later
                // move follows the finger, even within the slop.
                if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                moved = true;
                int x = startX + (int) dx;
                int y = startY + (int) dy;
                if (view != null) {
                    int[] bounds = new int[2];
                    view.getLocationOnScreen(bounds);
                    View content = popupWindow.getContentView();
                    // For a view at 0 that is 1000 wide and content 300 wide, x stays within 0 to
                    // 700, so a drag to 800 lands at 700; if the content is wider than the view,
                    // max wins and x becomes the view's left edge.
                    x = Math.max(bounds[0], Math.min(x, bounds[0] + view.getWidth() - content.getWidth()));
                    y = Math.max(bounds[1], Math.min(y, bounds[1] + view.getHeight() - content.getHeight()));
                }
                // Passing −1 for width and height keeps the popup's current size.
                popupWindow.update(x, y, -1, -1);
                if (moveListener != null) {
                    moveListener.onMove(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            // Other actions, such as a cancel, are not consumed and change no state.
            default:
                return false;
        }
    }
}
