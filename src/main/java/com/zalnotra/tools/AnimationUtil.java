/*
 * Runs 300 ms view animations through one shared instance. The hide methods animate first; at the
 * end they set the view to GONE and restore its translation and alpha, so it looks normal when it
 * is next made visible. The move methods change only translationY.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.view.View;

/**
 * The classroom's small view animations: chat parts sliding away, a view moving up over the keyboard and back.
 */
public class AnimationUtil {

    private static final int DURATION = 300;

    private static AnimationUtil mInstance;
    private Context context;

    public static synchronized AnimationUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AnimationUtil();
        }
        // The stored context is replaced with the latest caller's application context, and
        // rolemoveUpView needs it for the dp conversion.
        mInstance.context = context.getApplicationContext();
        return mInstance;
    }

    /** The chat list slides out to the left and goes. */
    public void hideChatLists(final View chatList, Context context) {
        // The list slides by its own width, so it ends just past its left edge.
        chatList.animate().translationX(-chatList.getWidth()).alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                chatList.setVisibility(View.GONE);
                chatList.setTranslationX(0);
                chatList.setAlpha(1f);
            }
        }).start();
    }

    /** The view fades and goes. */
    public void hideViewAniamtion(final View view, Context context) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }

    /** The view moves back to its place. */
    public void roleBackView(View view) {
        view.animate().translationY(0).setDuration(DURATION).start();
    }

    /** The view moves up by dp. */
    public void rolemoveUpView(View view, int dp) {
        // For example, 100 dp at density 2 moves the view up 200 px.
        view.animate().translationY(-KeyBoardUtil.dp2px(context, dp)).setDuration(DURATION).start();
    }
}
