/*
 * Lists report-problem options, each with a selectable indicator. A tap flips the indicator and
 * the bean's check flag and adds or removes the question id in a caller-owned selection list, so
 * the beans and that list stay in step. setData must supply both lists before the RecyclerView
 * asks for the count, since getItemCount and binding read them directly.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.ReportProblemBean;
import com.zalnotra.tools.Tools;

import java.util.List;

public class ReportProblemAdapter extends RecyclerView.Adapter<ReportProblemAdapter.MyViewHolder> {

    private Context context;
    private List<ReportProblemBean> list;
    /**
     * The caller's list, changed in place on each tap, so the caller sees the current selection
     * without a callback.
     */
    private List<String> selectList;

    public ReportProblemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Picks the pad or phone row layout; the view is inflated with no parent.
        if (Tools.isPad(context)) {
            view = View.inflate(context, R.layout.tk_item_problem, null);
        } else {
            view = View.inflate(context, R.layout.tk_item_problem_phone, null);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvContent.setText(list.get(position).getTitle());
        holder.ivSelect.setSelected(list.get(position).isCheck());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the indicator, so a tap on a selected row
                // deselects it; unchecking removes the first entry equal to the question id.
                boolean check = !holder.ivSelect.isSelected();
                holder.ivSelect.setSelected(check);
                list.get(position).setCheck(check);
                if (check) {
                    selectList.add(list.get(position).getQuestionId());
                } else {
                    selectList.remove(list.get(position).getQuestionId());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only stores the references; no change notification is sent here.
     */
    public void setData(List<ReportProblemBean> list, List<String> selectList) {
        this.list = list;
        this.selectList = selectList;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvContent;
        public final ImageView ivSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }

    }

}
