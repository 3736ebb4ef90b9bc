/*
 * Drives the launch flow under Robolectric. The splash activity first shows an agreement dialog,
 * and it starts the login screen only after the user agrees and the splash window regains focus.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.online.course.R;
import com.online.course.activity.LoginActivity;
import com.online.course.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends ScreenCase {

    @Test
    public void theAgreementComesFirstAndAgreeingOpensLogIn() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the work posted during setup, so the agreement dialog exists before getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        click(agreement.findViewById(R.id.tk_service_agree));
        assertTrue(!agreement.isShowing());
        // The window manager gives the launcher the focus back once the dialog is gone.
        splash.windowFocusChanged(true);
        // getNextStartedActivity gives null when the splash started nothing, so a missing launch
        // fails here with a NullPointerException.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
