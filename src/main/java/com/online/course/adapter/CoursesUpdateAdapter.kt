/*
 * Lists course sessions, each row showing level, room, time and the teacher's name and avatar. One
 * constructor leaves the list null, giving zero rows until setData supplies one; the other takes
 * an initial list. Each bind uses is_end to choose between a bottom bar and a preview button. It
 * also wires five tap targets, each forwarding the row's CourseBean to its own OnItemClickListener
 * method. The listener is dereferenced with !! on every tap.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.bean.CourseBean
import com.online.course.util.AppUtils
import com.online.course.view.RoundImageView

class CoursesUpdateAdapter : RecyclerView.Adapter<CoursesUpdateAdapter.ItemViewHolder> {

    /**
     * Both constructors set mContext and mListener; only the three-argument one sets mData at
     * construction.
     */
    var mContext: Context?
    var mListener: OnItemClickListener?
    var mData: List<CourseBean>? = null

    constructor(context: Context, listener: OnItemClickListener) {
        mContext = context
        mListener = listener
    }

    constructor(context: Context, data: List<CourseBean>, listener: OnItemClickListener) {
        mContext = context
        mListener = listener
        mData = data
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing of old and new items.
     */
    fun setData(data: List<CourseBean>) {
        mData = data
        notifyDataSetChanged()
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view lookups run once per holder in init, so binding a recycled row does not search
         * the view tree again.
         */
        val classification: TextView
        val roomNameTv: TextView
        val classTimeTv: TextView
        val teacherHeadIv: RoundImageView
        val teacherNameTv: TextView
        val teacherCommentLl: LinearLayout
        val classReplayLl: LinearLayout
        val homeworkLl: LinearLayout
        val previewTv: TextView
        val bottpmRal: RelativeLayout

        init {
            classification = itemView.findViewById(R.id.classification)
            roomNameTv = itemView.findViewById(R.id.roomNameTv)
            classTimeTv = itemView.findViewById(R.id.classTimeTv)
            teacherHeadIv = itemView.findViewById(R.id.teacherHeadIv)
            teacherNameTv = itemView.findViewById(R.id.teacherNameTv)
            teacherCommentLl = itemView.findViewById(R.id.teacherCommentLl)
            classReplayLl = itemView.findViewById(R.id.classReplayLl)
            homeworkLl = itemView.findViewById(R.id.homeworkLl)
            previewTv = itemView.findViewById(R.id.previewTv)
            bottpmRal = itemView.findViewById(R.id.bottpm_ral)
        }
    }

    override fun getItemCount(): Int {
        return if (null == mData) 0 else mData!!.size
    }

    interface OnItemClickListener {
        /**
         * Each method maps to one tap target in the row, and all receive the bound CourseBean.
         */
        fun itemClick(data: CourseBean)
        fun classReplayClick(data: CourseBean)
        fun homeworkClick(data: CourseBean)
        fun teacherCommentClick(data: CourseBean)
        fun previewClick(data: CourseBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_courses_update, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = mData!![position]
        holder.classification.text = data.course_level
        holder.roomNameTv.text = data.roomname
        holder.classTimeTv.text = data.time_text
        holder.teacherNameTv.text = data.teacher_nickname
        Glide.with(mContext!!).load(AppUtils.getImageUrl(data.teacher_head_pic)).centerCrop().placeholder(R.drawable.default_head).into(holder.teacherHeadIv)
        // is_end   0没结束     1已结束
        if (data.is_end == 1) {//已结束
            holder.bottpmRal.visibility = View.VISIBLE
            holder.previewTv.visibility = View.GONE
        } else {
            holder.bottpmRal.visibility = View.GONE
            holder.previewTv.visibility = View.VISIBLE
        }
        // This listener and the ones below are replaced on each bind, capturing this row's bean so
        // recycled views never report a stale course.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mListener!!.itemClick(data)
            }
        })
        //老师评价Item
        holder.teacherCommentLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mListener!!.teacherCommentClick(data)
            }
        })
        // 课堂回放Item
        holder.classReplayLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mListener!!.classReplayClick(data)
            }
        })
        // 作业Item
        holder.homeworkLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mListener!!.homeworkClick(data)
            }
        })
        // 预习
        holder.previewTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // previewTv is GONE when is_end is 1, and GONE views take no taps, so this fires
                // only for sessions that have not ended.
                mListener!!.previewClick(data)
            }
        })
    }

}
