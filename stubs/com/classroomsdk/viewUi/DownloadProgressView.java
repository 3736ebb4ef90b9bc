package com.classroomsdk.viewUi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.classroomsdk.R;

/**
 * Stand-in for the whiteboard SDK's DownloadProgressView (not served): the document download
 * overlay, what is being done with its percentage, a bar, and a button to skip the wait.
 */
public class DownloadProgressView extends LinearLayout {

    private final TextView label;
    private final ProgressBar bar;
    private JumpOverClieck jumpOverClieck;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView skip = new TextView(context);
        skip.setText(R.string.tk_download_jump_over);
        skip.setTextColor(Color.WHITE);
        skip.setGravity(Gravity.CENTER);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpOverClieck != null) {
                    jumpOverClieck.jumpover();
                }
            }
        });
        addView(skip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows "text progress%", e.g. "Downloading 40%". */
    public void setProgress(String text, int progress) {
        label.setText(text + " " + progress + "%");
        bar.setProgress(progress);
    }

    public void setJumpOverClieck(JumpOverClieck jumpOverClieck) {
        this.jumpOverClieck = jumpOverClieck;
    }

    public interface JumpOverClieck {
        void jumpover();
    }
}
