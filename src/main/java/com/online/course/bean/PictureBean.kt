/*
 * Describes one picture file by name, absolute path, MIME type, size, add time and pixel
 * dimensions, and lets it be compared with the picker library's PictureItem.
 */
package com.online.course.bean

import android.text.TextUtils

import devin.com.picturepicker.javabean.PictureItem

class PictureBean {
    var pictureName: String? = null
    var pictureAbsPath: String? = null
    var pictureMimeType: String? = null
    var pictureSize: Long = 0
    var pictureAddTime: Long = 0
    var pictureWidth = 0
    var pictureHeight = 0
    /**
     * When compared with a PictureItem, the result is equal only if both absolute paths match
     * (TextUtils.equals counts two nulls as equal) and the add times match. For example, the same
     * path with add times 100 and 101 is not equal. Any other argument, including another
     * PictureBean, falls back to reference identity.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PictureItem) {
            TextUtils.equals(other.pictureAbsPath, pictureAbsPath) && other.pictureAddTime == pictureAddTime
        } else {
            super.equals(other)
        }
    }
}
