/*
 * Keeps, per stream ID, whether the small stream is played and whether video and audio are muted,
 * as ConnectEntity records in a ConcurrentHashMap. put replaces any earlier record for the ID; the
 * flag queries return false for an untracked ID, so call has first to tell that apart from a flag
 * set to false.
 */
package com.velmeren.room.entity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录正在播放的流及其大小流、静音状态
 */

public class PlayingStream {
    private ConcurrentHashMap<String, ConnectEntity> mConnectEntityMap;

    public PlayingStream() {
        mConnectEntityMap = new ConcurrentHashMap<>();
    }

    public void put(String streamID, boolean isMini, boolean isMuteVideo, boolean isMuteAudio) {
        ConnectEntity entity = new ConnectEntity();
        entity.setSmall(isMini);
        entity.setMuteVideo(isMuteVideo);
        entity.setMuteAudio(isMuteAudio);
        mConnectEntityMap.put(streamID, entity);
    }

    /**
     * A null ID throws NullPointerException here and in every other method, since
     * ConcurrentHashMap rejects null keys.
     */
    public boolean has(String streamID) {
        return mConnectEntityMap.containsKey(streamID);
    }

    public boolean isSmall(String streamID) {
        if (mConnectEntityMap.containsKey(streamID)) {
            return mConnectEntityMap.get(streamID).isSmall();
        }

        return false;
    }

    public boolean isMuteVideo(String streamID) {
        if (mConnectEntityMap.containsKey(streamID)) {
            return mConnectEntityMap.get(streamID).isMuteVideo();
        }

        return false;
    }

    public boolean isMuteAudio(String streamID) {
        if (mConnectEntityMap.containsKey(streamID)) {
            return mConnectEntityMap.get(streamID).isMuteAudio();
        }

        return false;
    }

    /**
     * Returns the ID it was given whether or not an entry was removed.
     */
    public String remove(String streamID) {
        if (mConnectEntityMap.containsKey(streamID)) {
            mConnectEntityMap.remove(streamID);
        }

        return streamID;
    }

}
