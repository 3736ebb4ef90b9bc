/*
 * Receives the type number of the tool-case window that has just been shown.
 */
package com.zalnotra.interfaces;

/**
 * Told which tool-case window came up (1 answer, 4 responder, ...), so the tool case can show it
 * as open.
 */
public interface ShowingPopupWindowInterface {
    void popupWindowShowing(int type);
}
