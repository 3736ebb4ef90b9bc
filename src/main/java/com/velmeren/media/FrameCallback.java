/*
 * Receives captured video frames, local audio buffers with their format, the local audio volume,
 * and capturer start, stop and camera-loss events.
 */
package com.velmeren.media;

import org.tkwebrtc.VideoRenderer;

interface FrameCallback {
    boolean onCaptureVideoFrame(VideoRenderer.I420Frame i420Frame);

    boolean onLocalAudioData(byte[] audioData, int bitsPerSample, int channels,
                             int sampleRate, int frameNumber);

    void onLocalAudioVolume(int volume);

    void cameraLost(String deviceName);

    void onCapturerStarted();

    void onCapturerStopped();
}
