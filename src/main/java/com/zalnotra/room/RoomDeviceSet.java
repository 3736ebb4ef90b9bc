/*
 * Keeps two integers in a lazily created singleton, both 0 until set. It also offers a static
 * helper that switches the loudspeaker off through AudioManager.
 */
package com.zalnotra.room;

import android.content.Context;
import android.media.AudioManager;

/**
 * The classroom's device and class settings: this user's gift count and whether it is in the large (1) or a small
 * class (0).
 */
public class RoomDeviceSet {

    private static RoomDeviceSet mInstance;

    private int giftnum;
    private int bigOrSmallClass;

    public static synchronized RoomDeviceSet getmInstance() {
        if (mInstance == null) {
            mInstance = new RoomDeviceSet();
        }
        return mInstance;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public int getBigOrSmallClass() {
        return bigOrSmallClass;
    }

    public void setBigOrSmallClass(int bigOrSmallClass) {
        this.bigOrSmallClass = bigOrSmallClass;
    }

    /** Turns the loudspeaker off (sound back to the earpiece or headset). */
    public static void closeSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService can return null; in that case nothing is changed.
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
        }
    }
}
