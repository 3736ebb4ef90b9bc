/*
 * Shows area codes as "(tel) name" rows and passes the tapped bean to the listener. The list is
 * fixed when the adapter is constructed, since there is no setter, and a null list gives zero
 * rows. The name's language depends on a preference read once at construction.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.online.course.R
import com.online.course.bean.AreaCodeBean
import com.online.course.util.SharedPreferencesUtil

/**
 * 区号适配器
 */
class AreaCodeAdapter(context: Context, data: List<AreaCodeBean>?, listener: OnItemClickListener) :
    RecyclerView.Adapter<AreaCodeAdapter.ItemViewHolder>() {

    var mContext: Context? = context
    var mData: List<AreaCodeBean>? = data
    var mListener: OnItemClickListener? = listener

    /**
     * Read only once, so a language change takes effect only when a new adapter is created.
     */
    var language: String? = SharedPreferencesUtil.getValue(context, "language")

    interface OnItemClickListener {
        fun onAreaCodeClick(data: AreaCodeBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_area_code, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val codeTv: TextView = itemView.findViewById(R.id.area_code_tv)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.apply {
            val data = mData!![position]
            if (data != null) {
                // With language "en", tel "86" and en "China", the row reads "(86) China"; any
                // other value, including null, uses name instead.
                if (language.equals("en")) holder.codeTv.text = "(" + data.tel + ") " + data.en
                else holder.codeTv.text = "(" + data.tel + ") " + data.name
                // The listener is re-attached on every bind, so a recycled row reports its current
                // bean rather than the one it showed before.
                setOnClickListener {
                    mListener?.onAreaCodeClick(data)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder's !! is reached only when mData is set.
        return if (mData == null) 0 else mData!!.size
    }

}
