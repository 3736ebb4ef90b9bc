/*
 * A touch-free, transparent popup holding one picture. The picture appears at a view's top edge,
 * animates upward while fading, and then dismisses itself.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * A picture that rises from a view and fades away (a gift taken back, ...).
 */
public class GoodView extends PopupWindow {

    /**
     * The animation length in milliseconds, and how far the picture rises, in pixels of
     * translationY.
     */
    private static final int DURATION = 800;
    private static final int DISTANCE = 60;

    private final ImageView imageView;

    public GoodView(Context context) {
        super(context);
        imageView = new ImageView(context);
        setContentView(imageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(false);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /** Shows the picture over the view, then lets it rise and fade. */
    public void show(View view) {
        // Without a window token the anchor is not attached to a window yet, so nothing is shown.
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        // A running effect is cut off so the new one starts from the beginning.
        if (isShowing()) {
            dismiss();
        }
        // The last run left the picture DISTANCE up and fully transparent; these two lines put it
        // back.
        imageView.setTranslationY(0);
        imageView.setAlpha(1f);
        // showAsDropDown places the popup under the view, and an offset of minus the view's height
        // lifts it to the view's top edge. For example, a 120-pixel view moves it up 120.
        showAsDropDown(view, 0, -view.getHeight());
        imageView.animate().translationY(-DISTANCE).alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The check avoids dismissing a popup that a later show() has already dismissed.
                if (isShowing()) {
                    dismiss();
                }
            }
        }).start();
    }
}
