package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for the TPNS push service (not served): its settings. */
public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean debug) {
        // The flag only gates the one registration log line here.
        XGPushConfig.debug = debug;
    }
}
