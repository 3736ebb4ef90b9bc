/*
 * Shows a list of OrderBean orders as item_order rows in a RecyclerView. setData replaces the list
 * and redraws every row. Until setData is called the count is zero, so binding never reads a null
 * list. onBindViewHolder fills each row and maps pay_status to a status label, colour and button
 * text. The status button sends an unpaid order to the listener's onGotoPay when a listener is set
 * and otherwise opens OrderDetailsActivity with the order's order_id; tapping the row itself opens
 * that activity too.
 */
package com.online.course.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.activity.person.OrderDetailsActivity
import com.online.course.bean.OrderBean
import com.online.course.util.AppUtils

/**
 *
 * 我的订单适配器
 */
class OrderAdapter(context: Context, listener: OnOrderClickListener) : RecyclerView.Adapter<OrderAdapter.ItemViewHolder>() {

    var mContext: Context? = context

    var mListener: OnOrderClickListener? = listener

    /**
     * Null until setData is called. The adapter keeps the caller's list reference, so later
     * changes to that list show only after another notify call.
     */
    var mData: MutableList<OrderBean>? = null

    fun setData(data: MutableList<OrderBean>) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Each row view is looked up once, when the holder is made, so binding reuses these references
     * instead of searching the layout again.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val orderIdTv = itemView.findViewById<TextView>(R.id.order_id_tv)
        val orderStatusTv = itemView.findViewById<TextView>(R.id.order_status_tv)//订单状态
        val courseImgIv = itemView.findViewById<ImageView>(R.id.order_img_iv)
        val courseNameTv = itemView.findViewById<TextView>(R.id.order_name_Tv)
        val courseTimeTv = itemView.findViewById<TextView>(R.id.order_time_tv)
        val courseTeacherTv = itemView.findViewById<TextView>(R.id.order_teacher_tv)
        val orderPriceTv = itemView.findViewById<TextView>(R.id.order_total_num_tv)
        val statusBtn = itemView.findViewById<TextView>(R.id.order_status_btn_tv)
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order, p0, false))
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, which keeps onBindViewHolder's mData!! from being reached
        // before setData.
        if (mData == null) return 0
        return mData!!.size
    }

    override fun onBindViewHolder(p0: ItemViewHolder, p1: Int) {
        val data: OrderBean? = mData!![p1]

        if (data != null) {
            Glide.with(mContext!!)
                    .load(AppUtils.getImageUrl(data.share_img))
                    .centerCrop()
                    .placeholder(R.drawable.default_head)
                    .into(p0.courseImgIv)

            p0.orderIdTv.text = mContext!!.getString(R.string.order_number, data.order_sn)//订单号

            // Only 0, 1 and 3 are handled. For example, a pay_status of 1 gives the paid label in
            // color_00CCA2 and a check-details button.
            when (data.pay_status) {//支付状态：0待付款，1已付款，3已过期

                0 -> {
                    p0.orderStatusTv.text = mContext!!.getString(R.string.to_be_paid)
                    p0.orderStatusTv.setTextColor(mContext!!.getColor(R.color.color_fe8601))
                    p0.statusBtn.text = mContext!!.getString(R.string.pay_immediately)
                }

                1 -> {
                    p0.orderStatusTv.text = mContext!!.getString(R.string.paid)
                    p0.orderStatusTv.setTextColor(mContext!!.getColor(R.color.color_00CCA2))
                    p0.statusBtn.text = mContext!!.getString(R.string.check_the_details)
                }

                3 -> {
                    p0.orderStatusTv.text = mContext!!.getString(R.string.expired)
                    p0.orderStatusTv.setTextColor(mContext!!.getColor(R.color.color_999999))
                    p0.statusBtn.text = mContext!!.getString(R.string.check_the_details)
                }
            }

            p0.courseNameTv.text = data.course_title
            p0.courseTimeTv.text = mContext!!.getString(R.string.class_desc, data.class_name)
            p0.courseTeacherTv.text = mContext!!.getString(R.string.lecturer, data.teacher)
            // getDimension returns the sp_12 size already converted to pixels. It is passed with
            // the price string, such as "¥ 99", to AppUtils.getFirstCharScale.
            val textSizeSp = mContext!!.resources.getDimension(R.dimen.sp_12)
            p0.orderPriceTv.text = AppUtils.getFirstCharScale("¥ " + data.order_total, textSizeSp)
        }

        // Without a listener, an unpaid order also falls through to the details screen, so
        // onGotoPay is reached only when a listener is set and pay_status is 0.
        p0.statusBtn.setOnClickListener {
            if (mListener != null && data!!.pay_status == 0) {
                mListener!!.onGotoPay(data)
            } else {
                val intent = Intent(mContext, OrderDetailsActivity::class.java)
                intent.putExtra("order_id", data!!.order_id)
                mContext!!.startActivity(intent)
            }

        }
        // Whatever the status, only the order_id travels to the details screen, under the
        // "order_id" key.
        p0.itemView.setOnClickListener {
            val intent = Intent(mContext, OrderDetailsActivity::class.java)
            intent.putExtra("order_id", data!!.order_id)
            mContext!!.startActivity(intent)
        }

    }

    interface OnOrderClickListener {
        fun onGotoPay(order: OrderBean)
    }

}
