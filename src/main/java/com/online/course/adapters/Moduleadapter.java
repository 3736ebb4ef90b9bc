/*
 * Lists a course's modules and tracks the logged-in user's progress in user_module_tb. Each bind
 * runs a query and shows the check drawable when that user's row for the module and course has
 * complete_status '1', and the other drawable otherwise. Tapping a name makes sure a progress row
 * exists, inserting one with status '0' on first open, then starts CourseDetailsActivity with the
 * module and course ids as extras.
 */
package com.online.course.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.online.course.Database.DataBaseHelper;
import com.online.course.R;
import com.online.course.models.Module;
import com.online.course.ui.CourseDetailsActivity;
import com.online.course.ui.LoginActivity;

import java.util.List;

public class Moduleadapter extends RecyclerView.Adapter<Moduleadapter.MyviewHolder> {

    private List<Module> moduleList;
    private Context context;

    private static final String TAG = "Courseadapter";

    public Moduleadapter(List<Module> moduleList, Context context) {
        this.moduleList = moduleList;
        this.context = context;
    }

    /**
     * Quotes a value as an SQL string literal, doubling any inner single quotes; a null becomes
     * 'null'.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_module, viewGroup, false);
        MyviewHolder viewHolder = new MyviewHolder(viewItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, final int i) {
        // The user id is read again on every bind, falling back to the text "No name defined" when
        // none is stored.
        SharedPreferences sp1 = context.getSharedPreferences(LoginActivity.USER_NAME, Context.MODE_PRIVATE);
        String session_user_id = sp1.getString("user_id", "No name defined");

        // Only the row count matters here: any row for this user, module and course with status
        // '1' selects the check image.
        Cursor cursor = DataBaseHelper.rawQuery("SELECT * FROM user_module_tb where module_id=" + sqlText(moduleList.get(i).getModule_id()) + " and user_id=" + sqlText(session_user_id) + " and course_id=" + sqlText(moduleList.get(i).getCourse_id()) + " and complete_status='1'");
        if (cursor.getCount() > 0) {
            // Both branches set an image because holders are recycled and would otherwise keep the
            // previous row's icon.
            holder.cbSelect.setImageResource(R.drawable.img_check);
        } else {
            holder.cbSelect.setImageResource(R.drawable.baki);
        }
        // Closed at once; the click listener runs its own query at click time.
        cursor.close();

        holder.txtName.setText(moduleList.get(i).getModule_name());

        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the bind-time query, this one ignores complete_status, so a module opened
                // before, finished or not, is never inserted a second time.
                Cursor cursor = DataBaseHelper.rawQuery("SELECT * FROM user_module_tb where module_id=" + sqlText(moduleList.get(i).getModule_id()) + " and user_id=" + sqlText(session_user_id) + " and course_id=" + sqlText(moduleList.get(i).getCourse_id()));
                if (cursor.getCount() > 0) {
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    Log.e(TAG, "onClick: ," + moduleList.get(i).getModule_id());
                    intent.putExtra("module_id", moduleList.get(i).getModule_id());
                    intent.putExtra("course_id", moduleList.get(i).getCourse_id());
                    context.startActivity(intent);
                } else {
                    // The only difference between the branches is this insert; both start the same
                    // activity with the same module_id and course_id extras.
                    DataBaseHelper.execute("insert into user_module_tb('user_id','module_id','complete_status','course_id') values(" + sqlText(session_user_id) + "," + sqlText(moduleList.get(i).getModule_id()) + ",'0'," + sqlText(moduleList.get(i).getCourse_id()) + ")");
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    Log.e(TAG, "onClick: ," + moduleList.get(i).getModule_id());
                    intent.putExtra("module_id", moduleList.get(i).getModule_id());
                    intent.putExtra("course_id", moduleList.get(i).getCourse_id());
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return moduleList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        TextView txtName;

         /**
          * cbSelect is an ImageView whose drawable is swapped, not a checkbox.
          */
         @BindView(R.id.cb_select)
        ImageView cbSelect;
        public MyviewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
