/*
 * Holds one beauty sticker: its preview picture, its package location and whether it is chosen.
 * Only the chosen flag can change after construction.
 */
package com.zalnotra.entity;

/**
 * A beauty sticker: its preview image, whether it is chosen, and its package.
 */
public class BeautyAnimBean {
    private String imgUrl;
    private boolean select;
    private String zipUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        // Clearing the other stickers' flags when one is chosen is left to the caller.
        this.select = select;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public BeautyAnimBean(String imgUrl, boolean select, String zipUrl) {
        this.imgUrl = imgUrl;
        this.select = select;
        this.zipUrl = zipUrl;
    }
}
