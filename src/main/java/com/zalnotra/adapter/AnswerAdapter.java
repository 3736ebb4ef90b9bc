/*
 * Shows AnswerBean items as checkboxes. Each bean's checked flag is the real state, and getView
 * copies it into the recycled box. A tap updates the beans, clearing all of them first in single
 * choice mode, and passes the event to the callback. The "ADD" and "DELETE" entries act as
 * buttons: they never stay ticked, and only their tick is reported. setCheckable and clear both
 * redraw the whole list.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.classroomsdk.bean.AnswerBean;
import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card's options (A, B, ...; "ADD" and "DELETE" show as + and -): ticking one tells the card. With
 * single choice a tick clears the others.
 */
public class AnswerAdapter extends BaseAdapter {

    public interface CheckBoxCallBack {
        void checkedChangeCallBack(CompoundButton buttonView, boolean isChecked);
    }

    private static final int ITEM_HEIGHT_DP = 40;

    private final Context context;
    /**
     * setData replaces this list rather than copying it. Taps and clear change the beans in place,
     * so the caller's list sees every tick.
     */
    private List<AnswerBean> list = new ArrayList<>();
    private CheckBoxCallBack callBack;
    private boolean singleSelect;
    private boolean checkable = true;

    public AnswerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AnswerBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<AnswerBean> getList() {
        return list;
    }

    public void setCallBack(CheckBoxCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSingleSelect(boolean singleSelect) {
        // No redraw follows; the mode only affects later taps.
        this.singleSelect = singleSelect;
    }

    /** Whether the options can be ticked (not after an answer is sent). */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyDataSetChanged();
    }

    /** No option ticked. */
    public void clear() {
        for (AnswerBean bean : list) {
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /** An option's height, in pixels. */
    public int getItemHeight() {
        return KeyBoardUtil.dp2px(context, ITEM_HEIGHT_DP);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.tk_item_answer, parent, false);
        }
        final AnswerBean bean = list.get(position);
        CheckBox checkBox = convertView.findViewById(R.id.cb_answer);
        // Removed before setChecked, so restoring a recycled box doesn't fire the previous row's
        // listener and change that row's bean.
        checkBox.setOnCheckedChangeListener(null);
        // Stores the row position on the box, so a callback can read it from buttonView.
        checkBox.setTag(position);
        checkBox.setText("ADD".equals(bean.getName()) ? "+" : "DELETE".equals(bean.getName()) ? "-" : bean.getName());
        checkBox.setChecked(bean.isChecked());
        checkBox.setEnabled(checkable);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean option = !"ADD".equals(bean.getName()) && !"DELETE".equals(bean.getName());
                if (option) {
                    if (isChecked && singleSelect) {
                        for (AnswerBean other : list) {
                            // Only the beans change here; a box already on screen shows the
                            // cleared state once the list is next redrawn.
                            other.setChecked(false);
                        }
                    }
                    bean.setChecked(isChecked);
                } else {
                    // Unticks + or - at once. This calls the listener again with false: option is
                    // false and isChecked is false, so that call is not passed on, and then the
                    // outer call reports true.
                    buttonView.setChecked(false);
                }
                // A real option reports both ticks and unticks, while + and - report only the tap,
                // as true.
                if (callBack != null && (option || isChecked)) {
                    callBack.checkedChangeCallBack(buttonView, isChecked);
                }
            }
        });
        return convertView;
    }
}
