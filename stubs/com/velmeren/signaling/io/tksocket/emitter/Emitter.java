package com.velmeren.signaling.io.tksocket.emitter;

/** Stand-in for the room SDK's repackaged socket.io client: its listener is the served socket.io-client's. */
public class Emitter {

    public interface Listener extends io.socket.emitter.Emitter.Listener {
    }
}
