/*
 * Shows the course catalogue in a RecyclerView, one row per Course with an image from the app's
 * assets, the course name, a select button and an info icon. Selecting a course reads the
 * logged-in user id from shared preferences and adds a row to user_course_tb unless that user
 * already has a course of the same name. The info icon opens a dialog with the course's name,
 * description and duration. All SQL goes through static DataBaseHelper calls, with every value
 * quoted by sqlText.
 */
package com.online.course.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.models.Course;
import com.online.course.ui.LoginActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Courseadapter extends RecyclerView.Adapter<Courseadapter.MyviewHolder> {

    /**
     * Held by reference; getItemCount and every bind and click index straight into this list.
     */
    private List<Course> courseList;

    private Context context;



    private static final String TAG = "Courseadapter";

    public Courseadapter(List<Course> courseList, Context context) {
        this.courseList = courseList;

        this.context = context;

    }

    /**
     * Turns a value into an SQL string literal: String.valueOf makes it text, so a null becomes
     * the word null, and sqlEscapeString wraps it in single quotes and doubles inner ones, so it's
     * becomes 'it''s'.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public MyviewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course, viewGroup, false);
        MyviewHolder viewHolder = new MyviewHolder(viewItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( MyviewHolder holder, final int i) {
        AssetManager assetManager = context.getAssets();
        InputStream ims = null;
        try {
            // getCourseImage is used as a path inside the assets folder; a failed open is only
            // printed, and the bind carries on with ims still null.
            ims = assetManager.open(courseList.get(i).getCourseImage());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(ims);
        // The decoded bitmap is already in memory, so the asset stream is closed here rather than
        // kept open.
        if (ims != null) {
            try {
                ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        holder.imgCourse.setImageBitmap(bitmap);
        Log.e(TAG, "onBindViewHolder: " + courseList.get(i).getCourseImage());
        holder.txtCourseName.setText(courseList.get(i).getCourseName());

        holder.txtSeleCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no user_id has been stored, the text "No name defined" is used as the user
                // id.
                SharedPreferences sp1 = context.getSharedPreferences(LoginActivity.USER_NAME, Context.MODE_PRIVATE);
                String user_id = sp1.getString("user_id", "No name defined");
                String course_name = courseList.get(i).getCourseName();
                String course_id = courseList.get(i).getCourseId();
                // The duplicate check matches on user id and course name, not course id; any
                // matching row shows the toast and skips the insert.
                Cursor cursor1 = DataBaseHelper.rawQuery("SELECT * FROM user_course_tb where user_id=" + sqlText(user_id) + " and course_name=" + sqlText(course_name));
                if(cursor1.getCount() > 0){
                    Toast.makeText(context, "Course Already Addedd To MyCourse", Toast.LENGTH_SHORT).show();
                }else {
                    // New rows start with complete_status and is_purchase both set to the text
                    // '0'; course_id and main_category_id come from the clicked Course.
                    DataBaseHelper.execute("insert into user_course_tb('user_id','course_name','complete_status','course_id','main_category_id','is_purchase') values(" + sqlText(user_id) + "," + sqlText(course_name) + ",'0'," + sqlText(course_id) + "," + sqlText(courseList.get(i).getMain_category_id()) + ",'0')");
                    String m = "";
                    // Reads back every row of the table, not just this user's, only to log each
                    // course_name; m ends up holding the last row's name.
                    Cursor cursor = DataBaseHelper.rawQuery("SELECT * FROM user_course_tb");
                    if (cursor != null && cursor.getCount() != 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                m = cursor.getString(cursor.getColumnIndex("course_name"));
                                Log.e(TAG, "onClick:===>courseid " + m);
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor1.close();
                    cursor.close();
                    Toast.makeText(context, "Course Added to Mycourse", Toast.LENGTH_SHORT).show();
                }
            }
        });


        holder.txtTooltip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh Dialog is built from dialog_info on each tap, and its close icon
                // dismisses it.
                final Dialog dialog = new Dialog(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View subView = inflater.inflate(R.layout.dialog_info, null);
                dialog.setContentView(subView);
                ImageView img_close = (ImageView) subView.findViewById(R.id.img_close);
                TextView txt_courseName = (TextView) subView.findViewById(R.id.txt_courseName);
                TextView txt_courseDescription = (TextView) subView.findViewById(R.id.txt_courseDescription);
                TextView txt_courseDuration = (TextView) subView.findViewById(R.id.txt_courseDuration);
                txt_courseName.setText(courseList.get(i).getCourseName());
                txt_courseDescription.setText(courseList.get(i).getCourseDescription());
                txt_courseDuration.setText("Duration : " + courseList.get(i).getCourseDuration());
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    /**
     * Fields are left non-private so the binding class in this package can assign and clear them.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_courseName)
        TextView txtCourseName;
        @BindView(R.id.txt_tooltip)
        ImageView txtTooltip;
        @BindView(R.id.img_course)
        ImageView imgCourse;
        @BindView(R.id.txt_seleCourse)
        TextView txtSeleCourse;
        @BindView(R.id.txt_courseDur)
        TextView txtCourseDur;
        public MyviewHolder( View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
