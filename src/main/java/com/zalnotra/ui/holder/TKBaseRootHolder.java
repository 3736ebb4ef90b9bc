/*
 * Looks up the playback bar's group-discussing views into static fields, so any code can reach
 * them without a holder.
 */
package com.zalnotra.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.R;

/**
 * What every classroom screen's views have: the "groups discussing" mark of the playback bar, which the grouping
 * popups keep up to date from wherever they are.
 */
public class TKBaseRootHolder {

    /**
     * Each new holder overwrites both fields, so they point at the latest screen's views, or at
     * null if its layout lacks them.
     */
    public static LinearLayout play_back_ll_group_discussing;
    public static TextView play_back_tv_group_discussing;

    public TKBaseRootHolder(View root) {
        play_back_ll_group_discussing = root.findViewById(R.id.play_back_ll_group_discussing);
        play_back_tv_group_discussing = root.findViewById(R.id.play_back_tv_group_discussing);
    }
}
