/*
 * Describes one choice in the background picker. The resource id, display name and type string are
 * fixed at construction. The selected flag is the only mutable field, so a picker can move the
 * selection between entries without rebuilding them.
 */
package com.zalnotra.entity;

/**
 * A whiteboard background of the background picker.
 */
public class WhiteBoardChangeBean {
    private int resId;
    private String name;
    private String whiteBoardType;
    private boolean whiteBoardSelect;

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }

    public String getWhiteBoardType() {
        return whiteBoardType;
    }

    public boolean isWhiteBoardSelect() {
        return whiteBoardSelect;
    }

    public void setWhiteBoardSelect(boolean whiteBoardSelect) {
        this.whiteBoardSelect = whiteBoardSelect;
    }

    public WhiteBoardChangeBean(int resId, String name, String whiteBoardType, boolean whiteBoardSelect) {
        this.resId = resId;
        this.name = name;
        this.whiteBoardType = whiteBoardType;
        this.whiteBoardSelect = whiteBoardSelect;
    }
}
