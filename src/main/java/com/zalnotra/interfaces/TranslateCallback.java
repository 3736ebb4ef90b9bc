/*
 * Delivers a translated text together with the chat list position it belongs to.
 */
package com.zalnotra.interfaces;

/**
 * The translation of the chat line at a position.
 */
public interface TranslateCallback {
    void onResult(int currentPostion, String text);
}
