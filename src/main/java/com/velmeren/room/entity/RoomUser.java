/*
 * Wraps a peer id and a concurrent property map that is filled from the caller's map at
 * construction. Every getter reads that map on each call and converts loosely: JSON values of any
 * shape (number, numeric string, boolean, 0/1) give an answer, and a missing key gives a default.
 * Setters write into the same map. getProperties hands out the live map, so changes made through
 * it also show in the getters.
 */
package com.velmeren.room.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A user in the room: its peer id and its properties, which hold everything else (nickname, role, publishstate,
 * candraw, hasaudio, ...), so a property change is seen at once through the getters.
 */
public class RoomUser {

    private final String peerId;
    /**
     * ConcurrentHashMap rejects null keys and values, so putAll throws if the given map holds a
     * null.
     */
    private final ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<>();

    public RoomUser(String peerId, Map<String, Object> properties) {
        this.peerId = peerId;
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    public String getPeerId() {
        return peerId;
    }

    public ConcurrentHashMap<String, Object> getProperties() {
        return properties;
    }

    public String getNickName() {
        return text("nickname");
    }

    /**
     * 0 teacher, 1 assistant, 2 student, 4 patrol, -1 playback viewer.
     */
    public int getRole() {
        return number("role", -1);
    }

    public void setRole(int role) {
        properties.put("role", role);
    }

    /**
     * 0 off stage, 1 audio, 2 video, 3 both, 4 on stage with neither.
     */
    public int getPublishState() {
        // A missing or unreadable value reads 0, off stage.
        return number("publishstate", 0);
    }

    /**
     * 1 while the user publishes audio (publish state 1 or 3), else 0.
     */
    public int getAudioPublished() {
        int state = getPublishState();
        // For example, state 3 gives 1, while 2 and 4 give 0.
        return state == 1 || state == 3 ? 1 : 0;
    }

    public boolean isCanDraw() {
        return flag("candraw");
    }

    public boolean isHasAudio() {
        return flag("hasaudio");
    }

    public void setHasAudio(boolean hasAudio) {
        properties.put("hasaudio", hasAudio);
    }

    public boolean isHasVideo() {
        return flag("hasvideo");
    }

    public void setHasVideo(boolean hasVideo) {
        properties.put("hasvideo", hasVideo);
    }

    public boolean isDisableAudio() {
        return flag("disableaudio");
    }

    public boolean isDisableVideo() {
        return flag("disablevideo");
    }

    public String getDeviceType() {
        return text("devicetype");
    }

    public String getTkVersion() {
        return text("version");
    }

    public String getSystemVersion() {
        return text("systemversion");
    }

    public String getTkArea() {
        return text("tk_area");
    }

    public String getTkIp() {
        return text("tk_ip");
    }

    private String text(String key) {
        Object value = properties.get(key);
        // A missing key reads as an empty string, never null; the number 5 reads as "5".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A Number is truncated, so 2.9 reads 2. The string "2" parses to 2. Anything else, such as
     * "abc" or a Boolean, reads the given default.
     */
    private int number(String key, int none) {
        Object value = properties.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? none : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return none;
        }
    }

    private boolean flag(String key) {
        Object value = properties.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        // Strings must match "true" exactly, so "True" or "1" read false; a missing key reads
        // false.
        return "true".equals(value);
    }
}
