/*
 * Shows a teacher's evaluation of one class and lets the student send feedback on it. initData
 * reads the room and teacher ids from the intent, then loads the room's comment data.
 * onCommentSuccessStatus fills the teacher card, the three star ratings and the comment text.
 * Tapping feedbackTv opens PopupFeedback. Its submit callback posts the student's text and three
 * scores, together with the same room and teacher ids. Both requests report back to this activity
 * through the CommentsAndFeedbackStatus callbacks.
 */
package com.online.course.activity.education

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.online.course.R
import com.online.course.base.BaseActivity
import com.online.course.bean.TeacherCommentBean
import com.online.course.network.ApiWork
import com.online.course.network.NetHashMap
import com.online.course.network.NetRequest
import com.online.course.network.status.CommentsAndFeedbackStatus
import com.online.course.pupup.PopupFeedback
import com.online.course.util.AppUtils

import kotlinx.android.synthetic.main.activity_teacher_comment.*

/**
 * 老师
 */
class TeacherCommentActivity : BaseActivity(), View.OnClickListener, PopupFeedback.OnFeedbackListener,
    CommentsAndFeedbackStatus {

    public override fun initResId(): Int = R.layout.activity_teacher_comment

    override fun initData() {
        topTitle(getString(R.string.teacher_comment))
        // Both ids default to 0 when the extras are missing. The comment request and the feedback
        // request reuse them.
        roomID = intent.getIntExtra("roomId", 0)
        teacherID = intent.getIntExtra("teacherId", 0)
        showLoading()
        getRoomInfoData()
    }

    override fun initView(savedInstanceState: Bundle?) {
        feedbackTv.setOnClickListener(this)
    }


    // Only feedbackTv registers this listener, so any click opens the feedback popup. The popup
    // reports back through submitClick.
    override fun onClick(v: View) {
        val popup = XPopup.Builder(mContext)
            .enableDrag(false)
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .offsetY(-AppUtils.dip2px(mContext, 10))
            .moveUpToKeyboard(false) // 是否移动到软键盘上面
            .asCustom(PopupFeedback(mContext!!, this))
        popup.show()
    }

    private var roomID = 0
    private var teacherID = 0
    // Fetches the existing teacher comment for the room. The loading indicator shown in initData
    // is hidden in onCommentSuccessStatus or stays until onErrorStatus runs.
    private fun getRoomInfoData() {
        val mNetRequest = NetRequest(mContext!!)
        val mNetHashMap = NetHashMap.getInstance()!!
        mNetHashMap.addParam("room_id", roomID)
        mNetRequest.netHashMap = mNetHashMap
        ApiWork.teacherCommentApi(mNetRequest, this)
    }

    // Maps the popup's three star counts, in order, to major_score, teaching_score and
    // environment_score. Example: 5, 4, 3 are sent as major 5, teaching 4, environment 3, plus the
    // teacher and room ids from the intent.
    override fun submitClick(commentText: String, oneStarNum: Int, twoStarNum: Int, threeStarNum: Int) {
        val mNetRequest = NetRequest(mContext!!)
        val mNetHashMap = NetHashMap.getInstance()!!
        mNetHashMap.addParam("comment", commentText)
        mNetHashMap.addParam("major_score", oneStarNum)
        mNetHashMap.addParam("teaching_score", twoStarNum)
        mNetHashMap.addParam("environment_score", threeStarNum)
        mNetHashMap.addParam("teacher_id", teacherID)
        mNetHashMap.addParam("room_id", roomID)
        mNetRequest.netHashMap = mNetHashMap
        ApiWork.studentFeedbackApi(mNetRequest, this)

    }

    // root_info is dereferenced with !!, so a response without it throws before any field is
    // shown.
    override fun onCommentSuccessStatus(bean: TeacherCommentBean) {
        hide();
        Glide.with(mContext!!).load(AppUtils.getImageUrl(AppUtils.getImageUrl(bean.root_info!!.head_pic)))
            .centerCrop().placeholder(R.drawable.default_head).into(teacherHeadIv)
        teacherNameTv.setText(bean.root_info!!.teacher_name)
        timeTv.text = bean.root_info!!.time_text
        // Without a score block, the star views and comment text keep their layout defaults.
        if (bean.roomTeacherScore != null) {
            if (oneStar != null) {
                // Each star view gets its score twice, once as a float and once as the raw value.
                oneStar.MarkNum(bean.roomTeacherScore!!.knowledge_score.toFloat(),
                    bean.roomTeacherScore!!.knowledge_score
                )
            }
            if (twoStar != null) {
                twoStar.MarkNum(bean.roomTeacherScore!!.progress_score.toFloat(),
                    bean.roomTeacherScore!!.progress_score
                )
            }
            if (threeStar != null) {
                threeStar.MarkNum( bean.roomTeacherScore!!.attitude_score.toFloat(),
                    bean.roomTeacherScore!!.attitude_score
                )
            }
            if (commentTextTv != null) {
                commentTextTv.text = bean.roomTeacherScore!!.comment
            }
        }
    }

    // Feedback success only shows a message; the displayed comment is not reloaded.
    override fun onFeedbackSuccessStatus() {
        showSuccess(getString(R.string.feedback_success))
    }

    override fun onErrorStatus(msg: String) {
        showError(msg)
    }
}
