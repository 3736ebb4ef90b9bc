/*
 * Lazily created singleton that puts the loading drawable into an ImageView and starts it when the
 * drawable is animated.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.zalnotra.R;

/**
 * The classroom's loading picture.
 */
public class SkinTool {

    private static SkinTool mInstance;

    public static synchronized SkinTool getmInstance() {
        if (mInstance == null) {
            mInstance = new SkinTool();
        }
        return mInstance;
    }

    /** Puts the turning loading picture in the view. */
    public void setLoadingSkin(Context context, ImageView imageView) {
        imageView.setImageResource(R.drawable.tk_loading);
        // Only animated drawables can be started; a static picture is simply shown.
        if (imageView.getDrawable() instanceof Animatable) {
            ((Animatable) imageView.getDrawable()).start();
        }
    }
}
