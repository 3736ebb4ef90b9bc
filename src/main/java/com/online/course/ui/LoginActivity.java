/*
 * Names the preferences file holding the signed-up user; PaymentDemoActivity reads "user_id" from
 * it.
 */
package com.online.course.ui;

/**
 * The course app's login screen is not among these files; the screens use only the name of its
 * preferences file, which holds the signed-up user ("user_id", "user_email", "user_name").
 */
public class LoginActivity {
    public static final String USER_NAME = "course_user";
}
