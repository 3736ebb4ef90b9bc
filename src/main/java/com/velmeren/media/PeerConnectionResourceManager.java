/*
 * Creates, tracks and closes TKPeerConnection objects keyed by connection id. All of them are
 * built from one PeerConnectionFactory and share the codec preferences and local id. The codec
 * preferences are computed once in the constructor. Each new connection gets an RTC configuration
 * with bundling, RTCP multiplexing and ECDSA keys, and is stored in a concurrent map. Audio
 * changes on remote streams are posted to the looper executor and look the connection up only when
 * they run, so a connection removed in between is skipped.
 */
package com.velmeren.media;

import android.util.Log;

import com.velmeren.utils.LooperExecutor;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.tkwebrtc.MediaConstraints;
import org.tkwebrtc.MediaStream;
import org.tkwebrtc.PeerConnection;
import org.tkwebrtc.PeerConnectionFactory;

import thirdpatry.elvishew.xlog.XLog;

final class PeerConnectionResourceManager {
    private static final String TAG = "PCResourceManager";
    private LooperExecutor executor;
    private PeerConnectionFactory factory;
    private TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters;
    private ConcurrentHashMap<String, TKPeerConnection> connections;
    private boolean videoCallEnabled;
    private boolean preferIsac;
    private boolean preferH264;
    private String localId;

    /**
     * Only connections created afterwards receive the new id, because localId is passed in at
     * creation. closeAllConnections also uses it as the key of the connection to close first.
     */
    void setLocalId(String id) {
        localId = id;
    }

    PeerConnectionResourceManager(PeerConnectionFactory factory,
                                  TKMediaEngine.NBMPeerConnectionParameters pcParams,
                                  LooperExecutor executor, String localId) {
        this.peerConnectionParameters = pcParams;
        this.executor = executor;
        this.factory = factory;
        this.videoCallEnabled = pcParams.videoCallEnabled;
        this.localId = localId;
        // H264 is preferred only when video is enabled and the configured codec string equals
        // NBMVideoCodec.H264's string. ISAC likewise needs an exact match, but has no video
        // condition.
        this.preferH264 = ((videoCallEnabled) && (pcParams.videoCodec != null) &&
                (pcParams.videoCodec.equals(TKMediaConfiguration.NBMVideoCodec.H264.toString())));
        this.preferIsac = (pcParams.audioCodec != null &&
                pcParams.audioCodec.equals(TKMediaConfiguration.NBMAudioCodec.ISAC.toString()));
        connections = new ConcurrentHashMap<>();
    }

    TKPeerConnection createPeerConnection(final TKMediaEngine.SignalingParameters params,
                                          final MediaConstraints pcConstraints,
                                          final String connectionId, final boolean isLocal) {
        XLog.i("createPeerConnection connectionId= " + connectionId + " islocal=" + isLocal +
                        " pcConstraints=" + pcConstraints.toString(), TAG, 0);
        Log.d(TAG, "PCConstraints: " + pcConstraints.toString());


        // The list stays empty, so no STUN or TURN server is configured for these connections.
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are only useful when connecting to a server that supports
        // ICE-TCP.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        // MAXBUNDLE puts all media on one transport, and REQUIRE demands RTCP on the same port as
        // RTP, so the remote side must support both.
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        // ECDSA selects the key type of the DTLS certificate.
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        TKPeerConnection connection = new TKPeerConnection(connectionId, preferIsac,
                videoCallEnabled, preferH264, executor, peerConnectionParameters,
                localId);

        // The wrapper is built before the native peer connection because it is also passed in as
        // that peer connection's observer.
        connection.setPc(this.factory.createPeerConnection(rtcConfig, pcConstraints, connection));

        // Putting a second connection with an existing id replaces the first one in the map
        // without closing it.
        connections.put(connectionId, connection);
        Log.d(TAG, "Peer connection created.");
        return connection;
    }

    TKPeerConnection getConnection(String connectionId) {
        // The size check only short-circuits an empty map, and an unknown id also gives null.
        return connections.size() == 0 ? null : connections.get(connectionId);
    }

    Collection<TKPeerConnection> getConnections() {
        // Returns a live view of the map's values, so later additions and removals show through.
        return connections.values();
    }

    void closeConnection(String connectionId) {
        // Removing the connection before closing it means executor tasks queued afterwards no
        // longer find it.
        TKPeerConnection connection = connections.remove(connectionId);
        connection.close();
    }

    void closeAllConnections() {
        // The connection keyed by localId is closed and removed first. The remaining connections
        // are then closed and the map is emptied.
        if (connections.containsKey(localId)) {
            closeConnection(localId);
        }
        for (TKPeerConnection connection : connections.values()) {
            connection.close();
        }
        connections.clear();
    }

    void setRemoteStreamAudioVolume(final String streamId, final double volume) {
        // Runs on the executor thread and changes only the first audio track, so on a stream with
        // two tracks only track 0 gets the new volume.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (connections.get(streamId) != null) {
                    MediaStream stream = connections.get(streamId).getMediaStream();
                    if (stream != null && stream.audioTracks.size() > 0) {
                        stream.audioTracks.get(0).setVolume(volume);
                    }
                }
            }
        });
    }

    void setEnableRemoteStreamAudio(final String streamId, final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the same lookup as setRemoteStreamAudioVolume, and nothing happens if the
                // id is gone or the stream has no audio track.
                if (connections.get(streamId) != null) {
                    MediaStream stream = connections.get(streamId).getMediaStream();
                    if (stream != null && stream.audioTracks.size() > 0) {
                        stream.audioTracks.get(0).setEnabled(enable);
                    }
                }
            }
        });
    }

}
