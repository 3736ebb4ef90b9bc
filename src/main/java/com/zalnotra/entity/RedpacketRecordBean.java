/*
 * Holds one line of the red-packet record: when it was created, who received it, the packet amount
 * and the user id. Every field is set once in the constructor and is kept as a string.
 */
package com.zalnotra.entity;

/**
 * A line of the red-packet record.
 */
public class RedpacketRecordBean {
    private String creatTime;
    private String userName;
    /**
     * Kept as text, so any sum or sort on it needs parsing first.
     */
    private String packetNum;
    private String userId;

    public String getCreatTime() {
        return creatTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getPacketNum() {
        return packetNum;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * All four arguments are strings, so a wrong order still compiles.
     */
    public RedpacketRecordBean(String creatTime, String userName, String packetNum, String userId) {
        this.creatTime = creatTime;
        this.userName = userName;
        this.packetNum = packetNum;
        this.userId = userId;
    }
}
