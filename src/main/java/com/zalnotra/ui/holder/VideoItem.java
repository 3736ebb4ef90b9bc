/*
 * Plain holder for one draggable tile's views and its closed flag; it has no constructor, so every
 * field stays null or false until the screen sets it.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A video tile of the one-to-one classroom, which the user drags about: its frame, name label, close mark and the
 * handles that fold it to the left or right edge.
 */
public class VideoItem {

    public View parent;
    public RelativeLayout rel_video_label;
    public ImageView img_close;
    public LinearLayout ll_retract;
    public LinearLayout ll_r_retract;
    /** The tile is closed (folded away), so it takes no drag. */
    public boolean isClose;
}
