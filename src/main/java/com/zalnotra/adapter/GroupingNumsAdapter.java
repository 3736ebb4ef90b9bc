/*
 * Abstract RecyclerView adapter that lists GroupingNumsBean entries as text, one per row. Checked
 * entries are drawn in one colour and the rest in another. A tap passes the entry's groupNums
 * string to the subclass's itemClick.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.GroupingNumsBean;

import java.util.List;

public abstract class GroupingNumsAdapter extends RecyclerView.Adapter<GroupingNumsAdapter.MyRecyclerHolder>{

    private Context mContent ;
    private View view ;
    private List<GroupingNumsBean> list ;

    public GroupingNumsAdapter(Context content, List<GroupingNumsBean> list) {
        this.mContent = content ;
        this.list = list ;
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(mContent).inflate(R.layout.grouping_nums_adapter, parent, false);
        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupingNumsAdapter.MyRecyclerHolder holder, final int position) {
        // groupNums is a String, so setText shows it as text rather than reading it as a resource
        // id.
        holder.tv_group_nums.setText(list.get(position).groupNums);
        if(list.get(position).isChecked){
            // Context.getColor needs API level 23 or higher.
            holder.tv_group_nums.setTextColor(mContent.getColor(R.color.color_3997F8));
        }else{
            holder.tv_group_nums.setTextColor(mContent.getColor(R.color.color_2C2E33));
        }
        holder.tv_group_nums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at tap time using the position captured at bind time.
                itemClick(list.get(position).groupNums);
            }
        });
    }

    public abstract void itemClick(String nums);

    @Override
    public int getItemCount() {
        return list.size() ;
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder{

        private final TextView tv_group_nums;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            tv_group_nums = (TextView) itemView.findViewById(R.id.tv_group_nums);
        }
    }

}
