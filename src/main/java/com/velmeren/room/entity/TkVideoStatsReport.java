package com.velmeren.room.entity;

/**
 * The statistics of one stream that {@code TKRoomManagerObserver} reports; the room here sends no media, so none.
 */
public class TkVideoStatsReport {
}
