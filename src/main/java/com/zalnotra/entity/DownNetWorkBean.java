/*
 * Holds one peer's download statistics. A loss percentage is packetsLost divided by totalPackets,
 * so a total of zero has to be handled by whoever divides.
 */
package com.zalnotra.entity;

/**
 * Download statistics of one peer's stream.
 */
public class DownNetWorkBean {
    /**
     * Identifies which peer's stream these numbers belong to.
     */
    private String peerId;
    private long currentDelay;
    /**
     * In bits per second; dividing by 1024 gives whole kbps.
     */
    private long bitsPerSecond;
    private long packetsLost;
    private long totalPackets;

    public String getPeerId() {
        return peerId;
    }

    public long getCurrentDelay() {
        return currentDelay;
    }

    public long getBitsPerSecond() {
        return bitsPerSecond;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public long getTotalPackets() {
        return totalPackets;
    }

    /**
     * The three longs after currentDelay come in the order rate, lost, total, and swapping them
     * still compiles.
     */
    public DownNetWorkBean(String peerId, long currentDelay, long bitsPerSecond, long packetsLost, long totalPackets) {
        this.peerId = peerId;
        this.currentDelay = currentDelay;
        this.bitsPerSecond = bitsPerSecond;
        this.packetsLost = packetsLost;
        this.totalPackets = totalPackets;
    }
}
