/*
 * Fills a RecyclerView with one row per Navigation_Course item, each showing that item's main
 * category name. Tapping the category text calls close_drawer on the hosting MainActivity and
 * swaps a SerCourFragment into fl_container. The item's main_category_id goes into that fragment's
 * arguments, so it lists only that category's courses. The context passed in must be a
 * MainActivity, because the click handler casts it to one.
 */
package com.online.course.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.online.course.R;
import com.online.course.fragment.SerCourFragment;
import com.online.course.models.Navigation_Course;
import com.online.course.ui.MainActivity;

import java.util.List;

public class NavCourseadapter extends RecyclerView.Adapter<NavCourseadapter.MyviewHolder> {
    private List<Navigation_Course> myCourseList;
    private Context context;

    public FragmentManager f_manager;
    private static final String TAG = "Courseadapter";

    /**
     * The list is kept by reference, and getItemCount reads its current size.
     */
    public NavCourseadapter(List<Navigation_Course> myCourseList, Context context, FragmentManager f_manager) {
        this.myCourseList = myCourseList;
        this.context = context;

        this.f_manager = f_manager;

    }


    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because RecyclerView adds the view to the
        // parent itself.
        return new MyviewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav_my_course, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, final int position) {
        Log.e(TAG, "onBindViewHolder: " + myCourseList.get(position).getCourseName());

        holder.txt_categoryname.setText(myCourseList.get(position).getMain_category_name());


        holder.txt_categoryname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).close_drawer();

                SerCourFragment fragment1 = new SerCourFragment();
                final FragmentTransaction f_transs = ((MainActivity) context).getSupportFragmentManager().beginTransaction();
                Bundle bundle1 = new Bundle();
                // The id is looked up in the list at click time, using the position captured when
                // this row was bound.
                String main_category_id = myCourseList.get(position).getMain_category_id();
                bundle1.putString("main_category_id", main_category_id);
                fragment1.setArguments(bundle1);
                f_transs.replace(R.id.fl_container, fragment1);
                // Adding the transaction to the back stack lets the back button return to the
                // previous fragment instead of leaving the activity.
                f_transs.addToBackStack(null);
                f_transs.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return myCourseList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_categoryname)
        TextView txt_categoryname;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
