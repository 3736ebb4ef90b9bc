package org.tkwebrtc;

/** Stand-in for the WebRTC fork's MediaConstraints (not served): the constraints a connection is made with; none are named here. */
public class MediaConstraints {
}
