/*
 * Singleton that posts chat text to the room server's translate endpoint. It hands the result,
 * with the caller's position, to one shared callback. Because the callback is a single field, a
 * later setCallback also receives replies to requests still in flight.
 */
package com.zalnotra.tools;

import com.classroomsdk.Config;
import com.classroomsdk.http.HttpHelp;
import com.classroomsdk.http.ResponseCallBack;
import com.loopj.android.http.RequestParams;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomVariable;

import org.json.JSONObject;

/**
 * Translates chat lines through the room server: Chinese into English, anything else into Chinese. The
 * translation goes to the classroom's callback with the line's position.
 */
public class Translate {

    private static Translate instance;
    private TranslateCallback callback;

    public static synchronized Translate getInstance() {
        if (instance == null) {
            instance = new Translate();
        }
        return instance;
    }

    public void setCallback(TranslateCallback callback) {
        this.callback = callback;
    }

    /** Asks for the translation of the chat line at the position. */
    public void translate(final int position, String text) {
        // The address is built from the room's host and port at call time, so it follows the room
        // currently joined.
        String url = Config.REQUEST_HEADERS + RoomVariable.host + ":" + RoomVariable.port + "/ClientAPI/translate";
        RequestParams params = new RequestParams();
        params.put("q", text);
        // Any character in the range U+4E00 to U+9FA5 asks for English, so mixed text with a
        // single such character goes to English; everything else goes to Chinese.
        params.put("to", text.matches(".*[\\u4e00-\\u9fa5].*") ? "en" : "zh");
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
                // Only a reply with result 0 reaches the callback; other results and failed
                // requests are dropped without notice.
                if (callback != null && response.optInt("result") == 0) {
                    callback.onResult(position, response.optString("data"));
                }
            }

            @Override
            public void failure(int statusCode, Throwable error, JSONObject response) {
            }
        });
    }
}
