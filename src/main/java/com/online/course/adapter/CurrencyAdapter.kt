/*
 * Shows recharge options as cards with one card highlighted by position. mSelect starts at 0, so
 * the first card is highlighted once data arrives. setSelect moves the highlight by rebinding
 * every row. A tap only reports the card's position to the listener; the adapter never changes the
 * selection itself, so the highlight moves only when setSelect is called.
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
import com.online.course.bean.RechargeBean

/**
 * 课币
 */
class CurrencyAdapter(
        context: Context,
        listener: OnItemClickListener
) : RecyclerView.Adapter<CurrencyAdapter.ItemViewHolder>() {

    /**
     * Stays null until setData is called, which yields zero rows.
     */
    var mData: List<RechargeBean.RechargeListBean>? = null
    var mSelect = 0 // 选中的position
    var mContext: Context? = context
    var mListener: OnItemClickListener? = listener

    override fun getItemCount(): Int {
        return if (null == mData) 0 else mData!!.size
    }

    fun setData(data: List<RechargeBean.RechargeListBean>) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * There is no bounds check. For example, setSelect(-1) or any value at or past the item count
     * matches no row, so every card is drawn unselected.
     */
    fun setSelect(select: Int) {
        mSelect = select
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val bean = mData!![position]
        if (null != bean) {
            holder.numTv!!.setText(bean.money)
            // The detail line is the reward_currency string resource with give_money filled in.
            holder.detailTv!!.setText(String.format(mContext!!.getString(R.string.reward_currency, bean.give_money)))
            // The position captured at bind time is reported. The click itself does not touch
            // mSelect.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (null != mListener) {
                        mListener!!.itemClick(position)
                    }
                }
            })
        }
        // Both branches set the background and all three text colours, so a recycled card never
        // keeps another position's highlight. For example, after setSelect(2), card 0 reverts to a
        // white background with color_999999 text, while card 2 turns blue with white text.
        if (mSelect == position) {
            // bgView and lessonCurrencyTv are not cached in the holder, so these lookups run on
            // every bind.
            holder.itemView.findViewById<ConstraintLayout>(R.id.bgView).setBackgroundResource(R.drawable.shape_bg_blue_corners_10dp)
            holder.itemView.findViewById<TextView>(R.id.numTv).setTextColor(mContext!!.getColor(R.color.white))
            holder.itemView.findViewById<TextView>(R.id.lessonCurrencyTv).setTextColor(mContext!!.getColor(R.color.white))
            holder.itemView.findViewById<TextView>(R.id.detailTv).setTextColor(mContext!!.getColor(R.color.white))
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.bgView).setBackgroundResource(R.drawable.shape_bg_white_corners_10dp)
            holder.itemView.findViewById<TextView>(R.id.numTv).setTextColor(mContext!!.getColor(R.color.color_999999))
            holder.itemView.findViewById<TextView>(R.id.lessonCurrencyTv).setTextColor(mContext!!.getColor(R.color.color_999999))
            holder.itemView.findViewById<TextView>(R.id.detailTv).setTextColor(mContext!!.getColor(R.color.color_999999))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_currency, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Only numTv and detailTv are cached, and they are nullable, so binding dereferences them with
     * !!.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numTv: TextView?
        val detailTv: TextView?

        init {
            numTv = itemView.findViewById(R.id.numTv)
            detailTv = itemView.findViewById(R.id.detailTv)
        }
    }

    interface OnItemClickListener {
        fun itemClick(postion: Int)
    }

}
