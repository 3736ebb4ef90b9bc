/*
 * Extracts a download link from a successful response. The untyped result is turned into JSON text
 * and parsed, and the "url" field of the first element of its "url" array is handed to
 * onGetDownloadUrl. A missing or empty array yields an empty string instead, and failed responses
 * report msg.
 */
package com.online.course.network

import com.google.gson.Gson
import com.online.course.network.status.UpdateHomeWorkStatus

import io.reactivex.functions.Consumer

import org.json.JSONObject

class DownloadHomeWorkUrlSuccessConsumer(private val retrofitStatus: UpdateHomeWorkStatus) :
    Consumer<ResponseResult<Any>> {
    override fun accept(result: ResponseResult<Any>) {
        if (result.status == 1&&result.result!=null) {

            // the result is re-serialized to read its nested "url" array
            val data = Gson().toJson(result.result!!)
            // Throws if the serialized result is not a JSON object, for example a list.
            val fieldObject = JSONObject(data)
            if (fieldObject.has("url")) {
                // Example: {"url":[{"url":"a"},{"url":"b"}]} delivers "a", and later elements are
                // ignored.
                val jsonArray = JSONObject(data).getJSONArray("url")
                if (jsonArray != null && jsonArray.length() > 0) {
                    // The cast fails if the first element is not an object, and getString throws
                    // if that object has no "url" key.
                    val jsonObject = jsonArray.get(0) as JSONObject
                    retrofitStatus.onGetDownloadUrl(jsonObject.getString("url"))
                } else {
                    retrofitStatus.onGetDownloadUrl("")
                }
            } else {
                retrofitStatus.onGetDownloadUrl("")
            }


        } else {
            result.msg?.let {
                retrofitStatus.onErrorStatus(it)
            }
        }
    }
}
