/*
 * Lists the callbacks a classroom screen implements for its title bar and class controls. The
 * toggle callbacks receive the new checked or shown state, and onClickSetting also gets the
 * CompoundButton that changed.
 */
package com.zalnotra.interfaces;

import android.widget.CompoundButton;

/**
 * What a classroom screen does when the title bar and the class controls of its base screen are
 * used.
 */
public interface IBaseClassRoomView {

    void onClickExitActivity();

    void onClickFileList();

    void onClickMemberList(boolean isChecked);

    void onClickSetting(CompoundButton buttonView, boolean isChecked);

    void onClickSpeedMode(boolean isChecked);

    void onClickNotice();

    void onClickToolCase(boolean show);

    void onClickUploadFile(boolean isChecked);

    void onClickStartClass();

    /** Asks whether to end the class. */
    void showClassDissMissDialog();
}
