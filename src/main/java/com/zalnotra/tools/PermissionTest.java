/*
 * Checks camera, microphone and external-storage write permissions one by one and requests, in a
 * single call, only those not yet granted.
 */
package com.zalnotra.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for what the classroom needs (camera, microphone, storage) that is not yet granted; the
 * answer comes to the activity's onRequestPermissionsResult under the request code.
 */
public class PermissionTest {

    public static void requestPermission(Activity activity, int requestCode) {
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            // Any result other than PERMISSION_GRANTED counts as missing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no request is made, so onRequestPermissionsResult is
        // not called at all.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
