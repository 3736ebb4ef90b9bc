package com.classroomsdk.http;

import org.json.JSONObject;

/** Stand-in for the whiteboard SDK's ResponseCallBack (not served): the answer of an HttpHelp request. */
public interface ResponseCallBack {

    void success(int statusCode, JSONObject response);

    /** The response is the error body when it was JSON, else null. */
    void failure(int statusCode, Throwable error, JSONObject response);
}
