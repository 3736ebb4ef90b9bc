package com.velmeren.media.entity;

/**
 * The connection statistics that {@code TKRoomManagerObserver.onRtcStatsReport} reports; the room here sends no media,
 * so none.
 */
public class RtcStats {
}
