/*
 * Shows the certificate course and the amount, and a tap on btn_pay passes the amount text to
 * PaymentService.charge. A true result sets is_purchase to '1' for the stored user and
 * Const.course_id, then swaps this screen for certificate_activity. A false result only shows a
 * toast and leaves the screen open for another try.
 */
package com.online.course.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.util.Const;

import standin.PaymentService;

/**
 * Pays for the certificate of the course in Const.course_id; the amount comes as the "amount" extra.
 * Only a payment that went through marks the course purchased and opens the certificate.
 */
public class PaymentDemoActivity extends AppCompatActivity {
    String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_demo);
        amount = getIntent().getStringExtra("amount");
        ((TextView) findViewById(R.id.txt_courseName)).setText(Const.certificate_course);
        ((TextView) findViewById(R.id.txt_amount)).setText("Amount : " + amount);

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PaymentService.charge(amount)) {
                    // Mode 0 is MODE_PRIVATE. The file is the one LoginActivity.USER_NAME names,
                    // and a missing user_id gives the literal default string.
                    SharedPreferences settings = getSharedPreferences(LoginActivity.USER_NAME, 0);
                    String session_user_id = settings.getString("user_id", "No name defined");
                    // The ids go in as bound arguments, and only a row matching both the user and
                    // the course changes.
                    DataBaseHelper.execute("update user_course_tb set is_purchase = '1' where user_id = ? and course_id = ?", session_user_id, Const.course_id);
                    startActivity(new Intent(PaymentDemoActivity.this, certificate_activity.class));
                    // Finishing here means Back from the certificate does not return to the
                    // payment screen.
                    finish();
                } else {
                    Toast.makeText(PaymentDemoActivity.this, "Payment Not Completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
