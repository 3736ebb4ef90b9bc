/*
 * Binds a list of RoomBean items to home course rows in a RecyclerView. The caller passes a
 * context and a click listener at construction, then supplies items through setData, and the row
 * count stays zero until then. Each bound row fills its text fields, loads the teacher picture
 * with Glide, and forwards taps on the row or on its preview text to the listener.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.bean.RoomBean
import com.online.course.util.AppUtils
import com.online.course.view.RoundImageView

class HomeCoursesAdapter(context: Context, listener: OnItemClickListener) : RecyclerView.Adapter<HomeCoursesAdapter.ItemViewHolder>() {
    var mData: List<RoomBean>? = null
    var mContext: Context? = context
    var mListener: OnItemClickListener? = listener

    /**
     * Replaces the whole list by keeping the given reference without copying it, then redraws
     * every row, so later changes to that list show only after another refresh.
     */
    fun setData(data: List<RoomBean>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_home_courses, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Reports zero rows until setData has been called, so nothing is bound before a list exists.
     */
    override fun getItemCount(): Int {
        if (mData == null) {
            return 0
        }
        return mData!!.size
    }

    /**
     * The teacher picture goes through AppUtils.getImageUrl first and shows default_head until
     * Glide has loaded it.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val bean = mData!![position]
        //分级
        holder.classification.text = bean.course_level
        //教室名称
        holder.roomNameTv.text = bean.roomname
        //上课时间
        holder.classTimeTv.text = bean.time_text
        //老师名字
        holder.teacherNameTv.text = bean.teacher_nickname
        //老师头像
        Glide.with(mContext!!)
                .load(AppUtils.getImageUrl(bean.teacher_head_pic))
                .centerCrop()
                .placeholder(R.drawable.default_head)
                .into(holder.teacherHeadIv)
        // Both click handlers are set again on every bind and capture this position's bean, so a
        // recycled holder reports the item it was last bound to.
        holder.itemView.setOnClickListener {
            mListener!!.itemClick(bean)
        }
        //试听
        holder.previewTv.setOnClickListener {
            mListener!!.previewClick(bean)
        }
    }

    interface OnItemClickListener {
        fun itemClick(data: RoomBean)
        fun previewClick(data: RoomBean)
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * layout again.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 分级 */
        val classification: TextView = itemView.findViewById(R.id.classification)
        /** 教室名称 */
        val roomNameTv: TextView = itemView.findViewById(R.id.roomNameTv)
        /** 上课时间 */
        val classTimeTv: TextView = itemView.findViewById(R.id.classTimeTv)
        /** 老师头像 */
        val teacherHeadIv: RoundImageView = itemView.findViewById(R.id.teacherHeadIv)
        /** 老师名字 */
        val teacherNameTv: TextView = itemView.findViewById(R.id.teacherNameTv)
        /** 试听 */
        val previewTv: TextView = itemView.findViewById(R.id.previewTv)
    }
}
