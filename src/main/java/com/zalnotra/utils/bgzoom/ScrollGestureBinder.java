/*
 * A GestureDetector tied to a ScrollGestureListener; only classes in this package can make one.
 */
package com.zalnotra.utils.bgzoom;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Turns one-finger drags on the group into moves of its view.
 */
public class ScrollGestureBinder extends GestureDetector {

    ScrollGestureBinder(Context context, ScrollGestureListener listener) {
        super(context, listener);
    }
}
