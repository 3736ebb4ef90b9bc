/*
 * Converts org.json objects and arrays to beans by handing their JSON text to a new Gson.
 */
package com.online.course.util

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads org.json values into beans through Gson.
 */
object JsonUtils {

    fun <T> fromJsonArrayToList(array: JSONArray, clazz: Class<T>): MutableList<T> {
        val list = ArrayList<T>()
        for (i in 0 until array.length()) {
            // An empty array gives an empty list, and a JSON null element becomes a null entry.
            list.add(Gson().fromJson(array.get(i).toString(), clazz))
        }
        return list
    }

    fun <T> fromJsonToModel(json: JSONObject, clazz: Class<T>): T {
        return Gson().fromJson(json.toString(), clazz)
    }
}
