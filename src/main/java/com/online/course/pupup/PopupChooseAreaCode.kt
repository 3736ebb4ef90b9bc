/*
 * Shows a bottom popup that lists area codes in a RecyclerView and hands the tapped one back.
 * onCreate binds the list to an AreaCodeAdapter that calls back into this popup, and
 * onAreaCodeClick forwards the chosen AreaCodeBean to the OnAreaCodeListener and closes the popup.
 * Long lists get a fixed height, while short ones wrap their content.
 */
package com.online.course.pupup

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lxj.xpopup.core.BottomPopupView
import com.online.course.R
import com.online.course.adapter.AreaCodeAdapter
import com.online.course.bean.AreaCodeBean
import com.online.course.util.AppUtils

/**
 * 弹窗，选择国际区号
 */
class PopupChooseAreaCode(context: Context, data: List<AreaCodeBean>, listener: OnAreaCodeListener) : BottomPopupView(context),
    AreaCodeAdapter.OnItemClickListener {

    private var mContext: Context = context
    private var mData: List<AreaCodeBean>? = data
    private var mListener: OnAreaCodeListener? = listener
    private var areaCodeRv: RecyclerView? = null

    override fun onCreate() {
        super.onCreate()
        areaCodeRv = findViewById(R.id.area_code_rv)
        areaCodeRv!!.layoutManager = LinearLayoutManager(mContext)
        // The popup is the adapter's click listener, so a tapped row reaches onAreaCodeClick
        // below.
        val adapter = AreaCodeAdapter(mContext, mData, this)
        areaCodeRv!!.adapter = adapter
        var height = AppUtils.dip2px(mContext, 300)
        // With no data or up to six entries the list wraps its content; from seven entries on it
        // keeps the 300 height from dip2px. For example, 6 rows wrap and 7 rows get the fixed
        // height.
        if (mData == null || mData!!.size <= 6)
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            height)
        areaCodeRv!!.layoutParams = params
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_choose_area_code
    }

    override fun onAreaCodeClick(data: AreaCodeBean) {
        // The popup closes only when a listener is set; with a null listener a tap does nothing.
        if (mListener != null) {
            mListener!!.onAreaClick(data)
            dismiss()
        }
    }

    interface OnAreaCodeListener {
        fun onAreaClick(data: AreaCodeBean)
    }
}
