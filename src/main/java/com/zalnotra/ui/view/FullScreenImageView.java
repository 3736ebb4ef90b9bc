/*
 * Keeps one ImageView, which show adds over the whole parent and a tap removes. Glide loads the
 * picture into it.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalnotra.R;

/** A chat picture shown over the whole room; a tap puts it away. */
public class FullScreenImageView {

    private final RelativeLayout parent;
    private final ImageView imageView;

    public FullScreenImageView(Context context, RelativeLayout parent) {
        this.parent = parent;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundResource(R.color.tk_full_screen_image_bg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only detaches the view, so a later show call adds it back.
                FullScreenImageView.this.parent.removeView(imageView);
            }
        });
    }

    /** Shows the picture (its address or a file). */
    public void show(String imagePath) {
        // Added only when detached, so repeated show calls reuse the same view and never add it
        // twice.
        if (imageView.getParent() == null) {
            parent.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Raises it above any views added to the parent after it.
        imageView.bringToFront();
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }
}
