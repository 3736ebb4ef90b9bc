/*
 * Binds a list of teacher entries, given at construction, into RecyclerView rows. Each row shows
 * an avatar, a nickname and the entry's exp text. Tapping a row hands that row's whole entry to
 * the OnTeacherClickListener. A null list counts as zero rows.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.bean.TeacherBean
import com.online.course.util.AppUtils

class CourseTeacherAdapter(
        context: Context,
        listener: OnTeacherClickListener,
        data: List<TeacherBean.TeacherInfoBean>
) : RecyclerView.Adapter<CourseTeacherAdapter.ItemViewHolder>() {
    var mContext: Context? = context
    var mListener: OnTeacherClickListener? = listener
    /**
     * getItemCount treats null as empty, so onBindViewHolder, which dereferences this with !!,
     * only runs while the list is non-null.
     */
    var mData: List<TeacherBean.TeacherInfoBean>? = data

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headIv: ImageView
        val nameTv: TextView
        val introduceTv: TextView

        init {
            headIv = itemView.findViewById(R.id.headIv)
            nameTv = itemView.findViewById(R.id.nameTv)
            introduceTv = itemView.findViewById(R.id.introduceTv)
        }
    }

    interface OnTeacherClickListener {
        /**
         * Receives the full entry of the tapped row, not its position.
         */
        fun teacherClick(data: TeacherBean.TeacherInfoBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_course_details_teacher, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (null == mData) 0 else mData!!.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = mData!![position]
        if (null != holder.nameTv) {
            holder.nameTv.text = data.nickname
        }
        if (null != holder.introduceTv) {
            holder.introduceTv.text = data.exp
        }
        // The avatar URL is built from head_pic by AppUtils.getImageUrl. It is cropped to fill and
        // shows default_head until the image arrives.
        Glide.with(mContext!!).load(AppUtils.getImageUrl(data.head_pic)).centerCrop().placeholder(R.drawable.default_head).into(holder.headIv)
        if (null != holder.itemView) {
            // The listener is replaced on every bind and captures this bind's entry, so a recycled
            // row reports its current teacher.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mListener!!.teacherClick(data)
                }
            })
        }
        Log.e("aaaaa", position.toString() + "")
    }

}
