/*
 * Adds nothing to ConstraintLayout. Both constructors pass straight through; the one taking an
 * AttributeSet is the one that XML inflation calls.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/** The panel of the device test that holds the camera's beauty settings. */
public class BeautyConstrainLayout extends ConstraintLayout {

    public BeautyConstrainLayout(Context context) {
        super(context);
    }

    public BeautyConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
