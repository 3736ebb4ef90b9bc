package org.tkwebrtc;

import java.util.LinkedList;

/** Stand-in for the WebRTC fork's MediaStream (not served): a stream's audio tracks. */
public class MediaStream {

    public final LinkedList<AudioTrack> audioTracks = new LinkedList<>();
}
