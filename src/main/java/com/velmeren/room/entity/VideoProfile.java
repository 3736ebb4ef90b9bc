/*
 * A plain mutable bean of publish width, height and maximum frame rate, all 0 until set. None of
 * the setters checks that a value is positive.
 */
package com.velmeren.room.entity;

/**
 * The size and frame rate a camera publishes at.
 */
public class VideoProfile {
    private int width;
    private int height;
    private int maxfps;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxfps() {
        return maxfps;
    }

    public void setMaxfps(int maxfps) {
        this.maxfps = maxfps;
    }
}
