/*
 * Moves and resizes a video tile's parent view by editing its RelativeLayout.LayoutParams in place
 * and setting them back, which makes the layout redo the tile. Placing the tile sets its left and
 * top margins. zoomMsgMouldVideoItem scales from a given first size, capped by the room height.
 * zoomMouldVideoItem scales from the tile's present size, held between the board's size and the
 * students' tile height.
 */
package com.zalnotra.viewutils;

import android.view.View;
import android.widget.RelativeLayout;

import com.zalnotra.ui.holder.VideoItemToMany;

/**
 * Places and sizes a dragged-out video tile (its parent view, in a RelativeLayout).
 */
public class LayoutZoomOrIn {

    /** Puts the tile at left, top. */
    public static void layoutVideo(VideoItemToMany item, int left, int top) {
        RelativeLayout.LayoutParams params = params(item);
        params.leftMargin = left;
        params.topMargin = top;
        item.parent.setLayoutParams(params);
    }

    /** Puts the tile at left, top (a position the room sent). */
    public static void layoutMouldVideo(VideoItemToMany item, int left, int top) {
        layoutVideo(item, left, top);
    }

    /**
     * The tile scale times its first size (printWidth by printHeight), no higher than the room (height); it stays
     * inside the room.
     */
    public static void zoomMsgMouldVideoItem(VideoItemToMany item, double scale, double printWidth, double printHeight, int height) {
        // Example: printWidth 200, printHeight 150 and height 600 allow a factor of at most 4. A
        // scale of 3 gives 600 by 450, and the top margin is then held between 0 and 150.
        double fit = Math.min(scale, height / printHeight);
        RelativeLayout.LayoutParams params = params(item);
        params.width = (int) (printWidth * fit);
        params.height = (int) (printHeight * fit);
        // Pulls the top margin back so the resized tile's bottom stays inside the room height.
        params.topMargin = Math.max(0, Math.min(params.topMargin, height - params.height));
        item.parent.setLayoutParams(params);
    }

    /** The tile scale times its size while being pinched, no larger than the board (wb) and no smaller than a tile of students. */
    public static void zoomMouldVideoItem(VideoItemToMany item, double scale, View students, View wb, int layoutState) {
        RelativeLayout.LayoutParams params = params(item);
        int width = item.parent.getWidth();
        int height = item.parent.getHeight();
        // A tile that hasn't been laid out yet has size 0 and is left alone, which also keeps the
        // divisions below from dividing by zero.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: tile 200 by 150 and board 1000 by 600 give most = min(5, 4) = 4. A students
        // view 100 high gives least = 0.667, so a scale of 0.5 gives about 133 by 100. When least
        // exceeds most, least wins.
        double most = Math.min((double) wb.getWidth() / width, (double) wb.getHeight() / height);
        // A students view with height 0 sets no lower limit. least never exceeds 1, so it never
        // forces the tile larger than it already is.
        double least = students.getHeight() > 0 ? Math.min(1, (double) students.getHeight() / height) : 0;
        double fit = Math.max(least, Math.min(scale, most));
        params.width = (int) (width * fit);
        params.height = (int) (height * fit);
        item.parent.setLayoutParams(params);
    }

    private static RelativeLayout.LayoutParams params(VideoItemToMany item) {
        // This cast means the parent must sit in a RelativeLayout.
        return (RelativeLayout.LayoutParams) item.parent.getLayoutParams();
    }
}
