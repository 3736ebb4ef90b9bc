/*
 * Module detail screen backed by the local database. onCreate reads the intent's ids, looks up the
 * module's name and its course's name in one joined query, and wires the back arrow and the
 * complete button. The query matches both ids, so a module asked for under another course shows no
 * title. The complete button sets complete_status '1' on the signed-in user's user_module_tb row
 * for this module and course, using the user id stored in LoginActivity's preferences, and then
 * closes the screen.
 */
package com.online.course.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;

/**
 * One module of a course, opened from the module list with "module_id" and "course_id". Marking it
 * complete sets the user's progress row (user_module_tb) that the list ticks and the quiz waits for.
 */
public class CourseDetailsActivity extends AppCompatActivity {
    String module_id;
    String course_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        module_id = getIntent().getStringExtra("module_id");
        course_id = getIntent().getStringExtra("course_id");

        TextView txt_title = findViewById(R.id.txt_title);
        TextView txt_coursename = findViewById(R.id.txt_coursename);
        Cursor cursor = DataBaseHelper.rawQuery("select m.module_name, c.course_name from module_tb m join course_tb c on c.course_id = m.course_id where m.module_id = ? and m.course_id = ?", module_id, course_id);
        // No matching row leaves both texts as the layout sets them.
        if (cursor.moveToFirst()) {
            txt_title.setText(cursor.getString(0));
            txt_coursename.setText(cursor.getString(1));
        }
        cursor.close();

        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences settings = getSharedPreferences(LoginActivity.USER_NAME, 0);
                String session_user_id = settings.getString("user_id", "No name defined");
                // The update only changes an existing row; when the user has no progress row for
                // this module and course, nothing is written.
                DataBaseHelper.execute("update user_module_tb set complete_status = '1' where user_id = ? and module_id = ? and course_id = ?", session_user_id, module_id, course_id);
                finish();
            }
        });
    }
}
