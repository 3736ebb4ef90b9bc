package com.zalnotra.ui.live.helper;

import com.classroomsdk.http.ResponseCallBack;
import com.classroomsdk.utils.TKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the raw HTTP callback into onSuccess when the body's "result" is 0, and onFailure
 * otherwise.
 */
public abstract class TKBaseResponseCallBack implements ResponseCallBack {

    /**
     * 服务器返回回调
     *
     * @param statusCode 请求结果的返回码
     * @param response   返回结果
     */
    @Override
    public void success(int statusCode, JSONObject response) {
        // Calls response.toString() without a null check, so a null response body throws here
        // before any callback runs.
        TKLog.d("goyw","response:"+response.toString());
        try {
            // A missing or non-integer "result" key throws JSONException, which is then
            // reported through onFailure.
            int result = response.getInt("result");
            if (result == 0) {
                onSuccess(response.toString());
            } else {
                // Any non-zero result is reported with the HTTP status code, not the server's
                // result value.
                onFailure(statusCode, "服务端返回失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(statusCode, "服务端返回失败");
        }
    }

    /**
     * 服务端超时或异常返回回调
     *
     * @param statusCode 请求结果的返回码
     * @param throwable  请求错误异常
     * @param error      返回的结果
     */
    @Override
    public void failure(int statusCode, Throwable throwable, JSONObject error) {
        // The message may be null when the throwable carries none; the error body is not passed
        // on.
        onFailure(statusCode, throwable.getMessage());
    }

    /**
     * 当 success 回调中 result 为 0 时回调成功，其他时候回调失败
     *
     * @param response 返回结果
     */
    public abstract void onSuccess(String response);

    /**
     * 服务端异常返回回调，包括超时返回，请求错误等回调
     *
     * @param statusCode   请求结果的返回码
     * @param errorMessage 请求错误信息
     */
    public abstract void onFailure(int statusCode, String errorMessage);
}
