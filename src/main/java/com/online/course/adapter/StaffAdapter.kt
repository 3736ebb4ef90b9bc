/*
 * Inflates item_staff rows for a RecyclerView. The count is fixed at three and binding sets
 * nothing, so each row shows the layout as inflated.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.online.course.R

/**
 *
 * 员工列表适配器
 */
class StaffAdapter(context: Context, listener: OnItemClickListener) : RecyclerView.Adapter<StaffAdapter.ItemViewHolder>() {

    var mContext: Context? = context

    var mListener: OnItemClickListener? = listener

    /**
     * Holds no view references, since binding reads nothing from the row.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_staff, p0, false))
    }

    override fun getItemCount(): Int {
        // Returns three whatever data exists, since the adapter holds no list.
        return 3
    }

    override fun onBindViewHolder(p0: ItemViewHolder, p1: Int) {

    }

    interface OnItemClickListener {
        fun itemClick(position: Int)
    }

}
