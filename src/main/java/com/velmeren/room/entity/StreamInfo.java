/*
 * Holds one media stream's description as parsed from server data, plus per-stream flags and
 * counters that callers read and update through plain getters and setters. Fields tagged with
 * SerializedName take their values from the named keys, and several untagged fields carry the
 * defaults given here. getAttrMap is the only method with logic: it folds the current video and
 * audio flags into the attribute map.
 */
package com.velmeren.room.entity;

import java.util.HashMap;

import thirdpatry.gson.annotations.SerializedName;

/**
 * 对服务端返回的数据创建成一个对象
 */
public class StreamInfo {
    /**
     * The JSON key is "id", not "streamId", so renaming this field does not change the mapping,
     * but editing the annotation does.
     */
    @SerializedName("id")
    private String streamId;

    @SerializedName("extensionId")
    private String extensionId;

    @SerializedName("desktopStreamId")
    private String desktopStreamId;

    @SerializedName("video")
    private boolean video;

    @SerializedName("audio")
    private boolean audio;

    private boolean local;

    @SerializedName("screen")
    private boolean screen;

    /**
     * Starts at 0 while subTime starts at 1, so the two counters are not interchangeable; nothing
     * here changes either except its setter.
     */
    private int subCount = 0;

    @SerializedName("attributes")
    private HashMap<String, Object> attributes;

    private boolean isConnected = false;

    private String type;

    private boolean enableMuteVideo;
    private boolean enableMuteAudio;

    private boolean firstAudio = true;  // 是否是第一次

    private int subTime = 1; // 第1次订阅

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(String extensionId) {
        this.extensionId = extensionId;
    }

    public String getDesktopStreamId() {
        return desktopStreamId;
    }

    public void setDesktopStreamId(String desktopStreamId) {
        this.desktopStreamId = desktopStreamId;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isScreen() {
        return screen;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnableMuteVideo() {
        return enableMuteVideo;
    }

    public void setEnableMuteVideo(boolean enableMuteVideo) {
        this.enableMuteVideo = enableMuteVideo;
    }

    public boolean isEnableMuteAudio() {
        return enableMuteAudio;
    }

    public void setEnableMuteAudio(boolean enableMuteAudio) {
        this.enableMuteAudio = enableMuteAudio;
    }

    public boolean isFirstAudio() {
        return firstAudio;
    }

    public void setFirstAudio(boolean firstAudio) {
        this.firstAudio = firstAudio;
    }

    public int getSubTime() {
        return subTime;
    }

    public void setSubTime(int subTime) {
        this.subTime = subTime;
    }

    /**
     * Overwrites the "video" and "audio" entries with the current boolean fields, then returns the
     * stored map itself, so the flags match setVideo and setAudio and any change a caller makes to
     * the map alters this object. attributes must already be non-null, e.g. filled by
     * deserialization, or put throws NullPointerException.
     */
    public HashMap<String, Object> getAttrMap() {
        attributes.put("video", video);
        attributes.put("audio", audio);
        return attributes;
    }
}
