/*
 * Holds one gift's name, picture and sound as given at construction. There are no setters, so a
 * Trophy never changes once built; RoomInfo builds them from the room's trophy list, and
 * RoomOperation copies their fields into giftinfo.
 */
package com.zalnotra.entity;

/**
 * A gift of the room: its name, picture and sound.
 */
public class Trophy {
    private String trophyname;
    private String trophyimg;
    private String trophyvoice;

    public Trophy(String trophyname, String trophyimg, String trophyvoice) {
        this.trophyname = trophyname;
        this.trophyimg = trophyimg;
        this.trophyvoice = trophyvoice;
    }

    public String getTrophyname() {
        return trophyname;
    }

    public String getTrophyimg() {
        return trophyimg;
    }

    public String getTrophyvoice() {
        return trophyvoice;
    }
}
