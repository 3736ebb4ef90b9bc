/*
 * Shows a prompt dialog from a single layout; bind() fills its spinner, icon and text from the
 * current message and type. The constructor binds once with an empty message and the loading type.
 * setMsgAndType stores a new pair and binds again, so it works before or during showing. show()
 * cancels any pending auto close and, for any type but loading, schedules dismiss() on the main
 * looper. dismiss() cancels it too, so a close queued by an earlier show can never close a later
 * one.
 */
package com.online.course.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.online.course.R;

/**
 * The prompt the screens show over themselves: a spinner with a message while loading (type 1), a tick (type 2) or a
 * cross (type 3) with a message that closes by itself after a moment.
 */
public class TipLoadDialog extends Dialog {
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_ERROR = 3;
    /**
     * A success or error prompt closes 1.5 seconds after show().
     */
    private static final long AUTO_DISMISS_MS = 1500;

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * called show(). The single Runnable below is the instance that removeCallbacks matches.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = this::dismiss;
    private String msg = "";
    private int type = TYPE_LOADING;

    public TipLoadDialog(Context context) {
        super(context);
        setContentView(R.layout.tip_load_dialog);
        if (getWindow() != null) {
            // With a transparent window background, the layout's own shape shows instead of the
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        // Binds the defaults, so a dialog shown without setMsgAndType has the spinner and no text.
        bind();
    }

    /** No dimming behind the prompt. */
    public TipLoadDialog setNoShadowTheme() {
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    public TipLoadDialog setMsgAndType(String msg, int type) {
        this.msg = msg;
        this.type = type;
        // Only the views are refreshed here; the auto close is scheduled in show(). A loading
        // prompt that is switched to success while showing stays open until show() is called
        // again.
        bind();
        return this;
    }

    @Override
    public void show() {
        handler.removeCallbacks(autoDismiss);
        super.show();
        // A loading prompt stays until the caller dismisses it.
        if (type != TYPE_LOADING) {
            handler.postDelayed(autoDismiss, AUTO_DISMISS_MS);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(autoDismiss);
        super.dismiss();
    }

    private void bind() {
        TextView text = findViewById(R.id.tipTv);
        text.setText(msg);
        findViewById(R.id.tipPb).setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
        ImageView icon = findViewById(R.id.tipIv);
        icon.setVisibility(type == TYPE_LOADING ? View.GONE : View.VISIBLE);
        // Every type but success, including an unknown number such as 7, gets the error icon. Type
        // 2 is the only one that shows the tick.
        icon.setImageResource(type == TYPE_SUCCESS ? R.drawable.icon_tip_success : R.drawable.icon_tip_error);
    }
}
