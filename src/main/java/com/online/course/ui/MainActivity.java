package com.online.course.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.online.course.R;

/**
 * The course app's home, opened after sign-up: a drawer beside the container (fl_container) that
 * the drawer's category list fills with the course grid.
 */
public class MainActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_home);
        drawerLayout = findViewById(R.id.drawer_layout);
    }

    public void close_drawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
