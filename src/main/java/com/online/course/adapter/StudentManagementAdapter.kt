/*
 * Lists the UserInfoBean.PersonnelBean entries given at construction as item_student_management
 * cards, one card per entry. Binding compares each entry's token with MyApplication.mToken and
 * styles the matching card as the current student. Each view is found through itemView on every
 * bind, because the holder keeps no references.
 */
package com.online.course.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.online.course.R
import com.online.course.application.MyApplication
import com.online.course.bean.UserInfoBean

/**
 *
 * 学生管理列表适配器
 */
class StudentManagementAdapter(context: Context, data: List<UserInfoBean.PersonnelBean>) : RecyclerView.Adapter<StudentManagementAdapter.ItemViewHolder>() {

    var mContext: Context? = context
    /**
     * Set once by the constructor. Assigning a new list here redraws nothing unless a notify call
     * follows.
     */
    var mData: List<UserInfoBean.PersonnelBean> = data

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_student_management, p0, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Silences deprecation warnings for the whole method body.
     */
    @Suppress("DEPRECATION")
    override fun onBindViewHolder(p0: ItemViewHolder, p1: Int) {
        // The student whose token is in use takes the blue background, white text and rightTv
        // ("Current"); the others a white background, darker text and no rightTv. The data holds
        // no level, so levelTv stays hidden.
        val current = mData[p1].token == MyApplication.mToken
        // An entry counts as current when its token equals MyApplication.mToken; if several
        // entries share that token, each of them is highlighted.
        p0.itemView.findViewById<ConstraintLayout>(R.id.bgView).setBackgroundResource(if (current) R.drawable.shape_bg_blue_corners_10dp else R.drawable.shape_bg_white_corners_10dp)
        p0.itemView.findViewById<TextView>(R.id.nameTv).text = mData[p1].nickname
        p0.itemView.findViewById<TextView>(R.id.nameTv).setTextColor(mContext!!.getColor(if (current) R.color.white else R.color.color_333333))
        p0.itemView.findViewById<TextView>(R.id.levelTv).visibility = View.GONE
        p0.itemView.findViewById<TextView>(R.id.rightTv).visibility = if (current) View.VISIBLE else View.GONE
    }

}
