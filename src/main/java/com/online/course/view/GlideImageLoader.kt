/*
 * Plugs Glide into the banner's image loader, drawing each path center-cropped with banner_bg
 * shown until it loads; a null context or view throws.
 */
package com.online.course.view

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.online.course.R
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        Glide.with(context!!).load(path)
                .centerCrop()
                .placeholder(R.drawable.banner_bg).into(imageView!!)

    }


}
