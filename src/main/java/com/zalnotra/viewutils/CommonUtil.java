/*
 * Tints an ImageView's picture with a colour given as text, and falls back to the untinted picture
 * when that text can't be read.
 */
package com.zalnotra.viewutils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Small view helpers of the classroom.
 */
public class CommonUtil {

    /** Paints the picture (a user's pen) in the colour ("#RRGGBB"); a colour that can't be read leaves it as it is. */
    public static void changeBtimapColor(ImageView imageView, String color) {
        // Color.parseColor throws IllegalArgumentException for text it can't read, which lands in
        // the catch. SRC_IN keeps the picture's shape and fills it with the colour.
        try {
            imageView.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        } catch (IllegalArgumentException e) {
            imageView.clearColorFilter();
        }
    }
}
