package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/** Stand-in for XPopup (not served): a popup along the bottom edge. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        // Only the gravity is set: there is no slide-up or drag to close as in XPopup.
        params.gravity = Gravity.BOTTOM;
    }
}
