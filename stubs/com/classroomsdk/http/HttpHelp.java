package com.classroomsdk.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Stand-in for the whiteboard SDK's HttpHelp (not served): the classroom's HTTP requests, sent for
 * real through the loopj client. The answer reaches the callback on the thread that asked, when it
 * has a looper; a body that is no JSON object is a failure.
 */
public class HttpHelp {

    private static HttpHelp instance;
    private final AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized HttpHelp getInstance() {
        if (instance == null) {
            instance = new HttpHelp();
        }
        return instance;
    }

    public void post(String url, RequestParams params, ResponseCallBack callBack) {
        client.post(url, params, new JsonHandler(callBack));
    }

    public void onGet(String url, RequestParams params, ResponseCallBack callBack) {
        client.get(url, params, new JsonHandler(callBack));
    }

    public void onGet(String url, ResponseCallBack callBack) {
        client.get(url, new JsonHandler(callBack));
    }

    /** Stops every request still running; their callbacks are not called. */
    public void cancel() {
        client.cancelAllRequests(true);
    }

    private static class JsonHandler extends JsonHttpResponseHandler {
        private final ResponseCallBack callBack;

        JsonHandler(ResponseCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            if (callBack != null) {
                callBack.success(statusCode, response);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            if (callBack != null) {
                callBack.failure(statusCode, new JSONException("Response is not a JSON object"), null);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (callBack != null) {
                callBack.failure(statusCode, new JSONException("Response is not a JSON object"), null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            if (callBack != null) {
                callBack.failure(statusCode, throwable, errorResponse);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            if (callBack != null) {
                callBack.failure(statusCode, throwable, null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (callBack != null) {
                callBack.failure(statusCode, throwable, null);
            }
        }
    }
}
