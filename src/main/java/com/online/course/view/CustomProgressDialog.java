/*
 * A progress dialog built from custom_progress_dialog that starts at 0; callers push new values
 * through setProgress.
 */
package com.online.course.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.online.course.R;

/** A dialog with a bar and the percentage of a download. */
public class CustomProgressDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView progressTv;

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.custom_progress_dialog);
        progressBar = findViewById(R.id.progressPb);
        progressTv = findViewById(R.id.progressTv);
        // A tap outside does not close the dialog, but Back still can, because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        setProgress(0);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // The label shows the number as given, so 42 gives "42%".
        progressTv.setText(progress + "%");
    }
}
