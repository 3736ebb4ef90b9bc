package com.zalnotra.tools;

import android.content.Context;
import android.os.Build;

public class Tools {

    public static boolean phoneIsSony(Context context) {
        return "sony".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
