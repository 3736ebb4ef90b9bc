package com.velmeren.media;

import com.velmeren.utils.LooperExecutor;

import org.tkwebrtc.MediaStream;
import org.tkwebrtc.PeerConnection;

/** Stand-in for the room SDK media engine's connection (its media can't be had here): holds its PeerConnection; no stream arrives. */
class TKPeerConnection implements PeerConnection.Observer {

    private PeerConnection pc;
    private MediaStream mediaStream;

    TKPeerConnection(String connectionId, boolean preferIsac, boolean videoCallEnabled, boolean preferH264,
                     LooperExecutor executor, TKMediaEngine.NBMPeerConnectionParameters params, String localId) {
    }

    void setPc(PeerConnection pc) {
        this.pc = pc;
    }

    MediaStream getMediaStream() {
        return mediaStream;
    }

    void close() {
        pc = null;
        mediaStream = null;
    }
}
