package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

/** Stand-in for Umeng's share SDK (not served): how the share board looks; the stand-in board reads the cancel text and the dismiss listener. */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public String cancelText = "Cancel";
    public PopupWindow.OnDismissListener dismissListener;

    /**
     * This and the next four setters do nothing here; the library's board follows them.
     */
    public void setShareboardPostion(int position) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setCancelButtonVisibility(boolean visible) {
    }

    public void setIndicatorVisibility(boolean visible) {
    }

    public void setTitleVisibility(boolean visible) {
    }

    public void setCancelButtonText(String text) {
        cancelText = text;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }
}
