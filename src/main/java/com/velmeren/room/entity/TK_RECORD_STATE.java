package com.velmeren.room.entity;

/**
 * The server recording state that {@code TKRoomManagerObserver.onRoomServerRecordStateChange} reports; the room here
 * records nothing, so it names none.
 */
public enum TK_RECORD_STATE {
}
