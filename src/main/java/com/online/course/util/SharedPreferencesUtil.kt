/*
 * Reads and writes strings in the private preferences file that FILE_NAME names.
 */
package com.online.course.util

import android.content.Context

/**
 * The app's stored settings ("token", "language", …); a key never stored reads as "".
 */
object SharedPreferencesUtil {
    private const val FILE_NAME = "online_course"

    @JvmStatic
    fun getValue(context: Context?, key: String): String {
        // A null context throws at the !! operator.
        return context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "") ?: ""
    }

    @JvmStatic
    fun setValue(context: Context?, key: String, value: String?) {
        // apply() writes in the background. A null value removes the key, which then reads as "".
        context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
