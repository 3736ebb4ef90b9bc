/*
 * Shows message entries in a RecyclerView and decides for each row whether a bottom action button
 * appears and what it says. setData stores the list together with a messageType that applies to
 * every row, and binding reads that type. Type 0 uses each item's direction, type 1 uses the
 * item's course_id and type 2 uses its pid_course_id. Taps on the row go to detailsJoinClick,
 * while taps on the button are sent to courseJoinClick or webJoinClick according to the same
 * fields.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lihang.ShadowLayout
import com.online.course.R
import com.online.course.bean.MessageInfoBean
import com.online.course.util.AppUtils

class MessageAdapter(context: Context, listener: OnItemClickListener) : RecyclerView.Adapter<MessageAdapter.ItemViewHolder>() {
    private var mData: List<MessageInfoBean>? = null
    private var mContext: Context? = context
    private var mListener: OnItemClickListener? = listener
    /**
     * Selects which rule decides the bottom button for every row, and onBindViewHolder handles the
     * values 0, 1 and 2.
     */
    private var messageType = 0

    /**
     * The list and the type are set together before one full refresh, so no row is drawn with a
     * type that belongs to an earlier list.
     */
    fun setData(data: List<MessageInfoBean>, messageType: Int) {
        this.mData = data
        this.messageType = messageType
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_list, parent, false))
    }

    /**
     * Rows are bound only while a list is present, and the elvis return skips a null entry without
     * touching the recycled views.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        if (mData == null) {
            return
        }
        val messageItem = mData!![position] ?: return
        // The banner frame is shown only for a non-null, non-empty image path, and both other
        // cases hide it, so a recycled row does not keep an older banner visible.
        if (messageItem.image != null) {
            if (!TextUtils.isEmpty(messageItem.image)) {
                Glide.with(mContext!!)
                        .load(AppUtils.getImageUrl(messageItem.image))
                        .centerCrop()
                        .placeholder(R.drawable.banner_bg)
                        .into(holder.imgIv)
                holder.imgLayout.visibility = View.VISIBLE
            } else {
                holder.imgLayout.visibility = View.GONE
            }
        } else {
            holder.imgLayout.visibility = View.GONE
        }


        holder.timeTv.text = messageItem.create_time_text
        holder.titleTv.text = messageItem.title
        holder.describeTv.text = messageItem.content
        // For example, with messageType 1 and course_id 5 the button shows view_courses, while
        // with course_id 0 it is hidden. Type 2 makes the same check on pid_course_id.
        when {
            messageType == 0 -> when (messageItem.direction) {
                // Direction 0 hides the button, 1 labels it view_courses and 2 labels it view_now.
                0 -> {
                    // 手机端不进行跳转
                    holder.llBottom.visibility = View.GONE
                }
                1 -> {
                    //跳至指定课程
                    holder.llBottom.visibility = View.VISIBLE
                    holder.joinTv.text = mContext?.getString(R.string.view_courses)
                }
                2 -> {
                    //跳至H5页面
                    holder.llBottom.visibility = View.VISIBLE
                    holder.joinTv.text = mContext?.getString(R.string.view_now)
                }
            }
            messageType == 1 -> {
                when {
                    //有课程时显示按钮
                    messageItem.course_id > 0 -> {
                        holder.llBottom.visibility = View.VISIBLE
                        holder.joinTv.text = mContext?.getString(R.string.view_courses)
                    }
                    else -> holder.llBottom.visibility = View.GONE
                }
            }
            messageType == 2 -> {
                when {
                    //有父课程时显示按钮
                    messageItem.pid_course_id > 0 -> {
                        holder.llBottom.visibility = View.VISIBLE
                        holder.joinTv.text = mContext?.getString(R.string.view_courses)
                    }
                    else -> holder.llBottom.visibility = View.GONE
                }
            }
        }

        // A tap on the row reports the item for every type and direction, whether or not the
        // button is shown.
        holder.itemView.setOnClickListener {
            mListener?.detailsJoinClick(messageItem)
        }

        //点击外链、课程列表
        holder.joinTv.setOnClickListener {
            if (messageType == 0) {
                //跳至指定课程
                if (messageItem.direction == 1) {
                    mListener?.courseJoinClick(messageItem)
                }
                //跳至H5页面
                else if (messageItem.direction == 2) {
                    mListener?.webJoinClick(messageItem)
                }
            } else {
                if (messageItem.course_id > 0 || messageItem.pid_course_id > 0) {
                    mListener?.courseJoinClick(messageItem)
                } else return@setOnClickListener
            }
        }
    }


    /**
     * Reports zero rows until setData supplies a list.
     */
    override fun getItemCount(): Int {
        if (mData == null) {
            return 0
        }
        return mData!!.size
    }

    interface OnItemClickListener {
        /** 活动详情 */
        fun detailsJoinClick(data: MessageInfoBean)

        /** 跳至H5页面 */
        fun webJoinClick(data: MessageInfoBean)

        /** 指定课程 */
        fun courseJoinClick(data: MessageInfoBean)
    }

    /**
     * Looks up each child view once per holder and reuses it on every later bind.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 活动banner的背景框   */
        val imgLayout: ShadowLayout = itemView.findViewById(R.id.message_img_layout)
        /** 活动banner   */
        val imgIv: ImageView = itemView.findViewById(R.id.message_img_iv)
        /** 时间 */
        val timeTv: TextView = itemView.findViewById(R.id.message_time_tv)
        /** 标题 */
        val titleTv: TextView = itemView.findViewById(R.id.message_title_tv)
        /** 描述 */
        val describeTv: TextView = itemView.findViewById(R.id.message_describe_tv)
        /** join text */
        val joinTv: TextView = itemView.findViewById(R.id.message_join_tv)
        /** button ll */
        val llBottom: LinearLayout = itemView.findViewById(R.id.bottom_ll)
    }
}
