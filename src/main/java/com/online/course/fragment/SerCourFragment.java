/*
 * Shows courses from course_tb in a two-column grid. The filter comes from the fragment arguments,
 * where NavCourseadapter passes main_category_id. When that id is present and not "0", only that
 * category's rows are loaded; with no arguments, or with "0", every course is shown. Each row
 * becomes a Course carrying id, name, description, image, duration and category id, and the list
 * is handed to a Courseadapter.
 */
package com.online.course.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.adapters.Courseadapter;
import com.online.course.models.Course;

import java.util.ArrayList;
import java.util.List;

public class SerCourFragment extends Fragment {
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    private Unbinder unbinder;
    private Courseadapter courseAdapter;
    private List<Course> courseList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ser_cour, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading runs once per view creation, after ButterKnife has bound rvCourse in
        // onCreateView.
        initView();


    }

    private void initView() {
        String query;
        if (getArguments() != null) {
            // For example, an id of "3" produces SELECT * FROM course_tb where
            // main_category_id='3'.
            String main_category_id = getArguments().getString("main_category_id");
            // category "0" means all courses
            if (main_category_id.equals("0"))
                query = "SELECT * FROM course_tb";
            else
                query = "SELECT * FROM course_tb where main_category_id=" + DatabaseUtils.sqlEscapeString(main_category_id);
        } else {
            query = "SELECT * FROM course_tb";
            Log.e("mycoiyrse", "initView:==> noo");
        }
        // The list is a field that outlives the view, so it is cleared before reloading; without
        // this, returning through the back stack would show each course twice.
        courseList.clear();
        Cursor cursor = DataBaseHelper.rawQuery(query);
        Log.e("cursor==>", "initView: " + cursor);
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {

                    Course course = new Course();
                    course.setCourseId(cursor.getString(cursor.getColumnIndex("course_id")));
                    course.setCourseName(cursor.getString(cursor.getColumnIndex("course_name")));
                    course.setCourseDescription(cursor.getString(cursor.getColumnIndex("course_description")));
                    course.setCourseImage(cursor.getString(cursor.getColumnIndex("course_image")));
                    course.setCourseDuration(cursor.getString(cursor.getColumnIndex("course_duration")));
                    course.setMain_category_id(cursor.getString(cursor.getColumnIndex("main_category_id")));
                    courseList.add(course);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        courseAdapter = new Courseadapter(courseList, getActivity());

        // Two spans per row give the grid its two columns.
        rvCourse.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // setHasFixedSize tells RecyclerView that item changes do not resize the list view itself,
        // so it can skip a relayout.
        rvCourse.setHasFixedSize(true);
        rvCourse.setAdapter(courseAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }
}
