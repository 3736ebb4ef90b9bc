/*
 * Holds one colour of the custom pen palette as an int, with whether it is chosen. The colour is
 * fixed at construction and only the chosen flag can change.
 */
package com.zalnotra.entity;

/**
 * A colour of the custom pen colours and whether it is chosen.
 */
public class CustomColorBean {
    private int color;
    private boolean check;

    public int getColor() {
        return color;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        // Clearing the other colours' flags is left to the caller.
        this.check = check;
    }

    public CustomColorBean(int color, boolean check) {
        this.color = color;
        this.check = check;
    }
}
