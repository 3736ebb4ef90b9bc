/*
 * Sorts video tiles by peer id string, ascending by default or descending once setisUp(false) is
 * called. A null id is compared as an empty string, so it never throws and sorts first when
 * ascending.
 */
package com.zalnotra.comparator;

import com.zalnotra.ui.holder.VideoItemToMany;

import java.util.Comparator;

/**
 * Orders video tiles by their peer id, up (ascending) or down.
 */
public class PeerIDComparator implements Comparator<VideoItemToMany> {

    /**
     * Read on every compare, so changing it between sorts flips the order without creating a new
     * comparator.
     */
    private boolean isUp = true;

    public void setisUp(boolean isUp) {
        this.isUp = isUp;
    }

    @Override
    public int compare(VideoItemToMany a, VideoItemToMany b) {
        String left = a.peerid == null ? "" : a.peerid;
        String right = b.peerid == null ? "" : b.peerid;
        // String order is by characters, so "10" comes before "9".
        return isUp ? left.compareTo(right) : right.compareTo(left);
    }
}
