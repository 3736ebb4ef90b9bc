/*
 * Bottom popup that collects course feedback text and three star ratings. On submit it reads the
 * text and the three Star marks and rounds each mark to an Int. It calls submitClick and closes
 * only when the text is non-empty and every rating is above zero; otherwise it shows a toast and
 * stays open. The close icon dismisses without submitting.
 */
package com.online.course.pupup

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.online.course.R
import com.online.course.util.ToastUtil
import com.online.course.view.ClearEditText
import com.online.course.view.Star
import kotlin.math.roundToInt

/**
 * 课程反馈窗
 */
class PopupFeedback(context: Context, listener: OnFeedbackListener) : BottomPopupView(context),
    View.OnClickListener {

    var mContext: Context = context
    var mListener: OnFeedbackListener = listener

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.closeIv)?.setOnClickListener(this)
        findViewById<TextView>(R.id.submitTv)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.closeIv -> dismiss()
            R.id.submitTv -> {
                val editable = findViewById<ClearEditText>(R.id.feedbackEdit)?.text

                // 判断 获取到的星星数是否合理
                val num1 = findViewById<Star>(R.id.oneStar).mark.roundToInt()
                val num2 = findViewById<Star>(R.id.twoStar).mark.roundToInt()
                val num3 = findViewById<Star>(R.id.threeStar).mark.roundToInt()

                // 如果反馈为空
                if (TextUtils.isEmpty(editable)) {
                    ToastUtil.showShortToast(mContext, mContext.getString(R.string.please_enter_feedback_content))
                    return
                }
                // 只要有一个没有打分
                else if (num1 == 0 || num2 == 0 || num3 == 0) {
                    ToastUtil.showShortToast(mContext, mContext.getString(R.string.the_grading_has_not_been_completed))
                    return
                }
                else {
                    // 提交反馈
                    mListener!!.submitClick(editable.toString(), num1, num2, num3)
                    dismiss()
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.customer_feedback_dialog
    }

    /**
     * 回调接口
     */
    interface OnFeedbackListener {
        fun submitClick(commentText: String, oneStarNum: Int, twoStarNum: Int, threeStarNum: Int)
    }
}
