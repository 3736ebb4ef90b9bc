/*
 * Shows a quiz as ViewPager pages, one inflated item_quiz view per Quiz, with the question, its
 * number counted from 1, and up to four radio options. Each time an option is checked, the page
 * looks in quiz_tb for a row with this question's id and the chosen option's text as the answer.
 * It then writes "true" or "false" into Const.ans_list at the page's position. Const.ans_list must
 * already hold at least as many entries as quizList, because it is updated with set rather than
 * add.
 */
package com.online.course.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.models.Quiz;
import com.online.course.util.Const;

import java.util.List;

public class QuizAdapter extends PagerAdapter {

    private List<Quiz> quizList;
    private Context context;

    public QuizAdapter(Context context, List<Quiz> quizList) {
        this.context = context;
        this.quizList = quizList;
    }

    @Override
    public int getCount() {
        return quizList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their own view, since instantiateItem returns the view it adds.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        final Quiz quiz = quizList.get(position);

        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_quiz, container, false);

        TextView txt_question = view.findViewById(R.id.txt_question);
        TextView txt_queNo = view.findViewById(R.id.txt_queNo);
        RadioGroup rgroup = view.findViewById(R.id.rgroup);
        RadioButton rb_one = view.findViewById(R.id.rb_one);
        RadioButton rb_two = view.findViewById(R.id.rb_two);
        RadioButton rb_three = view.findViewById(R.id.rb_three);
        RadioButton rb_four = view.findViewById(R.id.rb_four);

        txt_question.setText(quiz.question);

        rb_one.setText(quiz.op1);
        rb_two.setText(quiz.op2);

        // A null third or fourth option hides that button, so a question with two or three choices
        // shows only those.
        if(quiz.op3==null){
            rb_three.setVisibility(View.GONE);
        }else {
            rb_three.setVisibility(View.VISIBLE);
        }
        if(quiz.op4==null){
            rb_four.setVisibility(View.GONE);
        }else {
            rb_four.setVisibility(View.VISIBLE);
        }
        rb_three.setText(quiz.op3);
        rb_four.setText(quiz.op4);
        // For example, position 0 shows "Question : 1".
        txt_queNo.setText("Question : " + (position + 1));
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int selectedId = rgroup.getCheckedRadioButtonId();
                RadioButton radioButton = view.findViewById(selectedId);

                Log.e("ans", "onCheckedChanged:==>ans " + radioButton);
                Log.e("quize", "onCheckedChanged:==>quizid " + quiz.qid);
                // the chosen answer is correct if a row matches this question and answer
                Cursor cursor = DataBaseHelper.rawQuery("select * from quiz_tb where question_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(quiz.qid)) + " and ans=" + DatabaseUtils.sqlEscapeString(radioButton.getText().toString()));

                // Any matching row counts as a correct answer; the row's contents are not read.
                if (cursor.getCount() > 0) {
                    Const.ans_list.set(position, "true");
                } else {
                    Const.ans_list.set(position, "false");
                }

            }

        });


        // The page has to be added to the container here, because PagerAdapter leaves that to
        // instantiateItem; destroyItem removes the same view.
        container.addView(view);


        return view;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
