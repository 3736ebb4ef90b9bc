package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/** Stand-in for XPopup (not served): a drawer along the left edge, full height. */
public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        // Only the gravity is set: there is no slide-in or drag to close as in XPopup.
        params.gravity = Gravity.START;
    }
}
