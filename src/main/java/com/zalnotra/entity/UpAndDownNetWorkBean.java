/*
 * Carries one peer's network figures for a single row. The peer id and nickname are fixed at
 * construction. Upload figures are kept as the strings they arrive as, and download figures as
 * longs, each replaceable through its setter so a row can be refreshed in place. The static
 * nickname lookup is separate from the stored nickName and asks the room for the current user each
 * time it is called.
 */
package com.zalnotra.entity;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

/**
 * One row of the network status window: a peer's upload statistics (as the room reports them,
 * text) and download statistics (numbers).
 */
public class UpAndDownNetWorkBean {
    /**
     * Identifies the row and has no setter, so a row stays tied to one peer.
     */
    private String peerId;
    private String nickName;
    /**
     * Upload figures stay text, so no number parsing happens here; whatever string the caller
     * passes is returned as is.
     */
    private String upBitsPerSecond;
    private String upPacketsLost;
    private String upTotalPackets;
    private String upTurrentDelay;
    /**
     * Download figures are longs, set by the constructor and updated through their setters.
     */
    private long downCurrentDelay;
    private long downBitsPerSecond;
    private long downPacketsLost;
    private long downTotalPackets;

    public UpAndDownNetWorkBean(String peerId, String nickName, String upBitsPerSecond, String upPacketsLost,
                                String upTotalPackets, String upTurrentDelay, long downCurrentDelay,
                                long downBitsPerSecond, long downPacketsLost, long downTotalPackets) {
        this.peerId = peerId;
        this.nickName = nickName;
        this.upBitsPerSecond = upBitsPerSecond;
        this.upPacketsLost = upPacketsLost;
        this.upTotalPackets = upTotalPackets;
        this.upTurrentDelay = upTurrentDelay;
        this.downCurrentDelay = downCurrentDelay;
        this.downBitsPerSecond = downBitsPerSecond;
        this.downPacketsLost = downPacketsLost;
        this.downTotalPackets = downTotalPackets;
    }

    /** The nickname of the peer in the room, "" when it has left. */
    public static String getNickNameToPeerId(String peerId) {
        // Looks the peer up at call time. A peer who left after the row was built yields "" here,
        // while getNickName still returns the name stored at construction.
        RoomUser user = TKRoomManager.getInstance().getUser(peerId);
        return user == null ? "" : user.getNickName();
    }

    public String getPeerId() {
        return peerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUpBitsPerSecond() {
        return upBitsPerSecond;
    }

    public void setUpBitsPerSecond(String upBitsPerSecond) {
        this.upBitsPerSecond = upBitsPerSecond;
    }

    public String getUpPacketsLost() {
        return upPacketsLost;
    }

    public void setUpPacketsLost(String upPacketsLost) {
        this.upPacketsLost = upPacketsLost;
    }

    public String getUpTotalPackets() {
        return upTotalPackets;
    }

    public void setUpTotalPackets(String upTotalPackets) {
        this.upTotalPackets = upTotalPackets;
    }

    public String getUpTurrentDelay() {
        return upTurrentDelay;
    }

    public void setUpTurrentDelay(String upTurrentDelay) {
        this.upTurrentDelay = upTurrentDelay;
    }

    public long getDownCurrentDelay() {
        return downCurrentDelay;
    }

    public void setDownCurrentDelay(long downCurrentDelay) {
        this.downCurrentDelay = downCurrentDelay;
    }

    public long getDownBitsPerSecond() {
        return downBitsPerSecond;
    }

    public void setDownBitsPerSecond(long downBitsPerSecond) {
        this.downBitsPerSecond = downBitsPerSecond;
    }

    public long getDownPacketsLost() {
        return downPacketsLost;
    }

    public void setDownPacketsLost(long downPacketsLost) {
        this.downPacketsLost = downPacketsLost;
    }

    public long getDownTotalPackets() {
        return downTotalPackets;
    }

    public void setDownTotalPackets(long downTotalPackets) {
        this.downTotalPackets = downTotalPackets;
    }
}
