/*
 * Shows a course outline as numbered rows, one per RoomBean, from a list passed in at
 * construction. There is no setData, so showing a new list means making a new adapter. A row tap
 * passes the whole RoomBean to outlineClick.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.online.course.R
import com.online.course.bean.RoomBean

/**
 * 我的课程--大纲列表的适配器
 */
class CourseOutlineAdapter(context: Context,listener: OnTeacherClickListener,data:List<RoomBean>):RecyclerView.Adapter<CourseOutlineAdapter.ItemViewHolder>()  {

    //上下文
    var mContext:Context? = context

    //回调
    var mListener:OnTeacherClickListener? = listener

    var mData:List<RoomBean>? = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view:View = LayoutInflater.from(mContext).inflate(R.layout.item_course_outline,parent,false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val room = mData!![position]
        // Numbering starts at one, so the row at position 0 shows 1.
        holder.numTv.text = (position+1).toString()
        holder.outlineTv.text = room?.roomname
        // The start time text is placed into the start_course_time string format.
        holder.timeTv.text = mContext!!.getString(R.string.start_course_time,room.time_text)
        // Set on each bind so that a recycled row reports the room it now shows.
        holder.itemView.setOnClickListener {
            mListener!!.outlineClick(room)
        }
    }
    class ItemViewHolder: RecyclerView.ViewHolder{
        constructor(itemView: View):super(itemView)

        val timeTv:TextView = itemView.findViewById(R.id.timeTv)
        val outlineTv:TextView = itemView.findViewById(R.id.outlineTv)
        val numTv:TextView = itemView.findViewById(R.id.numTv)
    }

    interface OnTeacherClickListener{
        fun outlineClick(data: RoomBean)
    }
}
