package com.velmeren.signaling.io.tksocket.client;

/** Stand-in for the room SDK's repackaged socket.io client: its Ack is the served socket.io-client's. */
public interface Ack extends io.socket.client.Ack {
}
