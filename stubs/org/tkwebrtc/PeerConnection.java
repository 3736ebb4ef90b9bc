package org.tkwebrtc;

import java.util.List;

/** Stand-in for the WebRTC fork's PeerConnection (not served): a media connection and its settings; no media flows here. */
public class PeerConnection {

    public static class IceServer {
    }

    public enum TcpCandidatePolicy { DISABLED }

    public enum BundlePolicy { MAXBUNDLE }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum KeyType { ECDSA }

    /** Told of the connection's events; none come here. */
    public interface Observer {
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public KeyType keyType;

        /**
         * The other fields stay null here, whereas WebRTC's constructor gives each one a default.
         */
        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }
}
