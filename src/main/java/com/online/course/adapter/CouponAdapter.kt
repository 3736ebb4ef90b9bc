/*
 * Shows a list of coupons, each with its use condition, end time, amount and a status label.
 * setData swaps in a new list and redraws every row. Each bind derives the label text, color and
 * background from the coupon's status, and the condition text from its condition value.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.online.course.R
import com.online.course.bean.CouponBean

/**
 * 优惠券列表
 */
class CouponAdapter(context: Context) : RecyclerView.Adapter<CouponAdapter.ItemViewHolder>() {

    var mContext: Context? = context

    var mData: List<CouponBean>? = null

    /**
     * The list is taken as given; notifyDataSetChanged redraws every row, because no per-item diff
     * is made.
     */
    fun setData(list: List<CouponBean>) {
        mData = list
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun itemClick(data: CouponBean)
    }

    var mListener: OnItemClickListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (mData == null) 0 else mData!!.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val homeBean = mData!![position]
        if (homeBean != null) {

            // A positive condition formats the threshold into the string, so 100 gives the
            // "available for over" text with 100 in it; zero or a negative value shows the
            // unconditional text.
            if (homeBean.condition>0){
                holder.conditionsOfUseTv.text = String.format(mContext!!.getString(R.string.available_for_over,homeBean.condition))
            }else{
                holder.conditionsOfUseTv.text = mContext!!.getString(R.string.unconditional)
            }
            holder.timeTv.text = homeBean.end_time
            // The amount is prefixed with "¥ ", so a money of 5 shows as "¥ 5".
            holder.moneyTv.text = "¥ "+homeBean.money

            // Status 0 means usable and shows blue text; status 1 shows as used; any other value
            // shows as expired. Both of these use gray text.
            if (homeBean.status == 0){
                holder.useTv.text = mContext!!.getString(R.string.use_immediately)
                holder.useTv.setTextColor(mContext!!.getColor(R.color.color_5D7CFF))
                // Text, color and background are set in both branches, so a recycled row never
                // keeps the look of the coupon it showed before.
                holder.useTv.setBackgroundResource(R.drawable.shape_stroke_gray_corners_14dp)
            }else{
                holder.useTv.setTextColor(mContext!!.getColor(R.color.color_999999))
                holder.useTv.setBackgroundResource(R.drawable.shape_stroke_gray_corners_14dp)
                if (homeBean.status == 1){
                    holder.useTv.text = mContext!!.getString(R.string.used)
                }else{
                    holder.useTv.text = mContext!!.getString(R.string.expired)
                }
            }
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val conditionsOfUseTv: TextView = itemView.findViewById(R.id.conditionsOfUseTv)
        val moneyTv: TextView = itemView.findViewById(R.id.moneyTv)
        val nameTv: TextView = itemView.findViewById(R.id.nameTv)
        val timeTv: TextView = itemView.findViewById(R.id.timeTv)
        val useTv: TextView = itemView.findViewById(R.id.useTv)
    }
}
