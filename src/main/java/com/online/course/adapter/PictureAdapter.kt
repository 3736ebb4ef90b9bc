/*
 * Shows picked pictures in a grid of square cells. While fewer than nine pictures are held, one
 * extra cell after them lets the user add another. updateData swaps in the list and redraws. Each
 * bound cell wires its delete, add and preview taps to OnItemClickListener with the position it
 * was bound at.
 */
package com.online.course.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.online.course.R
import com.online.course.util.AppUtils
import devin.com.picturepicker.javabean.PictureItem

class PictureAdapter(context: Context, listener: OnItemClickListener) : RecyclerView.Adapter<PictureAdapter.ItemViewHolder>() {

    var mContext: Context? = context

    var mListener: OnItemClickListener?

    init {
        mListener = listener
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addIv = itemView.findViewById<ImageView>(R.id.addIv)
        val picIv = itemView.findViewById<ImageView>(R.id.picIv)
        val delIv = itemView.findViewById<ImageView>(R.id.delIv)
    }

    var mPictures: MutableList<PictureItem>? = null

    fun updateData(pictures: MutableList<PictureItem>) {
        mPictures = pictures
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.post_picture_grid, p0, false)
        // The AppUtils.getPhoneW value, less AppUtils.dip2px(mContext, 60) and divided by three,
        // is used as both width and height, so each cell is square. setPadding then adds 10 pixels
        // on each side.
        val ITEM_W = (AppUtils.getPhoneW(mContext) - AppUtils.dip2px(mContext, 60)) / 3
        itemView.layoutParams = LinearLayout.LayoutParams(ITEM_W, ITEM_W)
        itemView.setPadding(10, 10, 10, 10)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(p0: ItemViewHolder, position: Int) {
        // The cell just past the last picture is the add cell. With 3 pictures the count is 4, and
        // position 3 shows only addIv.
        if (position != 0 && position == mPictures!!.size) {
            p0.delIv.visibility = View.GONE
            p0.picIv.visibility = View.GONE
            p0.addIv.visibility = View.VISIBLE
        } else {
            p0.delIv.visibility = View.VISIBLE
            p0.picIv.visibility = View.VISIBLE
            p0.addIv.visibility = View.GONE
            val item = mPictures!![position]

            Glide.with(mContext!!)
                    .load(item.pictureAbsPath)
                    .placeholder(R.drawable.default_picture)
                    .centerCrop()
                    .into(p0.picIv)

        }

        /**
         * 删除
         */
        p0.delIv.setOnClickListener { mListener!!.delClick(position) }

        /**
         * 添加
         */
        p0.addIv.setOnClickListener { mListener!!.addClick() }

        /**
         * 显示大图
         */
        p0.picIv.setOnClickListener { mListener!!.showPicClick(position) }
    }

    /**
     * A null or empty list gives no cells, so no add cell shows. From 1 to 8 pictures, one add
     * cell is appended. With 9 or more there are exactly as many cells as pictures.
     */
    override fun getItemCount(): Int {//最后要返回动态的长度 +1
        if (mPictures == null) return 0
        val len = mPictures!!.size
        if (len == 0) return 0

        if (len < 9) return len + 1
        return len
    }

    interface OnItemClickListener {
        //展示图片
        fun showPicClick(position: Int)

        //删除
        fun delClick(position: Int)

        //添加
        fun addClick()
    }
}
