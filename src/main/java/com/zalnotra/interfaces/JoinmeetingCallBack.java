/*
 * Receives one int per join attempt: RoomClient passes 0 on success and the failure code
 * otherwise.
 */
package com.zalnotra.interfaces;

/**
 * The outcome of a join: 0 when the room is joined, else the room check's or the room's error code (4007 no such
 * room, 4008 wrong password, 4110 password needed, 3001/3003 expired, ...).
 */
public interface JoinmeetingCallBack {

    void callBack(int nRet);
}
