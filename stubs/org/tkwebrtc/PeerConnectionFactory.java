package org.tkwebrtc;

/** Stand-in for the WebRTC fork's PeerConnectionFactory (not served): makes media connections that carry nothing. */
public class PeerConnectionFactory {

    /**
     * Every argument is ignored here, whereas WebRTC applies them.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection();
    }
}
