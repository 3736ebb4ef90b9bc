/*
 * Shows courses grouped into sections. Each CurriculumBean in mData becomes one section: its
 * header shows the title, and its rows are the CourseBean entries in its list. Footers are turned
 * off, so only header and item holders are created and bound. setData swaps the whole list, and
 * the bind methods index into mData by section and position. Taps on a row or on its preview view
 * go to the listener with that row's course.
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
import com.online.course.bean.CourseBean
import com.online.course.bean.CurriculumBean
import com.online.course.util.AppUtils
import com.online.course.view.RoundImageView

/**
 * 课程分页适配器类
 */
class CourseAdapter(context: Context,listener: OnItemClickListener):SectionedRecyclerViewAdapter<CourseAdapter.HeadHolder,CourseAdapter.ItemViewHolder,CourseAdapter.FootHolder>(){
    //定义数据集合变量
    var mData:List<CurriculumBean> ? =null
    //上下文
    var mContext:Context? = context
    //定义回调
    var mListener:OnItemClickListener? = listener

    /**
     * Replaces the data and refreshes every section at once, so callers pass the full grouped list
     * each time.
     */
    fun setData(data:List<CurriculumBean>){
        mData = data
        notifyDataSetChanged()
    }

    /**
     * There is one section per curriculum, and a null list gives zero sections, so nothing is
     * drawn before setData.
     */
    override fun getSectionCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * A section has as many rows as its curriculum's list has entries, or zero when that list is
     * null; for example, lists of 3 and 0 courses give sections of 3 and 0 rows.
     */
    override fun getItemCountForSection(section: Int): Int {
        if (mData!![section] != null){
            return mData!![section].list?.size ?: 0
        }
        return 0
    }

    /**
     * Always false, which is why the footer create and bind methods below return null or do
     * nothing.
     */
    override fun hasFooterInSection(section: Int): Boolean {
        return false
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): HeadHolder {
        val headView = LayoutInflater.from(mContext).inflate(R.layout.item_curriculum_head,parent,false)
        return HeadHolder(headView)
    }

    override fun onCreateSectionFooterViewHolder(parent: ViewGroup?, viewType: Int): FootHolder? {
        return null
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course,parent,false)
        return ItemViewHolder(itemView)
    }

    /**
     * The header only shows the curriculum title, written into timeTv.
     */
    override fun onBindSectionHeaderViewHolder(holder: HeadHolder?, section: Int) {
        val curriculum = mData!![section]
        if (curriculum != null){
            if (holder != null){
                holder.timeTv?.text = curriculum.title
            }
        }
    }

    override fun onBindSectionFooterViewHolder(holder: FootHolder?, section: Int) {

    }

    /**
     * Row views are filled from the course at position inside its section's list, so position
     * counts from zero within the section, not across the whole list.
     */
    override fun onBindItemViewHolder(holder: ItemViewHolder?, section: Int, position: Int) {
        val item = mData!![section].list[position]
        if (item != null){
            if (holder != null){
                holder.classification?.text = item.course_level
            }
            if (holder != null){
                holder.roomNameTv?.text = item.roomname
            }
            if (holder != null){
                holder.classTimeTv?.text = item.time_text
            }
            if (holder != null){
                holder.teacherNameTv?.text = item.teacher_nickname
            }
            // The teacher photo URL comes from AppUtils.getImageUrl, the default head image shows
            // until it loads, and centerCrop fills the round view.
            Glide.with(mContext!!).load(AppUtils.getImageUrl(item.teacher_head_pic)).centerCrop().placeholder(R.drawable.default_head).into(holder!!.teacherHeadIv!!)
            // Listeners are set again on each bind so that a recycled view reports the course it
            // now shows, not the one it showed before.
            holder.itemView?.setOnClickListener {
                mListener!!.itemClick(item)
            }
            holder.previewTv?.setOnClickListener {
                mListener!!.previewClick(item)
            }
        }
    }

    class HeadHolder: RecyclerView.ViewHolder{
        constructor(itemView: View):super(itemView)
        val timeTv: TextView? = itemView.findViewById(R.id.timeTv)
    }

    class FootHolder: RecyclerView.ViewHolder{
        constructor(itemView: View):super(itemView)
    }

    class ItemViewHolder: RecyclerView.ViewHolder{

        constructor(itemView: View):super(itemView)

        val classification:TextView? = itemView.findViewById(R.id.classification)
        //课程名称
        val roomNameTv:TextView? = itemView.findViewById(R.id.roomNameTv)
        //时间
        val classTimeTv:TextView? = itemView.findViewById(R.id.classTimeTv)
        //老师头像
        val teacherHeadIv:RoundImageView? = itemView.findViewById(R.id.teacherHeadIv)
        //老师名称
        val teacherNameTv:TextView? = itemView.findViewById(R.id.teacherNameTv)
        //预习
        val previewTv:TextView? = itemView.findViewById(R.id.previewTv)

    }

    interface OnItemClickListener{
        //item点击事件
        fun itemClick(data: CourseBean)

        //预习点击
        fun previewClick(data: CourseBean)
    }

}
