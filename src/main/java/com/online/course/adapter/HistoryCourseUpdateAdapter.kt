/*
 * Shows a list of ClassCourseBean rows, each with the teacher's avatar and name, the course title,
 * section counts, period length and per-session fee, plus a collapsible nested list of the row's
 * rooms drawn by CoursesUpdateAdapter. setData swaps in a new list and redraws all rows.
 * onBindViewHolder fills each row and, when room_list has entries, builds a nested adapter whose
 * five callbacks are passed on to this adapter's OnItemClickListener. The toggle changes text,
 * icon, background, text colour and nested list visibility together, so these always match.
 * mContext must be non-null whenever rows are created or bound.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.bean.ClassCourseBean
import com.online.course.bean.CourseBean
import com.online.course.util.AppUtils
import com.online.course.view.RoundImageView

class HistoryCourseUpdateAdapter(context: Context, listener: OnItemClickListener) :
    RecyclerView.Adapter<HistoryCourseUpdateAdapter.ViewHolder>() {
    /**
     * Non-null from the constructor; every !! in creation and binding relies on nothing setting it
     * to null afterwards.
     */
    var mContext: Context? = context
    var mListener: OnItemClickListener? = listener
    /**
     * Null until setData runs; getItemCount reports zero for null, so onBindViewHolder's !! is not
     * reached before then.
     */
    var mData: MutableList<ClassCourseBean>? = null

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up only after another notify call.
     */
    fun setData(data: MutableList<ClassCourseBean>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies layout params.
        val view = LayoutInflater.from(mContext!!).inflate(R.layout.item_history_course_update, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData!![position]
        holder.classNameTv.text = bean.course_title
        holder.teacherNameTv.text = bean.nickname
        // The placeholder shows while the avatar loads; centerCrop fills the round view without
        // distortion.
        Glide.with(mContext!!).load(AppUtils.getImageUrl(bean.head_pic)).centerCrop().placeholder(R.drawable.default_head).into(holder.headIv)
        // The course_sections format takes num first and surplus_num second, so argument order
        // must match its placeholders.
        holder.courseNumTv.text = mContext!!.getString(R.string.course_sections,bean.num,bean.surplus_num)
        holder.courseMinTv.text = mContext!!.getString(R.string.each_period,bean.class_time)
        holder.coursePriceTv.text = mContext!!.getString(R.string.price_per_session,bean.one_class_fee)
        // Expanded state lives in this bind call only. It starts collapsed each time a row is
        // bound, and the nested list's visibility and the toggle's look are reset to match.
        var isShow = false
        holder.showTv.text = mContext!!.getString(R.string.expand)
        holder.topIv.setImageResource(R.drawable.ic_top_blue)
        holder.showOrHideLl.setBackgroundResource(R.drawable.shape_solid_white_corners_20dp)
        holder.showTv.setTextColor(mContext!!.getColor(R.color.color_5373FC))
        holder.courseRv.visibility = View.GONE
        // With a null or empty room_list the nested adapter and toggle handler are cleared, so a
        // recycled holder does not keep those from the row it last showed.
        if(bean.room_list!=null && bean.room_list!!.size>0){
            // A new layout manager and nested adapter are made on every bind, because each row
            // carries its own room_list.
            holder.courseRv.layoutManager = LinearLayoutManager(mContext)
            // Each nested callback is forwarded only when mListener is non-null, and it passes the
            // nested CourseBean through unchanged.
            val adapter = CoursesUpdateAdapter(mContext!!,bean.room_list!!,object : CoursesUpdateAdapter.OnItemClickListener{
                override fun itemClick(data: CourseBean) {
                    if (mListener != null){
                        mListener!!.itemClick(data)
                    }
                }

                override fun teacherCommentClick(data: CourseBean) {
                    if (mListener != null){
                        mListener!!.teacherCommentClick(data)
                    }
                }

                override fun classReplayClick(data: CourseBean) {
                    if (mListener != null){
                        mListener!!.classReplayClick(data)
                    }
                }

                override fun homeworkClick(data: CourseBean) {
                    if (mListener != null){
                        mListener!!.homeworkClick(data)
                    }
                }

                override fun previewClick(data: CourseBean) {
                    if (mListener != null){
                        mListener!!.previewClick(data)
                    }
                }

            })
            holder.courseRv.adapter = adapter
            // The listener closes over this bind's isShow, so clicks alternate: the first shows
            // the nested list with the put_away text and white look, and the second returns to the
            // expand look.
            holder.showOrHideLl.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The collapse branch sets exactly the same five values as the reset before
                    // the room_list check.
                    if (isShow){
                        holder.showTv.text = mContext!!.getString(R.string.expand)
                        holder.topIv.setImageResource(R.drawable.ic_top_blue)
                        holder.showOrHideLl.setBackgroundResource(R.drawable.shape_solid_white_corners_20dp)
                        holder.showTv.setTextColor(mContext!!.getColor(R.color.color_5373FC))
                        holder.courseRv.visibility = View.GONE
                        isShow = false
                    }else{
                        holder.showTv.text = mContext!!.getString(R.string.put_away)
                        holder.topIv.setImageResource(R.drawable.ic_down_white)
                        holder.showOrHideLl.setBackgroundResource(R.drawable.shape_stroke_white_corners_15dp)
                        holder.showTv.setTextColor(mContext!!.getColor(R.color.white))
                        holder.courseRv.visibility = View.VISIBLE
                        isShow = true
                    }
                }

            })
        } else {
            holder.courseRv.adapter = null
            holder.showOrHideLl.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        // An unset list counts as empty, so no rows are bound until setData supplies one.
        return if (null == mData) 0 else mData!!.size
    }

    /**
     * Each view is found once per holder and reused on every later bind of that holder.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        var classNameTv: TextView = itemView.findViewById(R.id.class_name_tv)
        var teacherNameTv: TextView = itemView.findViewById(R.id.teacher_name_tv)
        var headIv: RoundImageView = itemView.findViewById(R.id.head_iv)
        var showOrHideLl: LinearLayout = itemView.findViewById(R.id.show_or_hide_ll)
        var showTv: TextView = itemView.findViewById(R.id.show_tv)
        var topIv: ImageView = itemView.findViewById(R.id.top_iv)

        var courseNumTv: TextView = itemView.findViewById(R.id.course_num_tv)
        var courseMinTv: TextView = itemView.findViewById(R.id.course_min_tv)
        var coursePriceTv: TextView = itemView.findViewById(R.id.course_price_tv)
        var courseRv: RecyclerView = itemView.findViewById(R.id.course_rv)
    }

    /**
     * Callers get the CourseBean from the tapped nested row, never the outer ClassCourseBean.
     */
    interface OnItemClickListener{
        fun itemClick(data:CourseBean)
        fun teacherCommentClick(data:CourseBean)
        fun classReplayClick(data:CourseBean)
        fun homeworkClick(data:CourseBean)
        fun previewClick(data:CourseBean)
    }
}
