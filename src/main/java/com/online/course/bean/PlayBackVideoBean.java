/*
 * Plain data holder for a playback video entry: a media type as text and as an int, plus a
 * recording path, each with a getter and setter.
 */
package com.online.course.bean;

public class PlayBackVideoBean {

    private String md_type;
    private int media_type;
    private String recordpath;

    public String getMd_type() {
        return md_type;
    }

    public void setMd_type(String md_type) {
        this.md_type = md_type;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public String getRecordpath() {
        return recordpath;
    }

    public void setRecordpath(String recordpath) {
        this.recordpath = recordpath;
    }
}
