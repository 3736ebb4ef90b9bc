/*
 * A plain mutable holder. In I420 the U and V planes each cover half the width and half the height
 * of Y.
 */
package com.velmeren.media.entity;

import java.nio.ByteBuffer;

/**
 * A video frame in I420: its Y, U and V planes and its size.
 */
public class TKVideoFrame {
    public ByteBuffer yBuffer;
    public ByteBuffer uBuffer;
    public ByteBuffer vBuffer;
    public int width;
    public int height;
}
