/*
 * Plays the gift trophy animation. It reads the image and sound addresses from the nested
 * "giftinfo" map and adds an ImageView centred in root, a quarter of the room's smaller side in
 * size. The trophy grows from 0.2 to full size over GROW ms, then flies to the centre of videoView
 * over FLY ms while shrinking and fading, and finally removes itself. The sound plays alongside on
 * its own MediaPlayer, which is released when playback ends or when setup fails.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalnotra.R;

import java.io.IOException;
import java.util.Map;

/**
 * A gift given: its trophy grows in the middle of the room, then flies into the video of who got it, with the
 * trophy's sound.
 */
public class ShowTrophyUtil {

    private static final int GROW = 600;
    private static final int FLY = 800;

    /**
     * Shows the gift of the property change (its "giftinfo": trophyimg, trophyvoice; the plain trophy without one)
     * over root, width by height the room's size, flying into videoView.
     */
    public static void showManyTrophyIntention(View videoView, Map<String, Object> changes, Activity activity,
                                               int width, int height, RelativeLayout root) {
        String image = null;
        String voice = null;
        Object giftinfo = changes.get("giftinfo");
        // Without a giftinfo map both values stay null, which gives the default trophy and no
        // sound.
        if (giftinfo instanceof Map) {
            Object img = ((Map<?, ?>) giftinfo).get("trophyimg");
            Object snd = ((Map<?, ?>) giftinfo).get("trophyvoice");
            image = img == null ? null : img.toString();
            voice = snd == null ? null : snd.toString();
        }
        final ImageView trophy = new ImageView(activity);
        // Example: for a 1024 x 768 room the size is 192, with margins (1024 - 192) / 2 = 416 and
        // (768 - 192) / 2 = 288.
        int size = Math.min(width, height) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = (width - size) / 2;
        params.topMargin = (height - size) / 2;
        root.addView(trophy, params);
        if (TextUtils.isEmpty(image)) {
            trophy.setImageResource(R.drawable.tk_trophy);
        } else {
            Glide.with(activity).load(image).into(trophy);
        }
        int[] target = new int[2];
        int[] from = new int[2];
        videoView.getLocationInWindow(target);
        root.getLocationInWindow(from);
        // Both locations are window coordinates, so their difference places videoView inside root;
        // subtracting the trophy's own centre gives the move. Example: video at x 800, 200 wide,
        // root at 0: 800 + 100 - 416 - 96 = 388.
        final float toX = target[0] - from[0] + videoView.getWidth() / 2f - params.leftMargin - size / 2f;
        final float toY = target[1] - from[1] + videoView.getHeight() / 2f - params.topMargin - size / 2f;
        trophy.setScaleX(0.2f);
        trophy.setScaleY(0.2f);
        // The flight is started in the growth's end action, so the two animations run one after
        // the other.
        trophy.animate().scaleX(1f).scaleY(1f).setDuration(GROW).withEndAction(new Runnable() {
            @Override
            public void run() {
                trophy.animate().translationX(toX).translationY(toY).scaleX(0.2f).scaleY(0.2f).alpha(0.3f)
                        .setDuration(FLY).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                ((RelativeLayout) trophy.getParent()).removeView(trophy);
                            }
                        }).start();
            }
        }).start();
        if (!TextUtils.isEmpty(voice)) {
            final MediaPlayer player = new MediaPlayer();
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(voice);
                // prepareAsync does not block the UI thread; playback starts only once the player
                // reports it is prepared.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing on completion frees the player, which is referenced nowhere
                        // else once this method returns.
                        mp.release();
                    }
                });
                player.prepareAsync();
            } catch (IOException e) {
                // If the data source cannot be set there is no sound, but the animation is already
                // running and goes on.
                player.release();
            }
        }
    }
}
