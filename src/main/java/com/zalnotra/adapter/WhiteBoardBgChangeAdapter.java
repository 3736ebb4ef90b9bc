/*
 * Shows the whiteboard backgrounds in a RecyclerView. Each row shows the bean's picture and name,
 * both marked selected from the bean's flag. A tap is passed to the abstract itemClick with the
 * row's position, and a subclass decides what the tap does. The adapter never changes selection on
 * its own: the subclass must update the beans and call a notify method so the marks are redrawn.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.entity.WhiteBoardChangeBean;

import java.util.ArrayList;

/**
 * The board backgrounds to pick from: each one's picture and name, the chosen one marked; a tap tells the picker.
 */
public abstract class WhiteBoardBgChangeAdapter extends RecyclerView.Adapter<WhiteBoardBgChangeAdapter.Holder> {

    private final Context context;
    /**
     * This is the caller's list, held by reference; the item count and the bound rows read it
     * directly.
     */
    private final ArrayList<WhiteBoardChangeBean> list;

    public WhiteBoardBgChangeAdapter(Context context, ArrayList<WhiteBoardChangeBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Called on the UI thread with the position the row had when it was last bound.
     */
    public abstract void itemClick(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row layout's own parameters and
        // leaves attaching to RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.tk_item_whiteboard_bg, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        WhiteBoardChangeBean bean = list.get(position);
        holder.image.setImageResource(bean.getResId());
        // The picture and the name take the same selected state, so both show the choice.
        holder.image.setSelected(bean.isWhiteBoardSelect());
        holder.name.setText(bean.getName());
        holder.name.setSelected(bean.isWhiteBoardSelect());
        // Each bind sets a new listener, replacing the one left by the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound, so after inserting or removing
                // items the adapter must be notified for taps to report the right index.
                itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the two views once per created row, so binding does not search the row again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_whiteboard_bg);
            name = itemView.findViewById(R.id.tv_whiteboard_bg);
        }
    }
}
