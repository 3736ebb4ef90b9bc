/*
 * Centered confirmation popup for downloading course homework material: cancel only closes it,
 * while confirm calls the listener's download and then closes it. Both buttons are wired in
 * onCreate, and the listener is fixed at construction.
 */
package com.online.course.pupup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.online.course.R

/**
 * 下载该课程对应的作业素材
 */
class PopupDownloadHomeWork(context: Context, listener: OnDownListener) : CenterPopupView(context), View.OnClickListener {
    var mContext: Context = context
    var mListener: OnDownListener = listener


    override fun onCreate() {
        super.onCreate()
        // The ?. calls skip a button that is missing from the layout instead of throwing.
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_confirm -> {
                // download runs before dismiss, so the listener is called while the popup is still
                // showing.
                mListener!!.download()
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.customer_download_homework
    }

    /**
     * 回调接口
     */
    interface OnDownListener {
        fun download()
    }
}
