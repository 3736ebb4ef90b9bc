/*
 * Shows one row per AnswerDetailsBean: nickname, answer and time. The answer is coloured by an
 * exact string match against the value set with setRightOptionString. setData copies the items
 * into the adapter's own list, so later changes to the caller's list only show after another
 * setData.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.classroomsdk.bean.AnswerDetailsBean;
import com.zalnotra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card's details: each student's name, answer and time; a right answer in the right answer's colour.
 */
public class AnswerDetailsAdapter extends BaseAdapter {

    private final Context context;
    private final List<AnswerDetailsBean> list = new ArrayList<>();
    private String rightOptionString = "";

    public AnswerDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setRightOptionString(String rightOptionString) {
        // No redraw follows; rows take the new value at their next bind, which setData triggers.
        this.rightOptionString = rightOptionString;
    }

    public void setData(List<AnswerDetailsBean> data) {
        list.clear();
        // A null argument throws here, after the old rows have already been cleared.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tk_item_answer_details, parent, false);
        }
        AnswerDetailsBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.txt_answer_name)).setText(bean.getNickname());
        TextView answer = convertView.findViewById(R.id.txt_answer_option);
        answer.setText(bean.getAnswer());
        // The match is exact and case-sensitive, so "AB" and "BA" differ; a null answer is
        // coloured as wrong.
        answer.setTextColor(context.getResources().getColor(rightOptionString.equals(bean.getAnswer())
                ? R.color.tk_answer_right : R.color.tk_answer_wrong));
        ((TextView) convertView.findViewById(R.id.txt_answer_time)).setText(bean.getTime());
        return convertView;
    }
}
