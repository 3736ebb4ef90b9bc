/*
 * Shows a side drawer that lists personnel entries with their avatar and nickname, followed by a
 * footer row for adding one. Tapping a row passes that entry to the listener's chooseStaff, and
 * tapping the footer's add layout calls addStaff. Data given through setStaffData before onCreate
 * is kept in mData and handed to the adapter when it is built; data given later goes straight to
 * the adapter, which refreshes.
 */
package com.online.course.pupup

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.headerfooter.songhang.library.SmartRecyclerAdapter
import com.lxj.xpopup.core.DrawerPopupView
import com.online.course.R
import com.online.course.bean.UserInfoBean
import com.online.course.util.AppUtils

class PopupLeftStaffShow(context: Context, listener: OnLeftStaffListener): DrawerPopupView(context) {
    var mContext = context
    var mListener = listener

    /**
     * Starts as an empty list so onCreate can build the adapter even if setStaffData was never
     * called.
     */
    var mData: List<UserInfoBean.PersonnelBean>? = ArrayList<UserInfoBean.PersonnelBean>()

    var mAdapter: StaffAdapter? = null

    /**
     * Before onCreate mAdapter is null, so only mData changes and the list is picked up when
     * onCreate builds the adapter.
     */
    fun setStaffData(data: List<UserInfoBean.PersonnelBean>){
        mData = data
        mAdapter?.setStaffData(mData!!)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.left_staff_add
    }


    override fun onCreate() {
        super.onCreate()

        // The footer reuses the row layout; its addLayout acts as the add button.
        val footerView: View = LayoutInflater.from(mContext).inflate(R.layout.item_staff, null)
        findViewById<RecyclerView>(R.id.staffRv)?.layoutManager = LinearLayoutManager(mContext)
        mAdapter = StaffAdapter(mContext, mListener, mData!!)
        // The wrapper adds the footer after the staff rows.
        val smartAdapter = SmartRecyclerAdapter(mAdapter!!)
        smartAdapter.setFooterView(footerView)
        findViewById<RecyclerView>(R.id.staffRv)?.adapter = smartAdapter

        footerView.findViewById<ConstraintLayout>(R.id.addLayout).setOnClickListener {
            mListener.addStaff()
        }

    }


    public override fun onShow() {
        show()
    }


    public override fun onDismiss() {
        dismiss()
    }


    interface OnLeftStaffListener{
        fun chooseStaff(data: UserInfoBean.PersonnelBean)
        fun addStaff()
    }

    class StaffAdapter(
            context: Context,
            listener: OnLeftStaffListener,
            data: List<UserInfoBean.PersonnelBean>): RecyclerView.Adapter<StaffAdapter.ItemViewHolder>(){

        var mContext: Context? = context
        var mListener: OnLeftStaffListener? = listener
        var mData: List<UserInfoBean.PersonnelBean>? = data

        /**
         * Replaces the whole list and redraws every row.
         */
        fun setStaffData(data: List<UserInfoBean.PersonnelBean>){
            mData = data
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_staff, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // Assumes mData is non-null; position ranges from 0 to getItemCount minus one.
            val data = mData!![position]
            Glide.with(mContext!!)
                    .load(AppUtils.getImageUrl(data.head_pic))
                    .centerCrop()
                    .placeholder(R.drawable.default_head).into(holder.headIv)
            holder.nameTv.text = data.nickname
            // Each bind sets a new listener, so a recycled view always reports the entry it
            // currently shows.
            holder.itemView.setOnClickListener {
                mListener!!.chooseStaff(data)
            }
        }

        /**
         * Null data gives zero rows instead of throwing.
         */
        override fun getItemCount() = mData?.size ?: 0

        class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
            val headIv: ImageView = itemView.findViewById(R.id.staffHeadIv)
            val nameTv: TextView = itemView.findViewById(R.id.nameTv)
        }

    }


}
