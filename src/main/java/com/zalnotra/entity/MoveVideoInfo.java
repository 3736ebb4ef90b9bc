/*
 * Holds where a student's video was dragged on the whiteboard, and whether it is being dragged.
 */
package com.zalnotra.entity;

/**
 * Where a student's video was dragged onto the whiteboard, as fractions of the board.
 */
public class MoveVideoInfo {
    /**
     * These are fractions of the board size, not pixels; for example, 0.5 means halfway.
     */
    public double top;
    public double left;
    public boolean isDrag;
}
