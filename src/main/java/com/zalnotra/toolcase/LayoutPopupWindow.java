/*
 * Holds the chosen screen layout as an index into LAYOUTS plus its name in the message, switches
 * the screen through the SwitchLayout callback, and publishes the choice to the room. A layout
 * picked with clickItem, or set back to index 0 by reset, updates layoutState and layoutName and
 * then calls the callback when one is set. setPubMsg later sends the layout's name as nowLayout.
 * Every caller shares the one instance from getInstance.
 */
package com.zalnotra.toolcase;

import android.app.Activity;

import com.velmeren.room.TKRoomManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room's layout: which one is chosen (videos around the board, videos on the left, the main speaker, videos
 * only), kept in step with the room's switchLayout message, which the teacher sends.
 */
public class LayoutPopupWindow {

    /** Switches the screen to a layout (0 to 3). */
    public interface SwitchLayout {
        void toSwitch(int layoutState);
    }

    /** The layouts' names in the switchLayout message, by layout. */
    private static final String[] LAYOUTS = {"Encompassment", "VideoLeft", "MainPeople", "OnlyVideo"};

    private static LayoutPopupWindow instance;

    /** The layout of the screen. */
    public int layoutState;

    private Activity activity;
    private int roomKind;
    private SwitchLayout switchLayout;
    /**
     * Starts as the first name, so setPubMsg has a name to fall back on even before any clickItem.
     */
    private String layoutName = LAYOUTS[0];

    public static synchronized LayoutPopupWindow getInstance() {
        if (instance == null) {
            instance = new LayoutPopupWindow();
        }
        return instance;
    }

    public void setActivityAndCall(Activity activity, int roomKind) {
        this.activity = activity;
        this.roomKind = roomKind;
    }

    public void setSwitchLayout(SwitchLayout switchLayout) {
        this.switchLayout = switchLayout;
    }

    /** The layout (index, with its name in the message) is chosen: the screen switches to it. */
    public void clickItem(int index, String layoutName) {
        this.layoutState = index;
        this.layoutName = layoutName;
        // With no callback set, the choice is still stored; only the screen switch is skipped.
        if (switchLayout != null) {
            switchLayout.toSwitch(index);
        }
    }

    /** Back to the first layout. */
    public void reset() {
        clickItem(0, LAYOUTS[0]);
    }

    /** Tells the room the layout of the screen (kept while the class lasts). */
    public void setPubMsg() {
        // An index from 0 to 3 takes its name from LAYOUTS, so index 1 always sends "VideoLeft"
        // whatever name clickItem was given; only an index outside that range falls back to the
        // stored layoutName.
        String name = layoutState >= 0 && layoutState < LAYOUTS.length ? LAYOUTS[layoutState] : layoutName;
        try {
            TKRoomManager.getInstance().pubMsg("switchLayout", "switchLayout", "__all",
                    new JSONObject().put("nowLayout", name).toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            // org.json's put fails only on a null key or a non-finite number, which a literal key
            // and a String value never are, so the checked exception becomes an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
