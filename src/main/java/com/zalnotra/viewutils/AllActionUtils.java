/*
 * Holds the state that the whole-class controls show: one of three audio states, whether students
 * may turn pages, and the teaching flag. Setters write the state, and the callback interface
 * carries the choices out.
 */
package com.zalnotra.viewutils;

import android.app.Activity;

/**
 * The teacher's whole-class controls: what they show follows the class (everyone muted or not, no student on
 * stage, audio teaching, students turning pages); the choices go to the screen (AllPopupWindowClick).
 */
public class AllActionUtils {

    /**
     * Implemented by the screen that owns these controls; each method is an action it receives.
     */
    public interface AllPopupWindowClick {
        void all_send_gift();

        void all_recovery();

        void all_control_window_close();

        void all_flipping(boolean canTurnPage);
    }

    /** No student on stage, every student on stage muted, or some talking. */
    public static final int NO_STUDENT = 0;
    public static final int ALL_MUTE = 1;
    public static final int ALL_TALK = 2;

    private final Activity activity;
    private final AllPopupWindowClick click;
    /**
     * Starts as NO_STUDENT; each setter replaces it, so only the last call counts.
     */
    private int audioState = NO_STUDENT;
    private boolean allTurnPage;
    private boolean teaching;

    public AllActionUtils(Activity activity, AllPopupWindowClick click) {
        this.activity = activity;
        this.click = click;
    }

    public void setAllMute() {
        audioState = ALL_MUTE;
    }

    public void setAllTalk() {
        audioState = ALL_TALK;
    }

    public void setNoStudent() {
        audioState = NO_STUDENT;
    }

    public void setAllTurnPageState(boolean allTurnPage) {
        this.allTurnPage = allTurnPage;
    }

    public void setTeachingState(boolean teaching) {
        this.teaching = teaching;
    }
}
