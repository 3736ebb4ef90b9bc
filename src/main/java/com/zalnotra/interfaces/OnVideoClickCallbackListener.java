/*
 * Callbacks from a small video window for video and audio clicks, peer changes, Fuwe clicks, and
 * sending a Trophy gift to the given users or to all.
 */
package com.zalnotra.interfaces;

import com.zalnotra.entity.Trophy;
import com.velmeren.room.entity.RoomUser;

import java.util.HashMap;

public interface OnVideoClickCallbackListener {
    /**
     * 视频小窗口点击的回调方法
     */
    void onVideoClick();

    void onAudioClick();

    void onVideoChange(String peerId);

    void onFuweClick();

    void onAllFuweClick();

    void onSendGift(int sum, Trophy trophy, HashMap<String, RoomUser> peerIds, boolean isAll);
}
