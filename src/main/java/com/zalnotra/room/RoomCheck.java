/*
 * Checks one runtime permission at a time. Only when it is not granted does it show a dialog
 * naming what is off, with a button that opens this app's details page in system settings. It
 * never requests the permission itself: the user turns it on in settings, and the cancel button
 * just closes the dialog. The singleton holds no state, so its instance only groups the three
 * checks.
 */
package com.zalnotra.room;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.content.pm.PackageManager;

import com.zalnotra.R;

/**
 * Tells the user when the camera, microphone or storage permission is off, and offers the app's settings to turn it
 * on.
 */
public class RoomCheck {

    private static RoomCheck instance;

    public static synchronized RoomCheck getInstance() {
        if (instance == null) {
            instance = new RoomCheck();
        }
        return instance;
    }

    public void checkCamera(Activity activity) {
        check(activity, Manifest.permission.CAMERA, R.string.room_camera_off);
    }

    public void checkMicrophone(Activity activity) {
        check(activity, Manifest.permission.RECORD_AUDIO, R.string.room_microphone_off);
    }

    public void checkStorage(Activity activity) {
        check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.room_storage_off);
    }

    private void check(final Activity activity, String permission, int message) {
        // A granted permission returns without any dialog, so repeated checks stay quiet once the
        // user has allowed it.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The settings intent carries a package URI built from this app's package name, so it
        // opens this app's own entry.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.room_open_settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
