/*
 * Shows a flat list of CourseBean history entries with level, room name, time text and teacher
 * avatar and name. Taps on the whole row or on its teacher comment, replay and homework areas are
 * reported through OnItemClickListener. Either constructor can start the adapter with or without
 * data, and setData replaces the list later. Click listeners are set again on each bind, so every
 * tap reports the bean at that holder's current position.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.bean.CourseBean
import com.online.course.util.AppUtils
import com.online.course.view.RoundImageView

class HistoryCoursesAdapter : RecyclerView.Adapter<HistoryCoursesAdapter.ItemViewHolder> {

    /**
     * All three fields are filled only by the constructors or setData; the !! uses assume mContext
     * and mListener stay non-null.
     */
    var mContext: Context? = null
    var mData: MutableList<CourseBean>? = null
    var mListener: OnItemClickListener? = null

    /**
     * Leaves mData null, so getItemCount returns zero until setData is called.
     */
    constructor(context: Context,listener: OnItemClickListener) {
        mContext = context
        mListener = listener
    }

    /**
     * Starts with the given list at once; the list is held by reference, not copied.
     */
    constructor(context: Context,data: MutableList<CourseBean>,listener: OnItemClickListener) {
        mContext = context
        mListener = listener
        mData = data
    }

    /**
     * Replaces the list and redraws every row, since no finer change notice is sent.
     */
    fun setData(data:MutableList<CourseBean>){
        mData = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if(mData == null){
            0
        }else{
            mData!!.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(mContext!!).inflate(R.layout.item_history_courses,parent,false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Position comes from RecyclerView and is within 0 until getItemCount, so the index stays
        // in range while mData is unchanged.
        val bean = mData!![position]
        holder.classification.text = bean.course_level
        holder.roomNameTv.text = bean.roomname
        holder.classTimeTv.text = bean.time_text
        holder.teacherNameTv.text = bean.teacher_nickname
        Glide.with(mContext!!).load(AppUtils.getImageUrl(bean.teacher_head_pic)).centerCrop().placeholder(R.drawable.default_head).into(holder.teacherHeadIv)
        // The lambdas close over this bind's bean; replacing them each time stops a recycled
        // holder from reporting the entry it showed before.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // mListener comes from a constructor argument typed non-null, so this !! holds
                // unless the field is later set to null.
                mListener!!.itemClick(bean)
            }
        })
        holder.teacherCommentLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener!!.teacherCommentClick(bean)
            }

        })
        holder.classReplayLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener!!.classReplayClick(bean)
            }

        })
        holder.homeworkLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener!!.homeworkClick(bean)
            }

        })
    }

    /**
     * Views are looked up once when the holder is created and reused across binds.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        val classification: TextView = itemView.findViewById(R.id.classification)
        val roomNameTv: TextView = itemView.findViewById(R.id.roomNameTv)
        val classTimeTv: TextView = itemView.findViewById(R.id.classTimeTv)
        val teacherHeadIv: RoundImageView = itemView.findViewById(R.id.teacherHeadIv)
        val teacherNameTv: TextView = itemView.findViewById(R.id.teacherNameTv)
        val teacherCommentLl: LinearLayout = itemView.findViewById(R.id.teacherCommentLl)
        val classReplayLl: LinearLayout = itemView.findViewById(R.id.classReplayLl)
        val homeworkLl: LinearLayout = itemView.findViewById(R.id.homeworkLl)
    }

    /**
     * Each callback receives the CourseBean bound to the tapped row.
     */
    interface OnItemClickListener{
        fun itemClick(data:CourseBean)
        fun teacherCommentClick(data:CourseBean)
        fun classReplayClick(data:CourseBean)
        fun homeworkClick(data:CourseBean)
    }
}
