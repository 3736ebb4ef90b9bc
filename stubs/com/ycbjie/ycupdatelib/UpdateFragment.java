package com.ycbjie.ycupdatelib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Stand-in for the ycupdatelib update dialog (not served): shows what the new version brings; "update" downloads the
 * apk into the external files folder under {@link AppUpdateUtils#APP_UPDATE_DOWN_APK_PATH}, showing the progress, and
 * hands it to the package installer.
 */
public class UpdateFragment extends DialogFragment {
    public static final String TAG = "UpdateFragment";

    private boolean isForceUpdate;
    private String apkUrl;
    private String apkName;
    private String desc;
    private String packageName;

    public static void showFragment(FragmentActivity activity, boolean isForceUpdate, String apkUrl, String apkName,
                                    String desc, String packageName, String md5) {
        UpdateFragment fragment = new UpdateFragment();
        fragment.isForceUpdate = isForceUpdate;
        fragment.apkUrl = apkUrl;
        fragment.apkName = apkName;
        fragment.desc = desc;
        fragment.packageName = packageName;
        fragment.setCancelable(!isForceUpdate);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(desc)
                .setPositiveButton(android.R.string.ok, null);
        if (!isForceUpdate) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> download((Button) v)));
        return dialog;
    }

    private void download(final Button button) {
        button.setEnabled(false);
        File dir = new File(getActivity().getExternalFilesDir(null), AppUpdateUtils.APP_UPDATE_DOWN_APK_PATH);
        final File apk = new File(dir, apkName + ".apk");
        FileDownloader.setup(getActivity().getApplicationContext());
        FileDownloader.getImpl().create(apkUrl).setPath(apk.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (totalBytes > 0) {
                    button.setText(soFarBytes * 100L / totalBytes + "%");
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                button.setText("100%");
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(button.getContext(), packageName + ".fileprovider", apk),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                button.getContext().startActivity(install);
                if (!isForceUpdate) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                button.setEnabled(true);
                button.setText(android.R.string.ok);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
