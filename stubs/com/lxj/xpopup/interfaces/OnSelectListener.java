package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup (not served): the choice made in a list popup. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
