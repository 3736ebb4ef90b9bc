/*
 * Holds the sender shown on a chat line: nickname, peer id and role as an int. All three fields
 * are set in the constructor and have no setters.
 */
package com.zalnotra.entity;

/**
 * The sender of a chat line.
 */
public class ChatRoomUserAttributeBean {
    private String nickName;
    private String peerId;
    private int role;

    public String getNickName() {
        return nickName;
    }

    public String getPeerId() {
        return peerId;
    }

    public int getRole() {
        return role;
    }

    /**
     * The argument order is nickName, peerId, role; both strings come first, so swapping them
     * still compiles.
     */
    public ChatRoomUserAttributeBean(String nickName, String peerId, int role) {
        this.nickName = nickName;
        this.peerId = peerId;
        this.role = role;
    }
}
