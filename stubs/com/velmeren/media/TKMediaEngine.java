package com.velmeren.media;

/** Stand-in for the room SDK's media engine (its media can't be had here): the parameters its connections are made with. */
public class TKMediaEngine {

    public static class NBMPeerConnectionParameters {
        public boolean videoCallEnabled;
        public String videoCodec;
        public String audioCodec;
    }

    public static class SignalingParameters {
    }
}
