/*
 * Shows teachers in a sectioned RecyclerView. Each TeacherBean in the data list is one section:
 * its header shows the title, its rows are the TeacherInfoBean entries in its list, and there are
 * no footers. setData swaps the list and refreshes, and the base adapter then asks for counts and
 * calls the create and bind methods. Tapping a row hands that teacher to the OnItemClickListener,
 * and getPositionForSection turns a section title into a flat list position.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.bean.TeacherBean
import com.online.course.util.AppUtils

class TeacherAdapter(context: Context, listener: OnItemClickListener) : SectionedRecyclerViewAdapter<TeacherAdapter.HeadHolder, TeacherAdapter.ItemViewHolder, TeacherAdapter.FootHolder>() {
    var mContext: Context? = context
    /**
     * Null until setData runs. getSectionCount reports 0 then, but the other methods dereference
     * it with !!, so setData must come first.
     */
    var mData: List<TeacherBean>? = null
    var mListener: OnItemClickListener? = listener

    fun setData(data: List<TeacherBean>) {
        mData = data
        this.notifyDataSetChanged()
    }

    override fun getSectionCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * A section whose list is null counts as empty.
     */
    override fun getItemCountForSection(sectionIndex: Int): Int {
        return if (mData!![sectionIndex] != null && mData!![sectionIndex].list != null) {
            mData!![sectionIndex].list.size
        } else {
            0
        }
    }

    override fun hasFooterInSection(sectionIndex: Int): Boolean {
        return false
    }

    override fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): HeadHolder {
        return HeadHolder(LayoutInflater.from(mContext).inflate(R.layout.item_teacher_sort, parent, false))
    }

    override fun onCreateSectionFooterViewHolder(parent: ViewGroup?, viewType: Int): FootHolder? {
        return null
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_teacher, parent, false))
    }

    override fun onBindSectionHeaderViewHolder(viewHolder: HeadHolder?, sectionIndex: Int) {
        val bean = mData!![sectionIndex]
        if (bean != null) {
            viewHolder?.sortTv?.text = bean.title
        }
    }

    override fun onBindSectionFooterViewHolder(viewHolder: FootHolder?, sectionIndex: Int) {
    }

    /**
     * Loads the head picture through Glide with default_head as placeholder. The click listener is
     * set on every bind, so a recycled row always reports the teacher it currently shows.
     */
    override fun onBindItemViewHolder(itemViewHolder: ItemViewHolder?, sectionIndex: Int, itemIndex: Int) {
        val info: TeacherBean.TeacherInfoBean = mData!![sectionIndex].list[itemIndex]
        if (info != null) {
            itemViewHolder?.nameTv?.text = info.nickname
            itemViewHolder?.introduceTv?.text = info.exp
            Glide.with(mContext!!).load(AppUtils.getImageUrl(info.head_pic)).centerCrop().placeholder(R.drawable.default_head).into(itemViewHolder!!.headIv)

            itemViewHolder.itemView?.setOnClickListener {
                mListener!!.itemClick(info)
            }
        }
    }

    class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sortTv: TextView = itemView.findViewById(R.id.sortTv)
    }

    class FootHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headIv: ImageView = itemView.findViewById(R.id.headIv)
        val nameTv: TextView = itemView.findViewById(R.id.nameTv)
        val introduceTv: TextView = itemView.findViewById(R.id.introduceTv)
    }

    /**
     * Finds the first section whose title equals sort. count totals the items of earlier sections
     * and i adds one header for each, so list sizes [3, 2] with a match in section 1 give 3 + 1 +
     * 1 = 5, the row after that section's header. Returns -1 when no title matches.
     */
    fun getPositionForSection(sort: String): Int {
        for (i in 0 until mData!!.size) {
            if (mData!![i].title == sort) {
                var count = 0
                for (j in 0 until i) {
                    count += mData!![j].list.size
                }
                return count + i + 1
            }
        }
        return -1
    }


    interface OnItemClickListener {
        fun itemClick(data: TeacherBean.TeacherInfoBean)
    }
}
