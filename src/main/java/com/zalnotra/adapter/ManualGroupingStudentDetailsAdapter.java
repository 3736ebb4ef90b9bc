/*
 * Binds each ManualGroupingStudentDetailsBean to one row. A bean flagged as the add button shows
 * only the add view; any other shows a group card with a title, student names and a menu. The
 * adapter keeps no state of its own: the chosen group and any open menu come from the beans. Every
 * tap goes to OnClickItem with a position, and the caller changes the beans and notifies. The list
 * is the caller's own, held by reference.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;

import java.util.List;

/**
 * The groups of the manual grouping: each group with its students (a tap on one takes it out of the chosen
 * group), the chosen group marked, a menu to empty or delete it; the last row adds a group.
 */
public class ManualGroupingStudentDetailsAdapter extends RecyclerView.Adapter<ManualGroupingStudentDetailsAdapter.Holder> {

    public interface OnClickItem {
        void detailsItemClick(int position);

        void addGroup();

        void showPop(int position, boolean isShow);

        void delGroup(int position);

        void clearGroup(int position);

        void delGroupStudent(int position);
    }

    private final Context context;
    private final List<ManualGroupingStudentDetailsBean> list;
    /**
     * Every click handler calls this without a null check, so it must be set before rows can be
     * tapped.
     */
    private OnClickItem onClickItem;

    public ManualGroupingStudentDetailsAdapter(Context context, List<ManualGroupingStudentDetailsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.tk_item_manual_group, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ManualGroupingStudentDetailsBean bean = list.get(position);
        holder.add.setVisibility(bean.isAddButton() ? View.VISIBLE : View.GONE);
        holder.group.setVisibility(bean.isAddButton() ? View.GONE : View.VISIBLE);
        if (bean.isAddButton()) {
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItem.addGroup();
                }
            });
            // An add row skips the rest; its group views keep their old text and listeners, but
            // the visibility above hides them.
            return;
        }
        int students = bean.getList() == null ? 0 : bean.getList().size();
        // Numbered by row position: position 0 with three students reads the group string, then "
        // 1 (3)". After a group is removed, the rest renumber only when rebound.
        holder.title.setText(context.getString(R.string.group) + " " + (position + 1) + " (" + students + ")");
        // The selected state marks the chosen group.
        holder.group.setSelected(bean.isCheckGroup());
        holder.group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.detailsItemClick(position);
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the bean's menu state, so an open menu closes and a
                // closed one opens; the bean itself is left to the caller.
                onClickItem.showPop(position, !bean.isShowPop());
            }
        });
        holder.menu.setVisibility(bean.isShowPop() ? View.VISIBLE : View.GONE);
        holder.clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both menu actions close the menu before acting on the group.
                onClickItem.showPop(position, false);
                onClickItem.clearGroup(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem.showPop(position, false);
                onClickItem.delGroup(position);
            }
        });
        // Name views are rebuilt on every bind, so a recycled row never keeps another group's
        // students.
        holder.students.removeAllViews();
        for (int i = 0; i < students; i++) {
            final int student = i;
            TextView name = (TextView) LayoutInflater.from(context).inflate(R.layout.tk_item_fast_reply, holder.students, false);
            name.setText(bean.getList().get(i).getNickNameDetails());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the chosen group, a tap removes that student and reports the student's
                    // index within the group, not the row. In any other group it chooses the
                    // group, like a tap on the card.
                    if (bean.isCheckGroup()) {
                        onClickItem.delGroupStudent(student);
                    } else {
                        onClickItem.detailsItemClick(position);
                    }
                }
            });
            holder.students.addView(name);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final View group;
        final View add;
        final TextView title;
        final View more;
        final View menu;
        final View clear;
        final View delete;
        final LinearLayout students;

        Holder(View itemView) {
            super(itemView);
            group = itemView.findViewById(R.id.ll_manual_group);
            add = itemView.findViewById(R.id.tv_manual_group_add);
            title = itemView.findViewById(R.id.tv_manual_group_title);
            more = itemView.findViewById(R.id.iv_manual_group_more);
            menu = itemView.findViewById(R.id.ll_manual_group_menu);
            clear = itemView.findViewById(R.id.tv_manual_group_clear);
            delete = itemView.findViewById(R.id.tv_manual_group_delete);
            students = itemView.findViewById(R.id.ll_manual_group_students);
        }
    }
}
