/*
 * Room event callbacks for joining, leaving or failing to enter, kick-out, camera errors,
 * warnings, eye protection, and class start and end.
 */
package com.zalnotra.interfaces;

public interface MeetingNotify {

    /**
     * 房间监听
     */
    void joinRoomComplete();

    void onKickOut(int type, String msg);

    void onCameraDidOpenError();

    void onWarning(int arg1);

    void onEnterRoomFailed(int code, String msg);

    void onLeftRoomComplete();

    void onOpenEyeProtection(boolean enable);

    void onClassBegin();

    void onClassDismiss();

}
