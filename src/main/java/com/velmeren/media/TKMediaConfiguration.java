/*
 * Holds two enums, each with one codec value.
 */
package com.velmeren.media;

/**
 * The codecs a connection may prefer.
 */
public class TKMediaConfiguration {

    public enum NBMVideoCodec { H264 }

    public enum NBMAudioCodec { ISAC }
}
