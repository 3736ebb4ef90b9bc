package com.velmeren.media.entity;

/**
 * The state of a stream that {@code TKRoomManagerObserver} reports; the room here plays no media, so it names none.
 */
public enum TK_AUDIO_STATE {
}
