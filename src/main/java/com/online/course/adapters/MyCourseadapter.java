/*
 * Lists the courses the user has added, marking completed ones with a check and a visible
 * certificate icon. Tapping a name looks up the course id by name in course_tb and opens
 * ModuleActivity. Tapping the certificate of a completed course either opens certificate_activity
 * when it is already purchased, or first asks for the name to print, stores it in user_course_tb
 * and opens PaymentDemoActivity. Course name, id and certificate name are handed on through static
 * fields of Const, which every certificate tap overwrites.
 */
package com.online.course.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.models.MyCourse;
import com.online.course.ui.LoginActivity;
import com.online.course.ui.ModuleActivity;
import com.online.course.ui.PaymentDemoActivity;
import com.online.course.ui.certificate_activity;
import com.online.course.util.Const;

import java.util.List;

public class MyCourseadapter extends RecyclerView.Adapter<MyCourseadapter.MyviewHolder> {

    private List<MyCourse> myCourseList;
    private Context context;

    private static final String TAG = "Courseadapter";

    public MyCourseadapter(List<MyCourse> myCourseList, Context context) {
        this.myCourseList = myCourseList;
        this.context = context;
    }

    /**
     * Quotes a value as an SQL string literal, doubling inner single quotes; a null becomes
     * 'null'.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_course, viewGroup, false);
        MyviewHolder viewHolder = new MyviewHolder(viewItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int i) {
        Log.e(TAG, "onBindViewHolder: complete_status " + myCourseList.get(i).getCourse_completeStatus());
        // Status "1" means completed; calling equals on it means the status must be non-null.
        // Visibility is set in both branches because recycled holders keep the last row's state.
        if (myCourseList.get(i).getCourse_completeStatus().equals("1")) {
            holder.cbSelect.setImageResource(R.drawable.img_check);
            holder.imgCertificate.setVisibility(View.VISIBLE);
        } else {
            holder.imgCertificate.setVisibility(View.GONE);
            holder.cbSelect.setImageResource(R.drawable.baki);
        }
        holder.txtName.setText(myCourseList.get(i).getCourse_name());

        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String m = null;
                // The course id is found by name: m stays null if no row matches, and with several
                // matches ends as the last row's id, which is the value passed as the course_id
                // extra.
                Cursor cursor = DataBaseHelper.rawQuery("select * from course_tb where course_name=" + sqlText(myCourseList.get(i).getCourse_name()));
                if (cursor != null && cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            m = cursor.getString(cursor.getColumnIndex("course_id"));
                            Log.e(TAG, "onClick:===>courseid " + m);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                Intent intent = new Intent(context, ModuleActivity.class);
                intent.putExtra("course_name", myCourseList.get(i).getCourse_name());
                intent.putExtra("course_id", m);
                context.startActivity(intent);
            }
        });

        holder.imgCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is checked again at click time, so a tap does nothing unless the
                // course is completed.
                if (myCourseList.get(i).getCourse_completeStatus().equals("1")) {
                    SharedPreferences sp1 = context.getSharedPreferences(LoginActivity.USER_NAME, Context.MODE_PRIVATE);
                    String session_user_id = sp1.getString("user_id", "No name defined");
                    // is_purchase "1" takes the purchased path; any other value asks for a name
                    // and goes to payment.
                    if (myCourseList.get(i).getIs_purchase().equals("1")) {
                        String c = null;
                        // Reads the certificate_name saved by the update in the other branch; c
                        // stays null if no row matches, and with several rows takes the last one.
                        Cursor cursor = DataBaseHelper.rawQuery("SELECT * FROM user_course_tb where user_id=" + sqlText(session_user_id) + " and course_id=" + sqlText(myCourseList.get(i).getCourse_id()));
                        if (cursor != null && cursor.getCount() != 0) {
                            if (cursor.moveToFirst()) {
                                do {
                                    c = cursor.getString(cursor.getColumnIndex("certificate_name"));
                                    Log.e(TAG, "onClick:===>certificate" + c + cursor.getString(cursor.getColumnIndex("course_id")));
                                } while (cursor.moveToNext());
                            }
                        }
                        cursor.close();
                        // This intent carries no extras; course name, id and certificate name
                        // reach the next screen only through the static Const fields set just
                        // below.
                        Intent intent = new Intent(context, certificate_activity.class);
                        Const.certificate_course = myCourseList.get(i).getCourse_name();
                        Const.course_id = myCourseList.get(i).getCourse_id();
                        Const.certificatename = c;
                        context.startActivity(intent);
                    } else {
                        // Not purchased yet: ask for the name to print on the certificate, then go to payment
                        final Dialog dialog = new Dialog(context);
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View subView = inflater.inflate(R.layout.get_username_for_certificate, null);
                        TextView txt_seleCourse = (TextView) subView.findViewById(R.id.txt_seleCourse);
                        final EditText name_for_course = (EditText) subView.findViewById(R.id.edt_username);
                        TextView coursname = (TextView) subView.findViewById(R.id.coursname);
                        coursname.setText(myCourseList.get(i).getCourse_name());
                        txt_seleCourse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty name only shows a toast, leaving the dialog open so the
                                // user can try again.
                                String username = name_for_course.getText().toString();
                                if (username.isEmpty()) {
                                    Toast.makeText(context, "Please Enter Name", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.e(TAG, "onClickssss: " + username);
                                    // The name is saved for this user and course before payment
                                    // starts, so the purchased path can read it back from
                                    // certificate_name later.
                                    DataBaseHelper.execute("update user_course_tb set certificate_name=" + sqlText(username) + " where user_id=" + sqlText(session_user_id) + " and course_id=" + sqlText(myCourseList.get(i).getCourse_id()));
                                    Intent intent = new Intent(context, PaymentDemoActivity.class);
                                    // The amount is passed as the text "60", not as a number.
                                    intent.putExtra("amount", "60");
                                    // Sets the same three Const fields as the purchased path,
                                    // using the typed name instead of the stored one.
                                    Const.certificate_course = myCourseList.get(i).getCourse_name();
                                    Const.course_id = myCourseList.get(i).getCourse_id();
                                    Const.certificatename = username;
                                    context.startActivity(intent);
                                }
                            }
                        });

                        // Setting the content after wiring is fine, since all views were looked up
                        // directly on subView.
                        dialog.setContentView(subView);
                        dialog.show();
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return myCourseList.size();
    }

    /**
     * Fields are left non-private so the binding class in this package can assign and clear them.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name)
        TextView txtName;


        @BindView(R.id.cb_select)
        ImageView cbSelect;
        @BindView(R.id.img_certificate)
        ImageView imgCertificate;

        public MyviewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
