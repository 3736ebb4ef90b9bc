package com.classroomsdk.interfaces;

/** Stand-in for the whiteboard SDK's OnSendClickListener (not served): a text input's send and its edits. */
public interface OnSendClickListener {

    void ShowText(String text);

    void textChange(String text);
}
