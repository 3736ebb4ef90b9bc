/*
 * Adds a speed label to a MediaController, plus a popup listing 1.0x, 1.5x and 2.0x that sets a
 * MediaPlayer's playback speed. onSetSpeed stores the context, controller and player, builds the
 * popup and then adds the label; tapping the label opens the popup, and picking a row sets the
 * player's speed and the label text. onDestroy drops every held reference, so onSetSpeed must run
 * again before the next use.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.adapter.RateAdapterList;
import com.zalnotra.tools.ScreenScale;

import java.util.ArrayList;

public class VideoSpeedUtil {
    /**
     * Single shared instance, created by getInstance with double-checked locking.
     */
    private static volatile VideoSpeedUtil mInstance = null;

    /**
     * Index of the selected speed in mSpeeds; 0 is 1.0x.
     */
    private int centerSpeed;
    private PopupWindow mSpeedPop;
    private RecyclerView rvSpeed;
    private RateAdapterList speedAdapterList;
    private ArrayList<String> mSpeeds;
    private MediaPlayer mediaPlayer;
    //创建view
    private TextView textView;
    private Context mContext;
    private MediaController mMediaController;


    private VideoSpeedUtil() {
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static VideoSpeedUtil getInstance() {
        if (null == mInstance) {
            synchronized (VideoSpeedUtil.class) {
                if (null == mInstance) {
                    mInstance = new VideoSpeedUtil();
                }
            }
        }
        return mInstance;
    }

    public void onSetSpeed(final Context context, final View achorView, final MediaController mediaController, MediaPlayer mediaPlayer) {
        // mContext must be set before initSpeedPop runs, because the popup is inflated with it.
        mContext = context;
        mMediaController = mediaController;
        this.mediaPlayer = mediaPlayer;
        // Each call resets the selection to 1.0x.
        centerSpeed = 0;
        textView = new TextView(context);
        initSpeedPop(textView);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.tk_video_speed);
        textView.setGravity(Gravity.CENTER);
        textView.setText("倍速");
        textView.setTextSize(14);
        mediaController.addView(textView);
        // addView gives the label default layout params from the controller, which is a
        // FrameLayout, so the cast holds; they are then set to a scaled 60 by 28 and right
        // aligned.
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        textParams.width = ScreenScale.getScaleValueByWidth(60);
        textParams.rightMargin = 20;
        textParams.topMargin = 10;
        textParams.height = ScreenScale.getScaleValueByWidth(28);
        textParams.gravity = Gravity.RIGHT;
        textView.setLayoutParams(textParams);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpeedPop != null) {
                    if (!mSpeedPop.isShowing()) {
                        // The popup opens only when it is not already showing, offset from the
                        // root view toward the screen's right edge by the popup width and down to
                        // just above the controller.
                        mSpeedPop.showAsDropDown(achorView.getRootView(), ScreenScale.getScreenWidth() - mSpeedPop.getWidth(), ScreenScale.getScreenHeight() - mediaController.getHeight());
                    }
                }
            }
        });
    }

    private void initSpeedPop(final TextView mSpeed) {
        // 200 pixels wide and four rows of a scaled 25 high.
        mSpeedPop = new PopupWindow(200, ScreenScale.getScaleValueByWidth(25) * 4);
        View contentView = View.inflate(mContext, R.layout.layout_rate_pop, null);
        mSpeedPop.setContentView(contentView);
        Drawable drawable = mContext.getResources().getDrawable(R.color.black_70);
        mSpeedPop.setBackgroundDrawable(drawable);
        mSpeedPop.setOutsideTouchable(true);
        rvSpeed = (RecyclerView) contentView.findViewById(R.id.rv_rate);

        mSpeeds = new ArrayList<>();
        mSpeeds.add("1.0x");
        mSpeeds.add("1.5x");
        mSpeeds.add("2.0x");

        speedAdapterList = new RateAdapterList(mContext, mSpeeds, R.layout.item_rate);

        rvSpeed.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvSpeed.addItemDecoration(new RateItemDecoration());
        rvSpeed.setAdapter(speedAdapterList);
        speedAdapterList.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter baseAdapter, View itemView, int position) {
                // Tapping the current speed does nothing and leaves the popup open.
                if (centerSpeed == position) {
                    return;
                }
                centerSpeed = position;
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                // Position maps to speed in the order of mSpeeds: 0 gives 1, 1 gives 1.5 and 2
                // gives 2; PlaybackParams needs API level 23 or later.
                playbackParams.setSpeed(position == 0 ? 1f : position == 1 ? 1.5f : 2f);
                mediaPlayer.setPlaybackParams(playbackParams);
                speedAdapterList.setSelectPosition(position);
                mSpeed.setText(mSpeeds.get(position));
                mSpeedPop.dismiss();
            }
        });
    }

    /**
     * Releases the views, player and context held by the singleton.
     */
    public void onDestroy() {
        mSpeedPop = null;
        rvSpeed = null;
        speedAdapterList = null;
        mSpeeds = null;
        mediaPlayer = null;
        textView = null;
        mContext = null;
        mMediaController = null;
    }
}
