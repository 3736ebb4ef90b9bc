/*
 * Shows or hides a hand-raise indicator with its count. Only a local user with role 0 can see it,
 * and only when isVisible is set. Its square size comes from width1, which initControlSize must
 * set first.
 */
package com.zalnotra.utils;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeren.room.TKRoomManager;

public class TeacherRaseHandUtil {
    /**
     * Stays 0 until initControlSize runs, which makes the indicator 0 pixels wide and high.
     */
    public static int width1 ;
    public static void initControlShow(boolean isVisible, ConstraintLayout linearLayout, TextView tv){
        if(TKRoomManager.getInstance().getMySelf().getRole() == 0){
            if(isVisible){
                linearLayout.setVisibility(View.VISIBLE);
                // The cast requires the layout's parent to be a RelativeLayout; with width1 at
                // 1000, each side becomes 75 pixels.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.width = (int) (width1 * 0.075);
                layoutParams.height = (int) (width1 * 0.075);
                linearLayout.setLayoutParams(layoutParams);
                tv.setText(""+MemberRaiseHandutil.getAllRaseHandList().size());
            }else {
                linearLayout.setVisibility(View.GONE);
            }
        }else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public static void initControlSize(int wSize){
        width1 = wSize;
    }
}
