package com.online.course.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.online.course.R

/**
 *
 * 学生管理列表适配器
 */
class StudentManagementAdapter(context: Context) : RecyclerView.Adapter<StudentManagementAdapter.ItemViewHolder>() {

    var mContext: Context? = context

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_student_management, p0, false))
    }

    /**
     * Always three rows, and none of them is bound to data.
     */
    override fun getItemCount(): Int {
        return 3
    }

    @Suppress("DEPRECATION")
    override fun onBindViewHolder(p0: ItemViewHolder, p1: Int) {
        // Row 0 takes the blue background and keeps the text colors from the layout. The other
        // rows switch to a white background, darker text, and a hidden rightTv.
        if (p1 == 0) {
            p0.itemView.findViewById<ConstraintLayout>(R.id.bgView).setBackgroundResource(R.drawable.shape_bg_blue_corners_10dp)
        } else {
            p0.itemView.findViewById<ConstraintLayout>(R.id.bgView).setBackgroundResource(R.drawable.shape_bg_white_corners_10dp)

            // A holder used first for row 1 or later and then reused for row 0 keeps these colors
            // and the hidden rightTv, since the row 0 branch resets only the background.
            p0.itemView.findViewById<TextView>(R.id.nameTv).setTextColor(mContext!!.getColor(R.color.color_333333))
            p0.itemView.findViewById<TextView>(R.id.levelTv).setTextColor(mContext!!.getColor(R.color.color_999999))
            p0.itemView.findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        }
    }

}
