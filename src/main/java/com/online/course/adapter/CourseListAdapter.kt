/*
 * Lists the user's courses as flat rows, one per CourseListBean.CourseBean in mData. setData
 * replaces the list and refreshes it. Each bind fills the cover image, title, class text, lesson
 * count and price, and a row tap hands only the course_id to the listener.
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
import com.online.course.bean.CourseListBean
import com.online.course.util.AppUtils

/**
 * 我的课程列表的适配器
 */
class CourseListAdapter(context: Context,listener: OnItemClickListener):RecyclerView.Adapter<CourseListAdapter.ItemViewHolder>() {

    var mData:List<CourseListBean.CourseBean> ? =null

    var mContext:Context? = context

    var mListener:OnItemClickListener? = listener

    /**
     * The whole list is swapped and every row is redrawn.
     */
    fun setData(data:List<CourseListBean.CourseBean>){
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_course_list,parent,false)
        return ItemViewHolder(view)
    }

    /**
     * There are zero rows until setData is called, since mData starts as null.
     */
    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * The class name and lesson count go into the class_desc and number_of_class_hours string
     * formats, and the price is tuition_fee after a yen sign, so a fee of 199 shows as "¥ 199".
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val course = mData!![position]
        if (course != null){
            //课程封面图片
            Glide.with(mContext!!).load(AppUtils.getImageUrl(course?.share_img)).centerCrop().placeholder(R.drawable.default_head).into(holder.imgIv)
            //课程名称
            holder.courseNameTv.text = course?.course_title
            //课程时间
            holder.courseTimeTv.text = mContext!!.getString(R.string.class_desc,course?.class_name)
            //课次
            holder.courseNumTv.text = mContext!!.getString(R.string.number_of_class_hours,course?.num)
            //费用
            holder.priceTv.text = "¥ ${course?.tuition_fee}"
            // The click sends course_id rather than the whole course, so the receiver must look
            // the course up by id.
            holder.itemView.setOnClickListener {
                mListener!!.itemClick(course.course_id)
            }
        }
    }

    /**
     * Finds every row view once when the holder is made, so binding only sets values.
     */
    class ItemViewHolder: RecyclerView.ViewHolder{

        constructor(itemView: View):super(itemView)

        //封面图片
        val imgIv:ImageView = itemView.findViewById(R.id.imgIv)
        //课程名称
        val courseNameTv:TextView = itemView.findViewById(R.id.courseNameTv)
        //课程时间
        val courseTimeTv:TextView = itemView.findViewById(R.id.courseTimeTv)
        //课次
        val courseNumTv:TextView = itemView.findViewById(R.id.courseNumTv)
        //剩余
        val remainingNumTv:TextView = itemView.findViewById(R.id.remainingNumTv)
        //金额
        val priceTv:TextView = itemView.findViewById(R.id.priceTv)

    }

    interface OnItemClickListener{
        fun itemClick(id:Int)
    }

}
