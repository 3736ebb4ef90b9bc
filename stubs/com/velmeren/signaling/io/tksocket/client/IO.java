package com.velmeren.signaling.io.tksocket.client;

import java.net.URISyntaxException;

/** Stand-in for the room SDK's repackaged socket.io client: hands on to the served socket.io-client 1.0.0. */
public class IO {

    public static Socket socket(String uri, Options opts) throws URISyntaxException {
        return new Socket(io.socket.client.IO.socket(uri, opts));
    }

    public static class Options extends io.socket.client.IO.Options {
    }
}
