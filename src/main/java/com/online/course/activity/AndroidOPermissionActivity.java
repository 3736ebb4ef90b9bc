/*
 * Asks for the install-unknown-packages permission on Android 8.0 and later and closes itself once
 * that is settled. onCreate requests the permission, or finishes at once on older systems.
 * onRequestPermissionsResult either finishes or shows a dialog. The dialog's positive button opens
 * the system screen for this app's unknown-source setting, and returning from that screen finishes
 * the activity. One request code serves both the permission request and the settings screen.
 */
package com.online.course.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.online.course.R;

/**
 * 开启安装权限Activity
 *   添加安卓安装权限
 *   <uses-permission android:name="android.permission.REQUEST_INSTALL_PACKAGES"/>
 *   android 8.0以上的系统在运行的过程中需要申请弹出，请同意通过。
 */
public class AndroidOPermissionActivity extends Activity {

    /**
     * Shared by the permission request and the settings-screen launch; onRequestPermissionsResult
     * only reacts to this code.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 1;
    /**
     * Kept so the cancel button can dismiss the dialog it belongs to; showDialog sets it before
     * show().
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // REQUEST_INSTALL_PACKAGES needs a runtime request only from API 26 (O); below that there
        // is nothing to ask, so the activity closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ActivityCompat.requestPermissions(this, new String[]
                    {android.Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // An empty results array, as happens when the request is interrupted, is treated like
            // a denial, so the user still gets the dialog.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showDialog();
            } else {
                finish();
            }
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(getResources().getString(R.string.android_update_msg));
        builder.setPositiveButton(getResources().getString(R.string.android_update_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI opens the unknown-sources toggle for this app alone
                        // rather than the general list.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.android_update_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAlertDialog.dismiss();
                        finish();
                    }
                });
        // create() runs before show() so mAlertDialog is already set when a button callback reads
        // it.
        mAlertDialog = builder.create();
        mAlertDialog.show();
        // getButton returns the buttons only once the dialog has been shown, so the colours are
        // applied after show().
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the activity closes whether or not the user turned the
        // setting on.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
