package com.lxj.xpopup.core;

import android.view.View;

/** Stand-in for XPopup (not served): the options a builder gives its popup. */
public class PopupInfo {
    public Boolean dismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public Boolean moveUpToKeyboard = true;
    public boolean enableDrag = true;
    public int offsetY;
    public View atView;
}
