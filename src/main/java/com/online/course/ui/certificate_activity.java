/*
 * Shows the certificate holder's name and the course from Const when the screen is created.
 */
package com.online.course.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.online.course.R;
import com.online.course.util.Const;

/**
 * The certificate of a completed, paid course: the name it is made out to and the course, as the
 * course list hands them over in Const.
 */
public class certificate_activity extends AppCompatActivity {

    /**
     * Const is read only here, so later changes there do not reach an open screen; a null value
     * shows as empty text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        ((TextView) findViewById(R.id.txt_name)).setText(Const.certificatename);
        ((TextView) findViewById(R.id.txt_courseName)).setText(Const.certificate_course);
    }
}
