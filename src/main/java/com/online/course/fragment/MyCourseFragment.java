/*
 * Lists the courses recorded for the signed-in user. It reads user_id from the SharedPreferences
 * file named by LoginActivity.USER_NAME, queries user_course_tb for that user, builds one MyCourse
 * per row and shows them in a vertical RecyclerView. Loading happens on every onResume, which
 * clears the list first, so returning to the screen refreshes it without duplicating rows. Views
 * are bound in onCreateView and unbound in onDestroyView.
 */
package com.online.course.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.adapters.MyCourseadapter;
import com.online.course.models.MyCourse;
import com.online.course.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends Fragment {
    @BindView(R.id.rv_myCourse)
    RecyclerView rvMyCourse;

    private Unbinder unbinder;
    private MyCourseadapter myCourseadapter;
    /**
     * Shared between onResume and initView, this list keeps its rows across view recreation until
     * the next clear.
     */
    private List<MyCourse> myCourseList = new ArrayList<>();
    private static final String TAG = "mycourse";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_course, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    private void initView() {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(LoginActivity.USER_NAME, Context.MODE_PRIVATE);
        // When no user_id is stored, the fallback string is used as the id, so the query matches
        // only rows holding that literal value.
        String user = sharedPreferences.getString("user_id", "No name defined");
        // The user id is quoted with sqlEscapeString, so it is compared as a string literal.
        Cursor cursor = DataBaseHelper.rawQuery("SELECT * FROM user_course_tb where user_id=" + DatabaseUtils.sqlEscapeString(user));
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                // Each row becomes one MyCourse holding the name, id, completion status and
                // purchase flag, all read as strings.
                do {
                    String course_name = cursor.getString(cursor.getColumnIndex("course_name"));
                    String course_id = cursor.getString(cursor.getColumnIndex("course_id"));
                    String complete_status = cursor.getString(cursor.getColumnIndex("complete_status"));
                    String is_purchase = cursor.getString(cursor.getColumnIndex("is_purchase"));
                    MyCourse course1 = new MyCourse();
                    course1.setCourse_name(course_name);
                    course1.setCourse_completeStatus(complete_status);
                    course1.setIs_purchase(is_purchase);
                    course1.setCourse_id(course_id);
                    myCourseList.add(course1);
                    Log.e("complete_status ==>", "initView: " + complete_status);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // A new adapter is created on each load rather than notifying the old one, so the list
        // shown reflects the latest query.
        myCourseadapter = new MyCourseadapter(myCourseList, getActivity());
        rvMyCourse.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvMyCourse.setHasFixedSize(true);
        rvMyCourse.setAdapter(myCourseadapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before initView stops a resume from appending the same courses a second time.
        myCourseList.clear();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
