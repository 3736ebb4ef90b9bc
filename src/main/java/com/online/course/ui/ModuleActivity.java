/*
 * Shows one course's modules for the signed-in user and controls access to the course quiz based
 * on their progress. onCreate reads the course id and name from the launching Intent. onResume
 * then clears the module list and calls initView. initView reads the user id from shared
 * preferences, sets the quiz button and check icon from user_module_tb rows, marks the course
 * complete when the counts allow it, and loads module_tb rows into the RecyclerView. The quiz is
 * stored as a user_module_tb row with module_id '0'. Tapping the quiz button inserts that row with
 * complete_status '0' if it is absent, then opens QuizeActivity for the course.
 */
package com.online.course.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.adapters.Moduleadapter;
import com.online.course.models.Module;

import java.util.ArrayList;
import java.util.List;

public class ModuleActivity extends AppCompatActivity {
    @BindView(R.id.txt_coursename)
    TextView txt_coursename;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.cb_select)
    ImageView cb_select;
    @BindView(R.id.rv_module)
    RecyclerView rvModule;
    @BindView(R.id.btn_quiz)
    Button btn_quiz;

    /**
     * Rebuilt on every onResume, and cleared first so that returning from a module or the quiz
     * does not append duplicate entries.
     */
    private List<Module> moduleList = new ArrayList<>();
    private Moduleadapter moduleadapter;
    /**
     * Set from shared preferences in initView and in both status checks; the quiz click handler
     * relies on it having been set there first.
     */
    String session_user_id;
    String course_id;
    String course_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        ButterKnife.bind(this);

       // The extras and both strings must be present for the queries that follow. initView runs
       // from onResume, which comes after onCreate, so these fields are filled before any query
       // uses them.
       Bundle bundle=getIntent().getExtras();
        course_id=bundle.getString("course_id");
        course_name=bundle.getString("course_name");

    }

    private void initView() {
        SharedPreferences settings = getSharedPreferences(LoginActivity.USER_NAME, 0);
        session_user_id = settings.getString("user_id", "No name defined");
        // A completed quiz row (module_id '0', complete_status '1') for this user and course shows
        // the check icon and locks the quiz button.
        Cursor cursor = DataBaseHelper.rawQuery("select * from user_module_tb where user_id=? and module_id='0' and complete_status='1' and course_id='"+sqlText(course_id)+"'", session_user_id);
        if (cursor.getCount() > 0) {
            cb_select.setImageResource(R.drawable.img_check);
            btn_quiz.setText("Quiz Complete");
            btn_quiz.setEnabled(false);
        }else {
            cb_select.setImageResource(R.drawable.baki);
            // Without a completed quiz, the button is enabled only when every module of the course
            // has a completed row.
            if(check_all_module_status_quiz_enable()==1){
                btn_quiz.setText("Quiz");
                btn_quiz.setEnabled(true);
            }else {
                btn_quiz.setText("Quiz");
                btn_quiz.setEnabled(false);
            }

        }
        // Runs on every resume, so a quiz passed in QuizeActivity reaches user_course_tb once this
        // screen is shown again.
        check_all_module_status();
        Log.e("course_data===>", "initView: "+course_id+course_name );
        txt_coursename.setText("Course Name : "+course_name);

        Cursor cursor1=DataBaseHelper.rawQuery("SELECT * FROM module_tb where course_id='"+sqlText(course_id)+"'");
        // The count and moveToFirst checks skip the loop for a course with no modules, leaving the
        // list empty.
        if (cursor1 != null && cursor1.getCount() != 0 && cursor1.moveToFirst()) {
            do {
                String module_id = cursor1.getString(cursor1.getColumnIndex("module_id"));
                String module_name = cursor1.getString(cursor1.getColumnIndex("module_name"));
                // Shadows the field inside the loop; the value matches the field because of the
                // WHERE clause.
                String course_id = cursor1.getString(cursor1.getColumnIndex("course_id"));
              Module module=new Module();
              module.setCourse_id(course_id);
              module.setModule_id(module_id);
              module.setModule_name(module_name);
            moduleList.add(module);

            } while (cursor1.moveToNext());
        }
        cursor1.close();
        // A new adapter is built on each resume over the same list instance.
        moduleadapter = new Moduleadapter(moduleList, ModuleActivity.this);
        rvModule.setLayoutManager(new LinearLayoutManager(ModuleActivity.this));
        rvModule.setHasFixedSize(true);
        rvModule.setAdapter(moduleadapter);
    }

    // Marks the course complete once every module and the quiz (module_id 0) are complete
    public void check_all_module_status() {
        SharedPreferences settings =getSharedPreferences(LoginActivity.USER_NAME, 0);
        session_user_id = settings.getString("user_id", "No name defined");

        Cursor cursor=DataBaseHelper.rawQuery("select * from user_module_tb where user_id='"+sqlText(session_user_id)+"' and course_id='"+sqlText(course_id)+"' and complete_status='1'");

        int counter=cursor.getCount();
        cursor.close();
        Cursor cursor1=DataBaseHelper.rawQuery("select * from module_tb where course_id='"+sqlText(course_id)+"'");
        // The completed rows include the quiz row, so the expected total is the module count plus
        // one. For example, 4 modules need 5 completed rows, the fifth being module_id '0'.
        int moduleCount=cursor1.getCount()+1;
        cursor1.close();
        Log.e("counter", "initView: ,"+counter+"  "+moduleCount );
        if(counter==moduleCount){
            // Only ever sets complete_status to '1'; nothing in this class sets it back to '0'.
            DataBaseHelper.execute("update user_course_tb set complete_status='1' where user_id='"+sqlText(session_user_id)+"' and course_id='"+sqlText(course_id)+"'");
        }
    }

    /**
     * Returns 1 when the user's completed rows for this course, excluding the quiz row through the
     * module_id > '0' filter, equal the course's module count, and 0 otherwise. For example, 3
     * modules with 3 completed rows returns 1. A course with no modules gives 0 == 0 and returns
     * 1, so its quiz is enabled straight away.
     */
    public int check_all_module_status_quiz_enable() {
        SharedPreferences settings =getSharedPreferences(LoginActivity.USER_NAME, 0);
        session_user_id = settings.getString("user_id", "No name defined");

        Cursor cursor=DataBaseHelper.rawQuery("select * from user_module_tb where user_id='"+sqlText(session_user_id)+"' and course_id='"+sqlText(course_id)+"' and complete_status='1' and module_id > '0'");

        int counter=cursor.getCount();
        cursor.close();
        Cursor cursor1=DataBaseHelper.rawQuery("select * from module_tb where course_id='"+sqlText(course_id)+"'");
        int moduleCount=cursor1.getCount();
        cursor1.close();
        Log.e("counter", "initView: ,"+counter+"  "+moduleCount );
        if(counter==moduleCount){
           return  1;
        }else {
            return  0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before initView so the list is rebuilt rather than added to.
        moduleList.clear();
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private static String sqlText(String value) {
        // Doubles single quotes so the value stays inside a quoted SQL literal. A null passes
        // through and is concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    @OnClick({R.id.img_left, R.id.btn_quiz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.btn_quiz:

                // Looks for any quiz row for this user and course, whatever its status.
                Cursor cursor2=DataBaseHelper.rawQuery("select * from user_module_tb where user_id='"+sqlText(session_user_id)+"' and module_id='0' and course_id='"+sqlText(course_id)+"'");

                if(cursor2.getCount()<=0) {
                    // The quiz row starts with complete_status '0', and QuizeActivity sets it to
                    // '1' on a pass. An existing row is left as it is, so starting the quiz again
                    // adds no rows.
                    DataBaseHelper.execute("insert into user_module_tb('user_id','module_id','complete_status','course_id') values('" + sqlText(session_user_id) + "','0','0','"+sqlText(course_id)+"')");
                    Toast.makeText(this, "Quiz Start", Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent(this, QuizeActivity.class);
                // QuizeActivity reads course_id from its extras and looks up the course name
                // itself.
                intent.putExtra("course_id", course_id);
                startActivity(intent);
                break;
        }
    }
}
