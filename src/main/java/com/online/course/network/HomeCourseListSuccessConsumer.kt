/*
 * Reads an untyped ResponseResult, pulls the RoomBean entries out of its root_list JSON array and
 * passes them to HomeWorkStatus.onSuccessStatus. A failing status or a null result sends msg to
 * onErrorStatus instead.
 */
package com.online.course.network

import com.google.gson.Gson
import com.online.course.bean.RoomBean
import com.online.course.network.status.HomeWorkStatus
import com.online.course.util.JsonUtils

import io.reactivex.functions.Consumer

import org.json.JSONObject

class HomeCourseListSuccessConsumer(retrofitStatus: HomeWorkStatus) :
    Consumer<ResponseResult<Any>> {

    private val retrofitStatus: HomeWorkStatus = retrofitStatus

    override fun accept(result: ResponseResult<Any>) {
        if (result.status == 1 && result.result != null) {
            //成功
            // the untyped result is serialized back to JSON to read its "root_list" array
            val data = Gson().toJson(result.result!!)
            // getJSONArray throws a JSONException when root_list is absent or not an array, and
            // that exception escapes accept.
            retrofitStatus!!.onSuccessStatus(
                JsonUtils.fromJsonArrayToList(
                    JSONObject(data).getJSONArray("root_list"), RoomBean::class.java
                )
            )
        } else {
            if (result.msg != null) {
                retrofitStatus!!.onErrorStatus(result.msg!!)
            }
        }
    }
}
