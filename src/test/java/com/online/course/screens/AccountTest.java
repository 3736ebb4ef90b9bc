/*
 * Drives LoginActivity through its own fields and buttons: registering with an area code picked
 * from a list, logging in by email or by mobile number, the validation toasts in their order, and
 * MainActivity dropping a stale stored token. A login counts as done when the next started
 * activity is MainActivity and the token in memory matches the one in shared preferences.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.online.course.R;
import com.online.course.activity.LoginActivity;
import com.online.course.activity.MainActivity;
import com.online.course.application.MyApplication;
import com.online.course.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

public class AccountTest extends ScreenCase {

    private static void type(LoginActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * peekNextStartedActivity lets the wait poll without consuming the intent, which
     * getNextStartedActivity then takes for the check.
     */
    private void opensHomeWithAToken(LoginActivity screen) throws Exception {
        waitFor("the home screen", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.mToken.isEmpty());
        assertEquals(MyApplication.mToken, SharedPreferencesUtil.getValue(app(), "token"));
    }

    @Test
    public void registerWithAnAreaCodeFromThePicker() throws Exception {
        // Started with "is_red" set to true; the rest of this test registers through this screen.
        LoginActivity screen = start(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("is_red", true));
        click(screen, R.id.regionalNumbersTv);
        waitFor("the area codes", () -> screen.findViewById(R.id.area_code_rv) != null);
        // Row 1 of the area code list is expected to carry "+852", which the label then shows.
        click(row(screen.findViewById(R.id.area_code_rv), 1));
        assertEquals("+852", text(screen, R.id.regionalNumbersTv));

        // The remainder after dividing nanoTime by 100000000 has at most eight digits and changes
        // between runs: 123456789012 gives 56789012.
        String mobile = String.valueOf(System.nanoTime() % 100000000);
        type(screen, R.id.mobileEdit, mobile);
        type(screen, R.id.emailsEdit, "pupil-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com");
        type(screen, R.id.pswEdit, "secret1");
        // The agreement must be ticked before loginTv, or the screen shows a toast and sends
        // nothing.
        click(screen, R.id.agreeIv);
        click(screen, R.id.loginTv);
        opensHomeWithAToken(screen);

        // The number went with its area code: it logs in as the account's user name.
        MyApplication.mToken = "";
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.emailsEdit, mobile);
        type(login, R.id.pswEdit, "secret1");
        click(login, R.id.agreeIv);
        click(login, R.id.loginTv);
        opensHomeWithAToken(login);
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        LoginActivity screen = start(LoginActivity.class);
        assertEquals(screen.getString(R.string.login_in), text(screen, R.id.titleTv));
        type(screen, R.id.emailsEdit, "student@example.com");
        type(screen, R.id.pswEdit, "123456");
        click(screen, R.id.agreeIv);
        click(screen, R.id.loginTv);
        opensHomeWithAToken(screen);
    }

    @Test
    public void logInRefusesEmptyFieldsNoAgreementAndAWrongPassword() throws Exception {
        LoginActivity screen = start(LoginActivity.class);
        // Checks run in a fixed order, email, then password, then agreement, each failing click
        // showing one toast; only when all pass does a request go out.
        click(screen, R.id.loginTv);
        assertEquals(screen.getString(R.string.please_enter_your_email), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.emailsEdit, "student@example.com");
        click(screen, R.id.loginTv);
        assertEquals(screen.getString(R.string.please_enter_the_password), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.pswEdit, "wrong1");
        click(screen, R.id.loginTv);
        assertEquals(screen.getString(R.string.agree_to_the_user_agreement_and_privacy_agreement_first), ShadowToast.getTextOfLatestToast());
        click(screen, R.id.agreeIv);
        click(screen, R.id.loginTv);
        // The server's refusal shows in the screen's tip, no activity is started, and the stored
        // token stays empty.
        waitFor("the refusal", () -> tip(screen).equals("Wrong password"));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertEquals("", SharedPreferencesUtil.getValue(app(), "token"));
    }

    @Test
    public void aStaleTokenSendsTheUserBackToLogIn() throws Exception {
        SharedPreferencesUtil.setValue(app(), "token", "stale");
        MyApplication.mToken = "stale";
        MainActivity main = start(MainActivity.class);
        waitFor("the token dropped", () -> MyApplication.mToken.isEmpty());
        assertEquals("", SharedPreferencesUtil.getValue(app(), "token"));
        // The screens ask for other things too (the update check's permissions): log in is among them.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // Skips started activities until LoginActivity, and an intent without a component counts
        // as no match. If none matches, next ends as null and the assertion below fails.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = Shadows.shadowOf(main).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
