package com.zalnotra.toolcase;

/**
 * Speed mode (others' videos off when the network or the device is slow): the screen hears when it closes.
 */
public class SpeedModePopupWindow {

    public interface CloseSpeedModeWindow {
        void close_speed_mode_window();
    }

    private static SpeedModePopupWindow instance;
    private CloseSpeedModeWindow closeSpeedModeWindow;

    public static synchronized SpeedModePopupWindow getInstance() {
        if (instance == null) {
            instance = new SpeedModePopupWindow();
        }
        return instance;
    }

    public void setPopupWindowClick(CloseSpeedModeWindow closeSpeedModeWindow) {
        this.closeSpeedModeWindow = closeSpeedModeWindow;
    }
}
