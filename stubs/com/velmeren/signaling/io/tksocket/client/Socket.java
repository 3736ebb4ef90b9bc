package com.velmeren.signaling.io.tksocket.client;

import com.velmeren.signaling.io.tksocket.emitter.Emitter;

/** Stand-in for the room SDK's repackaged socket.io client: hands on to the served socket.io-client 1.0.0's socket. */
public class Socket {

    private final io.socket.client.Socket socket;

    Socket(io.socket.client.Socket socket) {
        this.socket = socket;
    }

    public Socket on(String event, Emitter.Listener fn) {
        socket.on(event, fn);
        return this;
    }

    public Socket connect() {
        socket.connect();
        return this;
    }

    public boolean connected() {
        return socket.connected();
    }

    public Socket emit(String event, Object[] args, Ack ack) {
        socket.emit(event, args, ack);
        return this;
    }

    public Socket close() {
        socket.close();
        return this;
    }

    public Socket disconnect() {
        socket.disconnect();
        return this;
    }
}
