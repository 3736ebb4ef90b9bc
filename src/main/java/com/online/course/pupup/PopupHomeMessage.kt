/*
 * Centered course-renewal popup showing a course's image, title, time and remaining lessons from a
 * HomeMessageBean.MessageBean. onCreate fills these views only when data is present, then wires
 * cancel to dismiss and renew to the listener's courseRenewal. Renew passes the data, which may be
 * null, and leaves the popup open.
 */
package com.online.course.pupup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.CenterPopupView
import com.online.course.R
import com.online.course.bean.HomeMessageBean
import com.online.course.util.AppUtils

/**
 * 弹窗，课程续费
 */
class PopupHomeMessage(context: Context, data: HomeMessageBean.MessageBean, listener: OnCourseRenewalClickListener) : CenterPopupView(context) {
    private var mContext: Context? = context
    private var mData: HomeMessageBean.MessageBean? = data
    private var mListener: OnCourseRenewalClickListener? = listener

    override fun onCreate() {
        super.onCreate()

        // With no data the views keep their layout defaults, but both buttons are still wired
        // below.
        if (mData != null) {
            // The URL comes from AppUtils.getImageUrl on share_img, and default_head shows while
            // the image loads.
            Glide.with(mContext!!)
                .load(AppUtils.getImageUrl(mData!!.share_img))
                .placeholder(R.drawable.default_head)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.course_img_iv))
            findViewById<TextView>(R.id.course_name_tv).text = mData!!.course_title
            findViewById<TextView>(R.id.course_time_tv).text = mData!!.time_text
            // surplus_num fills the format argument of the number_of_lesson_hours string.
            findViewById<TextView>(R.id.course_num_tv).text = mContext?.getString(R.string.number_of_lesson_hours, mData!!.surplus_num)
        }

        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.renewal_tv).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                // No dismiss here, so the popup stays up until cancel is tapped or it is closed
                // elsewhere.
                mListener?.courseRenewal(mData)
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_course_renewal
    }

    interface OnCourseRenewalClickListener {
        fun courseRenewal(data: HomeMessageBean.MessageBean?)
    }
}
