/*
 * Runs the quiz for one course. initView reads course_id from the Intent, shows the course name as
 * the title, loads quiz_tb rows into a ViewPager adapter, and resets the shared Const.ans_list to
 * five "false" entries. The previous and next controls move the pager one page and update the
 * "n/total" label. On the last page, next counts the "true" entries in Const.ans_list. Three or
 * more mark the user's quiz row (module_id '0') in user_module_tb complete and show a pass dialog;
 * fewer show a fail dialog. The go-back control in either dialog closes the activity.
 */
package com.online.course.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.adapters.QuizAdapter;
import com.online.course.models.Quiz;
import com.online.course.util.Const;

import java.util.ArrayList;
import java.util.List;

public class QuizeActivity extends AppCompatActivity {
    private static final String TAG = "QuizeActivity";
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.vp_quiz)
    ViewPager vpQuiz;
    @BindView(R.id.txt_pre)
    TextView txtPre;
    @BindView(R.id.txt_next)
    TextView txtNext;
    @BindView(R.id.txt_queNo)
    TextView txtQueNo;
    /**
     * Number of pages, set once in initView from the loaded questions.
     */
    private int totQuestion = 0;
    private int curQuestion = 0;
    private List<Quiz> quizList = new ArrayList<>();
    private QuizAdapter quizAdapter;
    String course_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quize);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // The extras must carry course_id; ModuleActivity supplies it.
        course_id=bundle.getString("course_id");
        String course_name=null;
        Cursor cursor=DataBaseHelper.rawQuery("SELECT * FROM course_tb where course_id='"+sqlText(course_id)+"'");
        // If several rows match, the loop keeps the last name; if none match, course_name stays
        // null for the title.
        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
            do {
                course_name = cursor.getString(cursor.getColumnIndex("course_name"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        txtTitle.setText(course_name);

        Cursor cursor1=DataBaseHelper.rawQuery("select * from quiz_tb where course_id='"+sqlText(course_id)+"'");
        // Questions appear in the order the query returns them. No rows leaves the list empty and
        // totQuestion at 0.
        if (cursor1 != null && cursor1.getCount() != 0 && cursor1.moveToFirst()) {
            do {
                String que_id = cursor1.getString(cursor1.getColumnIndex("question_id"));
                String que_name = cursor1.getString(cursor1.getColumnIndex("question"));
                String option1 = cursor1.getString(cursor1.getColumnIndex("op1"));
                String option2 = cursor1.getString(cursor1.getColumnIndex("op2"));
                String option3 = cursor1.getString(cursor1.getColumnIndex("op3"));
                String option4 = cursor1.getString(cursor1.getColumnIndex("op4"));
                String ans=cursor1.getString(cursor1.getColumnIndex("ans"));
                String course_id=cursor1.getString(cursor1.getColumnIndex("course_id"));
                quizList.add(new Quiz(que_id, que_name, option1, option2, option3, option4,ans,course_id));

            } while (cursor1.moveToNext());
        }
        cursor1.close();
        // Const.ans_list is static and outlives this activity, so it is reset to five "false"
        // entries before the adapter is built. The score counts its "true" entries, and the result
        // text assumes five.
        Const.ans_list.clear();
        Const.ans_list.add("false");
        Const.ans_list.add("false");
        Const.ans_list.add("false");
        Const.ans_list.add("false");
        Const.ans_list.add("false");


        totQuestion = quizList.size();
        // The label always starts at 1, so with no questions it reads "1/0".
        txtQueNo.setText("1/" + totQuestion);
        quizAdapter = new QuizAdapter(QuizeActivity.this, quizList);
        vpQuiz.setAdapter(quizAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @OnClick({R.id.img_left, R.id.txt_pre, R.id.txt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.txt_pre:
                // Page 0 has no page before it, so only a toast is shown.
                if (vpQuiz.getCurrentItem() == 0) {
                    Toast.makeText(this, "No Previous Question", Toast.LENGTH_SHORT).show();
                } else {
                    vpQuiz.setCurrentItem(vpQuiz.getCurrentItem() - 1, true);
                    // The label is 1-based: after moving back to page index 2 it shows "3/5".
                    txtQueNo.setText((vpQuiz.getCurrentItem() + 1) + "/" + totQuestion);
                }
                break;

            case R.id.txt_next:

                // Reached only on the last page. With an empty list, getCurrentItem() + 1 is 1 and
                // never equals 0, so next only tries to move forward.
                if (vpQuiz.getCurrentItem() + 1 == quizList.size()) {
                    Log.e(TAG, "onViewClicked:=>list "+ Const.ans_list );
                    int counter=0;
                    // Counts exact "true" strings, and any other value counts as wrong. For
                    // example, [true, false, true, true, false] gives 3, which passes.
                    for (int i=0;i<Const.ans_list.size();i++){
                        if(Const.ans_list.get(i).equals("true")){
                            counter= counter+1;
                        }
                    }
                    Log.e(TAG, "onViewClicked:=>counter "+counter );
                    // The pass mark is three of the five answers.
                    if(counter>=3) {

                        SharedPreferences preferences = getSharedPreferences(LoginActivity.USER_NAME, 0);
                        String sessionId=preferences.getString("user_id","No name defined");

                        // Updates the quiz row that ModuleActivity inserts before opening this
                        // screen; if no such row exists, no row changes.
                        DataBaseHelper.execute("update user_module_tb set complete_status='1' where user_id='"+sqlText(sessionId)+"' and module_id='0' and course_id='"+sqlText(course_id)+"'");
                       Log.e(TAG, "onViewClicked:==>id 1 0 "+course_id+" "+sessionId );

                        // Reads the quiz row back only to log its fields; the result does not
                        // change the flow.
                        Cursor cursor=DataBaseHelper.rawQuery("select * from user_module_tb where user_id='"+sqlText(sessionId)+"' and module_id='0' and course_id='"+sqlText(course_id)+"'");
                        if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                            do {

                                String complete=cursor.getString(cursor.getColumnIndex("complete_status"));
                                String module_id=cursor.getString(cursor.getColumnIndex("module_id"));
                                String course_id=cursor.getString(cursor.getColumnIndex("course_id"));

                                Log.e(TAG, "onViewClicked: "+complete+" "+module_id+"  "+course_id );

                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                        // Pass dialog. Cancelling it with back or an outside touch only dismisses
                        // it, because only txt_goback calls finish.
                        Dialog dialog=new Dialog(QuizeActivity.this);
                        View dialogView=LayoutInflater.from(QuizeActivity.this).inflate(R.layout.dialog_quiz,null);
                        dialog.setContentView(dialogView);
                        dialog.setCancelable(true);

                        TextView txt_goback=dialogView.findViewById(R.id.txt_goback);
                        TextView mark=dialogView.findViewById(R.id.mark);
                        mark.setText("Your "+counter+" Answers Is Correct Out Of 5");
                        txt_goback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Closing this screen brings ModuleActivity back to the front, and
                                // its onResume reads the quiz status again.
                                finish();
                            }
                        });
                        dialog.show();

                    }else {
                        // Fail dialog. The quiz row keeps complete_status '0', so ModuleActivity
                        // still enables the quiz for another attempt while all modules stay
                        // complete.
                        Dialog dialog=new Dialog(QuizeActivity.this);
                        View dialogView=LayoutInflater.from(QuizeActivity.this).inflate(R.layout.dialog_quiz_for_fail,null);
                        dialog.setContentView(dialogView);
                        dialog.setCancelable(true);

                        TextView txt_goback=dialogView.findViewById(R.id.txt_goback);
                        TextView fail_mark=dialogView.findViewById(R.id.fail_mark);
                        fail_mark.setText("Your "+counter+" Answers Is Correct Out Of 5 ");
                        txt_goback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // Moves one page forward. totQuestion is fixed, so after the first next the
                    // label reads, for example, "2/5".
                    vpQuiz.setCurrentItem(vpQuiz.getCurrentItem() + 1, true);
                    txtQueNo.setText((vpQuiz.getCurrentItem() + 1) + "/" + totQuestion);
                }
                break;
        }
    }
}
