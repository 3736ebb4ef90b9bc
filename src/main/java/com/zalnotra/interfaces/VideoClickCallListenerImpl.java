/*
 * Implements every OnVideoClickCallbackListener method with an empty body. A subclass can then
 * override only the callbacks it needs, and the others are silently ignored.
 */
package com.zalnotra.interfaces;

import com.zalnotra.entity.Trophy;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;

public class VideoClickCallListenerImpl implements OnVideoClickCallbackListener {

    @Override
    public void onAudioClick() {

    }

    @Override
    public void onVideoClick() {

    }

    @Override
    public void onVideoChange(String str) {

    }

    @Override
    public void onFuweClick() {

    }

    @Override
    public void onAllFuweClick() {

    }

    @Override
    public void onSendGift(int id, Trophy trophy, HashMap<String, RoomUser> users, boolean isAll) {

    }
}
