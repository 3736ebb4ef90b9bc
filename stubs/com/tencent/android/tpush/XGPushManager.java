package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the TPNS push service (not served): registering gives this device its token, made once and kept in the
 * app's preferences, and reports it to the callback on the main thread.
 */
public class XGPushManager {

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        if (XGPushConfig.debug) {
            Log.d("TPush", "registered " + token);
        }
        final String deviceToken = token;
        // This callback always gets success here and onFail is never called, unlike TPNS, which
        // reports a failed registration through onFail.
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken, 0));
    }
}
