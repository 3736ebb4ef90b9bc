/*
 * A ScaleGestureDetector tied to a ScaleGestureListener at construction. Only classes in this
 * package can make one.
 */
package com.zalnotra.utils.bgzoom;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Turns two-finger touches on the group into the scale of its view.
 */
public class ScaleGestureBinder extends ScaleGestureDetector {

    ScaleGestureBinder(Context context, ScaleGestureListener listener) {
        super(context, listener);
    }
}
