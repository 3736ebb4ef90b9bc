/*
 * Registers a user from a full name and an email. Tapping txt_signup rejects empty fields and then
 * checks the trimmed email against a pattern. register_user refuses an email already in users_tb.
 * Otherwise it inserts the user, reads the new row back, stores its id, email and name in the
 * LoginActivity.USER_NAME preferences, and opens MainActivity. The login link just goes back.
 */
package com.online.course.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;

public class SignupActivity extends AppCompatActivity {

    @BindView(R.id.et_fullName)
    EditText etFullName;

    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.et_conPassword)
    EditText etConPassword;

    @BindView(R.id.txt_signup)
    TextView txtSignup;
    @BindView(R.id.txt_login)
    TextView txtLogin;
    String LOGIN;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        etFullName = (EditText) findViewById(R.id.et_fullName);
        etEmail = (EditText) findViewById(R.id.et_email);
    }
    @OnClick({R.id.txt_signup, R.id.txt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_signup:

                // Emptiness is checked on the raw text, so a name of only spaces gets through; the
                // email is trimmed in the pattern check that follows.
                if (etFullName.getText().toString().equals("") || etEmail.getText().toString().equals("")) {
                    Toast.makeText(this, "Please Fill Proper Detail", Toast.LENGTH_SHORT).show();
                } else if (!etEmail.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
                    Toast.makeText(this, "Enter Valid Email", Toast.LENGTH_SHORT).show();
                } else {
                    register_user();
                }
                break;

            case R.id.txt_login:
                onBackPressed();
                break;
        }
    }

    private void register_user() {
        // An email already present in users_tb blocks registration; the comparison is on the text
        // with surrounding whitespace trimmed.
        Cursor cursor = DataBaseHelper.rawQuery("SELECT * FROM users_tb where email='" + etEmail.getText().toString().trim() + "'");

        if (cursor.getCount() > 0) {
            Toast.makeText(this, "Email Already Exist", Toast.LENGTH_SHORT).show();
        } else {
            // Quotes in the name are doubled so they stay inside the SQL string literal
            DataBaseHelper.execute("insert into users_tb('username','email') values('" + etFullName.getText().toString().replace("'", "''") + "','" + etEmail.getText().toString().trim() + "')");
            // The row is read back by email to get the user_id assigned on insert.
            Cursor cursor1 = DataBaseHelper.rawQuery("SELECT * FROM users_tb where email='" + etEmail.getText().toString().trim() + "'");
            if (cursor1.getCount() > 0) {
                if (cursor1 != null && cursor1.getCount() != 0 && cursor1.moveToFirst()) {
                    String id;
                    String name;
                    String email;
                    // If several rows match, the values from the last one are kept.
                    do {
                        id = cursor1.getString(cursor1.getColumnIndex("user_id"));
                        name = cursor1.getString(cursor1.getColumnIndex("username"));
                        email = cursor1.getString(cursor1.getColumnIndex("email"));

                        Log.e("username==>", "UsereRegistration: " + name + email);

                    } while (cursor1.moveToNext());

                    // ModuleActivity and QuizeActivity read user_id back from these same
                    // preferences.
                    SharedPreferences.Editor editor = this.getSharedPreferences(LoginActivity.USER_NAME, 0).edit();
                    editor.putString("user_id", id);
                    editor.putString("user_email", email);
                    editor.putString("user_name", name);
                    editor.putBoolean(LOGIN, true);
                    editor.apply();
                    editor.commit();
                }
            }
            // Success is shown and MainActivity opened even when the read-back finds no row; in
            // that case no preferences are written.
            Toast.makeText(this, "Register Successfully", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SignupActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the sign-up screen, so going back from MainActivity does not
            // return here.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
