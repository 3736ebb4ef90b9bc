package org.tkwebrtc.voiceengine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/** Stand-in for the WebRTC fork's WebRtcAudioUtils (not served): whether this app holds a permission. */
public class WebRtcAudioUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
