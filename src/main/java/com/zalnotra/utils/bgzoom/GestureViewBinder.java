/*
 * Lets a child view be pinch-zoomed and dragged inside its parent group. A touch listener on the
 * group sends single-finger events to the scroll binder while no pinch is active, and two-finger
 * events to the scale binder. Once a pinch starts, every event goes to scaling until the last
 * finger lifts. After each event routed to scaling, the current scale is copied into the scroll
 * listener and reported to an optional OnScaleListener. setFullGroup can also resize the target
 * once so that it fills the group's width or height while keeping its aspect ratio.
 */
package com.zalnotra.utils.bgzoom;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 手势绑定视图
 */
public class GestureViewBinder {
    private View               targetView;
    private ViewGroup          viewGroup;
    private ScaleGestureBinder scaleGestureBinder;//用于绑定用户对视图的缩放触摸事件
    private ScrollGestureBinder scrollGestureBinder;//用于绑定用户对视图的滑动触摸事件
    private ScaleGestureListener         scaleGestureListener;
    private ScrollGestureListener scrollGestureListener;
    /**
     * True while no pinch is in progress; it turns false on the first event routed to scaling and
     * back to true at ACTION_UP.
     */
    private boolean isScaleEnd = true;
    private OnScaleListener onScaleListener;
    private boolean isFullGroup = false;

    private GestureViewBinder(Context context, ViewGroup group, View target) {
        this.targetView = target;
        this.viewGroup = group;
        scaleGestureListener = new ScaleGestureListener(target, group);
        scrollGestureListener = new ScrollGestureListener(target, group);
        scaleGestureBinder = new ScaleGestureBinder(context, scaleGestureListener);
        scrollGestureBinder = new ScrollGestureBinder(context, scrollGestureListener);
        //防止点击事件同时传递到ViewGroup
        target.setClickable(false);
        // Replaces any touch listener already set on the group, because a view holds only one
        // OnTouchListener.
        group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("scaledebug","isScaleEnd1:"+isScaleEnd);
                if (event.getPointerCount()==1&&isScaleEnd) {
                    return scrollGestureBinder.onTouchEvent(event);
                }
                // While idle, events with three or more pointers are ignored; during a pinch, even
                // single-pointer events fall through to the scale path.
                if (event.getPointerCount()!=2&&isScaleEnd){
                    return false;
                }
                // Compares the raw action, so only the final finger lifting (ACTION_UP) ends the
                // pinch; a single ACTION_POINTER_UP keeps it going.
                isScaleEnd = (event.getAction() == MotionEvent.ACTION_UP);
                Log.e("scaledebug","isScaleEnd2:"+isScaleEnd);
                if (isScaleEnd){
                    scaleGestureListener.onActionUp();
                    if (onScaleListener != null) {
                        onScaleListener.isScaleEnd(isScaleEnd);
                    }
                }
                // Keeps the scroll listener's scale in step after every event routed to scaling,
                // so later drags see the current zoom.
                scrollGestureListener.setScale(scaleGestureListener.getScale());
                if (onScaleListener != null){
                    onScaleListener.onScale(scaleGestureListener.getScale());
                    onScaleListener.isScaleEnd(isScaleEnd);
                }
                return scaleGestureBinder.onTouchEvent(event);
            }
        });
    }

    public interface OnScaleListener {
        void onScale(float scale);
        void isScaleEnd(boolean end);
    }

    /**
     * Only way to create a binder; the touch routing is attached during construction.
     */
    public static GestureViewBinder bind(Context context, ViewGroup group, View target) {
        return new GestureViewBinder(context, group, target);
    }

    /**
     * Runs once, on the next pre-draw, when sizes are known, and then removes itself. For example,
     * a 400x300 view in an 800x800 group gives scale 2, and height 600 fits within 800, so it
     * becomes 800x600. If neither branch fits, the layout params are set back unchanged.
     */
    private void fullGroup() {
        targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                float viewWidth = targetView.getWidth();
                float viewHeight = targetView.getHeight();
                float groupWidth = viewGroup.getWidth();
                float groupHeight = viewGroup.getHeight();

                ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                float scale;
                if (viewWidth < groupWidth && (viewHeight * (scale = groupWidth / viewWidth)) <= groupHeight) {//按宽度填充
                    lp.width = (int) groupWidth;
                    lp.height = (int) (viewHeight * scale);
                }else if (viewHeight < groupHeight &&(viewWidth * (scale = groupHeight / viewHeight)) <= groupWidth){//按高度填充
                    lp.height = (int) groupHeight;
                    lp.width = (int) (viewWidth * scale);
                }

                targetView.setLayoutParams(lp);
                return true;
            }
        });
    }

    public boolean isFullGroup() {
        return isFullGroup;
    }

    /**
     * Passes the flag to both listeners and schedules the resize whether the flag is true or
     * false.
     */
    public void setFullGroup(boolean fullGroup) {
        isFullGroup = fullGroup;
        scaleGestureListener.setFullGroup(isFullGroup);
        scrollGestureListener.setFullGroup(isFullGroup);
        fullGroup();
    }

    /**
     * A pivot of (0,0) makes scaling grow from the view's top-left corner.
     */
    public void setScale(float scale){
        targetView.setPivotX(0);
        targetView.setPivotY(0);
        //scaleY和scaleX要一样才能保证缩放不变形
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
    }

    public void setOnScaleListener(OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }
}
