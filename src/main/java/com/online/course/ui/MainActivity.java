/*
 * Builds the home screen by reading every row of main_category_tb into Navigation_Course items for
 * the drawer's list. The list's adapter receives the item list, this activity and the fragment
 * manager. close_drawer shuts the start drawer.
 */
package com.online.course.ui;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.adapters.NavCourseadapter;
import com.online.course.fragment.MyCourseFragment;
import com.online.course.models.Navigation_Course;

import java.util.ArrayList;
import java.util.List;

/**
 * The course app's home, opened after sign-up: the user's courses in the container (fl_container),
 * beside a drawer whose category list fills the container with that category's course grid.
 */
public class MainActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_home);
        drawerLayout = findViewById(R.id.drawer_layout);

        List<Navigation_Course> categoryList = new ArrayList<>();
        // Rows are read in the order the query returns them, and an empty table leaves the drawer
        // list empty. Both named columns must be in the result, since getColumnIndex gives -1 for
        // a missing one.
        Cursor cursor = DataBaseHelper.rawQuery("SELECT * FROM main_category_tb");
        while (cursor.moveToNext()) {
            Navigation_Course category = new Navigation_Course();
            category.setMain_category_id(cursor.getString(cursor.getColumnIndex("main_category_id")));
            category.setMain_category_name(cursor.getString(cursor.getColumnIndex("main_category_name")));
            categoryList.add(category);
        }
        cursor.close();
        RecyclerView rvCategory = findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(this));
        rvCategory.setAdapter(new NavCourseadapter(categoryList, this, getSupportFragmentManager()));

        // A recreated screen gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new MyCourseFragment()).commit();
        }
    }

    /**
     * Needs onCreate to have run, because drawerLayout is set there; DrawerLayout throws if the
     * layout has no start-side drawer.
     */
    public void close_drawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
